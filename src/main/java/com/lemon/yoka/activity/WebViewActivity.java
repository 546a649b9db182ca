/*
 * Shows one web page inside a WebView, with a title bar, a loading indicator and a tap-to-retry
 * text, and turns page downloads into system DownloadManager jobs. A caller starts it through
 * startWebView, which packs title, URL, the exit-confirmation flag and a download type into intent
 * extras. initContent reads them back through loadArguments, binds the views and calls
 * initWebView, which configures the WebView and loads the URL. The WebViewClient callbacks and
 * retryLoad share the loadError flag and mHandler to switch between page, loading and retry views.
 * dialogShowing, confirmExit, onBackPressed and onFragmentResult together decide whether leaving
 * the screen first asks for confirmation.
 */
package com.lemon.yoka.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.NetworkUtils2;
import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.faceu.sdk.utils.Logger;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.receivers.DownloadReceiver;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.uimodule.dialog.ConfirmDialogFragment;
import com.lemon.yoka.uimodule.statusbar.StatusBarUtil;
import com.lemon.yoka.uimodule.view.TitleBar;
import com.lemon.yoka.uimodule.widget.ConfirmDialog;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewActivity extends BaseActivity2 {
    public static final String TAG = WebViewActivity.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String EXTRA_URL = "param2";
    public static final String EXTRA_CONFIRM_EXIT = "param3";
    /*
     * @apiNote: 此值为通过DownloadManager下载文件时，设置的AlertDialog的第一个标题，
     *           有默认值(文件名)和自定标题。此参数为可选。
     * */
    public static final String EXTRA_DOWNLOAD_TYPE = "download_file_alert_title";
    /**
     * Download types decide which name buildDownloadMessage shows: the default keeps the file name
     * guessed from the URL, while the mobile-warning type swaps in a fixed display name.
     */
    public static final int DOWNLOAD_TYPE_DEFAULT = 0;
    public static final int DOWNLOAD_TYPE_MOBILE_WARNING = 1;
    /**
     * Divisor for turning a byte count into whole megabytes; 1024 * 1024 = 1,048,576.
     */
    public static final int BYTES_PER_MB = 1024 * 1024;
    /**
     * Request code passed to startFragmentInstance for the exit dialog and matched again in
     * onFragmentResult.
     */
    public static final int REQUEST_CODE_EXIT_DIALOG = 1001;
    /**
     * Read from EXTRA_DOWNLOAD_TYPE in loadArguments and falls back to the default type when the
     * extra is absent; startWebView always sets the mobile-warning type.
     */
    private int downloadType = DOWNLOAD_TYPE_DEFAULT;

    public static final String EXTRA_TITLE = "param1";
    protected WebView webView;
    private TextView reloadText;
    private LinearLayout loadingContainer;

    /**
     * Fixed at 100 percent so page text keeps its own size instead of following a different zoom
     * setting.
     */
    private final int TEXT_ZOOM = 100;

    private String url;
    private String title;
    /**
     * Set by the two error callbacks when the main page fails, read in onPageFinished, and cleared
     * in retryLoad.
     */
    private boolean loadError = false;
    protected TitleBar titleBar;
    /**
     * Bound to the main looper so the delayed error runnable touches views on the UI thread;
     * onDestroy and retryLoad clear every pending message on it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True while the exit dialog started by showDialog is believed to be on screen, so a second
     * back press takes the default path instead of opening another dialog.
     */
    private boolean dialogShowing = false;
    /**
     * Defaults to true both here and in loadArguments, so exit confirmation stays on unless a
     * caller passes false.
     */
    private boolean confirmExit = true;

    /**
     * @param activity   Activity
     * @param title      页面标题
     * @param url        页面地址
     * @param confirmExit 是否拦截点击返回键的默认事件，弹出一个Dialog
     */
    public static void startWebView(Activity activity, String title, String url, boolean confirmExit) {
        // Like most methods here, this begins with a PatchProxy guard: if a patch is registered
        // for this method index, the arguments are forwarded to it and the rest of the body is
        // skipped. Boolean arguments are boxed as Byte 1 or 0 for the call.
        if(PatchProxy.isSupport(new Object[]{activity, title, url, new Byte(confirmExit ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4300, new Class[]{Activity.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{activity, title, url, new Byte(confirmExit ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4300, new Class[]{Activity.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_URL, url);
        bundle.putBoolean(EXTRA_CONFIRM_EXIT, confirmExit);
        // The download type is not a parameter: every launch through this helper asks for the
        // mobile-warning message.
        bundle.putInt(EXTRA_DOWNLOAD_TYPE, DOWNLOAD_TYPE_MOBILE_WARNING);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startWebViewWithDialog(Activity activity, String title, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, title, url}, null, changeQuickRedirect, true, 4301, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, title, url}, null, changeQuickRedirect, true, 4301, new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
        } else {
            // Shortcut that always turns exit confirmation on.
            startWebView(activity, title, url, true);
        }
    }

    /**
     * The instrumentation trace is opened before the patch check and closed on both exit paths, so
     * each start call has a matching end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageInstrumentation.onAction("com.lemon.yoka.activity.WebViewActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.WebViewActivity", "onCreate", true);
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4302, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4302, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.activity.WebViewActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        // The status bar font is set after super.onCreate, which presumably builds the layout that
        // initContent fills.
        StatusBarUtil.applyActivityDarkFont(this, false);
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.WebViewActivity", "onCreate", false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    /**
     * Order matters: loadArguments must run before the title is set and before initWebView,
     * because both read the title and URL it stores.
     */
    @Override
    public void initContent(FrameLayout frameLayout, Bundle bundle) {
        if(PatchProxy.isSupport(new Object[]{frameLayout, bundle}, this, changeQuickRedirect, false, 4303, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{frameLayout, bundle}, this, changeQuickRedirect, false, 4303, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }

        loadArguments();

        webView = findViewById(R.id.wv_fu_container);
        reloadText = findViewById(R.id.tv_reloading);
        loadingContainer = findViewById(R.id.ll_loading_container);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4319, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4319, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The title bar's back arrow follows the same confirmExit rule as the system back
                // key.
                if (confirmExit) {
                    showDialog();
                } else {
                    finish();
                }
            }
        });
        reloadText.setOnClickListener(retryClickListener);

        initWebView();
    }

    /**
     * The soft keyboard is hidden first so it does not cover the dialog. The dialog cannot be
     * dismissed by tapping outside it, so the user has to answer it; the answer comes back through
     * onFragmentResult under REQUEST_CODE_EXIT_DIALOG.
     */
    private void showDialog() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4304, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4304, new Class[0], Void.TYPE);
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setContent(getString(R.string.session_banner_dialog_content));
        dialog.setConfirmText(getString(R.string.str_ok));
        dialog.setCancelText(getString(R.string.str_cancel));
        dialog.setOutsideCancelable(false);
        startFragmentInstance(REQUEST_CODE_EXIT_DIALOG, dialog, null);
        // Cleared again in onFragmentResult, or by a second back press while the dialog is up.
        dialogShowing = true;
    }

    /**
     * Reads every launch extra into fields and then rewrites the URL with the user id, so the URL
     * that initWebView loads is the rewritten one.
     */
    private void loadArguments() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4305, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4305, new Class[0], Void.TYPE);
            return;
        }

        title = getIntent().getStringExtra(EXTRA_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        confirmExit = getIntent().getBooleanExtra(EXTRA_CONFIRM_EXIT, true);
        downloadType = getIntent().getIntExtra(EXTRA_DOWNLOAD_TYPE, DOWNLOAD_TYPE_DEFAULT);
        appendUserIdToUrl();
    }

    /**
     * Each visibility helper switches between VISIBLE and GONE, so a hidden view gives up its
     * layout space.
     */
    void setWebViewVisible(boolean viewable) {
        if(PatchProxy.isSupport(new Object[]{new Byte(viewable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4306, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(viewable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4306, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        webView.setVisibility(viewable ? View.VISIBLE : View.GONE);
    }

    void setLoadingVisible(boolean viewable) {
        if(PatchProxy.isSupport(new Object[]{new Byte(viewable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4307, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(viewable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4307, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        loadingContainer.setVisibility(viewable ? View.VISIBLE : View.GONE);
    }

    void setReloadVisible(boolean viewable) {
        if(PatchProxy.isSupport(new Object[]{new Byte(viewable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4308, new Class[]{Boolean.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(viewable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4308, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        reloadText.setVisibility(viewable ? View.VISIBLE : View.GONE);
    }

    /**
     * Attaches the page client, the chrome client and the download listener, applies the settings
     * and then loads the field url. retryLoad calls it again, which reattaches the same listeners
     * and reloads from the start.
     */
    void initWebView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4309, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4309, new Class[0], Void.TYPE);
            return;
        }
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setTextZoom(TEXT_ZOOM);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the page, while the app cache stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);

        // Wide viewport together with overview mode fits wide pages to the screen width at first
        // load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Mixed-content mode exists only from API 21; on older devices the WebView keeps its own
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(webChromeClient);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if(PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 4321, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 4321, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                    return;
                }
                // Downloads are never started straight away; the user first answers the
                // confirmation dialog.
                showDownloadConfirm(url, contentDisposition, mimetype, contentLength);
            }
        });

        webView.loadUrl(url);
    }

    /**
     * The network type is read once and captured, so the message and the allowed networks in
     * performDownload both use the same value even if the connection changes while the dialog is
     * open. Cancelling the dialog closes the whole activity as well as the dialog, and the dialog
     * is only shown if the activity is not already finishing.
     */
    private void showDownloadConfirm(final String url, final String contentDisposition, final String mimetype,long contentLength) {
        if(PatchProxy.isSupport(new Object[]{url, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 4310, new Class[]{String.class, String.class, String.class, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{url, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 4310, new Class[]{String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }

        final int networkType = NetworkUtils2.getNetworkState(FuCore.getInstance().getContext());
        // guessFileName derives a name from the URL, the Content-Disposition header and the MIME
        // type.
        final String downloadFileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(buildDownloadMessage(networkType, downloadFileName, contentLength));
        dialog.setOkText(getString(R.string.str_ok));
        dialog.setCancelText(getString(R.string.str_cancel));
        dialog.setOnOkClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4322, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4322, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                performDownload(networkType, url, contentDisposition, mimetype);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4323, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4323, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                dialog.dismiss();
                finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds the confirmation text. Network type 1 gives the mobile-network warning, and types 2
     * and default give the same plain question. For type 1 the size uses integer division, so
     * 5,500,000 bytes becomes 5 MB and anything under 1,048,576 bytes shows 0 MB. A length of 0 or
     * less, for example when the size is unknown, leaves the size out.
     */
    private String buildDownloadMessage(int networkType, String fileName, long contentLength) {
        if(PatchProxy.isSupport(new Object[]{new Integer(networkType), fileName, new Long(contentLength)}, this, changeQuickRedirect, false, 4311, new Class[]{Integer.TYPE, String.class, Long.TYPE}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(networkType), fileName, new Long(contentLength)}, this, changeQuickRedirect, false, 4311, new Class[]{Integer.TYPE, String.class, Long.TYPE}, String.class);
        }

        String downloadFileName = fileName;
        // With the mobile-warning type, the fixed display name replaces the guessed file name in
        // every branch of the message below.
        if (downloadType == DOWNLOAD_TYPE_MOBILE_WARNING) {
            downloadFileName = "能赚钱的火山小视频";
        }
        String message = "";
        switch (networkType) {
            case 1:
                message = "当前处于移动网络，是否下载" + downloadFileName;
                if (contentLength > 0) {
                    int sizeMB = (int) (contentLength / BYTES_PER_MB);
                    message += "(" + sizeMB + "MB)?";
                }else{
                    message += "?";
                }
                break;
            case 2:
                message = "是否下载" + downloadFileName + "?";
                break;
            default:
                message = "是否下载" + downloadFileName + "?";
                break;
        }
        return message;
    }

    /**
     * On network type 1 the request may use both mobile data and Wi-Fi; any other type restricts
     * it to Wi-Fi, so DownloadManager holds the job until Wi-Fi is available. The activity
     * finishes at the end whether the job was queued or the service could not be obtained.
     */
    private void performDownload(int networkType, String url, String contentDisposition, String mimetype) {
        if(PatchProxy.isSupport(new Object[]{new Integer(networkType), url, contentDisposition, mimetype}, this, changeQuickRedirect, false, 4312, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(networkType), url, contentDisposition, mimetype}, this, changeQuickRedirect, false, 4312, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(downloadUri);

        if (1 == networkType) {
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        } else {
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }

        // 下载过程中及下载完成后在通知栏显示
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        req.setTitle("下载" + fileName);
        req.setMimeType(mimetype);
        // The file is saved under a fixed subfolder of the public Downloads directory, using the
        // same guessed name as the title.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "FaceU/" + fileName);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if(downloadManager != null){
            long id = downloadManager.enqueue(req);
            // Only when the page URL equals this one fixed address is the job id handed to
            // DownloadReceiver with the code 16; other downloads are queued without being
            // registered.
            if("http://d.video.example/2Rb6/".equals(this.url)){
                DownloadReceiver.registerDownload(16, id);
            }
        }else{
            ToastHelper.makeToast(FuCore.getInstance().getContext(), "获取下载服务失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Shows the loader instead of the retry text and loads the page again; loadError is cleared so
     * the next onPageFinished hides the loader rather than showing retry.
     */
    void retryLoad() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4313, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4313, new Class[0], Void.TYPE);
            return;
        }
        // Drops a pending delayed error callback from the previous load.
        mHandler.removeCallbacksAndMessages(null);
        setReloadVisible(false);
        setLoadingVisible(true);
        initWebView();
        loadError = false;
    }

    /**
     * Page-level callbacks that keep the three views in step with the load state.
     */
    WebViewClient webViewClient = new WebViewClient() {

        // Showing the WebView at every page start undoes the hiding done by an earlier error, for
        // example after a retry.
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if(PatchProxy.isSupport(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 4324, new Class[]{WebView.class, String.class, Bitmap.class}, void.class)){
                PatchProxy.accessDispatch(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 4324, new Class[]{WebView.class, String.class, Bitmap.class}, void.class);
                return;
            }
            setWebViewVisible(true);
            super.onPageStarted(webView, url, bitmap);
        }

        // Every SSL error cancels the load, so the page is never shown over a certificate failure.
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (PatchProxy.isSupport(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 4325, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 4325, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                return;
            }
            sslErrorHandler.cancel();
        }

        // Both branches hide the loader; the loadError branch also brings the retry text back in
        // case a finished event arrives after the error views were set.
        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 4326, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 4326, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            super.onPageFinished(view, url);

            if (loadError) {
                setReloadVisible(true);
            } else {
                setLoadingVisible(false);
            }

            setLoadingVisible(false);
        }

        // Only failures of the main page switch to the error views: the request URL must equal the
        // url field exactly, after user-id replacement. Failures of images, scripts or other
        // sub-resources are ignored, and the request check runs only from API 21.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, 4327, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, 4327, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                return;
            }
            super.onReceivedError(view, request, error);

            if (Build.VERSION.SDK_INT >= 21 && request.getUrl().toString().equals(url)) {
                loadError = true;

                setReloadVisible(true);
                setLoadingVisible(false);
                setWebViewVisible(false);
            }
        }

        // HTTP error status for the main page. loadError is set at once, but the switch to the
        // retry view waits 2000 ms on mHandler; retryLoad or onDestroy removes the pending
        // runnable if either runs first.
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (PatchProxy.isSupport(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 4328, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 4328, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, void.class);
                return;
            }
            super.onReceivedHttpError(view, request, errorResponse);

            if (Build.VERSION.SDK_INT >= 21 && request.getUrl().toString().equals(url)) {
                loadError = true;

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], void.class);
                            return;
                        }
                        setReloadVisible(true);
                        setLoadingVisible(false);
                        setWebViewVisible(false);
                    }
                }, 2000);
            }
        }

    };

    /**
     * Uses the document title for the title bar only when the launch extras gave an empty title,
     * so a caller's title always wins.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (PatchProxy.isSupport(new Object[]{webView, s}, this, changeQuickRedirect, false, 4330, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, s}, this, changeQuickRedirect, false, 4330, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            super.onReceivedTitle(webView, s);
            Logger.d(TAG, "TITLE=" + s);
            if (StringUtils.isEmpty(title)){
                titleBar.setTitle(s);
            }
        }
    };


    /**
     * Pending handler callbacks are removed so the delayed error runnable cannot touch views after
     * destruction; the WebView is stopped and destroyed only if initContent had bound it.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4314, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4314, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        Logger.d(TAG, "onDestroy");
    }

    /**
     * Any result for the exit dialog clears dialogShowing; only RESULT_OK finishes the activity,
     * while cancel keeps the page open.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle inBundle, Bundle outBundle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), inBundle, outBundle}, this, changeQuickRedirect, false, 4315, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), inBundle, outBundle}, this, changeQuickRedirect, false, 4315, new Class[]{Integer.TYPE, Integer.TYPE, Bundle.class, Bundle.class}, Void.TYPE);
            return;
        }
        if (REQUEST_CODE_EXIT_DIALOG == requestCode) {
            dialogShowing = false;
            if (RESULT_OK == resultCode) {
                finish();
            }
        }
        super.onFragmentResult(requestCode, resultCode, inBundle, outBundle);
    }

    /**
     * Without confirmation the default back behaviour runs. With confirmation, the first press
     * opens the dialog; a press while it is up runs the default back handling and clears the flag.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4316, new Class[0], Void.TYPE);
        } else if (!confirmExit) {
            super.onBackPressed();
        } else {
            if (!dialogShowing) {
                showDialog();
            } else {
                super.onBackPressed();
                dialogShowing = false;
            }
        }
    }


    /**
     * Only logs after the parent's pause handling.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4317, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4317, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        Logger.d(TAG, "onPause");
    }

    /**
     * Wrapped in instrumentation start and end traces; it has no patch guard and no logic of its
     * own.
     */
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.activity.WebViewActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.WebViewActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.WebViewActivity", "onResume", false);
    }

    /**
     * Only opens a trace before delegating to the parent.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.WebViewActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Attached to the reload text in initContent; every tap reloads through retryLoad.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4320, new Class[]{View.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4320, new Class[]{View.class}, Void.TYPE);
                return;
            }
            retryLoad();
        }
    };

    /**
     * Called once from loadArguments, after the url field has been read from the intent.
     */
    private void appendUserIdToUrl(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4318, new Class[0], Void.TYPE);
            return;
        }
        // The placeholder is replaced only when indexOf finds it after the first character; a URL
        // that begins with __UID__ is left as is. With no user id, the placeholder stays in the
        // URL. replace substitutes every occurrence. Example: "…?uid=__UID__" with id "123"
        // becomes "…?uid=" followed by DigestUtils.urlEncode("123").
        if(!StringUtils.isEmpty(url) && url.indexOf("__UID__") > 0){
            // The id comes from DeviceInfo and is URL-encoded before it is put into the query
            // string.
            String userId = DeviceInfo.getUserId();
            if (!StringUtils.isEmpty(userId)) {
                url = url.replace("__UID__", DigestUtils.urlEncode(userId));
            }
            // The rewritten URL is logged only when the placeholder check passed, whether or not a
            // user id was found.
            Logger.d(TAG, "final mTargetUrl = " + url);
        }
    }

}
