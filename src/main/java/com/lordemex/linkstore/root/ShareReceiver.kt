/*
 * Takes in shared content and hands plain text from an ACTION_SEND with a text/ MIME type to
 * AddLinkViaShareActivity as "addLinkUrl"; it finishes whether or not anything was handed on.
 */
package com.lordemex.linkstore.root

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lordemex.linkstore.common.activity.AddLinkViaShareActivity

class ShareReceiver : Activity() {
    fun handleShareIntent() {
        if (intent.action == Intent.ACTION_SEND) {
            if (intent.type?.startsWith("text/") == true) {
                intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
                    startActivity(Intent(this, AddLinkViaShareActivity::class.java).apply { putExtra("addLinkUrl", it) })
                }
            }
        }
        intent.removeExtra(Intent.EXTRA_TEXT)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleShareIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The stored intent has to be replaced because handleShareIntent reads the intent
        // property, which would otherwise still hold the earlier share.
        setIntent(intent)

        handleShareIntent()
    }
}
