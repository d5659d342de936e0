/*
 * Shows a LinkItem in the link viewer: each emission sets the activity title, configures the
 * activity's WebView and loads the item's value as a URL, while swipe-to-refresh reloads whatever
 * page the WebView currently holds. Both entry points read the activity's binding field and throw
 * if it is not set yet.
 */
package app.link.observer;

import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feature.BackKeyListener;
import app.feature.FullscreenWebChromeClient;
import app.feature.InAppWebViewClient;

import com.lordemex.linkstore.common.activity.LinkViewActivity;
import com.lordemex.linkstore.databinding.CommonLinkViewBinding;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads a LinkItem into the activity's WebView and also handles the refresh callback onRefresh().
 */
public final class LinkViewObserver implements Observer, SwipeRefreshLayout.OnRefreshListener {

    public final LinkViewActivity activity;

    public LinkViewObserver(LinkViewActivity linkViewActivity, int type) {
        this.activity = linkViewActivity;
    }

    @Override
    public void onRefresh() {
        CommonLinkViewBinding homeBinding = this.activity.binding;
        if (homeBinding != null) {
            homeBinding.getWebView().reload();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void onChanged(Object obj) {
        LinkViewActivity linkViewActivity = this.activity;
        LinkItem linkItem = (LinkItem) obj;
        linkViewActivity.setTitle(linkItem.getName());
        CommonLinkViewBinding homeBinding = linkViewActivity.binding;
        if (homeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        WebView webView = homeBinding.getWebView();
        String str = linkItem.getValue();
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK: cached pages are used even if stale, and the
        // network only on a cache miss.
        settings.setCacheMode(1);
        // Netflix needs a desktop browser user agent.
        if (str.contains("netflix")) {
            // The check is case-sensitive and matches anywhere in the URL; when a later link does
            // not match, the user agent is not reset, so a WebView that once matched keeps this
            // string.
            settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
        }
        // New client instances are installed on every emission, replacing those from the previous
        // link.
        webView.setWebViewClient(new InAppWebViewClient());
        webView.setWebChromeClient(new FullscreenWebChromeClient(linkViewActivity));
        webView.setOnKeyListener(BackKeyListener.INSTANCE);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        // Loading comes last so the first request already uses the settings and clients above.
        webView.loadUrl(str);
    }
}
