/*
 * Holds the views of layout main_background, passed in by the caller, and exposes its
 * RelativeLayout root through ViewBinding.
 */
package com.lordemex.linkstore.databinding

import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.mancj.materialsearchbar.MaterialSearchBar
import nl.joery.animatedbottombar.AnimatedBottomBar

/** Views of layout main_background, included in main as includeMainBackground. */
class MainBackgroundBinding(
    private val rootView: RelativeLayout,
    val animatedBottomBar: AnimatedBottomBar,
    val relativeLayout: RelativeLayout,
    val frameLayoutContainer: FrameLayout,
    val searchBar: MaterialSearchBar,
    val searchToolbar: Toolbar,
    val toolbarMain: Toolbar
) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type to RelativeLayout, so callers need no cast.
     */
    override fun getRoot(): RelativeLayout = rootView
}
