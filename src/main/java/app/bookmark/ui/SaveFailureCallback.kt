/*
 * Runs after any job completion, whether or not a cause is given; the cause is ignored before the
 * activity is closed.
 */
package app.bookmark.ui

import app.analytics.Analytics

class SaveFailureCallback(private val owner: CategoryDialogState) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        owner.activity.updateSearchVisibility()
        owner.activity.finish()
        Analytics.track(24, owner.activity)
    }
}
