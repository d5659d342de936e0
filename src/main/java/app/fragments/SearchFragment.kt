/*
 * Shows search results for the query held in the activity's view model. createView binds the
 * included searchable screen inside a SearchBinding, and initViews puts the adapter on that
 * screen's RecyclerView. initListeners links two LiveData: each query change calls loadSearch, and
 * each new item list fills the adapter with the current categories, closes the progress dialog and
 * picks the content, empty or no-results state. Resume also reloads, and onStop hides the search
 * UI, so the fragment requires its activity to be a MainActivity.
 */
package app.fragments

import adapter.ItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.bookmark.ui.BookmarkLinkActions
import app.dialog.ProgressDialog
import app.search.SearchViewHelper
import com.lordemex.linkstore.common.enums.LinkItemViewType
import com.lordemex.linkstore.databinding.SearchBinding
import com.lordemex.linkstore.databinding.SearchScreenBinding
import com.lordemex.linkstore.R
import com.lordemex.linkstore.main.MainActivity
import viewmodel.SearchViewModel

class SearchFragment : BaseFragment(R.id.linearLayout_search) {

    private var binding: SearchBinding? = null
    override val viewModel: SearchViewModel by lazy { SearchViewModel(baseActivity) }
    val adapter: ItemAdapter by lazy { ItemAdapter(baseActivity, this, linkViewType = LinkItemViewType.BOOKMARK_COMPACT) }
    // The bookmark row actions, run for this tab.
    val linkActions by lazy { BookmarkLinkActions(null, this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.title = getString(R.string.search)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_search, menu)
    }

    /**
     * Only the search and show-hidden-categories items do anything; any other id is ignored but
     * still reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            R.id.item_searchSearch -> (baseActivity as MainActivity).showSearch()
            R.id.item_showHiddenCategories -> {
                baseActivity.invalidateOptionsMenu()
                loadData()
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        showAd()
        loadData()
    }

    /**
     * Hides the activity's search UI whenever this screen stops.
     */
    override fun onStop() {
        super.onStop()
        (baseActivity as MainActivity).hideSearch()
    }

    override fun releaseResources() {
        binding = null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.search, container, false)
        // findViewById gives null for a missing include, and the elvis turns that into an
        // exception naming the id.
        val searchableScreen = view.findViewById<View>(R.id.include_searchableScreen)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.include_searchableScreen)
            )
        val screenBinding = SearchScreenBinding.bind(searchableScreen)
        val layout = view as LinearLayout
        binding = SearchBinding(layout, screenBinding, layout)
        return binding!!.root
    }

    override fun initViews() {
        binding!!.includeSearchableScreen.recyclerView.apply {
            adapter = this@SearchFragment.adapter
            layoutManager = LinearLayoutManager(baseActivity)
        }
    }

    override fun initListeners() {
        // The matching links fill the list; the screen shows them, or no results for a query.
        viewModel.items.observe(viewLifecycleOwner) {
            // If the categories LiveData holds no value yet, an empty list is used instead.
            adapter.updateItems(viewModel.categories.value ?: emptyList(), it)
            ProgressDialog.dismiss(baseActivity)
            val screen = binding!!.includeSearchableScreen
            // Example: no hits for the query abc gives showNoResults, while no hits with a null or
            // empty query gives showEmpty.
            if (adapter.hasItems) SearchViewHelper.showContent(screen)
            else if (baseActivity.activityViewModel.searchQuery.value.isNullOrEmpty()) SearchViewHelper.showEmpty(screen)
            else SearchViewHelper.showNoResults(screen)
        }
        // LiveData also delivers the current query when the observer becomes active, so a load can
        // follow the one started in onResume.
        baseActivity.activityViewModel.searchQuery.observe(viewLifecycleOwner) { loadData() }
    }

    fun loadData() {
        viewModel.loadSearch()
    }

    /**
     * Same as loadData, under another name.
     */
    fun reloadLinks() = loadData()
}
