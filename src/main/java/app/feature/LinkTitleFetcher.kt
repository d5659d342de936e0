package app.feature

import android.content.Context
import previewer.getWebsiteTitle

/**
 * Reads the title of the page at url (a tweet's text for tweets) off the main thread and hands it
 * to callback back in the caller's context; "" when there is none or the page cannot be read.
 * The rows' title fetch and the customized add sheet's name both come from here.
 */
suspend fun fetchLinkTitle(url: String, context: Context, callback: (String) -> Unit) {
    callback(getWebsiteTitle(url))
}
