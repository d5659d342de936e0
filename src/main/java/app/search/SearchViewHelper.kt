package app.search

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.databinding.SearchScreenBinding
import com.lordemex.linkstore.main.MainActivity
import com.mancj.materialsearchbar.MaterialSearchBar

/**
 * The search bar of the main and category screens, and the searchable screen's states: the list,
 * the empty text or the no-results text.
 */
object SearchViewHelper {
    @JvmStatic fun show(view: View) { view.visibility = View.VISIBLE }

    @JvmStatic fun hide(view: View) { view.visibility = View.GONE }

    @JvmStatic fun showContent(screen: SearchScreenBinding) = showOnly(screen, screen.recyclerView)

    @JvmStatic fun showEmpty(screen: SearchScreenBinding) = showOnly(screen, screen.emptyText)

    @JvmStatic fun showNoResults(screen: SearchScreenBinding) = showOnly(screen, screen.progressText)

    private fun showOnly(screen: SearchScreenBinding, shown: View) {
        for (view in listOf(screen.recyclerView, screen.emptyText, screen.progressText))
            if (view == shown) show(view) else hide(view)
    }

    /**
     * Each change of the text becomes the shared search query; closing the bar clears it and, on
     * the main screen, brings the main toolbar back.
     */
    @JvmStatic
    fun attach(searchBar: MaterialSearchBar, viewModel: CommonViewModel, activity: Activity) {
        searchBar.addTextChangeListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.searchQuery.value = s?.toString() ?: ""
            }
        })
        searchBar.setOnSearchActionListener(object : MaterialSearchBar.OnSearchActionListener {
            override fun onSearchStateChanged(enabled: Boolean) {
                if (!enabled) {
                    viewModel.searchQuery.value = ""
                    (activity as? MainActivity)?.hideSearch()
                }
            }

            override fun onSearchConfirmed(text: CharSequence?) {
                viewModel.searchQuery.value = text?.toString() ?: ""
            }

            override fun onButtonClicked(buttonCode: Int) {}
        })
    }

    @JvmStatic
    fun setupSearchBar(searchBar: MaterialSearchBar, viewModel: CommonViewModel, activity: Activity) =
        attach(searchBar, viewModel, activity)
}
