package cache

import app.firestore.UserDataFirestoreSource
import com.lordemex.linkstore.datamanager.common.general.DeviceIdProvider
import com.lordemex.linkstore.datamanager.database.item.firestore.UserDataFirestore

/**
 * Holds the account's user data once read. The account's data is synced on this device when this
 * device is the last one activated for the account; then the local copy of the store may be trusted.
 */
class GeneralCache(
    val deviceIdProvider: DeviceIdProvider,
    val userDataFirestoreSource: UserDataFirestoreSource
) {

    var cachedData: UserDataFirestore? = null

    fun isSynced(): Boolean {
        val userData = synchronized(this) {
            cachedData ?: userDataFirestoreSource.getUserData().also { cachedData = it }
        }
        return userData.lastActivatedDeviceId == deviceIdProvider.getOrCreateDeviceId()
    }
}
