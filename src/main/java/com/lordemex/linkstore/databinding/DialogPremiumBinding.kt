/*
 * Inflates layout dialog_premium and finds its cancel button, the start card and the explanation
 * text.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.lordemex.linkstore.R

/** View binding of layout dialog_premium. */
class DialogPremiumBinding(val root: View, val buttonCancel: Button, val cardViewStart: CardView, val textViewExplanation: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPremiumBinding {
            val root = inflater.inflate(R.layout.dialog_premium, parent, false)
            // Adds the root to the parent only when asked and the parent is non-null.
            if (attachToParent) parent?.addView(root)
            // The start action is a CardView, not a Button, so it takes clicks as a plain view.
            return DialogPremiumBinding(root, root.findViewById<Button>(R.id.button_cancel)!!,
                root.findViewById<CardView>(R.id.cardView_start)!!, root.findViewById<TextView>(R.id.textView_explanation)!!)
        }
    }
}
