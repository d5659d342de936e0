package app.dialog

import android.view.View
import app.prompt2.showToast
import com.lordemex.linkstore.R
import java.security.MessageDigest

/**
 * Click listener for [PasswordDialog] buttons: mode 0 cancels. Any other mode checks the entered
 * password against the category's stored hash when one is set (isSet) and, when the new password
 * is asked for (hasPassword), that it was typed the same twice; the callback then gets the hash of
 * the new password, or else of the entered one. A failed check shows a message and keeps the
 * dialog open.
 */
class PasswordClickListener(private val dialog: PasswordDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (mode != 0) {
            val binding = dialog.binding ?: return
            var hash = hash(binding.editTextPassword.text.toString())
            if (dialog.isSet && hash != dialog.category?.hash) {
                dialog.baseActivity.showToast(dialog.getString(R.string.wrong_password), false)
                return
            }
            if (dialog.hasPassword) {
                val newPassword = binding.editTextNewPassword.text.toString()
                if (newPassword != binding.editTextNewPasswordAgain.text.toString()) {
                    dialog.baseActivity.showToast(dialog.getString(R.string.passwords_do_not_match), false)
                    return
                }
                hash = hash(newPassword)
            }
            dialog.callback?.invoke(hash)
        }
        dialog.dismiss()
    }

    companion object {
        /** SHA-256 of the text's UTF-8 bytes, in lower-case hex. */
        fun hash(text: String) =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
