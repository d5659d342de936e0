package sharing

import android.app.Activity

/** Closes the share activity once the shared link has been stored. */
class LinkObserver(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
