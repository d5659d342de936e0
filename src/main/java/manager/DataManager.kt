/*
 * Declares the contract for managing categories and their links: syncing local data, clearing a
 * cache, adding, updating and deleting items, wiping remote Firestore data and reading
 * category-link pairs. Every member except clearCache is a suspend function, so callers must
 * invoke them from a coroutine.
 */
package manager

import model.CategoryLinkPair
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem

interface DataManager {

    suspend fun syncLocalData()

    fun clearCache()

    suspend fun addCategoryItem(name: String)
    suspend fun addLinkItem(
        id: String?,
        category: String,
        comment: String,
        duration: String,
        favorite: Boolean,
        image: String,
        name: String,
        note: String,
        notificationMap: HashMap<String, Boolean>,
        score: Float,
        value: String
    )

    suspend fun updateCategoryItem(categoryItem: CategoryItem)
    suspend fun updateLinkItem(linkItem: LinkItem)

    suspend fun deleteCategoryItem(categoryItem: CategoryItem)
    suspend fun deleteLinkItem(linkItem: LinkItem)

    suspend fun deleteFirestoreData()

    suspend fun getCategoryDataList(): List<CategoryLinkPair>
}
