package app.linklist

import androidx.lifecycle.viewModelScope
import app.linkstore.home.HomeFragment
import app.viewmodel.addInitialLinks
import kotlinx.coroutines.launch

/** The home tab's category list changes: a new category and the sample links. */
class LinkListViewModel(fragment: HomeFragment) {
    val activity = fragment.baseActivity
    val mainViewModel = fragment.viewModel
}

/** The add-folder sheet's name becomes a category; the list reloads after it. */
class AddCategoryCallback(private val viewModel: LinkListViewModel) : (String) -> Unit {
    override fun invoke(name: String) {
        viewModel.mainViewModel.addCategory(name).invokeOnCompletion { viewModel.mainViewModel.refresh() }
    }
}

/** Yes to the sample links question adds them, then reloads the list. */
class AddDefaultLinkCallback(private val viewModel: LinkListViewModel) : (Boolean) -> Unit {
    override fun invoke(yes: Boolean) {
        if (yes) viewModel.mainViewModel.viewModelScope.launch {
            viewModel.mainViewModel.addInitialLinks()
            viewModel.mainViewModel.refresh()
        }
    }
}
