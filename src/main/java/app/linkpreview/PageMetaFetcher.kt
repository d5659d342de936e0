/*
 * Builds a link preview by downloading a page with Jsoup and taking its title and image from the
 * HTML. load fetches once with Jsoup's default User-Agent and, if the title or image is still
 * empty, fetches again with a fixed mobile User-Agent. fetchDocument writes only the fields of the
 * shared preview that are still empty, so a later pass never overwrites an earlier result. Every
 * parse or network exception is printed and swallowed, which leaves the preview as it was.
 */
package app.linkpreview

import android.webkit.URLUtil
import app.fetcher.PreviewFetcher
import app.model.LinkPreview
import org.jsoup.Jsoup
import org.jsoup.internal.StringUtil
import org.jsoup.nodes.Document
import java.net.URI

class PageMetaFetcher(url: String)  : PreviewFetcher(url) {

    override fun load(): LinkPreview {
        fetchDocument(null)
        // The second fetch only fills gaps, because fetchDocument skips any field that is already
        // set.
        if (preview.title.isEmpty() || preview.imageUrl.isEmpty()) {
            fetchDocument("Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36")
        }
        return preview
    }

    fun findImage(document: Document): String? {
        var imageUrl: String? = null

        try {
            // Sources are tried in this order: og:image, image_src, apple-touch-icon, icon. A
            // missing tag yields an empty attribute, which resolveUrl turns into null, so the next
            // source is tried.
            imageUrl = resolveUrl(url, document.select("meta[property=og:image]").attr("content"))

            if(imageUrl.isNullOrEmpty()) {
                imageUrl = resolveUrl(url, document.select("link[rel=image_src]").attr("href"))
            }

            if(imageUrl.isNullOrEmpty()) {
                imageUrl = resolveUrl(url, document.select("link[rel=apple-touch-icon]").attr("href"))
            }

            if(imageUrl.isNullOrEmpty()) {
                imageUrl = resolveUrl(url, document.select("link[rel=icon]").attr("href"))
            }

        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

        return imageUrl
    }

    fun findTitle(document: Document): String? {
        var pageTitle: String? = null
        try {
            // og:title is read but its value is not used
            document.select("meta[property=og:title]").attr("content")
            // Whitespace is collapsed, so a title of "  My \n Page " becomes "My Page".
            val titleElement = document.getElementsByTag("title").first()
            pageTitle = if (titleElement != null) {
                val builder = StringUtil.borrowBuilder()
                StringUtil.appendNormalisedWhitespace(builder, titleElement.text(), false)
                StringUtil.releaseBuilder(builder).trim()
            } else {
                ""
            }
            // Check if pageTitle is null or empty
            if (pageTitle.isNullOrEmpty()) {
                // Get the <meta> elements by tag name
                val metaElements = document.getElementsByTag("meta")
                // The loop does not break, so the last apple-mobile-web-app-title meta wins.
                for (meta in metaElements) {
                    try {
                        val content = meta.attr("content")
                        val name = meta.attr("name")
                        if ("apple-mobile-web-app-title" == name) {
                            pageTitle = content
                        }
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }
            }

        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return pageTitle
    }

    fun resolveUrl(base: String, part: String?): String? {
        if (!part.isNullOrEmpty()) {
            if (URLUtil.isValidUrl(part)) {
                return part
            }
            try {
                // Characters that URI rejects, such as a space, throw here and give null.
                val baseUri = URI(base).resolve(part)
                return baseUri.toString()
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
        return null
    }

    fun fetchDocument(specificUserAgent: String?) :LinkPreview {
        try {
            val connection = Jsoup.connect(url)
                    .timeout(10000)
            if (specificUserAgent != null) {
                connection.header("User-Agent", specificUserAgent)
            }
            val document = connection.get()

            // A null result is stored as "" so that the isEmpty checks keep working.
            if (preview.title.isEmpty()) preview.title = findTitle(document) ?: ""
            if (preview.imageUrl.isEmpty()) preview.imageUrl = findImage(document) ?:""

        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

        return preview
    }
}
