/*
 * Shows a WebView's custom view, such as fullscreen video, by wrapping it in a black container
 * laid over the activity's decor view and changing the requested orientation. It removes the
 * container and changes the orientation again on hide. customView records whether a view is
 * showing, and customViewCallback is set together with it.
 */
package app.feature

import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import app.base.BaseActivity

internal class FullscreenWebChromeClient(private val activity: BaseActivity) : WebChromeClient() {
    private var customView: View? = null
    private var customViewContainer: GoogleSignInHelper.BlackFrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // Only one custom view is shown at a time, so a second request is declared hidden at once.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        customViewContainer = GoogleSignInHelper.BlackFrameLayout(activity)
        customViewContainer!!.addView(view, -1)
        val decorView = activity.window.decorView
        (decorView as FrameLayout).addView(customViewContainer, -1)
        activity.setRequestedOrientation(6)
    }

    override fun onHideCustomView() {
        // A hide with nothing shown does nothing, which also keeps the !! on customViewCallback
        // from failing.
        if (customView == null) return
        val decorView = activity.window.decorView
        (decorView as FrameLayout).removeView(customViewContainer)
        customViewContainer = null
        customView = null
        // The WebView is told the view is hidden only after the container has left the window.
        customViewCallback!!.onCustomViewHidden()
        activity.setRequestedOrientation(2)
    }
}
