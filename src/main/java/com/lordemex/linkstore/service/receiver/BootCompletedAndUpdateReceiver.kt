/*
 * Reschedules the application's workers after the device finishes booting or after this app's
 * package is replaced; every other action is ignored.
 */
package com.lordemex.linkstore.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lordemex.linkstore.common.general.LinkStoreApplication

class BootCompletedAndUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // When the application object isn't a LinkStoreApplication, as? yields null and
                // nothing is scheduled.
                val application = context.applicationContext as? LinkStoreApplication
                application?.scheduleWorkers()
            }
        }
    }
}
