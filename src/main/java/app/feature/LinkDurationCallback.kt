package app.feature

import app.base.BaseActivity
import com.lordemex.linkstore.datamanager.database.item.LinkItem

internal class LinkDurationCallback(
    private val onResult: ((Boolean, String) -> Unit)?,
    private val item: LinkItem,
    private val activity: BaseActivity
) : Function1<Boolean, Unit> {
    /**
     * Failure reports (false, "") at once. On success the duration arrives later from a worker
     * thread.
     */
    override fun invoke(success: Boolean) {
        if (!success) {
            onResult?.invoke(false, "")
            return
        }
        val url = item.value
        // YouTube links go to YoutubeDurationFetcher and other non-empty URLs go to ReadingTimeFetcher with the
        // activity's language. An empty URL never triggers onResult.
        if (url.contains("youtu.be") || (url.contains("youtube") && url.contains("watch"))) {
            Thread(YoutubeDurationFetcher(url, DurationCallback(onResult))).start()
        } else if (url != "") {
            Thread(ReadingTimeFetcher(url, DurationCallbackAlt(onResult), activity.language)).start()
        }
    }
}
