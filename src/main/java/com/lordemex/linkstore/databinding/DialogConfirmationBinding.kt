/*
 * Inflates layout dialog_confirmation and finds its two buttons and the explanation text.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lordemex.linkstore.R

/** View binding of layout dialog_confirmation. */
class DialogConfirmationBinding(val root: View, val buttonCancel: Button, val buttonOk: Button, val textViewExplanation: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogConfirmationBinding {
            // Inflated against parent without attaching, so the parent's layout params apply to
            // the root even when it is not added.
            val root = inflater.inflate(R.layout.dialog_confirmation, parent, false)
            // When asked to attach with a null parent, nothing is added.
            if (attachToParent) parent?.addView(root)
            return DialogConfirmationBinding(root, root.findViewById<Button>(R.id.button_cancel)!!,
                root.findViewById<Button>(R.id.button_ok)!!, root.findViewById<TextView>(R.id.textView_explanation)!!)
        }
    }
}
