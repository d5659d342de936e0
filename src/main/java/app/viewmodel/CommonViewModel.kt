package app.viewmodel

import androidx.lifecycle.x_2

import app.base.BaseActivity
import app.repository.CommonRepository
import app.repository.UpdateCategoryCoroutine

import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem

import hh.g_2

import lh.b1_2

/**
 * Defaults to the activity's repository, so both share it unless another is passed.
 */
class CommonViewModel(
    activity: BaseActivity,
    val repositoryCommon: CommonRepository = activity.repositoryCommon
) : PremiumViewModel(activity) {

    val categories : x_2<List<CategoryItem>> = x_2()
    val selectedLink : x_2<LinkItem> = x_2()
    val links : x_2<List<LinkItem>> = x_2()
    val messages : x_2<String> = x_2()



    /**
     * A null name is passed on to the repository unchanged.
     */
    fun addCategory(name: String?) : b1_2 {
        return g_2.F(l2.b_2.n(this), null, 0, {
            repositoryCommon.addCategory(name, true)
        }, 3, null)
    }

    /**
     * A null item reaches UpdateCategoryCoroutine unchanged, with no check here.
     */
    fun updateCategory(item: CategoryItem?) : b1_2 {
        return g_2.F(l2.b_2.n(this), null, 0, {
            g_2.a0(
                repositoryCommon.coroutineContext,
                UpdateCategoryCoroutine(repositoryCommon, item)
            )
        }, 3, null)
    }

    fun updateLink(linkItem: LinkItem) : b1_2 {
        return g_2.F(l2.b_2.n(this), null, 0, {
            repositoryCommon.updateLink(linkItem)
        }, 3, null)
    }
}
