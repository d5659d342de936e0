package app.feature

import android.content.Context
import com.lordemex.linkstore.common.general.SettingsStore
import kotlinx.coroutines.withContext
import lh.l0_2

internal object LoadDurationCoroutine {
    suspend fun load(onResult: (String) -> Unit, url: String, context: Context) {
        // The network check runs on l0_2.b. When offline, "" is reported immediately and nothing
        // is started.
        val isNetworkAvailable = withContext(l0_2.b) {
            checkNetworkAvailable()
        }
        if (!isNetworkAvailable) {
            onResult("")
            return
        }
        // An empty URL never calls onResult, so callers must not wait on it.
        if (url.contains("youtu.be") || (url.contains("youtube") && url.contains("watch"))) {
            Thread(YoutubeDurationFetcher(url, DurationStringCallback(onResult))).start()
        } else if (url != "") {
            val language = SettingsStore.getInstance(context).getLanguage()
            Thread(androidx.emoji2.text.f_2(url, DurationStringCallbackAlt(onResult), language)).start()
        }
    }

    /**
     * Both wrappers forward unchanged, so onResult receives seconds, "-" or "".
     */
    class DurationStringCallback(private val onResult: (String) -> Unit) : Function1<String, Unit> {
        override fun invoke(duration: String) {
            onResult(duration)
        }
    }

    class DurationStringCallbackAlt(private val onResult: (String) -> Unit) : Function1<String, Unit> {
        override fun invoke(duration: String) {
            onResult(duration)
        }
    }
}
