/*
 * Shows one fixed web page in a full-screen fragment and switches among three views: the WebView,
 * a loading indicator and an error view that retries on tap. initView binds the views and wires
 * the title bar's button, then initWebView loads privateUrl and installs webViewClient. The
 * client's callbacks drive visibility through the three set-visible helpers and record failures in
 * hasError. A main-frame network error shows the error view at once, while an HTTP error does so
 * after a 2000 ms delay on mHandler, whose pending work retryLoad and onDestroyView clear. Each
 * method first lets PatchProxy dispatch a replacement and skip the body.
 */
package com.lemon.yoka.basisplatform.appsetting;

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
import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;
import com.lemon.yoka.uimodule.view.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivateProtocolFragment extends FullScreenFragment {
    /**
     * Every PatchProxy guard in this class passes this field, and when the guard reports support,
     * the method's own body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to setTextZoom in initWebView as a percentage, so 100 keeps page text at its normal
     * scale.
     */
    final int textZoom = 100;
    /**
     * Main-frame load and HTTP errors set this flag, and onPageFinished reads it to choose between
     * showing the error view and only hiding the loading view; only retryLoad resets it.
     */
    boolean hasError = false;
    final static String privateUrl = "http://app.example/private.html";

    WebView webView;
    View loadingView;
    View errorView;

    /**
     * Bound to the main looper so the delayed HTTP-error update runs on the UI thread, and
     * removeCallbacksAndMessages(null) drops all of its pending work in one call.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * initView attaches this listener to errorView, so tapping the error message starts retryLoad.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            // The click is reported before the patch check, so it is recorded whichever body then
            // runs.
            ClickInstrumentation.onClick(view);
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5195, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5195, new Class[]{View.class}, Void.TYPE);
            } else {
                PrivateProtocolFragment.this.retryLoad();
            }
        }
    };
    WebViewClient webViewClient = new WebViewClient() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (PatchProxy.isSupport(new Object[]{webView, url, favicon}, this, changeQuickRedirect, false, 5197, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url, favicon}, this, changeQuickRedirect, false, 5197, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            // The WebView is made visible at every page start, including a retried load after an
            // error had hidden it.
            PrivateProtocolFragment.this.setWebViewVisible(true);
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, final String url) {
            if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 5198, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 5198, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            super.onPageFinished(webView, url);
            // A page can still finish after a failed main-frame load, so hasError decides whether
            // the error view stays up, and either branch ends with the loading view hidden.
            if (PrivateProtocolFragment.this.hasError) {
                PrivateProtocolFragment.this.setErrorVisible(true);
            } else {
                PrivateProtocolFragment.this.setLoadingVisible(false);
            }
            PrivateProtocolFragment.this.setLoadingVisible(false);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 5199, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 5199, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                return;
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Failures of subresources such as images or scripts are ignored, so only a failed
            // page load switches to the error view.
            if (!webResourceRequest.isForMainFrame()) {
                return;
            }
            // The flag is set before the views switch so that the later onPageFinished keeps the
            // error view showing.
            PrivateProtocolFragment.this.hasError = true;
            PrivateProtocolFragment.this.setErrorVisible(true);
            PrivateProtocolFragment.this.setLoadingVisible(false);
            PrivateProtocolFragment.this.setWebViewVisible(false);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 5200, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 5200, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
                return;
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            // As with network errors, HTTP failures on subresources leave the page as it is.
            if (!webResourceRequest.isForMainFrame()) {
                return;
            }
            PrivateProtocolFragment.this.hasError = true;
            // Unlike onReceivedError, the view switch waits 2000 ms, and retryLoad or
            // onDestroyView cancels it if either runs first, since both clear mHandler.
            PrivateProtocolFragment.this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5201, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5201, new Class[0], Void.TYPE);
                        return;
                    }
                    PrivateProtocolFragment.this.setErrorVisible(true);
                    PrivateProtocolFragment.this.setLoadingVisible(false);
                    PrivateProtocolFragment.this.setWebViewVisible(false);
                }
            }, 2000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_private_protocol;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, 5184, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, 5184, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // bindViews must run first, because initWebView and the errorView listener below use the
        // fields it assigns.
        bindViews(view);
        ((TitleBar) view.findViewById(R.id.title_bar)).setNavigationOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                ClickInstrumentation.onClick(view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5194, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5194, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The title bar's navigation button closes the fragment through finish without
                    // calling setResult, unlike the back-key path set up in onResume.
                    PrivateProtocolFragment.this.finish();
                }
            }
        });
        initWebView();
        this.errorView.setOnClickListener(this.retryClickListener);
    }

    void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5185, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5185, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The starting state is the WebView shown with loading and error hidden, and only
        // retryLoad ever shows the loading view.
        this.webView = (WebView) view.findViewById(R.id.wv_private_protocol);
        this.loadingView = view.findViewById(R.id.gv_pay_loading);
        this.errorView = view.findViewById(R.id.txt_pay_help_load_error);
        setLoadingVisible(false);
        setErrorVisible(false);
        setWebViewVisible(true);
    }

    void setWebViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5186, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5186, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // GONE is used rather than INVISIBLE, so a hidden view gives up its layout space, and the
        // other two helpers do the same.
        this.webView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setLoadingVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5187, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5187, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setErrorVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5188, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5188, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5189, new Class[0], Void.TYPE);
            return;
        }
        // Removes the named JavaScript interface before privateUrl is requested, then installs
        // webViewClient to receive that load's start, finish and error callbacks, and fixes text
        // zoom.
        removeSearchBoxBridge();
        this.webView.loadUrl(privateUrl);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.getSettings().setTextZoom(this.textZoom);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5190, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The check skips focus and key setup if webView has not been bound yet.
        if (this.webView != null) {
            // The WebView takes focus so that it receives key events and the listener below sees
            // the back key.
            this.webView.setFocusableInTouchMode(true);
            this.webView.requestFocus();
            this.webView.setOnKeyListener(new View.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(i), keyEvent}, this, changeQuickRedirect, false, 5196, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(i), keyEvent}, this, changeQuickRedirect, false, 5196, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                    } else if (keyEvent.getAction() != 1 || i != 4) {
                        return false;
                    } else {
                        PrivateProtocolFragment.this.setResult(0);
                        PrivateProtocolFragment.this.finish();
                        return true;
                    }
                }
            });
        }
    }

    void retryLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5191, new Class[0], Void.TYPE);
            return;
        }
        // Cancels a pending delayed error switch from onReceivedHttpError so it cannot hide the
        // page once the retry has begun, then shows the loading view and reloads.
        this.mHandler.removeCallbacksAndMessages(null);
        setErrorVisible(false);
        setLoadingVisible(true);
        this.webView.loadUrl(privateUrl);
        // Clearing hasError lets the next onPageFinished hide the loading view instead of
        // reshowing the error, unless the new load fails again.
        this.hasError = false;
    }

    void removeSearchBoxBridge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5192, new Class[0], Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 11) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5193, new Class[0], Void.TYPE);
            return;
        }
        // The pending HTTP-error Runnable is dropped first so it cannot touch views after
        // teardown, then the WebView is stopped and destroyed before the superclass destroys the
        // view.
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.destroy();
        }
        super.onDestroyView();
    }
}
