package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.repository.getCategoryList
import app.repository.getLinkList
import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The home tab: all categories with their links, and the link a clipboard address was saved as. */
class HomeViewModel(activity: BaseActivity) : CommonViewModel(activity) {
    val categoryList get() = categories
    val linkList get() = links
    // The newest link with the address loadUrl looked for (HomeRecentLoad).
    val recentLink: MutableLiveData<LinkItem?> = MutableLiveData()

    // Links first, so the category observer finds them when it fills the list.
    fun refresh(): Job = viewModelScope.launch {
        val categoryItems = withContext(repository.coroutineContext) { repository.getCategoryList() }
        links.value = withContext(repository.coroutineContext) { repository.getLinkList() }
        categories.value = categoryItems
    }

    fun loadUrl(url: String): Job = viewModelScope.launch(block = HomeRecentLoad(this, url))

    fun getCategoryFilter() = preferences.showHiddenCategories

    fun getCategoryIdSet(categories: List<CategoryItem>) = preferences.pinnedIds(categories)

}
