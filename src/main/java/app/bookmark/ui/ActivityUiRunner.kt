/*
 * Runs updateSearchVisibility on the owner activity's UI thread when invoked.
 */
package app.bookmark.ui

class ActivityUiRunner(private val owner: CategoryDialogState) : () -> Unit {
    override fun invoke() {
        owner.activity.runOnUiThread {
            owner.activity.updateSearchVisibility()
        }
    }
}
