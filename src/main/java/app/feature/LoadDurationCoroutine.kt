/*
 * Checks connectivity on the IO dispatcher, then starts a plain thread that fetches either a
 * YouTube video's length in seconds or a page's reading time. load returns before any result
 * arrives, and onResult is then called from that worker thread, not the caller's. Offline,
 * onResult gets "" at once.
 */
package app.feature

import android.content.Context
import android.net.ConnectivityManager
import com.lordemex.linkstore.common.general.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object LoadDurationCoroutine {
    suspend fun load(onResult: (String) -> Unit, url: String, context: Context) {
        // The network check runs on Dispatchers.IO. When offline, "" is reported immediately and nothing
        // is started.
        val isNetworkAvailable = withContext(Dispatchers.IO) {
            checkNetworkAvailable(context)
        }
        if (!isNetworkAvailable) {
            onResult("")
            return
        }
        // "youtu.be/ABCDEFGHIJK" and "youtube.com/watch?v=ABCDEFGHIJK" both go to
        // YoutubeDurationFetcher, and any other non-empty URL goes to ReadingTimeFetcher. An empty
        // URL while online starts nothing and never calls onResult.
        if (url.contains("youtu.be") || (url.contains("youtube") && url.contains("watch"))) {
            Thread(YoutubeDurationFetcher(url, DurationStringCallback(onResult))).start()
        } else if (url != "") {
            // The reading time uses the language stored in the app settings.
            val language = SettingsStore.getInstance(context).getLanguage()
            Thread(ReadingTimeFetcher(url, DurationStringCallbackAlt(onResult), language)).start()
        }
    }

    private fun checkNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network counts as offline.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Wraps the string lambda as the Function1 object the fetchers take and forwards the duration
     * unchanged.
     */
    class DurationStringCallback(private val onResult: (String) -> Unit) : Function1<String, Unit> {
        override fun invoke(duration: String) {
            onResult(duration)
        }
    }

    /**
     * Same forwarding as DurationStringCallback, passed to ReadingTimeFetcher instead.
     */
    class DurationStringCallbackAlt(private val onResult: (String) -> Unit) : Function1<String, Unit> {
        override fun invoke(duration: String) {
            onResult(duration)
        }
    }
}
