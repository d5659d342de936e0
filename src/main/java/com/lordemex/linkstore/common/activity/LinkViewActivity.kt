/*
 * Shows a single link read-only. On every onResume, the link id from the intent is loaded through
 * LinkViewLoad, so returning from the edit screen shows fresh data. A missing id closes the
 * screen. The link LiveData and swipe-to-refresh are both handled by LinkViewObserver instances.
 * The menu opens LinkEditActivity for the same id, shares the link's value, or opens it in a
 * viewer. Share and open each log an analytics event.
 */
package com.lordemex.linkstore.common.activity

import app.analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import com.lordemex.linkstore.R
import com.lordemex.linkstore.databinding.CommonLinkViewBinding
import kotlinx.coroutines.launch
import app.link.observer.LinkViewObserver
import viewmodel.LinkViewLoad
import viewmodel.LinkViewViewModel

class LinkViewActivity : BaseActivity(
    R.id.relativeLayout_linkView,
    true,
    R.id.toolbar_linkView,
    true
) {

    lateinit var binding: CommonLinkViewBinding

    private val viewModelLazy = lazy {
        LinkViewViewModel(this)
    }

    override fun dismissProgress() {
        // This screen has no progress dialog to dismiss.
        return Unit
    }

    override fun createView(): View {
        return layoutInflater.inflate(
            R.layout.common_link_view,
            null,
            false
        ).apply {
            binding = CommonLinkViewBinding.bind(this)
        } as LinearLayout
    }

    override fun observeViewModel() {
        viewModel().link.observe(
            this,
            LinkViewObserver(
                this,
                0
            )
        )
    }

    override fun loadData() {
        // Loading is started in onResume instead, so it repeats each time the screen comes back to
        // the front.
        return Unit
    }

    override fun initListeners() {
        // A second LinkViewObserver acts as the refresh listener, separate from the one observing
        // the link LiveData.
        binding.swipeRefreshLayout.setOnRefreshListener(
            LinkViewObserver(
                this,
                1
            )
        )
    }

    fun getLinkId() = intent?.extras?.getString("linkId")

    override fun viewModel(): LinkViewViewModel {
        return viewModelLazy.value
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.link_view, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Until the link has loaded, its items have nothing to act on.
        if (viewModel().link.value == null) return super.onOptionsItemSelected(item)
        // super is called for every item, but its result is ignored. This method returns true
        // regardless.
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            /* View bookmark details */
            R.id.item_details -> {
                startActivity(
                    Intent(
                        this,
                        LinkEditActivity::class.java
                    ).apply {
                        // Passes the id under "linkId", the key that LinkEditActivity.getLinkId
                        // reads.
                        putExtra("linkId", viewModel().link.value!!.id)
                    }
                )
            }
            /* Share the bookmark */
            R.id.item_share -> {
                val value = viewModel().link.value!!.value
                startActivity(
                    Intent.createChooser(
                        Intent().apply {
                            action = Intent.ACTION_SEND
                            type = "text/plain"
                            putExtra(
                                Intent.EXTRA_TEXT,
                                "$value\n\n" + getString(R.string.shared_link_text)
                            )
                        },
                        null
                    )
                )
                Analytics.logEvent(36, this)
            }
            /* Open in web browser */
            R.id.item_forward -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(viewModel().link.value!!.value)
                    )
                )
                Analytics.logEvent(31, this)
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume too, so the initial load happens here and not in loadData.
        getLinkId()?.let {
            val linkViewViewModel = viewModel()
            linkViewViewModel.viewModelScope.launch(block = LinkViewLoad(linkViewViewModel, it))
        } ?: run {
            finish()
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
