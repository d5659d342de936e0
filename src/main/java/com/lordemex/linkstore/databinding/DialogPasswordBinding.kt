/*
 * Inflates layout dialog_password and finds its cancel and OK buttons, the current password field
 * and the new password fields with their TextInputLayouts.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.lordemex.linkstore.R

/** View binding of layout dialog_password: the password, the new password twice, cancel and OK. */
class DialogPasswordBinding(
    val root: View, val buttonCancel: Button, val buttonOk: Button, val editTextPassword: EditText,
    val editTextNewPassword: EditText, val editTextNewPasswordAgain: EditText,
    val editTextLayoutNewPassword: TextInputLayout, val editTextLayoutNewPasswordAgain: TextInputLayout
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPasswordBinding {
            // The parent is used only for layout params here; the view is attached, if at all, on
            // the next line.
            val root = inflater.inflate(R.layout.dialog_password, parent, false)
            // Only a non-null parent receives the view, so a null parent leaves the dialog
            // detached without error.
            if (attachToParent) parent?.addView(root)
            // Every view is looked up under the same root and forced with !!, so each of these ids
            // must exist in dialog_password or inflating fails with a NullPointerException.
            return DialogPasswordBinding(root, root.findViewById<Button>(R.id.button_cancel)!!,
                root.findViewById<Button>(R.id.button_ok)!!, root.findViewById<EditText>(R.id.editText_password)!!,
                root.findViewById<EditText>(R.id.editText_newPassword)!!,
                root.findViewById<EditText>(R.id.editText_newPasswordAgain)!!,
                root.findViewById<TextInputLayout>(R.id.editTextLayout_newPassword)!!,
                root.findViewById<TextInputLayout>(R.id.editTextLayout_newPasswordAgain)!!)
        }
    }
}
