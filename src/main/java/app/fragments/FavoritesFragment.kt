/*
 * Shows the favorite links as a list and handles taps on them. createView inflates the layout into
 * a ListScreenBinding, initViews attaches the adapter and a vertical LinearLayoutManager to its
 * RecyclerView, and initListeners passes each new value of the view model's items to an
 * ActionDispatcher. Every resume and every menu selection calls loadData, which asks the view
 * model for the favorites again. binding exists only from createView to releaseResources, and
 * initViews dereferences it with !!, so initViews must run inside that window.
 */
package app.fragments

import adapter.ItemAdapter
import app.analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings as Views
import app.base.BaseFragment
import app.callbacks.ActionDispatcher
import com.lordemex.linkstore.common.enums.LinkItemViewType
import com.lordemex.linkstore.databinding.ListScreenBinding
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.activity.LinkViewActivity
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import listeners.LinkFolderListener
import viewmodel.FavoritesViewModel

class FavoritesFragment : BaseFragment(R.id.relativeLayout_favorite), LinkFolderListener {

    var binding: ListScreenBinding? = null
    override val viewModel: FavoritesViewModel by lazy { FavoritesViewModel(baseActivity) }
    /**
     * Created once per fragment, so it outlives the view and is reattached after each createView;
     * this fragment is its listener.
     */
    val adapter: ItemAdapter by lazy { ItemAdapter(baseActivity, this, linkViewType = LinkItemViewType.FAVORITE_COMPACT) }

    override fun onResume() {
        super.onResume()

        showAd()
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.title = getString(R.string.favorite)
    }

    override fun releaseResources() {
        binding = null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.favorite, container, false)
        // Id of the child that is looked up next, reported if it is missing
        var missingId = R.id.linearLayout_hint
        val hintLayout = Views.findChildViewById(view, R.id.linearLayout_hint) as LinearLayout?
        if (hintLayout != null) {
            missingId = R.id.recyclerView
            val recyclerView = Views.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                val root = view as RelativeLayout
                binding = ListScreenBinding(root, hintLayout, recyclerView, root, 0)
                return binding!!.root
            }
        }
        // Example: if the hint is found but the list is missing, missingId is left at
        // R.id.recyclerView, so that resource name is reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun initViews() {
        binding!!.recyclerView.apply {
            // Qualified because inside apply the bare name adapter refers to the RecyclerView's
            // own property.
            adapter = this@FavoritesFragment.adapter
            layoutManager = LinearLayoutManager(baseActivity)
        }
    }

    override fun initListeners() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and does not pile
        // up when the view is recreated.
        viewModel.items.observe(viewLifecycleOwner, ActionDispatcher(this))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_favorites, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item reloads the list, whatever its id, and true is returned whatever the base
        // call gives.
        super.onOptionsItemSelected(item)
        baseActivity.invalidateOptionsMenu()
        loadData()
        return true
    }

    override fun openLink(item: LinkItem) {
        baseActivity.apply {
            // Values containing spotify go to whichever app handles ACTION_VIEW for the parsed
            // URI; all others open LinkViewActivity keyed by the item id.
            if (item.value.contains("spotify"))
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.value)))
            else
                startActivity(Intent(this, LinkViewActivity::class.java).putExtra("linkId", item.id))
        }
    }

    override fun toggleFavorite(item: LinkItem) {
        // The item is flipped in place, saved, and then every row is rebound; which event is
        // logged depends on the new state.
        item.favorite = !item.favorite

        viewModel.updateLink(item)
        adapter.notifyDataSetChanged()

        Analytics.logEvent(if (item.favorite) 29 else 30, baseActivity)
    }

    fun loadData() {
        viewModel.loadFavorites()
    }
}
