/*
 * Holds the views of layout main, including the nested main_background binding.
 */
package com.lordemex.linkstore.databinding

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.navigation.NavigationView

/** Views of layout main. */
class MainBinding(
    private val rootView: DrawerLayout,
    val drawerLayout: DrawerLayout,
    val includeMainBackground: MainBackgroundBinding,
    val navigationView: NavigationView
) : ViewBinding {
    /**
     * The root is returned as a DrawerLayout, narrowing ViewBinding's View type.
     */
    override fun getRoot(): DrawerLayout = rootView
}
