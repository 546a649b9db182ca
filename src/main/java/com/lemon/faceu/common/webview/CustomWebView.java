/*
 * A WebView from the com.tencent.smtt.sdk package that both constructors set up the same way. They
 * install a client that loads each requested URL in this same view, apply a fixed set of settings
 * through initSettings, and make the view returned by getView() clickable. The settings enable
 * JavaScript, script-opened windows, file access, DOM storage, database, app cache and
 * geolocation. They use a wide viewport with narrow-column layout, turn off built-in zoom
 * controls, and set the cache mode to LOAD_NO_CACHE.
 */
package com.lemon.faceu.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CustomWebView extends WebView {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView textView;
    /**
     * Shared by both constructors, so navigation from either one goes through the same client.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 1827, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 1827, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
            }
            // Loading the URL here and returning true tells the view that the client has handled
            // the navigation itself, so the view skips its own default handling.
            webView.loadUrl(url);
            return true;
        }
    };

    public CustomWebView(Context context) {
        super(context);
        setWebViewClient(webViewClient);
        initSettings();
        getView().setClickable(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(webViewClient);
        initSettings();
        getView().setClickable(true);
    }

    /**
     * Runs in each constructor before any page can load, so every page sees these settings.
     */
    private void initSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1826, new Class[0], Void.TYPE);
            return;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
