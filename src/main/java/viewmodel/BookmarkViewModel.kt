package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The category screen: the shown category as one item, its links, all categories (for the pin
 * count, renaming and adding a link) and the search query, which filters the links by name.
 */
class BookmarkViewModel(activity: BaseActivity) : CommonViewModel(activity) {
    // Null when no category has the id; the screen then closes.
    val category: MutableLiveData<CategoryItem?> = MutableLiveData()
    val linkFilter get() = searchQuery

    // The categories first and the category before its links, which are sorted by its sort order.
    suspend fun loadCategoryDetails(id: String) {
        val pairs = withContext(repositoryCommon.coroutineContext) { repositoryCommon.loadCategories() }
        val pair = pairs.firstOrNull { it.category.id == id }
        categories.value = pairs.map { it.category }
        category.value = pair?.category
        if (pair != null) links.value = pair.links
    }

    fun deleteCategory(item: CategoryItem): Job = viewModelScope.launch {
        withContext(repositoryCommon.coroutineContext) { app.repository.deleteCategory(item, repositoryCommon) }
    }

    fun pinnedCategories(categories: List<CategoryItem>) = categories.filter { it.isPinned }

    fun unpinCategory(item: CategoryItem) = preferences.setPinList(preferences.pinList - item.id)
}

/** Deletes the link; used by the bookmark rows of the category screen and the search tab. */
fun CommonViewModel.deleteLink(item: LinkItem): Job = viewModelScope.launch {
    withContext(repositoryCommon.coroutineContext) { app.repository.deleteLink(item, repositoryCommon) }
}
