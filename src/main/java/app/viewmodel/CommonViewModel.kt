/*
 * Holds the LiveData that screens share for categories, one link, the link list and the search
 * query, and turns UI calls into repository writes. Each write launches in viewModelScope and
 * returns its Job, so work ends when the view model is cleared; only updateCategory hops to the
 * repository's context.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.base.BaseActivity
import app.repository.CommonRepository
import app.repository.updateCategory

import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CommonViewModel(
    activity: BaseActivity,
    val repositoryCommon: CommonRepository = activity.repositoryCommon
) : PremiumViewModel(activity, repositoryCommon) {

    @JvmField
    val categories : MutableLiveData<List<CategoryItem>> = MutableLiveData()
    val link : MutableLiveData<LinkItem> = MutableLiveData()
    val links : MutableLiveData<List<LinkItem>> = MutableLiveData()

    // The search query of the activity's search bar; its changes also tell the lists to reload.
    val searchQuery : MutableLiveData<String> = MutableLiveData()
    /**
     * Returns the same LiveData object, so posting to either name reaches observers of both.
     */
    val updates get() = searchQuery



    /**
     * A null name throws inside the launched coroutine, not at this call, so the returned Job ends
     * failed.
     */
    fun addCategory(name: String?) : Job {
        return viewModelScope.launch {
            repositoryCommon.addCategory(name!!, true)
        }
    }

    fun updateCategory(item: CategoryItem?) : Job {
        return viewModelScope.launch {
            withContext(repositoryCommon.coroutineContext) {
                repositoryCommon.updateCategory(item!!)
            }
        }
    }

    // Read back by MainObserver, which offers a copied link only once.
    fun setLastClipboardUrl(url: String) = preferences.putString("lastClipboardUrl", url)

    fun updateLink(linkItem: LinkItem) : Job {
        return viewModelScope.launch {
            repositoryCommon.updateLink(linkItem)
        }
    }
}
