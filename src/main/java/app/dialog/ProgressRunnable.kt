package app.dialog

import android.view.View

/**
 * Shows the progress dialog's content once the wait has lasted a moment, so short waits do not
 * flash it. Does nothing when the dialog is already gone.
 */
class ProgressRunnable(private val dialog: ProgressDialog) : Runnable {
    override fun run() {
        if (dialog.isAdded) dialog.view?.visibility = View.VISIBLE
    }
}
