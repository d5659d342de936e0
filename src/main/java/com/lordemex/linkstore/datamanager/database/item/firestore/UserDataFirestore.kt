/*
 * Holds the last activated device id, starting at the reset token that DeviceIdProvider treats as
 * no id.
 */
package com.lordemex.linkstore.datamanager.database.item.firestore

import com.lordemex.linkstore.datamanager.common.general.DeviceIdProvider.Companion.DEVICE_ID_RESET_TOKEN

data class UserDataFirestore(
    var lastActivatedDeviceId: String = DEVICE_ID_RESET_TOKEN
)
