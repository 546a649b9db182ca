// Stand-in for the Tencent X5 (TBS) WebView (com.tencent.smtt, not served). Like X5's, it is a FrameLayout around the
// view that draws the page (getView()); here that view is the platform's android.webkit.WebView, and every call and
// callback is handed on between the two.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView view;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(view.getSettings());
    }

    public View getView() {
        return view;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public String getUrl() {
        return view.getUrl();
    }

    public void reload() {
        view.reload();
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void onPause() {
        view.onPause();
    }

    public void onResume() {
        view.onResume();
    }

    public void destroy() {
        removeView(view);
        view.destroy();
    }

    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        view.evaluateJavascript(script, resultCallback);
    }

    public void setDownloadListener(DownloadListener listener) {
        view.setDownloadListener(listener);
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            view.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView platformView, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView platformView, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(android.webkit.WebView platformView, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView platformView, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView platformView, android.webkit.WebResourceRequest request,
                                        final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, wrap(request), new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }

                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView platformView, android.webkit.WebResourceRequest request,
                                            android.webkit.WebResourceResponse errorResponse) {
                client.onReceivedHttpError(WebView.this, wrap(request), new WebResourceResponse(errorResponse));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView platformView, final android.webkit.SslErrorHandler handler,
                                           final android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                    @Override
                    public int getPrimaryError() {
                        return error.getPrimaryError();
                    }

                    @Override
                    public String getUrl() {
                        return error.getUrl();
                    }
                });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            view.setWebChromeClient(null);
            return;
        }
        // Only progress, title and onShowFileChooser are passed on, so the client's
        // openFileChooser, which the X5 core calls for a file input, is never reached through this
        // stub; the platform view makes the onShowFileChooser call instead, and only from API 21.
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView platformView, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView platformView, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView platformView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             final FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams() {
                    @Override
                    public int getMode() {
                        return params.getMode();
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }

                    @Override
                    public boolean isCaptureEnabled() {
                        return params.isCaptureEnabled();
                    }

                    @Override
                    public CharSequence getTitle() {
                        return params.getTitle();
                    }

                    @Override
                    public String getFilenameHint() {
                        return params.getFilenameHint();
                    }

                    @Override
                    public android.content.Intent createIntent() {
                        return params.createIntent();
                    }
                });
            }
        });
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
