/*
 * Keeps a per-install device id in the app's private "dataManagerSettings" preferences.
 * getStoredDeviceId returns the saved id, or the "-" reset token when nothing is saved or the
 * preferences are null. getOrCreateDeviceId treats that token as "no id". In that case it builds a
 * random 13-character id from the radix alphabet with SecureRandom, saves it, and returns it.
 */
package com.lordemex.linkstore.datamanager.common.general

import android.content.Context
import android.content.SharedPreferences
import app.radix.RadixAlphabet
import java.security.SecureRandom

class DeviceIdProvider(
    context: Context,
    private val idSource: RadixAlphabet
) {

    companion object {

        const val DEVICE_ID_RESET_TOKEN = "-"
        const val DEVICE_ID_STORAGE_KEY = "deviceId"

    }

    private val preferences: SharedPreferences? =
        context.getSharedPreferences(
            "dataManagerSettings",
            Context.MODE_PRIVATE
        )

    fun getStoredDeviceId(): String {
        return preferences?.getString(
            DEVICE_ID_STORAGE_KEY,
            DEVICE_ID_RESET_TOKEN
        ) ?: DEVICE_ID_RESET_TOKEN
    }

    fun getOrCreateDeviceId(): String {
        val storedId = getStoredDeviceId()

        return if (storedId == DEVICE_ID_RESET_TOKEN) {
            // A new id is 13 characters picked at random from the alphabet
            val random = SecureRandom()
            val builder = StringBuilder(13)
            for (i in 0 until 13) {
                builder.append(RadixAlphabet.alphabet[random.nextInt(RadixAlphabet.alphabetLength)])
            }
            val newId = builder.toString()

            preferences?.edit()?.apply {
                putString(DEVICE_ID_STORAGE_KEY, newId)
            }?.apply()

            // Reads back instead of returning newId; apply() updates the in-memory preferences at
            // once, so this returns the new id, but it yields the reset token if preferences is
            // null.
            getStoredDeviceId()
        } else {
            storedId
        }
    }

}
