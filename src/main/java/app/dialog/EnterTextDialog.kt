/*
 * Shows a text field under an explanation and hands the text to a String callback through
 * EnterTextClickListener, which gets mode 0 for cancel and 1 for the OK card. The field and
 * explanation are filled from arguments, and the dialog closes itself when no callback is set.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import com.lordemex.linkstore.databinding.DialogEnterTextBinding

/**
 * Dialog for entering text.
 */
class EnterTextDialog : BaseDialogFragment() {
    private var binding: DialogEnterTextBinding? = null

    var callback: ((String) -> Unit)? = null

    override fun releaseResources() {
        binding = null
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View {

        val newBinding = DialogEnterTextBinding.inflate(layoutInflater, viewGroup, false)
        binding = newBinding
        return newBinding.root
    }

    override fun initListeners() {
        // Without a callback nothing could receive the text, so the dialog dismisses before any
        // listener is attached.
        if (callback == null) {
            dismiss()
            return
        }

        binding!!.buttonCancel.setOnClickListener(
            EnterTextClickListener(this, 0)
        )

        binding!!.cardViewOk.setOnClickListener(
            EnterTextClickListener(this, 1)
        )
    }

    /**
     * Returns an empty string once the binding is released or the field has no text, so callers
     * never get null.
     */
    fun enteredText() = binding?.enteredText?.text?.toString() ?: ""

    override fun initViews() {
        // get initial value from arguments
        binding!!.enteredText.setText(
            arguments?.getString(EXTRA_INITIAL_VALUE) ?: ""
        )

        binding!!.textViewExplanation.text = arguments?.getString(EXTRA_EXPLANATION) ?: ""

        // Focus goes to the field so typing can start at once.
        binding!!.enteredText.requestFocus()
    }

    companion object {
        private const val EXTRA_INITIAL_VALUE = "extra_initial_value"
        private const val EXTRA_EXPLANATION = "extra_explanation"

        const val defaultCode = 0

    }
}
