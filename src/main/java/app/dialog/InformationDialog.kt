/*
 * Shows a single explanation text with an OK button whose clicks go to ActionClickListener. The
 * text comes from the "explanation" argument, and the binding lives from createView until
 * releaseResources.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDialogFragment
import bookmark.observer.ActionClickListener
import com.lordemex.linkstore.databinding.DialogInformationBinding

/**
 * Dialog for showing information dialogs.
 */
class InformationDialog : BaseDialogFragment() {
    private var binding: DialogInformationBinding? = null

    override fun releaseResources() {
        binding = null
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View {
        val newBinding = DialogInformationBinding.inflate(layoutInflater,
            viewGroup, false
        )
        binding = newBinding
        return newBinding.root
    }

    override fun initListeners() {
        binding!!.buttonOk.setOnClickListener(ActionClickListener(this))
    }

    override fun initViews() {
        // A null bundle or a missing key shows empty text.
        binding!!.textViewInformation.text = arguments?.getString(EXTRA_EXPLANATION) ?: ""
    }

    companion object {
        const val defaultCode = 0

        private const val EXTRA_EXPLANATION = "explanation"
    }
}
