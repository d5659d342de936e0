/*
 * Binds the views of layout common_link_edit to an already inflated view instead of inflating it.
 */
package com.lordemex.linkstore.databinding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.lordemex.linkstore.R

/** View binding of layout common_link_edit. */
class CommonLinkEditBinding(val root: LinearLayout, val textViewValue: TextView, val spinnerCategory: Spinner,
    val editTextTitle: EditText, val editTextComment: EditText, val editTextNote: EditText) {
    companion object {
        /**
         * The cast requires the given view to be the layout's LinearLayout root; any other view
         * throws ClassCastException, and a missing id throws at its !!.
         */
        fun bind(view: View) = CommonLinkEditBinding(view as LinearLayout,
            view.findViewById<TextView>(R.id.textView_value)!!, view.findViewById<Spinner>(R.id.spinner_category)!!,
            view.findViewById<EditText>(R.id.editText_title)!!, view.findViewById<EditText>(R.id.editText_comment)!!,
            view.findViewById<EditText>(R.id.editText_note)!!)
    }
}
