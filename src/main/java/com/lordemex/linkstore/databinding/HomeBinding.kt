/*
 * Inflates layout home and binds its included searchable screen and the add-category button.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lordemex.linkstore.R

/** View binding of layout home. */
class HomeBinding(val root: View, val includeSearchableScreen: SearchScreenBinding, val fabAddCategory: FloatingActionButton) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeBinding {
            val root = inflater.inflate(R.layout.home, parent, false)
            if (attachToParent) parent?.addView(root)
            // The include is found by its id and handed to SearchScreenBinding.bind, which looks
            // up the list and its texts beneath it.
            return HomeBinding(root, SearchScreenBinding.bind(root.findViewById<View>(R.id.include_searchableScreen)!!),
                root.findViewById<FloatingActionButton>(R.id.fab_addCategory)!!)
        }
    }
}
