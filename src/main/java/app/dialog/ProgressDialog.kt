/*
 * Shows a full-screen, non-cancelable waiting dialog tracked under the tag "progress_dialog". show
 * first dismisses any existing one, then shows a new one and clears the shared isDismissed flag;
 * dismiss finds the fragment by tag and sets the flag again. Showing a fragment only commits a
 * transaction, so onStart checks the flag and closes a dialog whose dismiss came before it
 * started.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.base.BaseActivity
import app.base.BaseDialogFragment
import com.lordemex.linkstore.databinding.DialogProgressBinding
import java.util.Timer
import java.util.TimerTask

/**
 * Show dialogs where user will wait for a result.
 */
class ProgressDialog : BaseDialogFragment() {
    private var binding: DialogProgressBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Clearing dim-behind leaves the screen under the dialog undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        if (isDismissed)
            dismiss()
        else {
            val dialog = dialog
            if (dialog != null) {
                val window = dialog.window
                // MATCH_PARENT on both axes makes the window cover the whole screen.
                window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun releaseResources() {
        binding = null
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View {

        val newBinding = DialogProgressBinding.inflate(layoutInflater, viewGroup, false)
        binding = newBinding
        return newBinding.root
    }

    override fun initListeners() {
    }

    override fun initViews() {
        // The TimerTask runs on a timer thread, so the ProgressRunnable is posted to the UI thread
        // after 250 ms; once the fragment is detached, activity is null and nothing runs.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread(ProgressRunnable(this@ProgressDialog))
            }
        }, 250)
    }

    companion object {
        /**
         * Shared by all instances; it starts true, so an instance started while no show is pending
         * is closed in onStart.
         */
        @JvmField
        var isDismissed = true

        @Synchronized
        fun dismiss(baseActivity: BaseActivity) {
            val fragment = baseActivity.supportFragmentManager.findFragmentByTag("progress_dialog")
            if (fragment != null) {
                val dialog = fragment as ProgressDialog
                // dismissAllowingStateLoss still works after the activity has saved its state,
                // where plain dismiss would throw.
                dialog.dismissAllowingStateLoss()
            }
            isDismissed = true
        }

        @Synchronized
        fun show(baseActivity: BaseActivity) {
            dismiss(baseActivity)

            val dialog = ProgressDialog()
            dialog.isCancelable = false
            dialog.show(baseActivity.supportFragmentManager, "progress_dialog")
            isDismissed = false
        }
    }
}
