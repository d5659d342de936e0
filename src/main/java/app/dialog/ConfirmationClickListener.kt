package app.dialog

import android.view.View

/**
 * Click listener for [ConfirmationDialog] buttons: mode 0 answers no, any other mode yes; the
 * dialog closes either way.
 */
class ConfirmationClickListener(private val dialog: ConfirmationDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.callback?.invoke(mode != 0)
        dialog.dismiss()
    }
}
