/*
 * Runnable that, in fetch mode, cuts the video id out of a YouTube URL and asks the YouTube Data
 * API for the video's content details. It turns the ISO 8601 duration it gets back into whole
 * seconds and passes them to onResult as a string. An empty or item-less response gives "-", any
 * exception gives "", and an HTTP error status gives no callback at all. The second mode just
 * passes its string through.
 */
package app.feature

import com.google.gson.JsonParser
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.net.HttpURLConnection

internal class YoutubeDurationFetcher private constructor(
    private val mode: Int,
    private val url: String,
    private val onResult: (String) -> Unit
) : Runnable {
    /**
     * Fetch mode: run() queries the API for this URL.
     */
    constructor(url: String, onResult: (String) -> Unit) : this(0, url, onResult)

    // This form only hands the given string to the callback.
    constructor(onResult: (String) -> Unit, value: String) : this(1, value, onResult)

    override fun run() {
        when (mode) {
            0 -> fetchDuration()
            else -> onResult(url)
        }
    }

    private fun fetchDuration() {
        try {
            // The id is taken as the 11 characters after "be/", so "youtu.be/ABCDEFGHIJK" gives
            // "ABCDEFGHIJK". A URL too short for that throws and ends in "".
            val videoId = if (url.contains("youtu.be")) {
                url.substring(url.indexOf("be/") + 3, url.indexOf("be/") + 14)
            } else {
                // Watch URLs need the id right after "?v=" and are cut to the same 11 characters.
                url.substring(url.indexOf("?v=") + 3, url.indexOf("?v=") + 14)
            }
            // The host is the setting "linkstore.youtubeHost" (a system property), by default Google's.
            val apiUrl = URL(System.getProperty("linkstore.youtubeHost", "https://www.googleapis.com") + "/youtube/v3/videos?id=$videoId&part=contentDetails&key=YOUR_API_KEY")
            val connection = apiUrl.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.setRequestProperty("Content-Type", "application/json; utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.doInput = true
            // With status 400 or above the method returns without calling onResult, so the caller
            // gets no result.
            if (connection.responseCode >= 400) return

            val response = StringBuilder()
            BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    // Lines are trimmed and joined with no separator, which Gson's parsing does
                    // not need anyway.
                    response.append(line!!.trim { it <= ' ' })
                }
            }
            connection.disconnect()

            // An empty body or an empty "items" array means no such video, reported as "-".
            if (response.isNotEmpty() &&
                JsonParser.parseString(response.toString()).asJsonObject.get("items").asJsonArray.size() != 0) {
                val duration = JsonParser.parseString(response.toString()).asJsonObject
                    .get("items").asJsonArray
                    .get(0).asJsonObject
                    .get("contentDetails").asJsonObject
                    .get("duration").asString

                // The duration is ISO 8601, for example "PT1H2M3S". Hours lie between T and H,
                // minutes after H (or T) up to M, and seconds after M (or H or T) up to S. Missing
                // parts stay 0.
                var hours = 0
                var minutes = 0
                var seconds = 0

                if (duration.contains("H")) {
                    hours = duration.substring(duration.indexOf("T") + 1, duration.indexOf("H")).toInt()
                    if (!duration.contains("M")) {
                        if (duration.contains("S")) {
                            seconds = duration.substring(duration.indexOf("H") + 1, duration.indexOf("S")).toInt()
                        }
                    } else {
                        minutes = duration.substring(duration.indexOf("H") + 1, duration.indexOf("M")).toInt()
                        if (duration.contains("S")) {
                            seconds = duration.substring(duration.indexOf("M") + 1, duration.indexOf("S")).toInt()
                        }
                    }
                } else if (!duration.contains("M")) {
                    // No H and no M: seconds-only durations, for example "PT45S" gives 45.
                    seconds = duration.substring(duration.indexOf("T") + 1, duration.indexOf("S")).toInt()
                } else {
                    minutes = duration.substring(duration.indexOf("T") + 1, duration.indexOf("M")).toInt()
                    if (duration.contains("S")) {
                        seconds = duration.substring(duration.indexOf("M") + 1, duration.indexOf("S")).toInt()
                    }
                }

                // "PT1H2M3S" gives 3600 + 120 + 3 = 3723 and "PT4M" gives 240, sent as "3723" and
                // "240".
                val total = (hours * 60 * 60 + minutes * 60 + seconds).toString()
                onResult(total)
            } else {
                onResult("-")
            }
        } catch (e: Exception) {
            // Any parse, network or substring failure ends in an empty string instead of
            // propagating.
            onResult("")
        }
    }
}
