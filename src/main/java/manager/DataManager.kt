package manager

import app.model.CategoryLinkPair
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem

/**
 * Contract for the category and link data. Every call except clearCache suspends, so
 * implementations choose which thread does the store work.
 */
internal interface DataManager {

    suspend fun syncLocalData()

    fun clearCache()

    suspend fun addCategoryItem(name: String)
    suspend fun addLinkItem(
        categoryId: String?,
        name: String,
        url: String,
        thumbUrl: String? = null,
        favorite: Boolean = false,
        note: String,
        tag: String,
        color: String,
        flags: HashMap<String, Boolean>,
        rating: Float,
        extra: String
    )

    suspend fun updateCategoryItem(categoryItem: CategoryItem)
    suspend fun updateLinkItem(linkItem: LinkItem)

    suspend fun deleteCategoryItem(categoryItem: CategoryItem)
    suspend fun deleteLinkItem(linkItem: LinkItem)

    /**
     * Removes every category and its links from the server, then the user's data document.
     */
    suspend fun deleteFirestoreData()

    suspend fun getCategoryDataList(): List<CategoryLinkPair>
}
