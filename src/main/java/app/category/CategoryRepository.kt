/*
 * Builds the list of categories with their links, reading from the Room adapters or the
 * Firestore-backed adapters according to the application's login type. loadCategories reads all
 * categories first, then fetches links by category id from the link store that matches. For a
 * Firestore login that is not yet synced, it then writes this device's id into the user's UserData
 * document if the stored id differs, and clears the cached sync data under a lock.
 */
package app.category

import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication
import com.lordemex.linkstore.datamanager.common.general.DeviceIdProvider

import app.firestore.CategoryFirestoreSource
import app.firestore.LinkFirestoreSource
import app.firestore.UserDataFirestoreSource

import datamanager.database.room.CategoryItemRoomAdapter
import datamanager.database.room.LinkItemRoomAdapter

import cache.GeneralCache

import model.CategoryLinkPair

import model.LoginType

import datamanager.database.dao.CategoryItemAdapter
import datamanager.database.dao.LinkItemAdapter

import com.google.android.gms.tasks.Tasks

class CategoryRepository(
    val offlineCategoryStore: CategoryFirestoreSource,
    val categoryStore: CategoryItemRoomAdapter,
    val application: DataManagerApplication,
    val deviceIdProvider: DeviceIdProvider,
    val syncState: GeneralCache,
    val offlineLinkStore: LinkFirestoreSource,
    val linkStore: LinkItemRoomAdapter,
    val firestoreRepository: UserDataFirestoreSource
) {

    fun loadCategories(): List<CategoryLinkPair> {
        val categories = selectCategoryStore().getAll(null)
        val categoryLinkPairs = mutableListOf<CategoryLinkPair>()
        for (category in categories){
            // This makes one link query per category, and it uses the same login type as the
            // category store.
            val links = selectLinkStore().getByCategoryId(category.id).toMutableList()
            categoryLinkPairs.add(CategoryLinkPair(category, links))
        }

        // This runs after the list is built, so the returned pairs do not depend on this branch.
        if (loginType == LoginType.LOGIN_TYPE_FIRESTORE && !syncState.isSynced()) {
            val userData = firestoreRepository.getUserData()
            val deviceId = deviceIdProvider.getOrCreateDeviceId()
            // The write is skipped when the stored id already equals this device's id, but the
            // cache is still cleared below.
            if (userData.lastActivatedDeviceId != deviceId) {
                userData.lastActivatedDeviceId = deviceId
                // Store this device as the last activated one in the user's "UserData" document
                val firestoreUtil = firestoreRepository.firestoreUtil
                val task = firestoreUtil.firestore.collection(firestoreUtil.collectionPath()).document("UserData")
                    .set(mapOf("lastActivatedDeviceId" to userData.lastActivatedDeviceId))
                    .addOnFailureListener { firestoreUtil.logException(it) }
                // Tasks.await blocks the calling thread until the write finishes. It throws if it
                // is called on the main thread or if the task fails.
                Tasks.await(task)
            }
            // This locks on syncState so that no other holder of that object sees a half-done
            // change to cachedData.
            synchronized(syncState) { syncState.cachedData = null }
        }

        return categoryLinkPairs
    }

    fun selectCategoryStore(): CategoryItemAdapter {
        // Both ROOM and NOTHING resolve to the Room adapter. Only FIRESTORE picks the Firestore
        // source.
        return when (loginType) {
            LoginType.LOGIN_TYPE_ROOM -> categoryStore
            LoginType.LOGIN_TYPE_NOTHING -> categoryStore
            LoginType.LOGIN_TYPE_FIRESTORE -> offlineCategoryStore
        }
    }

    fun selectLinkStore(): LinkItemAdapter {
        return when (loginType) {
            LoginType.LOGIN_TYPE_ROOM -> linkStore
            LoginType.LOGIN_TYPE_NOTHING -> linkStore
            LoginType.LOGIN_TYPE_FIRESTORE -> offlineLinkStore
        }
    }

    /**
     * This is read from application.database on every access, so a change of login type applies to
     * the next call.
     */
    val loginType: LoginType
        get() = application.database

}
