/*
 * Fetches a page title on the IO dispatcher, using the tweet fetcher for URLs containing
 * twitter.com.
 */
package previewer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.linkpreview.PageMetaFetcher
import app.linkpreview.TweetPreviewFetcher

suspend fun getWebsiteTitle(websiteUrl: String) = withContext(Dispatchers.IO) {
    (if (websiteUrl.contains("twitter.com")) {
        TweetPreviewFetcher(websiteUrl)
    } else {
        PageMetaFetcher(websiteUrl)
    }).load().title
}
