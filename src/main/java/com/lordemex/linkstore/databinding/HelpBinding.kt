/*
 * Inflates layout help and finds its expandable list and the send-mail row.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.widget.ExpandableListView
import android.widget.LinearLayout
import com.lordemex.linkstore.R

/** View binding of layout help. */
class HelpBinding(val root: LinearLayout, val expandableListView: ExpandableListView, val linearLayoutSendMail: LinearLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater): HelpBinding {
            // No parent is given, so the root's layout_ attributes are dropped; the cast requires
            // the layout's root to be a LinearLayout.
            val root = inflater.inflate(R.layout.help, null, false) as LinearLayout
            return HelpBinding(root, root.findViewById<ExpandableListView>(R.id.expandableListView)!!,
                root.findViewById<LinearLayout>(R.id.linearLayout_sendMail)!!)
        }
    }
}
