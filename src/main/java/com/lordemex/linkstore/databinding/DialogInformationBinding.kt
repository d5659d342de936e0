/*
 * Inflates layout dialog_information and finds its OK button and information text.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lordemex.linkstore.R

/** View binding of layout dialog_information. */
class DialogInformationBinding(val root: View, val buttonOk: Button, val textViewInformation: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogInformationBinding {
            val root = inflater.inflate(R.layout.dialog_information, parent, false)
            // Attaching is done by hand after the lookups' root is fixed; with a null parent the
            // view stays detached.
            if (attachToParent) parent?.addView(root)
            // A missing id throws NullPointerException at its !!.
            return DialogInformationBinding(root, root.findViewById<Button>(R.id.button_ok)!!,
                root.findViewById<TextView>(R.id.textView_information)!!)
        }
    }
}
