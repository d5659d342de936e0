package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.linkstore.support.LinkStoreUtilsKt.filterByName
import app.linkstore.support.LinkStoreUtilsKt.filterLinksByCategories
import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Repository, categories and links come from CommonViewModel; items are the links that match the
 * query of the main screen's search bar.
 */
class SearchViewModel(private val activity: BaseActivity) : CommonViewModel(activity) {
    val items: MutableLiveData<List<LinkItem>> = MutableLiveData()

    fun loadSearch(): Job = viewModelScope.launch(block = SearchLoad(this))

    fun search(categories: List<CategoryItem>, links: List<LinkItem>): List<LinkItem> =
        filterByName(filterLinksByCategories(links, categories, preferences.showHiddenCategories, false),
            activity.activityViewModel.searchQuery.value)
}
