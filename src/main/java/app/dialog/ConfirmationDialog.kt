/*
 * Shows a cancelable confirmation message and reports the user's choice through a Boolean
 * callback. The show helper puts the explanation and a red-text flag into the fragment arguments,
 * sets the callback and shows the fragment. createView inflates the binding, initListeners wires
 * both buttons and initViews reads the arguments back into the views. Both init methods need the
 * binding that exists between createView and releaseResources.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import app.base.BaseDialogFragment
import com.lordemex.linkstore.databinding.DialogConfirmationBinding

/** Dialog for showing confirmation dialogs. */
class ConfirmationDialog : BaseDialogFragment() {
    var callback: ((Boolean) -> Unit)? = null
    private var binding: DialogConfirmationBinding? = null

    override fun releaseResources() {
        binding = null
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View {
        val newBinding = DialogConfirmationBinding.inflate(layoutInflater,
            viewGroup, false
        )
        binding = newBinding
        return newBinding.root
    }

    override fun initListeners() {
        // ConfirmationClickListener gets mode 0 for the cancel button and mode 1 for OK.
        binding!!.buttonCancel.setOnClickListener(ConfirmationClickListener(this, 0))
        binding!!.buttonOk.setOnClickListener(ConfirmationClickListener(this, 1))
    }

    override fun initViews() {
        val textExplanation = binding!!.textViewExplanation
        // A missing bundle or key falls back to an empty string instead of null.
        textExplanation.text = arguments?.getString(EXTRA_EXPLANATION) ?: ""
        // Comparing with true treats a null bundle as false, so the layout's own text color stays
        // unless red was requested.
        if (arguments?.getBoolean(EXTRA_IS_RED_COLOR) == true)
            textExplanation.setTextColor(Color.RED)
    }

    companion object {
        private const val EXTRA_EXPLANATION = "extraExplanation"
        private const val EXTRA_IS_RED_COLOR = "extraIsRedColor"

        /**
         * Used to show [ConfirmationDialog].
         *
         * @param baseActivity Activity.
         */
        fun show(
            baseActivity: BaseActivity,
            explanation: String,
            isRedColor: Boolean,
            callback: (Boolean) -> Unit
        ) {
            val dialog = ConfirmationDialog()
            dialog.isCancelable = true

            dialog.arguments = Bundle().apply {
                putString(EXTRA_EXPLANATION, explanation)
                putBoolean(EXTRA_IS_RED_COLOR, isRedColor)
            }

            dialog.callback = callback

            dialog.show(baseActivity.supportFragmentManager, null)
        }
    }
}
