/*
 * Builds link previews for Twitter URLs by calling the v2 REST API. load picks a tweet lookup when
 * the URL has "status", and a user lookup otherwise. requestJson returns the raw JSON body, or
 * null on an HTTP error. loadTweet and loadUser parse that body with Gson into the shared preview.
 * Any exception, including a missing JSON field, ends in load's catch, and the preview is returned
 * with whatever had been set by then.
 */
package app.linkpreview

import app.fetcher.PreviewFetcher
import app.model.LinkPreview
import com.google.gson.JsonParser
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.HttpURLConnection

class TweetPreviewFetcher(url: String)  : PreviewFetcher(url) {

    // The setting "linkstore.twitterHost" (a system property), by default Twitter's API host.
    private val apiHost = System.getProperty("linkstore.twitterHost", "https://api.twitter.com")

    override fun load(): LinkPreview {

        try {
            if (url.contains("status")) {
                val statusIndex: Int = url.indexOf("status/")
                // Takes exactly 19 characters after "status/" (7 characters long), so
                // ".../status/1234567890123456789?s=20" gives "1234567890123456789". A shorter
                // remainder throws and is caught below.
                val tweetId = url.substring(statusIndex + 7, statusIndex + 26)
                loadTweet(tweetId)
            } else {
                val splitIndex: String = if (url.contains("?")) {
                    url.substring(url.indexOf(".com/") + 5, url.indexOf("?"))
                } else {
                    url.substring(url.indexOf(".com/") + 5)
                }
                loadUser(splitIndex)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

        return preview
    }

    @Throws(IOException::class)
    fun requestJson(url: URL): String? {
        val conn = (url.openConnection() as HttpURLConnection)
        conn.requestMethod = "GET"
        conn.setRequestProperty("Content-Type", "application/json; utf-8")
        conn.setRequestProperty("Accept", "application/json")
        conn.setRequestProperty("Authorization", "Bearer <TWITTER_BEARER_TOKEN>")
        conn.doInput = true

        // A null result makes the callers skip parsing.
        if (conn.responseCode >= 400) return null

        val sb = StringBuilder()

        BufferedReader(
            InputStreamReader(conn.inputStream, "utf-8")
        ).use { br -> br.forEachLine { line -> sb.append(line.trim { it <= ' ' }) } }

        conn.disconnect()
        return sb.toString()
    }

    @Throws(IOException::class)
    fun loadTweet(tweetId: String) {
        val json = requestJson(URL("$apiHost/2/tweets/$tweetId?tweet.fields=text,author_id&expansions=attachments.poll_ids,attachments.media_keys,author_id,entities.mentions.username,geo.place_id,in_reply_to_user_id,referenced_tweets.id,referenced_tweets.id.author_id&media.fields=height,url,preview_image_url&user.fields=profile_image_url"))
        if (!json.isNullOrEmpty()) {
            preview.title = JsonParser.parseString(json).asJsonObject.get("data").asJsonObject.get("text").asString

            // If "includes" is absent, this throws and the exception reaches load's catch after
            // the title has already been set.
            val includes = JsonParser.parseString(json).asJsonObject.get("includes").asJsonObject
            if(includes.get("media") != null) {
                // Only the first media item is used. Types other than the three listed leave
                // imageUrl unchanged.
                val media = includes.get("media").asJsonArray[0].asJsonObject
                when (media.get("type").asString) {
                    "video", "animated_gif" -> {
                        preview.imageUrl = media.get("preview_image_url").asString
                    }
                    "photo" -> {
                        preview.imageUrl = media.get("url").asString
                    }
                }
            } else if (includes.get("users") != null) {
                val user = includes.get("users").asJsonArray[0].asJsonObject
                // Removes every "_normal", so ".../abc_normal.jpg" becomes ".../abc.jpg".
                preview.imageUrl = user.get("profile_image_url").asString.replace("_normal", "")
            }
        }
    }

    @Throws(IOException::class)
    fun loadUser(username: String) {
        val json = requestJson(URL("$apiHost/2/users/by/username/$username?user.fields=profile_image_url"))
        if (!json.isNullOrEmpty()) {
            val user = JsonParser.parseString(json).asJsonObject.get("data").asJsonObject
            preview.title = user.get("name").asString
            preview.imageUrl = user.get("profile_image_url").asString.replace("_normal", "")
        }
    }
}
