/*
 * Shows a web page in a QbSdk web view and links it to native features: page navigation, a
 * slide-up photo menu for file inputs, a slide-up share panel and a bridge for calls from page
 * script. onCreate resolves the page URL into the intent, initContent wires the views, and
 * initWebView finalises targetUrl and loads it. Bridge URLs caught in shouldOverrideUrlLoading
 * pass through dispatchBridgeUrl and handleMessageQueue to the JsTaskDispatcher singleton, which
 * is attached in onCreate and detached in onDestroy. A page's file request waits in a
 * ValueCallback field until onActivityResult or a cancel path answers it.
 */
package com.lemon.yoka.webjs;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.security.u;
import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.bytedance.crash.util.NpthLog;
import com.braratra.core.api.WebViewController;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FileUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.permission.PermissionManager;
import com.lemon.faceu.common.webview.CustomWebView;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.NetworkListener;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.lemon.ltcommon.permission.PermissionUtils;
import com.lemon.share2.ShareViewProvider;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.uimodule.widget.ConfirmDialog3;
import com.lemon.yoka.uimodule.widget.ShareItemsLayout;
import com.lemon.yoka.webjs.share.ClientShareManager;
import com.lemon.yoka.webjs.widget.MenuChooseLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebJSActivity
        extends BaseActivity2
        implements View.OnClickListener, ShareViewProvider {
    /**
     * Read by PatchProxy.isSupport, together with a per-method id, at the top of the methods in
     * this class. When isSupport returns true, PatchProxy.accessDispatch receives the same
     * arguments and the method's own body is skipped, so any edit to a body also needs the guard
     * kept in place above it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WebJSActivity";
    private static final String TRUE = "true";
    /**
     * The four placeholders here are swapped by replaceUrlPlaceholders, before the page loads, for
     * an FuUtil.md5 value of the user id, the device id, the region and the language.
     */
    private static final String UID_PLACEHOLDER = "__UID__";
    private static final String DID_PLACEHOLDER = "__DID__";
    private static final String REGION_PLACEHOLDER = "__REGION__";
    private static final String LAN_PLACEHOLDER = "__LAN__";
    /**
     * Marker query parameter. appendCacheTimestamp turns every occurrence of it, plain or
     * URL-encoded, into the marker followed by a cache_ts parameter holding the current time in
     * milliseconds.
     */
    private static final String CACHE_TS_PARAM = "add_cache_ts=true";
    /**
     * Prefix shared by every bridge URL that dispatchBridgeUrl acts on; URLs without it are
     * ignored there.
     */
    private static final String BRIDGE_SCHEME = "bytedance://";
    /**
     * Request codes for openGallery and openCamera. onActivityResult ignores results carrying any
     * other code, so these two values must stay distinct.
     */
    private static final int REQUEST_CODE_GALLERY = 11;
    private static final int REQUEST_CODE_CAMERA = 12;

    /**
     * Panel heights in pixels, captured by menuLayoutListener and shareLayoutListener. They stay 0
     * until those listeners see a laid-out panel with a height, and animatePanel uses them as the
     * slide distance.
     */
    private int menuHeight;
    private int shareHeight;
    /**
     * Null until initWebView runs. When the launch flag is set, initContent never loads a URL, so
     * back handling, the reload tap, onPause, onResume and onDestroy check it for null first.
     */
    private WebViewController webView;
    private ProgressBar loadingBar;
    /**
     * Only one permission dialog exists at a time: showPermissionDialog returns early while this
     * is set, and the dialog's dismiss listener clears it.
     */
    private ConfirmDialog3 permissionDialog;
    /**
     * Absolute path of the file most recently named by createImageFile. The camera branches of
     * onActivityResult and deliverFileResult build the returned Uri from it, so it must be set
     * before the camera is launched.
     */
    private String photoPath;
    /**
     * Page URL read from the intent. initWebView rewrites it with appendCacheTimestamp and
     * replaceUrlPlaceholders before loading, and the error callbacks compare request URLs against
     * this final form.
     */
    private String targetUrl;
    private ImageView backIcon;
    private TextView closeText;
    private TextView titleText;
    private TextView shareText;
    private FrameLayout webViewContainer;
    private MenuChooseLayout menuChooseLayout;
    private View bgFadeView;
    private TextView reloadingText;
    private ShareItemsLayout shareItemsLayout;

    /**
     * Pending file requests from the page, in single-Uri and array form. Whoever answers one sets
     * it to null right after, so a callback receives at most one value. When both are set,
     * cancelFileChooser and onActivityResult serve the array form first.
     */
    private ValueCallback<Uri> fileCallback = null;
    private ValueCallback<Uri[]> fileCallbackMulti;
    /**
     * True from the start of animatePanel until its end listener runs on a non-finishing activity.
     * bgFadeClickListener ignores taps while it is true, so two slides on the same panel never
     * overlap.
     */
    private boolean animating = false;

    // 判断是否页面加载失败
    private boolean loadFailed = false;
    /**
     * Static, so it outlives this activity and is shared by every instance. initX5 sets it, and
     * X5InitCallback only builds the web view while it is still false.
     */
    private static boolean x5Inited;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed with targetUrl to the ClientShareManager click reports. It stays empty unless the
     * intent carries web_js_project_name.
     */
    private String projectName = "";

    /**
     * Launch flag read from the is_byteDance_webView extra. When true, the intent URL parsing and
     * the load in initContent are skipped, the title comes from key_title, and closing or running
     * out of history opens MainActivity before finishing.
     */
    private boolean isByteDanceWebView = false;

    /**
     * Rewrites the launching intent before super.onCreate, so later readers of
     * web_js_activity_arg_page_url, such as loadTargetUrl, see one resolved URL. It then attaches
     * a new JsBridgeHandler together with this activity to the JsTaskDispatcher singleton.
     * finish() here only marks the activity as finishing; execution still continues into
     * super.onCreate and the attach.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Begin and end trace calls come in pairs. The false-flagged end call appears on both
        // branches, so each path through the method closes the trace.
        PageInstrumentation.onAction("com.lemon.yoka.webjs.WebJSActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.webjs.WebJSActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10627, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10627, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.webjs.WebJSActivity", "onCreate", false);
        } else {
            Intent intent = getIntent();

            isByteDanceWebView = intent.getBooleanExtra("is_byteDance_webView", false);
            // Two URL sources, tried in order: a uri_cmd_full Uri whose host is web or
            // jumptobrowser, taking its url query parameter; otherwise a plain url string extra.
            // Any other uri_cmd_full host leaves the page URL unset, and loadTargetUrl later
            // finishes on it.
            if (intent.getExtras() != null && !isByteDanceWebView) {
                Uri uri = intent.getParcelableExtra("uri_cmd_full");
                if (uri != null && ("web".equals(uri.getHost()) || "jumptobrowser".equals(uri.getHost()))) {
                    String urlTmp = uri.getQueryParameter("url");
                    // The literal value config selects the SYS_CONFIG_HOT_URL string saved in
                    // common prefs. Its default is an empty string, which then falls into the
                    // finish() branch below.
                    if ("config".equals(urlTmp)) {
                        urlTmp = FuCore.getInstance().getCommonPrefs().getString("SYS_CONFIG_HOT_URL", "");
                    }
                    if (StringUtils.isNullOrEmpty(urlTmp)) {
                        finish();
                    } else {
                        intent.putExtra("web_js_activity_arg_page_url", urlTmp);
                    }
                } else if (intent.hasExtra("url")) {
                    String urlTmp = intent.getStringExtra("url");
                    if (StringUtils.isNullOrEmpty(urlTmp)) {
                        finish();
                    } else {
                        Logger2.info("WebJSActivity", "linkUrl:" + urlTmp);
                        intent.putExtra("web_js_activity_arg_page_url", urlTmp);
                    }

                }
            }

            if (intent.hasExtra("web_js_project_name")) {
                projectName = intent.getStringExtra("web_js_project_name");
            }

            getWindow().setFormat(PixelFormat.TRANSLUCENT);

            super.onCreate(savedInstanceState);

            // Register the JS bridge handler with the dispatcher
            JsTaskDispatcher.Companion.getInstance().attach(new JsBridgeHandler(), this);
            ActivityInstrumentation.onTrace("com.lemon.yoka.webjs.WebJSActivity", "onCreate", false);
        }
    }

    /**
     * Mutates the caller's intent: its target class becomes this activity and the launch flag is
     * added, so extras already on the intent, such as url or uri_cmd_full, reach onCreate
     * unchanged.
     */
    public static void launch(Activity activity, Intent intent, boolean isByteDanceWebView) {
        if (PatchProxy.isSupport(new Object[]{activity, intent, new Byte(isByteDanceWebView ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10628, new Class[]{Activity.class, Intent.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent, new Byte(isByteDanceWebView ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10628, new Class[]{Activity.class, Intent.class, Boolean.TYPE}, Void.TYPE);
        } else {
            intent.setClass(activity, WebJSActivity.class);
            intent.putExtra("is_byteDance_webView", isByteDanceWebView);
            activity.startActivity(intent);
        }
    }

    /**
     * Same as launch, but started with startActivityForResult, so the caller gets a result under
     * requestCode when this activity finishes.
     */
    public static void launchForResult(Activity activity, Intent intent, boolean isByteDanceWebView, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, intent, new Byte(isByteDanceWebView ? (byte) 1 : (byte) 0), new Integer(requestCode)}, null, changeQuickRedirect, true, 10629, new Class[]{Activity.class, Intent.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent, new Byte(isByteDanceWebView ? (byte) 1 : (byte) 0), new Integer(requestCode)}, null, changeQuickRedirect, true, 10629, new Class[]{Activity.class, Intent.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);

        } else {
            intent.setClass(activity, WebJSActivity.class);
            intent.putExtra("is_byteDance_webView", isByteDanceWebView);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Finds views, binds listeners and, unless the launch flag is set, starts loading. initViews2
     * must run first because bindListeners and loadTargetUrl use the view fields it fills. With
     * the launch flag set, no web view is created here.
     */
    @Override
    public void initContent(FrameLayout container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{container, savedInstanceState}, this, changeQuickRedirect, false, 10630, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, savedInstanceState}, this, changeQuickRedirect, false, 10630, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
        } else {
            initViews2();
            bindListeners();
            if (!isByteDanceWebView) {
                loadTargetUrl();
            }
        }
    }

    /**
     * Only forwards to super. setIntent is not called, so getIntent() keeps returning the intent
     * the activity was created with, and no new URL is loaded.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 10631, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 10631, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
    }

    /**
     * Fills the view fields, pushes the title bar below any notch, sets up the reload tap and the
     * share button, and with the launch flag set shows the key_title extra as the title.
     */
    private void initViews2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10632, new Class[0], Void.TYPE);
            return;
        }
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        int statusBarHeight = ImmersiveUtils.getNotchHeight(this);
        // The notch height is added to the existing top margin, and a value of 0 or less leaves
        // the layout alone. Because it adds rather than sets, this must run only once per inflated
        // layout.
        if (statusBarHeight > 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            params.topMargin += statusBarHeight;
        }
        backIcon = (ImageView) findViewById(R.id.iv_web_back);
        closeText = (TextView) findViewById(R.id.tv_web_close);
        titleText = (TextView) findViewById(R.id.tv_web_title);
        shareText = (TextView) findViewById(R.id.tv_web_share);
        // Close starts hidden; onProgressChanged shows it only while the web view has back
        // history.
        closeText.setVisibility(View.GONE);

        menuChooseLayout = (MenuChooseLayout) findViewById(R.id.menu_choose_container);
        bgFadeView = findViewById(R.id.bg_fade_view);
        loadingBar = (ProgressBar) findViewById(R.id.loading_view);
        reloadingText = (TextView) findViewById(R.id.tv_reloading);

        webViewContainer = (FrameLayout) findViewById(R.id.js_webview_container);
        shareItemsLayout = (ShareItemsLayout) findViewById(R.id.share_items_container);

        // Retry after a load error: reload, clear loadFailed and swap the error text back for the
        // web view. onPageFinished then decides again from loadFailed and connectivity whether the
        // error view returns.
        reloadingText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10670, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10670, new Class[]{View.class}, Void.TYPE);
                } else if (webView != null) {
                    webView.reload();
                    loadFailed = false;
                    setLoadError(false);
                }
            }
        });
        initShareButton();
        if (isByteDanceWebView) {
            String tmp = getIntent().getStringExtra("key_title");
            if (!TextUtils.isEmpty(tmp)) {
                titleText.setText(tmp);
            }
            readIntentExtras();
        }
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10633, new Class[0], Void.TYPE);
            return;
        }
        getIntent().getExtras();
    }

    /**
     * Share stays hidden until the page asks for it through LMToggleMenuShare. Its clicks go to
     * onClick, which reports them before opening the share panel.
     */
    private void initShareButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10634, new Class[0], Void.TYPE);
            return;
        }
        shareText.setVisibility(View.GONE);
        shareText.setTextColor(Color.BLACK);
        shareText.setOnClickListener(this);
    }

    private void setShareVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10635, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10635, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        shareText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout listeners registered here fill menuHeight and shareHeight after the first layout
     * pass that gives each panel a height. Back and close taps share onClick with the share
     * button.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10636, new Class[0], Void.TYPE);
            return;
        }
        menuChooseLayout.setListener(menuListener);
        bgFadeView.setOnClickListener(bgFadeClickListener);
        menuChooseLayout.getViewTreeObserver().addOnGlobalLayoutListener(menuLayoutListener);
        shareItemsLayout.getViewTreeObserver().addOnGlobalLayoutListener(shareLayoutListener);
        backIcon.setOnClickListener(this);
        closeText.setOnClickListener(this);
    }

    /**
     * Finishes when no page URL was resolved. If the TBS core is not initialised yet, initX5
     * builds the web view and starts core set-up; otherwise initWebView builds the view and loads
     * directly.
     */
    private void loadTargetUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10637, new Class[0], Void.TYPE);
            return;
        }
        targetUrl = getIntent().getStringExtra("web_js_activity_arg_page_url");
        if (StringUtils.isNullOrEmpty(targetUrl)) {
            finish();
            return;
        }
        if (!QbSdk.isTbsCoreInited()) {
            initX5();
        } else {
            initWebView();
        }
    }

    /**
     * Handles the title bar. Back reports the click, then steps back in page history or leaves.
     * Close leaves at once, opening MainActivity first when the launch flag is set. Share reports
     * the click and hands the share panel to the dispatcher.
     */
    @Override
    public void onClick(View v) {
        ClickInstrumentation.onClick(v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10638, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10638, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.iv_web_back:
                ClientShareManager.getInstance().reportClickReturnOption(targetUrl, projectName);
                handleBackNavigation();
                break;
            case R.id.tv_web_close:
                if (isByteDanceWebView) {
                    openHomePage();
                }
                finish();
                break;
            case R.id.tv_web_share:
                ClientShareManager.getInstance().reportClickShareOption(targetUrl, projectName);
                showShareSheet();
                break;
            default:
                break;
        }
    }

    /**
     * Callers run this just before finish() when the launch flag is set.
     */
    private void openHomePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10639, new Class[0], Void.TYPE);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Web history wins over leaving. With back history the page goes back one step. Otherwise,
     * including when webView is null, the activity finishes, opening MainActivity first when the
     * launch flag is set.
     */
    private void handleBackNavigation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10640, new Class[0], Void.TYPE);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (isByteDanceWebView) {
                openHomePage();
            }
            finish();
        }
    }

    /**
     * Exposes the share panel through ShareViewProvider. getTitleView below exposes the title text
     * the same way.
     */
    @Override
    @NotNull
    public ShareItemsLayout getShareItemsLayout() {
        return this.shareItemsLayout;
    }

    @Override
    @NotNull
    public TextView getTitleView() {
        return this.titleText;
    }

    /**
     * Single-Uri request path: parks the page's callback and slides the photo menu up. The menu
     * listener, onActivityResult or a cancel path answers it later.
     */
    private void requestFileChooser(ValueCallback<Uri> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 10641, new Class[]{ValueCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 10641, new Class[]{ValueCallback.class}, Void.TYPE);
            return;
        }
        fileCallback = callback;
        animateMenu(true);
    }

    /**
     * Array-form request path used by onShowFileChooser; it follows the same flow as
     * requestFileChooser.
     */
    private void requestMultiFileChooser(ValueCallback<Uri[]> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 10642, new Class[]{ValueCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 10642, new Class[]{ValueCallback.class}, Void.TYPE);
            return;
        }
        fileCallbackMulti = callback;
        animateMenu(true);
    }

    /**
     * Returns true for every URL with the bridge scheme, so such URLs are never loaded or handed
     * to other apps. Only hosts private and dispatch_message are passed on to dispatchBridgeUrl;
     * any other host is consumed without action.
     */
    private boolean handleSchemeUrl(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 10643, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 10643, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        Uri uri = Uri.parse(url);
        if ("bytedance".equals(uri.getScheme())) {
            String host = uri.getHost();
            Logger2.error(TAG, "handleByteDanceScheme: host:%s", host);
            if ("private".equals(host) || "dispatch_message".equals(host)) {
                dispatchBridgeUrl(view, url);
            }
            return true;
        }
        return false;
    }

    /**
     * The dispatch_message URL makes the web view run the page's _fetchQueue script. A
     * private/setresult URL carries a scene id and a payload, and only scene SCENE_FETCHQUEUE with
     * a non-empty payload is processed. Example: the 30-character prefix followed by
     * SCENE_FETCHQUEUE&<base64 text> gives preStart 30, preEnd at the ampersand, sceneId
     * SCENE_FETCHQUEUE and params <base64 text>.
     */
    public void dispatchBridgeUrl(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 10644, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 10644, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        if (url == null) {
            return;
        }
        if (url.startsWith(BRIDGE_SCHEME)) {
            try {
                String uri = url;
                // Exact match, so the trailing slash is required.
                if (uri.equals("bytedance://dispatch_message/")) {
                    if (view != null) {
                        view.evaluateJavascript("javascript:ToutiaoJSBridge._fetchQueue()", null);
                    }
                } else if (uri.startsWith("bytedance://private/setresult/")) {
                    int preStart = "bytedance://private/setresult/".length();
                    int preEnd = uri.indexOf('&', preStart);
                    // indexOf returns -1 when no ampersand follows the scene id. Any ampersand it
                    // does find sits at index preStart or later, so this check only catches the
                    // missing case.
                    if (preEnd <= 0) {
                        return;
                    }
                    String sceneId = uri.substring(preStart, preEnd);
                    // And here get the scene's params
                    String params = uri.substring(preEnd + 1);
                    if (((sceneId.equals("SCENE_FETCHQUEUE")))) {
                        if (params.length() > 0) {
                            handleMessageQueue(params);
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure while parsing is logged and the URL dropped; the WebViewClient still
                // treats it as handled.
                Logger2.warning(TAG, "checkBridgeSchema: ", ex);
            }
        }
    }

    /**
     * Decodes the payload with flag 2 (Base64.NO_WRAP) into a string using the default charset,
     * parses it as a JSON array and dispatches each entry's func, params and callback id with this
     * activity. A JSON error, such as an entry without __msg_type, aborts the remaining entries;
     * entries dispatched before it stay dispatched.
     */
    private void handleMessageQueue(String msgQueue) {
        if (PatchProxy.isSupport(new Object[]{msgQueue}, this, changeQuickRedirect, false, 10645, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msgQueue}, this, changeQuickRedirect, false, 10645, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            msgQueue = new String(Base64.decode(msgQueue, 2));
            JSONArray array = new JSONArray(msgQueue);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String msgType = jsonObject.getString("__msg_type");
                // __callback_id may be absent and then gives null. func defaults to an empty
                // string and params to null when missing.
                String callbackId = jsonObject.optString("__callback_id", null);
                String func = jsonObject.optString("func");
                JSONObject params = jsonObject.optJSONObject("params");
                jsonObject.optInt("JSSDK");
                // The loop moves on to the next entry when the check on msgType or func returns
                // true, so such entries are never dispatched.
                if (u.K(msgType) || u.K(func)) {
                    continue;
                }
                JsTaskDispatcher.Companion.getInstance().dispatch(func, params, this, callbackId);
            }
        } catch (Exception ex) {
            Logger2.errorWithTrace(TAG, "parseMsgQueue: ", ex);
            NpthLog.logCatchError(ex);
        }
    }

    /**
     * Visible means the panel's visibility is VISIBLE. animatePanel sets that at the start of a
     * show and clears it only when a hide finishes, so a panel in the middle of hiding still
     * counts as visible.
     */
    private boolean isMenuVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10646, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10646, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return menuChooseLayout != null && menuChooseLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isShareVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10647, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10647, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return shareItemsLayout != null && shareItemsLayout.getVisibility() == View.VISIBLE;
    }

    private void animateMenu(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10648, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10648, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        animatePanel(show, menuHeight, menuChooseLayout);
    }

    /**
     * After starting the hide slide, cancels the dispatcher's current task when the dispatcher
     * reports task type 2. Showing the panel never cancels anything.
     */
    public void animateShare(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10649, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10649, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        animatePanel(show, shareHeight, shareItemsLayout);
        Integer taskType = JsTaskDispatcher.Companion.getInstance().getCurrentTaskType();
        if (!show && taskType != null && taskType.intValue() == 2) {
            JsTaskDispatcher.Companion.getInstance().cancelCurrentTask();
        }
    }

    /**
     * Slides a panel by animating its bottomMargin over 200 ms while fading bgFadeView. Example
     * with height 300: on show, value 0 to 300 gives bottomMargin -300 to 0 and alpha 0 to 0.5
     * (value / 600); on hide, bottomMargin 0 to -300 and alpha 0.5 to 0. The end listener pins the
     * final state and clears animating.
     */
    private void animatePanel(final boolean show, final int height, final View panel) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0), Integer.valueOf(height), panel}, this, changeQuickRedirect, false, 10650, new Class[]{Boolean.TYPE, Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0), Integer.valueOf(height), panel}, this, changeQuickRedirect, false, 10650, new Class[]{Boolean.TYPE, Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, (float) height);
        animator.setTarget(panel);
        animating = true;
        // Visibility is switched on before the first frame so the panel and backdrop exist while
        // sliding in. A hide keeps both visible until the end listener sets them to GONE.
        if (show) {
            panel.setVisibility(View.VISIBLE);
            bgFadeView.setVisibility(View.VISIBLE);
            bgFadeView.setAlpha(0.0f);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10686, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10686, new Class[]{ValueAnimator.class}, Void.TYPE);
                } else if (show) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
                    params.bottomMargin = (int) ((Float) animation.getAnimatedValue() - height);
                    panel.setLayoutParams(params);
                    // height << 1 is twice the height, so the backdrop tops out at alpha 0.5 when
                    // the slide completes.
                    bgFadeView.setAlpha((Float) animation.getAnimatedValue() / (height << 1));
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
                    params.bottomMargin = -(int) ((Float) animation.getAnimatedValue()).floatValue();
                    panel.setLayoutParams(params);
                    bgFadeView.setAlpha(((float) height - (Float) animation.getAnimatedValue()) / (height << 1));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10687, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10687, new Class[]{Animator.class}, Void.TYPE);
                } else if (!isFinishing()) {
                    animating = false;
                    if (show) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
                        params.bottomMargin = 0;
                        panel.setLayoutParams(params);
                        // 最终停止在alpha 0.5的位置
                        bgFadeView.setAlpha(0.5f);
                    } else {
                        panel.setVisibility(View.GONE);
                        bgFadeView.setVisibility(View.GONE);
                    }
                }
            }
        });
        animator.setDuration(200).start();
    }

    /**
     * Answers the pending request with null, array form first, which the web view takes as a
     * cancelled chooser. With nothing pending it does nothing, so calling it twice is harmless.
     */
    private void cancelFileChooser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10651, new Class[0], Void.TYPE);
        } else if (fileCallbackMulti != null) {
            fileCallbackMulti.onReceiveValue(null);
            fileCallbackMulti = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Tapping the dim backdrop closes whichever panel is open, checking the menu first. Dismissing
     * the menu this way also answers the pending file request with null. Taps during any slide are
     * ignored.
     */
    private final View.OnClickListener bgFadeClickListener =
            new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10683, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10683, new Class[]{View.class}, Void.TYPE);
                    } else if (animating) {
                        return;
                    } else if (isMenuVisible()) {
                        animateMenu(false);
                        cancelFileChooser();
                    } else if (isShareVisible()) {
                        animateShare(false);
                    }
                }
            };

    /**
     * Photo and album choices launch a picker and slide the menu away, leaving the file callback
     * pending for onActivityResult. Cancel slides the menu away and answers the callback with
     * null.
     */
    private final MenuChooseLayout.OnMenuChooseListener menuListener =
            new MenuChooseLayout.OnMenuChooseListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTakePhoto() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10682, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10682, new Class[0], Void.TYPE);
                    } else {
                        openCamera();
                        animateMenu(false);
                    }
                }

                @Override
                public void onAlbumChoose() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10681, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10681, new Class[0], Void.TYPE);
                    } else {
                        openGallery();
                        animateMenu(false);
                    }
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10680, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10680, new Class[0], Void.TYPE);
                    } else {
                        animateMenu(false);
                        cancelFileChooser();
                    }
                }
            };

    /**
     * Records the menu's height the first time it is above 0, then removes itself on API 16 and
     * later. On older versions it stays registered and keeps refreshing menuHeight on every layout
     * pass.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener menuLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10684, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10684, new Class[0], Void.TYPE);
                    } else if (menuChooseLayout.getHeight() > 0) {
                        menuHeight = menuChooseLayout.getHeight();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            menuChooseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            };

    /**
     * Same as menuLayoutListener for the share panel: shareHeight is set once the panel has a
     * height, then the listener removes itself on API 16 and later.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener shareLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10685, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10685, new Class[0], Void.TYPE);
                    } else if (shareItemsLayout.getHeight() > 0) {
                        shareHeight = shareItemsLayout.getHeight();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            shareItemsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            };

    /**
     * Shows either the reload text or the web view, never both. webView must be set: it is called
     * from WebViewClient callbacks, which exist only once a web view is built, and from the reload
     * tap, which checks for null first.
     */
    void setLoadError(boolean loadError) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(loadError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10652, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(loadError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10652, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        reloadingText.setVisibility(loadError ? View.VISIBLE : View.GONE);
        webView.setVisibility(loadError ? View.GONE : View.VISIBLE);
    }

    /**
     * Page callbacks for the web view built in initWebView. They turn failures on targetUrl into
     * the reload view and decide where each navigation goes.
     */
    WebViewClient webViewClient =
            new WebViewClient() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{webView, url, favicon}, this, changeQuickRedirect, false, 10674, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{webView, url, favicon}, this, changeQuickRedirect, false, 10674, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                        return;
                    }
                    Logger2.debug(TAG, "onPageStarted");
                    super.onPageStarted(webView, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                    if (PatchProxy.isSupport(new Object[]{webView, handler, error}, this, changeQuickRedirect, false, 10675, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{webView, handler, error}, this, changeQuickRedirect, false, 10675, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
                        return;
                    }
                    // Reject pages whose certificate fails validation
                    handler.cancel();
                    Logger2.debug(TAG, "onReceivedSslError");
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 10676, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 10676, new Class[]{WebView.class, String.class}, Void.TYPE);
                        return;
                    }
                    super.onPageFinished(webView, url);
                    Logger2.debug(TAG, "onPageFinished url = %s", url);
                    // A page can still finish after an error, so loadFailed, set by the error
                    // callbacks, keeps the error view up. With no network the error view shows
                    // even when no error was reported.
                    if (loadFailed || !NetworkUtil.INSTANCE.isConnected()) {
                        setLoadError(true);
                    } else {
                        setLoadError(false);
                    }
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    if (PatchProxy.isSupport(new Object[]{webView, request, error}, this, changeQuickRedirect, false, 10677, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{webView, request, error}, this, changeQuickRedirect, false, 10677, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
                        return;
                    }
                    super.onReceivedError(webView, request, error);
                    // Only failures of the main URL count, matched by exact string against the
                    // final targetUrl; errors on other resources leave the page shown. The request
                    // URL is only read on API 21 and later.
                    if (Build.VERSION.SDK_INT >= 21 && request.getUrl().toString().equals(targetUrl)) {
                        loadFailed = true;
                        setLoadError(true);
                    }
                }

                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                    if (PatchProxy.isSupport(new Object[]{webView, request, errorResponse}, this, changeQuickRedirect, false, 10678, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{webView, request, errorResponse}, this, changeQuickRedirect, false, 10678, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
                        return;
                    }
                    super.onReceivedHttpError(webView, request, errorResponse);
                    // Same rule as onReceivedError, so an HTTP error status for targetUrl also
                    // shows the reload view.
                    if (Build.VERSION.SDK_INT >= 21 && request.getUrl().toString().equals(targetUrl)) {
                        loadFailed = true;
                        setLoadError(true);
                    }
                }

                // Always returns true, so the web view never follows a link on its own. Web and
                // socket URLs are loaded again through loadUrl, bridge-scheme URLs go to
                // handleSchemeUrl, and anything else goes to another app through ACTION_VIEW.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 10679, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 10679, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                    }
                    Logger2.error(TAG, "shouldOverrideUrlLoading: url:%s", url);
                    if (url.startsWith("https://")
                            || url.startsWith("http://")
                            || url.startsWith("wss://")) {
                        view.loadUrl(url);
                        return true;
                    }

                    if (handleSchemeUrl(view, url)) {
                        return true;
                    }

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK is needed to start the external app as a separate task. A
                        // failure, such as no app handling the scheme, is caught, and the link is
                        // simply dropped while still reported as handled.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return true;
                }
            };

    /**
     * Download links are not fetched inside the page. A non-empty URL is handed to whichever app
     * handles ACTION_VIEW for it; an empty or null URL is ignored.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            if (PatchProxy.isSupport(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, 10673, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, userAgent, contentDisposition, mimeType, new Long(contentLength)}, this, changeQuickRedirect, false, 10673, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE);
                return;
            }
            if (StringUtils.isNullOrEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    /**
     * Feeds page file requests into the photo menu, and drives the loading bar, the close button
     * and the title from page progress.
     */
    public class CustomWebChromeClient extends WebChromeClient {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Single-Uri form of the page's file request. acceptType and capture are not consulted, so
         * every request gets the same photo menu.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            if (PatchProxy.isSupport(new Object[]{callback, acceptType, capture}, this, changeQuickRedirect, false, 10693, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callback, acceptType, capture}, this, changeQuickRedirect, false, 10693, new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE);
            } else {
                requestFileChooser(callback);
            }
        }

        /**
         * Returning true tells the web view the callback will be answered later, through
         * onActivityResult or cancelFileChooser. fileChooserParams is not consulted.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (PatchProxy.isSupport(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 10694, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 10694, new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE)).booleanValue();
            }
            requestMultiFileChooser(filePathCallback);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(progress)}, this, changeQuickRedirect, false, 10695, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(progress)}, this, changeQuickRedirect, false, 10695, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // 100 means done, so the bar hides. Below 100 the bar is made visible again if it was
            // hidden, so a later navigation shows progress anew.
            if (progress == 100) {
                loadingBar.setVisibility(View.GONE);
            } else {
                if (View.GONE == loadingBar.getVisibility()) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
                loadingBar.setProgress(progress);
            }

            // Close appears only when there is history to go back through, since back then
            // navigates within the page instead of leaving.
            closeText.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (PatchProxy.isSupport(new Object[]{webView, title}, this, changeQuickRedirect, false, 10696, new Class[]{WebView.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{webView, title}, this, changeQuickRedirect, false, 10696, new Class[]{WebView.class, String.class}, Void.TYPE);
                return;
            }
            // The page title replaces the title text, including any key_title set in initViews2.
            super.onReceivedTitle(webView, title);
            titleText.setText(title);
        }
    }

    /**
     * Back closes an open panel first, menu before share, and only then goes back in web history
     * or leaves. Closing the menu this way also answers the pending file request with null.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10653, new Class[0], Void.TYPE);
            return;
        }
        if (isMenuVisible()) {
            animateMenu(false);
            cancelFileChooser();
            return;
        }

        if (isShareVisible()) {
            animateShare(false);
            return;
        }

        handleBackNavigation();
    }

    /**
     * Destroys the web view when one exists and detaches the dispatcher, undoing the attach made
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10654, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Clean up our dispatcher reference
        JsTaskDispatcher.Companion.getInstance().detach();

    }

    /**
     * Without CAMERA permission a request starts and the pending file request is answered with
     * null at once, so the page must ask again after a grant. With permission the photo goes to a
     * new file from createImageFile through EXTRA_OUTPUT under REQUEST_CODE_CAMERA. If no file or
     * Uri can be made, the request is answered with null.
     */
    private void openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10655, new Class[0], Void.TYPE);
            return;
        }
        if (!PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[]{Manifest.permission.CAMERA})) {
            requestCameraPermission();
            cancelFileChooser();
        } else {
            Logger2.info(TAG, "requestCameraPermission: already got camera permission");
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no installed app can take the picture.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                Uri photoUri = null;

                // Create the File where the photo should go
                try {
                    File imageFile = createImageFile();
                    if (imageFile != null) {
                        photoUri = FileUtil.getUri(imageFile);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoUri == null) {
                    cancelFileChooser();
                    return;
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
            }
        }
    }

    /**
     * Requests CAMERA with a NetworkListener as the result listener. When onWifiStateChanged
     * receives false and CAMERA is permanently denied, a dialog pointing to app settings is shown.
     * onNetworkChanged requests the permission again with the same listener.
     */
    private void requestCameraPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10656, new Class[0], Void.TYPE);
            return;
        }
        if (!PermissionUtils.hasPermissions(FuCore.getInstance().getContext(), new String[]{Manifest.permission.CAMERA})) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new NetworkListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onWifiStateChanged(boolean isConnected) {
                    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isConnected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10688, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isConnected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10688, new Class[]{Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    if (!isConnected && PermissionUtils.isPermanentlyDenied(WebJSActivity.this, Manifest.permission.CAMERA)) {
                        showPermissionDialog(getResources().getString(R.string.str_camera_permission_closed), "camera");
                    }
                }

                @Override
                public void onNetworkChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10689, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10689, new Class[0], Void.TYPE);
                    } else {
                        PermissionUtils.requestPermissions(WebJSActivity.this, new String[]{Manifest.permission.CAMERA}, this);
                    }
                }
            });
        } else {
            Logger2.info(TAG, "requestCameraPermission: already got camera permission");
        }
    }

    /**
     * Builds one ConfirmDialog3 with dialogText as its title and an OK action that opens app
     * settings and dismisses it. The back key is consumed and outside touches do not cancel, so OK
     * is the only dismissal set up here.
     */
    public void showPermissionDialog(String dialogText, String permissionType) {
        if (PatchProxy.isSupport(new Object[]{dialogText, permissionType}, this, changeQuickRedirect, false, 10657, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogText, permissionType}, this, changeQuickRedirect, false, 10657, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (permissionDialog != null) {
            return;
        }
        permissionDialog = new ConfirmDialog3(this);
        permissionDialog.setOnOkClickListener(new DialogInterface.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10671, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 10671, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    PermissionManager.goToAppSettings(WebJSActivity.this);
                    permissionDialog.dismiss();
                }
            }
        });
        permissionDialog.setTitleText(dialogText);
        permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes it, so back does not close the dialog;
                // other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 10672, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 10672, new Class[]{DialogInterface.class}, Void.TYPE);
                } else {
                    // Clearing the field lets the next call build a new dialog.
                    permissionDialog = null;
                }
            }
        });
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setOkText(getString(R.string.str_open_mic_perm));
        permissionDialog.show();
    }

    /**
     * Asks for any image through a system chooser with no title; the pick comes back under
     * REQUEST_CODE_GALLERY.
     */
    private void openGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10658, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_GALLERY);
    }

    /**
     * Answers the pending file request. Other request codes are ignored, any result other than
     * RESULT_OK answers with null, and with nothing pending it returns. The array form goes
     * through deliverFileResult; the single form gets the camera file's Uri for a photo, or data's
     * Uri for a gallery pick, null when data is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 10659, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 10659, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_GALLERY) {
            return;
        }
        if (resultCode != RESULT_OK) {
            cancelFileChooser();
            return;
        }
        if (fileCallback == null && fileCallbackMulti == null) {
            return;
        }
        final Uri result = data == null ? null : data.getData();
        if (fileCallbackMulti != null) {
            deliverFileResult(requestCode, data);
        } else if (fileCallback != null) {
            // The camera result comes from photoPath, the file handed over through EXTRA_OUTPUT,
            // not from data.
            Uri uri = requestCode == REQUEST_CODE_CAMERA ? FileUtil.getUri(new File(photoPath)) : result;
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        }
    }

    /**
     * Wraps one Uri in an array: the camera uses photoPath and the gallery uses data.getData().
     * data must be non-null for a gallery result.
     */
    private void deliverFileResult(int requestCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), data}, this, changeQuickRedirect, false, 10660, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), data}, this, changeQuickRedirect, false, 10660, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        if (fileCallbackMulti == null) {
            return;
        }
        Uri uri = null;
        if (requestCode == REQUEST_CODE_CAMERA) {
            uri = FileUtil.getUri(new File(photoPath));
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            uri = data.getData();
        }
        fileCallbackMulti.onReceiveValue(new Uri[]{uri});
        fileCallbackMulti = null;
    }

    /**
     * Ensures Constants.PHOTO_SAVE_DIR exists and names a new <currentTimeMillis>.jpg inside it;
     * the file itself is not created here. Stores its absolute path in photoPath as a side effect,
     * which onActivityResult reads later. Returns null when the folder cannot be made.
     */
    private File createImageFile() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10661, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10661, new Class[0], File.class);
        }
        File file = new File(Constants.PHOTO_SAVE_DIR);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Logger2.error(TAG, "mkdirs error");
                return null;
            }
        }

        String fileName = Constants.PHOTO_SAVE_DIR + "/" + System.currentTimeMillis() + ".jpg";
        File image = new File(fileName);
        photoPath = image.getAbsolutePath();
        return image;
    }

    private void replaceUrlPlaceholders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10662, new Class[0], Void.TYPE);
            return;
        }
        if (StringUtils.isNullOrEmpty(targetUrl)) {
            return;
        }

        if (targetUrl.indexOf(UID_PLACEHOLDER) > 0) {
            String uid = DeviceInfo.getUserId();
            if (!StringUtils.isNullOrEmpty(uid)) {
                targetUrl = targetUrl.replace(UID_PLACEHOLDER, FuUtil.md5(uid));
            } else {
                targetUrl = targetUrl.replace(UID_PLACEHOLDER, "null");
            }
        }

        if (targetUrl.indexOf(DID_PLACEHOLDER) > 0) {
            String did = FuCore.getInstance().getDeviceId();
            if (!StringUtils.isNullOrEmpty(did)) {
                targetUrl = targetUrl.replace(DID_PLACEHOLDER, did);
            } else {
                targetUrl = targetUrl.replace(DID_PLACEHOLDER, "null");
            }
        }

        if (targetUrl.indexOf(REGION_PLACEHOLDER) > 0) {
            String region = DeviceInfo.getRegion();
            if (!StringUtils.isNullOrEmpty(region)) {
                targetUrl = targetUrl.replace(REGION_PLACEHOLDER, region);
            } else {
                targetUrl = targetUrl.replace(REGION_PLACEHOLDER, "null");
            }
        }

        if (targetUrl.indexOf(LAN_PLACEHOLDER) > 0) {
            String lan = DeviceInfo.getLanguage();
            if (!StringUtils.isNullOrEmpty(lan)) {
                targetUrl = targetUrl.replace(LAN_PLACEHOLDER, lan);
            } else {
                targetUrl = targetUrl.replace(LAN_PLACEHOLDER, "zh");
            }
        }

        Logger2.info(TAG, "final mTargetUrl = " + targetUrl);
    }

    /**
     * Sets the static flag, builds the web view and loads right away, shows the loading bar at 10,
     * then starts TBS set-up with use_speedy_classloader. X5InitCallback receives the set-up
     * events while holding only a weak reference to this activity.
     */
    private void initX5() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10663, new Class[0], Void.TYPE);
            return;
        }
        if (!x5Inited) {
            x5Inited = true;
        }
        initWebView();
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setProgress(10);
        //x5内核初始化接口
        final HashMap<String, Object> optionMap = new HashMap<>(1);
        optionMap.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(optionMap);
        QbSdk.PreInitCallback preInitCallback = new X5InitCallback(this);
        QbSdk.initX5Environment(FuCore.getInstance().getContext(), preInitCallback);
    }

    /**
     * Does nothing on a finishing activity. Builds a WebViewWrapper around a new CustomWebView and
     * attaches it to webViewContainer with the chrome client, page client and download listener.
     * It then finalises targetUrl before loadUrl, so the loaded URL and the one compared in the
     * error callbacks match.
     */
    private void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10664, new Class[0], Void.TYPE);
            return;
        }
        if (isFinishing()) {
            return;
        }
        webView = new WebViewWrapper(new CustomWebView(this));
        webView.init(getApplicationContext(), webViewContainer,
                new CustomWebChromeClient(), webViewClient, downloadListener);
        appendCacheTimestamp();
        // 替换url中的一些占位字符串
        replaceUrlPlaceholders();
        webView.loadUrl(targetUrl);
    }

    /**
     * Adds a millisecond stamp after every add_cache_ts=true marker. The URL-encoded marker
     * add_cache_ts%3Dtrue is replaced by the encoded form first, then the plain marker. Example:
     * ...?add_cache_ts=true becomes ...?add_cache_ts=true&cache_ts=<millis>. Neither pattern holds
     * regex-special characters, so replaceAll matches them literally, and a URL without the marker
     * stays unchanged.
     */
    private void appendCacheTimestamp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10665, new Class[0], Void.TYPE);
            return;
        }
        if (StringUtils.isNullOrEmpty(targetUrl)) {
            return;
        }
        final String cacheTsParam = CACHE_TS_PARAM + "&cache_ts=" + System.currentTimeMillis();
        try {
            targetUrl = targetUrl.replaceAll(URLEncoder.encode(CACHE_TS_PARAM, "UTF-8"),
                    URLEncoder.encode(cacheTsParam, "UTF-8"));
        } catch (UnsupportedEncodingException uex) {
            Logger2.warning(TAG, "shouldOverrideUrlLoading: ", uex);
        }
        targetUrl = targetUrl.replaceAll(CACHE_TS_PARAM, cacheTsParam);
    }

    /**
     * Shows share only when isShow is exactly the string true; any other value, or a missing key,
     * hides it.
     */
    private void handleToggleShare(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 10666, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 10666, new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            setShareVisible(TRUE.equals(params.optString("isShow")));
        }
    }

    /**
     * Hands this activity and the share panel to the dispatcher's startShare; closing the panel
     * later passes through animateShare.
     */
    private void showShareSheet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10667, new Class[0], Void.TYPE);
        } else {
            JsTaskDispatcher.Companion.getInstance().startShare(this, shareItemsLayout);
        }
    }

    /**
     * Forwards pause to the web view when one exists; onResume below forwards resume the same way.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10668, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }

    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.webjs.WebJSActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.webjs.WebJSActivity", "onResume", true);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10669, new Class[0], Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.webjs.WebJSActivity", "onResume", false);
            return;
        }
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        ActivityInstrumentation.onTrace("com.lemon.yoka.webjs.WebJSActivity", "onResume", false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_js_layout;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.webjs.WebJSActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Receives TBS set-up events. onViewInitFinished builds the web view only while the static
     * x5Inited is still false, setting it first so later callbacks skip. The activity is held
     * through a WeakReference, so the callback does not keep it alive; if it has been collected,
     * nothing is built.
     */
    private static final class X5InitCallback implements QbSdk.PreInitCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<WebJSActivity> activityRef;

        private X5InitCallback(WebJSActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCoreInitFinished() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10691, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10691, new Class[0], Void.TYPE);
            } else {
                Logger2.debug(TAG, "onCoreInitFinished");
            }
        }

        @Override
        public void onViewInitFinished(boolean isX5) {
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isX5 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10692, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isX5 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10692, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            Logger2.debug(TAG, "initX5Environment onViewInitFinished is " + isX5);
            if (!x5Inited) {
                x5Inited = true;
                WebJSActivity activity = activityRef.get();
                if (activity != null) {
                    activity.initWebView();
                }
            }
        }
    }

    /**
     * Registered with the dispatcher in onCreate. closeWebView finishes the activity,
     * LMToggleMenuShare toggles the share button, and setPageTitle, getNetwork and LMGetInfo send
     * a message to callbackId through JsMessenger; any other name is ignored. invoke casts its
     * three arguments to String, JSONObject and String.
     */
    private class JsBridgeHandler implements Function3 {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object invoke(Object func, Object params, Object callbackId) {
            return invokeBridge((String) func, (JSONObject) params, (String) callbackId);
        }

        public Unit invokeBridge(String func, JSONObject params, String callbackId) {
            if (PatchProxy.isSupport(new Object[]{func, params, callbackId}, this, changeQuickRedirect, false, 10690, new Class[]{String.class, JSONObject.class, String.class}, Unit.class)) {
                return (Unit) PatchProxy.accessDispatch(new Object[]{func, params, callbackId}, this, changeQuickRedirect, false, 10690, new Class[]{String.class, JSONObject.class, String.class}, Unit.class);
            }
            switch (func) {
                case "closeWebView":
                    finish();
                    break;
                case "LMToggleMenuShare":
                    handleToggleShare(params);
                    break;
                case "setPageTitle":
                case "getNetwork":
                case "LMGetInfo":
                    // The request's own params object is what is passed to JsMessenger for the
                    // reply.
                    JsMessenger.sendCallbackMessage(webView, callbackId, params);
                    break;
                default:
                    break;
            }
            return null;
        }
    }
}
