/*
 * Keeps every link followed in a WebView inside that WebView by loading it there and reporting the
 * load as handled.
 */
package app.feature

import android.webkit.WebView
import android.webkit.WebViewClient

internal class InAppWebViewClientAlt : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
