package app.feature

import app.settings2.Language
import org.jsoup.Jsoup

/**
 * The duration of a link that is no YouTube video: the reading time of its page at 200 words a
 * minute, in whole seconds, the page asked for in the app's language. "-" when the page has no
 * text, "" when it cannot be read. onResult runs on the thread that calls run.
 */
internal class ReadingTimeFetcher(
    private val url: String,
    private val onResult: (String) -> Unit,
    private val language: Language
) : Runnable {
    override fun run() {
        val words = try {
            val connection = Jsoup.connect(url).timeout(10000)
            if (language.code.isNotEmpty()) connection.header("Accept-Language", language.code)
            connection.get().body().text().split(' ').count { it.isNotBlank() }
        } catch (e: Exception) {
            onResult("")
            return
        }
        onResult(if (words == 0) "-" else (words * 60 / 200).toString())
    }
}
