package viewmodel

import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.repository.getCategoryList
import app.repository.getLinkList
import app.viewmodel.CommonViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The favorites tab: categories first, then all links, of which the tab shows the favorites. */
class FavoritesViewModel(activity: BaseActivity) : CommonViewModel(activity) {
    val items get() = links

    fun loadFavorites(): Job = viewModelScope.launch {
        categories.value = withContext(repository.coroutineContext) { repository.getCategoryList() }
        links.value = withContext(repository.coroutineContext) { repository.getLinkList() }
    }

    fun getFilterOption() = preferences.showHiddenCategories
}
