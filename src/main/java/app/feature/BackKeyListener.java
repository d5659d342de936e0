/*
 * Passes a back-key press on a WebView to its history: going back one page consumes the event, and
 * otherwise the event is left for other handlers.
 */
package app.feature;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import app.util2.CrashlyticsHelper;

public final class BackKeyListener implements View.OnKeyListener {
    public static final BackKeyListener INSTANCE = new BackKeyListener();

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        CrashlyticsHelper.requireNonNullParam(view, "view");
        CrashlyticsHelper.requireNonNullParam(keyEvent, "event");
        // Only key-down events are handled
        if (keyEvent.getAction() != 0) {
            return false;
        }
        // The listener must be set on a WebView, or this cast throws.
        WebView webView = (WebView) view;
        // Key code 4 is the back key
        if (keyCode != 4 || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }
}
