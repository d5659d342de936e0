/*
 * Implements DataManager by pairing an in-memory CategoryCache with a CategoryRepository whose
 * stores persist the items. The add and delete methods for single items edit the cache's category
 * list under a lock on the cache, then write through the store the repository selects. The
 * concrete item classes, Room or Firestore, follow application.database, and a missing login type
 * throws. Reads come from the cache alone when cacheOnly is set, otherwise from the repository.
 */
package manager

import cache.CategoryCache
import app.category.CategoryRepository
import model.CategoryLinkPair
import model.CategorySortOrder
import model.LoginType
import app.radix.PreferenceStore
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Source
import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.item.firestore.CategoryItemFirestore
import com.lordemex.linkstore.datamanager.database.item.firestore.LinkItemFirestore
import com.lordemex.linkstore.datamanager.database.item.room.CategoryItemRoom
import com.lordemex.linkstore.datamanager.database.item.room.LinkItemRoom
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * cacheOnly picks the source for getCategoryDataList; coroutineContext, Dispatchers.IO unless
 * given, is where most methods run their store calls.
 */
class DataManagerImpl(
    private val categoryCache: CategoryCache,
    private val categoryRepository: CategoryRepository,
    private val application: DataManagerApplication,
    private val preferenceStore: PreferenceStore,
    private val cacheOnly: Boolean,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : DataManager {

    /**
     * Copies every category and its links from categoryStore and linkStore into the offline
     * stores, then clears both source stores. This runs in the caller's context, and an empty
     * categoryStore means nothing is copied or cleared.
     */
    override suspend fun syncLocalData() {
        categoryRepository.categoryStore.getAll().also {
            if (it.isNotEmpty()) {
                it.associateWith { category ->
                    categoryRepository.linkStore.getByCategoryId(category.id)
                }.also { pairs ->
                    val allSize = pairs.values.flatten().size
                    var currentSize = 0
                    // Each category is inserted before its links, so a category with no links is
                    // still copied.
                    pairs.forEach { (category, linkItems) ->
                        categoryRepository.offlineCategoryStore.insert(category)
                        linkItems.forEach { link ->
                            categoryRepository.offlineLinkStore.insert(link)
                            currentSize++
                        }
                    }
                    // allSize is the link total over all categories, e.g. two categories with 3
                    // and 0 links give 3, so clearing needs three counted inserts.
                    if (currentSize == allSize) {
                        categoryRepository.categoryStore.clearAll()
                        categoryRepository.linkStore.clearAll()
                    }
                }
            }
        }
    }

    override fun clearCache() {
        categoryCache.clear()
    }

    override suspend fun addCategoryItem(name: String) {
        withContext(coroutineContext) {
            val categoryItem = withContext(this@DataManagerImpl.coroutineContext) {
                // Room items also get the DATE_ASC sort value and Firestore items don't;
                // LOGIN_TYPE_NOTHING throws before the cache or store is touched.
                when (application.database) {
                    LoginType.LOGIN_TYPE_NOTHING ->
                        throw IllegalStateException("No login type!")
                    LoginType.LOGIN_TYPE_ROOM -> CategoryItemRoom(
                        preferenceStore.generateCategoryId(),
                        "",
                        hide = false,
                        name,
                        sort = CategorySortOrder.DATE_ASC.value
                    )
                    LoginType.LOGIN_TYPE_FIRESTORE ->
                        CategoryItemFirestore(preferenceStore.generateCategoryId(), "", hide = false, name)
                }
            }
            // The lock guards the shared category list; the empty mutable link list lets
            // addLinkItem append to it later.
            synchronized(categoryCache) {
                categoryCache.categories.add(CategoryLinkPair(category = categoryItem, links = mutableListOf()))
            }
            // The cache already shows the category before this insert runs.
            categoryRepository.selectCategoryStore().insert(categoryItem)
        }
    }

    /**
     * Clears the cache, deletes every category found on the server, passing linkStore along, then
     * removes the UserData document.
     */
    override suspend fun deleteFirestoreData(): Unit = withContext(coroutineContext) {
        categoryCache.clear()
        categoryRepository.selectCategoryStore().getAll(Source.SERVER).forEach {
            categoryRepository.selectCategoryStore().delete(it, Source.SERVER,
                categoryRepository.linkStore
            )
        }
        val firestoreUtil = categoryRepository.firestoreRepository.firestoreUtil
        // Tasks.await blocks the thread until the delete finishes and throws if the task fails, so
        // this blocking happens on coroutineContext rather than on the caller's thread.
        Tasks.await(
            firestoreUtil.firestore.collection(firestoreUtil.collectionPath())
                .document("UserData")
                .delete()
                .addOnFailureListener { firestoreUtil.logException(it) }
        )
    }

    /**
     * Matching is by linkItem.categoryId and then by equals; with no matching cached category only
     * the store delete happens.
     */
    override suspend fun deleteLinkItem(linkItem: LinkItem) = withContext(coroutineContext) {
        synchronized(categoryCache) {
            categoryCache.categories.firstOrNull {
                it.category.id == linkItem.categoryId
            }?.links?.remove(linkItem)
        }
        categoryRepository.selectLinkStore().delete(linkItem)
    }

    /**
     * Only the store is written; the cached pair is left as it is.
     */
    override suspend fun updateCategoryItem(categoryItem: CategoryItem) = withContext(coroutineContext) {
        categoryRepository.selectCategoryStore().update(categoryItem)
    }

    override suspend fun getCategoryDataList(): List<CategoryLinkPair> {
        return withContext(coroutineContext) {
            // With cacheOnly true the repository is never consulted.
            when (cacheOnly) {
                true -> categoryCache.getAll()
                else -> categoryRepository.loadCategories()
            }
        }
    }

    override suspend fun updateLinkItem(linkItem: LinkItem) {
        withContext(coroutineContext) {
            // The update happens only when an equal link is already cached in any category; an
            // empty cache or unknown link makes this a no-op.
            if (categoryCache.getAll().flatMap { it.links }.contains(linkItem)) {
                categoryRepository.selectLinkStore().update(linkItem)
            }
        }
    }

    override suspend fun addLinkItem(
        categoryId: String?,
        name: String,
        url: String,
        thumbUrl: String,
        favorite: Boolean,
        note: String,
        tag: String,
        color: String,
        flags: HashMap<String, Boolean>,
        rating: Float,
        extra: String
    ) {
        withContext(coroutineContext) {
            // A null first argument gets a fresh id from preferenceStore.generateLinkId.
            val id = categoryId ?: preferenceStore.generateLinkId()
            val linkItem = createLinkItemCoroutine(
                id,
                name,
                url,
                thumbUrl,
                favorite,
                note,
                tag,
                color,
                flags,
                rating,
                extra
            )
            // When no cached category matches linkItem.categoryId, the link is stored but not
            // cached.
            synchronized(categoryCache) {
                categoryCache.categories.firstOrNull {
                    it.category.id == linkItem.categoryId
                }?.links?.add(linkItem)
            }
            categoryRepository.selectLinkStore().insert(linkItem)
        }
    }

    override suspend fun deleteCategoryItem(categoryItem: CategoryItem) {
        withContext(coroutineContext) {
            // Drops the first cached pair whose category equals categoryItem, then deletes from
            // the store with a null source.
            synchronized(categoryCache) {
                categoryCache.categories.firstOrNull {
                    it.category == categoryItem
                }?.let { categoryCache.categories.remove(it) }
            }
            categoryRepository.selectCategoryStore().delete(
                categoryItem,
                null,
                categoryRepository.linkStore
            )
        }
    }

    /**
     * The item type follows application.database, as for categories.
     */
    private fun createLinkItemCoroutine(
        id: String,
        categoryId: String,
        comment: String,
        duration: String,
        favorite: Boolean,
        image: String,
        name: String,
        note: String,
        notificationMap: HashMap<String, Boolean>,
        score: Float,
        value: String
    ): LinkItem = when (application.database) {
        // As in addCategoryItem, no item can be built without a login type.
        LoginType.LOGIN_TYPE_NOTHING -> throw IllegalStateException("No login type!")
        LoginType.LOGIN_TYPE_ROOM -> LinkItemRoom(
            id, categoryId, comment, duration, favorite, image, name, note, notificationMap, score, value
        )
        LoginType.LOGIN_TYPE_FIRESTORE -> LinkItemFirestore(
            id, categoryId, comment, duration, favorite, image, name, note, notificationMap, score, value
        )
    }
}
