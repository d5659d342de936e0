package app.category

import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication
import com.lordemex.linkstore.datamanager.common.general.DeviceIdProvider

import app.firestore.CategoryFirestoreSource
import app.firestore.ErrorForwarder
import app.firestore.LinkFirestoreSource
import app.firestore.UserDataFirestoreSource

import datamanager.database.room.CategoryItemRoomAdapter
import datamanager.database.room.LinkItemRoomAdapter

import datamanager.cache.GeneralCache

import datamanager.model.CategoryLinkPair

import datamanager.login.LoginType

import datamanager.store.CategoryStore
import datamanager.store.LinkStore

import q8.l_2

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

    /**
     * Builds one pair per category with a separate links query for each, so a category with no
     * links still gets an empty list.
     */
    fun loadCategories(): List<CategoryLinkPair> {
        val categories = selectCategoryStore().getCategories(null)
        val categoryLinkPairs = mutableListOf<CategoryLinkPair>()
        for (category in categories){
            val links = selectLinkStore().getLinks(category.id).toMutableList()
            categoryLinkPairs.add(CategoryLinkPair(category, links))
        }

        // The device check and cache reset run only for Firestore logins that the cache reports as
        // not synced.
        if (loginType == LoginType.LOGIN_TYPE_FIRESTORE && !syncState.isSynced()) {
            val userData = firestoreRepository.getUserData()
            val deviceId = deviceIdProvider.getOrCreateDeviceId()
            // Writes only when the stored device id differs, so a matching id costs no write.
            if (userData.lastActivatedDeviceId != deviceId) {
                userData.lastActivatedDeviceId = deviceId
                // Store this device as the last activated one in the user's "UserData" document
                val firestoreUtil = firestoreRepository.firestoreUtil
                val task = firestoreUtil.firestore.a(firestoreUtil.collectionPath()).c("UserData")
                    .c(mapOf("lastActivatedDeviceId" to userData.lastActivatedDeviceId))
                    .e(ErrorForwarder(firestoreRepository, 1))
                l_2.a(task)
            }
            // Clears the cache even when no device write happened, holding the syncState lock.
            synchronized(syncState) { syncState.cachedData = null }
        }

        return categoryLinkPairs
    }

    fun selectCategoryStore(): CategoryStore {
        // The when is exhaustive, so a new LoginType value will not compile until it is mapped
        // here.
        return when (loginType) {
            LoginType.LOGIN_TYPE_FIREBASE -> categoryStore
            LoginType.LOGIN_TYPE_NO_AUTH -> categoryStore
            LoginType.LOGIN_TYPE_FIRESTORE -> offlineCategoryStore
        }
    }

    fun selectLinkStore(): LinkStore {
        return when (loginType) {
            LoginType.LOGIN_TYPE_FIREBASE -> linkStore
            LoginType.LOGIN_TYPE_NO_AUTH -> linkStore
            LoginType.LOGIN_TYPE_FIRESTORE -> offlineLinkStore
        }
    }

    /**
     * Re-read on every access, so each store lookup follows the current setting.
     */
    val loginType: LoginType
        get() = application.getDatabase()

}
