/*
 * Receives text shared from other apps and forwards it to MainActivity. On creation and on each
 * new intent, it checks for an ACTION_SEND with a text MIME type. It then starts MainActivity with
 * the shared text under a custom action and extra, and finally strips EXTRA_TEXT from its own
 * intent.
 */
package com.lordemex.linkstore.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class MainActivityShare : Activity() {

    private fun processShareIntent() {
        if ((intent.action == Intent.ACTION_SEND) && (intent.type != null)) {

            if ((intent.type ?: "").startsWith("text/")) {
                intent.getStringExtra(Intent.EXTRA_TEXT)?.let{ linkValue ->
                    val intentMain = Intent(applicationContext, MainActivity::class.java)
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intentMain.action = "openMainFromOtherApplications"
                    intentMain.putExtra("openMainFromOtherApplicationsLinkValue", linkValue)
                    startActivity(intentMain)
                }
            }

        }
        // This runs for every intent, forwarded or not, so this activity's current intent no
        // longer carries the shared text afterwards.
        intent.removeExtra(Intent.EXTRA_TEXT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processShareIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first because processShareIntent reads the intent property, which
        // would otherwise still hold the launching intent.
        setIntent(intent)
        processShareIntent()
    }

}
