/*
 * Shows the timeline list and handles taps on its links. createView inflates the layout and keeps
 * its views in binding, which initViews and releaseResources use. initListeners feeds the view
 * model's links to the list through an ActionDispatcher, and onResume reloads them. Each tap
 * handler starts an activity: the link's own screen, another app viewing its address, or a share
 * chooser.
 */
package app.fragments

import adapter.ItemAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.base.BaseFragment
import app.callbacks.ActionDispatcher
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.activity.LinkViewActivity
import com.lordemex.linkstore.common.enums.LinkItemViewType
import com.lordemex.linkstore.databinding.ListScreenBinding
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import viewmodel.TimelineViewModel

/** The timeline tab: all links of the visible categories, newest first, each with its page preview. */
class TimelineFragment : BaseFragment(R.id.relativeLayout_timeline) {

    /**
     * Null until createView runs and again after releaseResources; initViews asserts that it is
     * set.
     */
    var binding: ListScreenBinding? = null
    override val viewModel: TimelineViewModel by lazy { TimelineViewModel(baseActivity) }
    val adapter: ItemAdapter by lazy { ItemAdapter(baseActivity, this, linkViewType = LinkItemViewType.TIMELINE_DEFAULT) }

    override fun onResume() {
        super.onResume()

        showAd()
        // Reloads the links each time the fragment comes back to the front.
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.title = getString(R.string.timeline)
    }

    override fun releaseResources() {
        binding = null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The layout's root must be a RelativeLayout and the two ids below must exist, or this
        // throws.
        val view = inflater.inflate(R.layout.timeline, container, false) as RelativeLayout
        binding = ListScreenBinding(view, view.findViewById<LinearLayout>(R.id.linearLayout_hint)!!,
            view.findViewById<RecyclerView>(R.id.recyclerView)!!, view, 2)
        return view
    }

    override fun initViews() {
        binding!!.recyclerView.apply {
            // The qualified name is needed because inside apply, plain adapter is the
            // RecyclerView's own property.
            adapter = this@TimelineFragment.adapter
            layoutManager = LinearLayoutManager(baseActivity)
        }
    }

    override fun initListeners() {
        // The observer is tied to the view's lifecycle, so it ends with the view.
        viewModel.links.observe(viewLifecycleOwner, ActionDispatcher(this))
    }

    // Open in the app, forward to another app (the browser), or share the address.
    fun onOpenClick(item: LinkItem) {
        // Passes the link's id under the key linkId.
        startActivity(Intent(baseActivity, LinkViewActivity::class.java).putExtra("linkId", item.id))
    }

    fun onForwardClick(item: LinkItem) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.value)))
        Analytics.logEvent(31, baseActivity)
    }

    fun onShareClick(item: LinkItem) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, item.value)
        startActivity(Intent.createChooser(intent, item.name))
        Analytics.logEvent(36, baseActivity)
    }

    fun loadData() {
        viewModel.loadTimeline()
    }
}
