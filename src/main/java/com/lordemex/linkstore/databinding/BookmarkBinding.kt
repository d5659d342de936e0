/*
 * Inflates layout bookmark and finds its views, binding the included searchable screen as a nested
 * SearchScreenBinding.
 */
package com.lordemex.linkstore.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lordemex.linkstore.R
import com.mancj.materialsearchbar.MaterialSearchBar

/** View binding of layout bookmark: toolbar, search toolbar, the searchable list and the add button. */
class BookmarkBinding(
    val root: View, val fabAddLink: FloatingActionButton, val includeSearchableScreen: SearchScreenBinding,
    val searchBar: MaterialSearchBar, val searchToolbar: Toolbar, val toolbarBookmark: Toolbar
) {
    companion object {
        fun inflate(inflater: LayoutInflater): BookmarkBinding {
            // Inflated with no parent, so the root's layout_ attributes are not applied until it
            // is given a parent.
            val root = inflater.inflate(R.layout.bookmark, null, false)
            // Each lookup is forced with !!, so an id missing from the layout fails here with a
            // NullPointerException rather than later.
            return BookmarkBinding(root, root.findViewById<FloatingActionButton>(R.id.fab_addLink)!!,
                SearchScreenBinding.bind(root.findViewById<View>(R.id.include_searchableScreen)!!),
                root.findViewById<MaterialSearchBar>(R.id.searchBar)!!, root.findViewById<Toolbar>(R.id.search_toolbar)!!,
                root.findViewById<Toolbar>(R.id.toolbar_bookmark)!!)
        }
    }
}
