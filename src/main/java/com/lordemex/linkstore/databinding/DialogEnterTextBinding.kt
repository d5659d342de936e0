/*
 * Inflates layout dialog_enter_text and finds its cancel button, the card that acts as OK, the
 * text field and the explanation.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.lordemex.linkstore.R

/** View binding of layout dialog_enter_text. */
class DialogEnterTextBinding(
    val root: View, val buttonCancel: Button, val cardViewOk: CardView, val enteredText: EditText, val textViewExplanation: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogEnterTextBinding {
            // Inflating with attachToParent false and adding the view afterwards means the
            // returned root is always the dialog's own view, not the parent.
            val root = inflater.inflate(R.layout.dialog_enter_text, parent, false)
            // A null parent skips the add even if attaching was asked.
            if (attachToParent) parent?.addView(root)
            return DialogEnterTextBinding(root, root.findViewById<Button>(R.id.button_cancel)!!,
                root.findViewById<CardView>(R.id.cardView_ok)!!, root.findViewById<EditText>(R.id.enteredText)!!,
                root.findViewById<TextView>(R.id.textView_explanation)!!)
        }
    }
}
