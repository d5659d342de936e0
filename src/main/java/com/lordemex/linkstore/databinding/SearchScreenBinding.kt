package com.lordemex.linkstore.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordemex.linkstore.R

/** View binding of layout searchable_screen: the list with its empty and no-results texts. */
class SearchScreenBinding(val root: View, val recyclerView: RecyclerView, val emptyText: TextView, val progressText: TextView) {
    companion object {
        fun bind(root: View) = SearchScreenBinding(root, root.findViewById<RecyclerView>(R.id.recyclerView)!!,
            root.findViewById<TextView>(R.id.textView_empty)!!, root.findViewById<TextView>(R.id.textView_noResults)!!)
    }
}
