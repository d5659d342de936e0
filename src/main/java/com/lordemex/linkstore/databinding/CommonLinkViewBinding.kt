/*
 * Binds the swipe-refresh container and web view of layout common_link_view to an already inflated
 * view.
 */
package com.lordemex.linkstore.databinding

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lordemex.linkstore.R

/** View binding of layout common_link_view. */
class CommonLinkViewBinding(val root: LinearLayout, val swipeRefreshLayout: SwipeRefreshLayout, val webView: WebView) {
    companion object {
        /**
         * Passing a view that is not a LinearLayout throws ClassCastException.
         */
        fun bind(view: View) = CommonLinkViewBinding(view as LinearLayout,
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!, view.findViewById<WebView>(R.id.webView)!!)
    }
}
