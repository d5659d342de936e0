package app.dialog

import android.view.View

/**
 * Click listener for [EnterTextDialog] buttons: mode 0 cancels, any other mode hands the entered
 * text to the callback. The dialog closes either way.
 */
class EnterTextClickListener(private val dialog: EnterTextDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (mode != 0) dialog.callback?.invoke(dialog.enteredText())
        dialog.dismiss()
    }
}
