/*
 * Asks for a password for a CategoryItem and passes the result to a String callback. The show
 * helper sets category, isSet, hasPassword and callback as plain fields before showing. initViews
 * then checks them and adjusts the layout, while PasswordClickListener handles cancel (mode 0) and
 * OK (mode 1).
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import app.base.BaseDialogFragment
import com.lordemex.linkstore.databinding.DialogPasswordBinding
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

/**
 * Password dialog.
 */
class PasswordDialog : BaseDialogFragment() {
    var category: CategoryItem? = null
    var hasPassword = false
    var isSet = false
    var callback: ((String) -> Unit)? = null
    /**
     * Internal rather than private, so classes in the same module, such as the click listener, can
     * reach the input fields.
     */
    internal var binding: DialogPasswordBinding? = null

    override fun releaseResources() {
        binding = null
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): View {
        val newBinding = DialogPasswordBinding.inflate(layoutInflater,
            viewGroup, false
        )
        binding = newBinding
        return newBinding.root
    }

    override fun initListeners() {
        binding!!.buttonCancel.setOnClickListener(PasswordClickListener(this, 0))
        binding!!.buttonOk.setOnClickListener(PasswordClickListener(this, 1))
    }

    override fun initViews() {
        // show accepts a null category or callback; if either is missing the dialog closes itself
        // instead of showing an unusable form.
        if (callback == null || category == null) {
            dismiss()
            return
        }

        // When hasPassword is false, both new-password fields are set to GONE, so they take no
        // space and only the remaining fields show.
        if (!hasPassword) {
            binding!!.editTextLayoutNewPassword.visibility = View.GONE
            binding!!.editTextLayoutNewPasswordAgain.visibility = View.GONE
        }
    }

    companion object {
        const val defaultCode = 0

        /**
         * Used to show [PasswordDialog].
         *
         * @param baseActivity Activity.
         */
        fun show(
            baseActivity: BaseActivity,
            category: CategoryItem?,
            isSet: Boolean,
            hasPassword: Boolean,
            callback: ((String) -> Unit)?
        ) {
            val dialog = PasswordDialog()
            dialog.category = category
            dialog.isSet = isSet
            dialog.hasPassword = hasPassword
            dialog.callback = callback
            dialog.isCancelable = true

            dialog.show(baseActivity.supportFragmentManager, null)
        }
    }
}
