/*
 * Shows a fixed policy page in a WebView inside a full-screen fragment, switching between the
 * page, a loading view and a tappable error view. initView binds the views, sets the title bar's
 * back action, starts the load and wires retry onto the error view. The WebViewClient records
 * main-frame failures in loadFailed and shows the error view: at once for network errors, and
 * after a two-second delay for HTTP errors. retryLoad clears pending delayed work and reloads. The
 * shared mHandler runs on the main looper and is emptied in onDestroyView before the WebView is
 * destroyed.
 */
package com.lemon.yoka.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;
import com.lemon.yoka.uimodule.view.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivateProtocolFragment extends FullScreenFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single address that both initWebView and retryLoad load.
     */
    static final String privateProtocolUrl = "http://policy.example/private.html";

    WebView webView;
    View loadingView;
    View loadErrorView;

    /**
     * Passed to setTextZoom, where 100 means text at its normal percentage size.
     */
    final int textZoom = 100;
    /**
     * Set by a main-frame error callback and reset after each retry reload; onPageFinished reads
     * it to choose between showing the error view and hiding the loading view.
     */
    boolean loadFailed = false;

    /**
     * Bound to the main looper so the delayed HTTP-error runnable touches views on the UI thread;
     * retryLoad and onDestroyView clear it with removeCallbacksAndMessages(null).
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // Called before the patch check, so it runs whether or not the dispatch below takes
            // over the click.
            ClickInstrumentation.onClick(v);
            // When isSupport reports a replacement for this method, accessDispatch runs it and the
            // body below is skipped; most other methods here open with the same check under their
            // own number.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5637, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5637, new Class[]{View.class}, Void.TYPE);
                return;
            }
            retryLoad();
        }
    };

    WebViewClient webViewClient = new WebViewClient() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 5639, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 5639, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            // Any new load, a retry included, makes the WebView visible again after an error hid
            // it.
            setWebViewVisible(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 5640, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 5640, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            super.onPageFinished(view, url);

            // loadFailed is already true when an error callback fired for this load, so the error
            // view stays up; otherwise the page loaded and only the loading view is hidden.
            if (loadFailed) {
                setLoadErrorVisible(true);
            } else {
                setLoadingVisible(false);
            }

            setLoadingVisible(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, 5641, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, 5641, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                return;
            }
            super.onReceivedError(view, request, error);
            // Errors for sub-resources are ignored; only a failed main page switches to the error
            // view.
            if (!request.isForMainFrame()) {
                return;
            }
            loadFailed = true;
            setLoadErrorVisible(true);
            setLoadingVisible(false);
            setWebViewVisible(false);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (PatchProxy.isSupport(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 5642, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 5642, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);
            if (!request.isForMainFrame()) {
                return;
            }
            // The flag is set at once so onPageFinished shows the error view, but the WebView
            // stays visible for 2000 ms before the runnable hides it; a retry within that time
            // cancels the runnable.
            loadFailed = true;
            mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5643, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5643, new Class[0], Void.TYPE);
                        return;
                    }
                    setLoadErrorVisible(true);
                    setLoadingVisible(false);
                    setWebViewVisible(false);
                }
            }, 2000);
        }
    };

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5626, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5626, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Must run first, because initWebView and the error-view listener use the fields it fills.
        bindViews(view);

        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5636, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5636, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });

        initWebView();

        loadErrorView.setOnClickListener(retryClickListener);
    }

    void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5627, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5627, new Class[]{View.class}, Void.TYPE);
            return;
        }
        webView = (WebView) view.findViewById(R.id.wv_private_protocol);
        loadingView = view.findViewById(R.id.gv_pay_loading);
        loadErrorView = view.findViewById(R.id.txt_pay_help_load_error);

        // Starts with only the WebView shown; the loading view is turned on only by retryLoad.
        setLoadingVisible(false);
        setLoadErrorVisible(false);
        setWebViewVisible(true);
    }

    void setWebViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5628, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5628, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        webView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setLoadingVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5629, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5629, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setLoadErrorVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5630, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5630, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        loadErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5631, new Class[0], Void.TYPE);
            return;
        }
        removeJsBridge();
        webView.loadUrl(privateProtocolUrl);
        webView.setWebViewClient(webViewClient);
        // Sets the text zoom to the textZoom value of 100.
        webView.getSettings().setTextZoom(textZoom);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5632, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Guarded because webView is assigned only in bindViews.
        if (webView != null) {
            // Focus is taken so the WebView receives key events and the listener below sees the
            // back key.
            webView.setFocusableInTouchMode(true);
            webView.requestFocus();
            webView.setOnKeyListener(
                    new View.OnKeyListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            if (PatchProxy.isSupport(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, 5638, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, 5638, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                            }
                            // back key released
                            if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                                // Acting only on key up and returning true consumes the release,
                                // while the down event returns false and passes on unhandled; the
                                // screen closes with a cancelled result.
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                                return true;
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_private_protocol;
    }

    void retryLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5633, new Class[0], Void.TYPE);
            return;
        }
        setLoadErrorVisible(false);
        setLoadingVisible(true);
        // Drops a pending delayed error runnable from the previous attempt, so it cannot hide the
        // WebView during the new load.
        mHandler.removeCallbacksAndMessages(null);
        webView.loadUrl(privateProtocolUrl);
        // Reset after loadUrl; error callbacks for the new load arrive later on the main thread
        // and set it again.
        loadFailed = false;
    }

    void removeJsBridge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5634, new Class[0], Void.TYPE);
            return;
        }
        // removeJavascriptInterface exists only from API level 11, hence the version check; below
        // that nothing is removed.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5635, new Class[0], Void.TYPE);
            return;
        }
        // The handler is cleared first, so the delayed runnable cannot touch views after teardown;
        // the WebView is then stopped and destroyed before the superclass call.
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroyView();
    }
}
