package app.search

import android.app.Activity
import android.view.View
import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.main.MainActivity
import com.mancj.materialsearchbar.MaterialSearchBar

/**
 * The search bar of the main and category screens, and the views that swap while searching.
 */
object SearchViewHelper {

    /**
     * Each change of the text becomes the shared search query; closing the bar clears it and, on
     * the main screen, brings the main toolbar back.
     */
    @JvmStatic
    fun attach(searchBar: MaterialSearchBar, viewModel: CommonViewModel, activity: Activity) {
        searchBar.addTextChangeListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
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

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
