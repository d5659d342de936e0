/*
 * Holds the views of layout login, each passed in by whoever builds it, since no inflate or bind
 * is given here.
 */
package com.lordemex.linkstore.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import nl.joery.animatedbottombar.AnimatedBottomBar

/** Views of layout login. */
class LoginBinding(
    val root: LinearLayout,
    val animatedBottomBar: AnimatedBottomBar,
    val buttonReadMore: Button,
    val cardViewSignWithGoogle: CardView,
    val cardViewWithoutSignIn: CardView,
    val linearLayoutLaunch: LinearLayout,
    val linearLayoutLogin: LinearLayout,
    val linearLayoutProgress: LinearLayout,
    val toolbarBookmark: Toolbar
) : ViewBinding {
    /**
     * Satisfies ViewBinding, so code that takes any binding can reach the layout's top view.
     */
    override fun getRoot(): View = root
}
