/*
 * Runs the launch screen. On first creation it gates start-up behind the legal dialog, then
 * reports how the app was entered. For a "uoka" deep link it goes straight on to MainActivity;
 * otherwise it shows a cached splash ad for the ad's duration, with optional click-through to a
 * web page and a skip button. goToMain is the one path out: it cancels the pending ad timeout,
 * builds the MainActivity intent with deep-link and ad extras, starts it and finishes this
 * activity. getDeepLinkUri re-reads the launching intent on every call and feeds isDeepLinkLaunch,
 * reportEntryEvent and goToMainWithAd.
 */
package com.lemon.yoka.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.image.BitmapLoader;
import com.lemon.faceu.common.image.ImageParams;
import com.lemon.faceu.common.launchlog.LaunchTimeLog;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.common.storage.LoginHelper;
import com.lemon.faceu.common.storage.advert.Play;
import com.lemon.faceu.monitor.NoOpReporter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.advertisement.splash.SplashAd;
import com.lemon.yoka.advertisement.splash.SplashAdTracker;
import com.lemon.yoka.advertisement.splash.SplashManager;
import com.lemon.yoka.advertisement.splash.SplashUtils;
import com.lemon.yoka.capture.StickerStatistics;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.login.legal.LegalAgreeListener;
import com.lemon.yoka.login.legal.LegalDialogHelper;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.router.RouteRequest;
import com.lemon.yoka.router.Router;
import com.lemon.yoka.uimodule.activity.BaseActivity;
import com.lemon.yoka.webjs.WebJSActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingPageActivity extends BaseActivity {
    // region member fields

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String AD_PLAY_OPERATE_KEY = "ad_play_operate";
    private static final String TAG = "LoadingPageActivity";
    /**
     * onActivityResult continues to the main page whenever a result arrives with this request
     * code.
     */
    static final int REQUEST_CODE_MAIN = 11;
    /**
     * Main-looper handler created in onCreate; goToMainWithAd uses it to post the delayed
     * deep-link navigation.
     */
    Handler uiHandler;
    /*
    文件迁移过一次后不再迁移
     */
    private static boolean fileMigrated = false;
    // endregion
    // region Ads

    private long loadStartTime;
    /**
     * Created only in startLoadingFlow's non-deep-link branch, so it stays null when a deep link
     * skips the ad.
     */
    private Handler adHandler;                                  // 用于广告跳转控制
    /**
     * Non-null only once a splash image file was found; goToMain uses this to decide whether there
     * is a timeout to cancel.
     */
    private Runnable adTimeoutTask;                             // 广告跳转超时Runnable
    /**
     * Set by openWebAd after the ad page starts; onResume then continues to the main page when the
     * user comes back.
     */
    private boolean adJumped;                                   // 广告跳转flag
    private ImageView splashImage;                              // 开屏广告展示用图片
    /**
     * Last size seen by the layout listener; starting at 0 makes the first non-zero layout load
     * the bitmap.
     */
    private int height = 0;                                     // splashImage高
    private int width = 0;                                      // splashImage宽
    private SplashManager splashManager;                        // 开屏广告管理类
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private SplashAdTracker splashReporter = new SplashAdTracker();
    /**
     * Once true, initView skips the legal dialog, so a later onNewIntent goes straight to
     * startLoadingFlow.
     */
    private boolean initialized = false;

    // endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When PatchProxy reports a replacement for this method, the dispatched call runs instead
        // of the body and the method returns; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7713, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7713, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAIN) {
            goToMain();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageInstrumentation.onAction("com.lemon.yoka.login.LoadingPageActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.login.LoadingPageActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7714, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7714, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.login.LoadingPageActivity", "onCreate", false);
            return;
        }
        // Begins the launch timing that goToMainWithAd closes with logEnd.
        LaunchTimeLog.logBegin("LoadingPage onCreate");
        TimeMonitor.loadingActivityCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        FuApplication.doNothing("LoadingPageActivity onCreate");
        // Must exist before initView, because a deep-link launch reaches goToMainWithAd
        // synchronously and posts to uiHandler there.
        uiHandler = new Handler(Looper.getMainLooper());
        NoOpReporter.getInstance().reportError("loadingActivity_oncreate_time");
        // The layout has to be set before initView, which looks up the splash views with
        // findViewById.
        setContentView(R.layout.layout_splash);
        initView();
        // Stores the deep-link URI before initView; startLoadingFlow may finish the activity
        // during that call.
        saveDeepLinkUri();
        // Moves the legacy data folder only if it exists and the new one does not; the static flag
        // limits this to one move per process, even when the activity is recreated.
        if (IOUtil.isFileExist(Constants.LEGACY_DATA_PATH) && !IOUtil.isFileExist(Constants.DATA_PATH) && !fileMigrated) {
            IOUtil.renameFile(Constants.LEGACY_DATA_PATH, Constants.DATA_PATH);
            fileMigrated = true;
        }
        NoOpReporter.getInstance().reportValue("loadingActivity_oncreate_time");
        ActivityInstrumentation.onTrace("com.lemon.yoka.login.LoadingPageActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.login.LoadingPageActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.login.LoadingPageActivity", "onResume", true);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7715, new Class[0], Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.login.LoadingPageActivity", "onResume", false);
            return;
        }
        super.onResume();
        // Returning from the ad web page lands here with adJumped set, so the launch continues
        // instead of leaving the splash on screen.
        if (adJumped) {
            goToMain();
        }
        ActivityInstrumentation.onTrace("com.lemon.yoka.login.LoadingPageActivity", "onResume", false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7716, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 7717, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 7717, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // Runs the legal check or loading flow again. getIntent still returns the launching
        // intent, because setIntent is not called, so the deep-link lookups read the original
        // data.
        initView();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.login.LoadingPageActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Shows the chosen splash ad when one exists and its image file is on disk. Otherwise it moves
     * on to the main page right away. The ad path arms a timeout, sizes the image on layout, and
     * wires the click and skip handlers.
     */
    private void loadSplashAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7718, new Class[0], Void.TYPE);
            return;
        }
        splashManager = SplashManager.getInstance();
        // No ad configured: go on to the main page without showing anything.
        if (splashManager.hasSplashAds()) {
            final SplashAd splashAd = splashManager.getSplashImpl();

            final String imagePath = splashAd.getImagePath();
            // The ad is known but its image file is missing, so it is treated like having no ad.
            if (SplashUtils.fileExists(imagePath)) {
                TimeMonitor.adsJumpStartTime = System.currentTimeMillis();
                adTimeoutTask = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Void.TYPE);
                            return;
                        }
                        TimeMonitor.adsJumpEndTime = System.currentTimeMillis();
                        goToMain();
                    }
                };
                // The duration is in seconds. For example, 3 gives a 3000 ms delay before the
                // timeout runs goToMain, unless a click, skip or failure cancels it first.
                adHandler.postDelayed(adTimeoutTask, splashAd.getDuration() * 1000);
                //当页面布局完成后调用
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7731, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7731, new Class[0], Void.TYPE);
                            return;
                        }
                        // Layout callbacks arrive many times. The bitmap is decoded again only
                        // when the view size changed and both sides are non-zero. For example, a
                        // first layout of 1080x1920 against the stored 0x0 loads it, and later
                        // layouts at 1080x1920 do nothing.
                        int newHeight = splashImage.getHeight();
                        int newWidth = splashImage.getWidth();
                        if ((newHeight != height || newWidth != width) && newHeight != 0 && newWidth != 0) {
                            Bitmap bitmap = BitmapLoader.loadFile(imagePath, (ImageParams.FileSize) null);
                            // A file that fails to decode is deleted, and the launch continues
                            // without the ad.
                            if (bitmap == null) {
                                IOUtil.safeDeleteFile(imagePath);
                                goToMain();
                                return;
                            }

                            // Arguments go in height-then-width order, matching centerCropBitmap's
                            // parameters as called here.
                            Bitmap croppedBitmap = SplashUtils.centerCropBitmap(bitmap, newHeight, newWidth);
                            splashImage.setImageBitmap(croppedBitmap);
                        }
                        // The size is recorded even when zero or unchanged, so the comparison
                        // above always uses the latest layout.
                        height = newHeight;
                        width = newWidth;
                    }
                };
                // Registered on the splash view and removed again in onDestroy.
                splashImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

                //上报广告展示事件
                splashReporter.reportShow(splashAd.getName());
                //如果有点击事件 那么添加点击事件。
                if (splashAd.getPlayType() == 1 &&
                        !SplashUtils.isNullOrEmpty(splashAd.getPlayUrl())) {
                    // Only ads with play type 1 and a non-empty play URL get a click handler;
                    // other ads just wait for the timeout or a skip.
                    splashImage.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            ClickInstrumentation.onClick(v);
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7732, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7732, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            //上报广告点击事件
                            splashReporter.reportClick(splashAd.getName());
                            // Opening the page cancels the timeout inside openWebAd, and the
                            // return trip is handled by onResume.
                            openWebAd(splashAd.getPlayUrl());
                        }
                    });
                }
                //点击跳过广告的点击事件。
                {
                    // The skip button is wired for every shown ad, whatever its play type.
                    findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            ClickInstrumentation.onClick(v);
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7733, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7733, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            //上报广告跳过事件
                            if (splashManager.getSplashImpl() != null) {
                                // The skip is reported only if the manager still returns an ad
                                // when the button is pressed.
                                splashReporter.reportSkip(splashManager.getSplashImpl().getName());
                            }
                            // Swaps the skip label for a spinning loading icon before leaving, so
                            // the tap has visible feedback while MainActivity starts.
                            findViewById(R.id.tv_ignore).setVisibility(View.INVISIBLE);
                            findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(LoadingPageActivity.this, R.anim.anim_skip_loading);
                            findViewById(R.id.iv_loading).setAnimation(anim);
                            anim.start();
                            goToMain();
                            TimeMonitor.adsJumpEndTime = System.currentTimeMillis();
                        }
                    });
                }
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }

    /**
     * 打开 h5 网页
     */
    private boolean openWebAd(String url) {
        // Returns true only after WebJSActivity was started; an empty URL or an exception returns
        // false.
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 7719, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 7719, new Class[]{String.class}, Boolean.TYPE);
        }
        if (SplashUtils.isNullOrEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(LoadingPageActivity.this, WebJSActivity.class);
            intent.putExtra("web_js_activity_arg_page_url", url);
            startActivity(intent);
            // The order matters here. The flag lets onResume continue once the web page closes,
            // and cancelling the timeout stops the splash from moving on while the page is in
            // front.
            adJumped = true;
            adHandler.removeCallbacks(adTimeoutTask);
            Logger2.info(TAG, "openWebActivity: sAdsJumps=true");
            TimeMonitor.adsJumped = true;
            return true;
        } catch (Exception e) {
            Logger2.warning(TAG, "openWebActivity: ", e);
            return false;
        }
    }

    void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7720, new Class[0], Void.TYPE);
            return;
        }
        // The flow starts at once when already initialized or when checkLegalAccepted(this)
        // returns false. Otherwise it waits for the dialog's onAgreed callback.
        if (initialized || !LegalDialogHelper.Companion.obtainInstance().checkLegalAccepted(this)) {
            startLoadingFlow();
            initialized = true;
        } else {
            LegalDialogHelper.Companion.obtainInstance().showLegalDialog(this, new LegalAgreeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAgreed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7734, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7734, new Class[0], Void.TYPE);
                        return;
                    }
                    // After agreement the legal state is reset and the main-process init runs
                    // first, so startLoadingFlow runs only after that setup.
                    LegalDialogHelper.Companion.obtainInstance().resetLegalState();
                    initialized = true;
                    new LaunchInitManager(getApplicationContext()).initMainProcess();
                    startLoadingFlow();
                }
            });
        }
    }

    private void startLoadingFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7721, new Class[0], Void.TYPE);
            return;
        }
        // The launch source is reported before any navigation, while the activity and its intent
        // are still current.
        reportEntryEvent();
        // Deep links skip the ad entirely, so splashImage and adHandler stay null on this path.
        if (isDeepLinkLaunch()) {
            goToMain();
        } else {
            splashImage = (ImageView) findViewById(R.id.splash);
            adHandler = new Handler(Looper.getMainLooper());
            loadSplashAd();
        }
        // Still reached after goToMain, because finish() does not stop the current method.
        StatsManager.reportEvent("loading_page_activity_onCreate");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7722, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Both are set only when an ad image was shown; on other paths there is no listener to
        // remove.
        if (splashImage != null && layoutListener != null) {
            splashImage.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void goToMain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7723, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7723, new Class[0], Void.TYPE);
            return;
        }
        // Cancels the pending timeout so it cannot call goToMain a second time after a click, skip
        // or decode failure. adHandler is always set whenever adTimeoutTask is.
        if (adTimeoutTask != null) {
            adHandler.removeCallbacks(adTimeoutTask);
        }
        // This caller passes no ad play, so goToMainWithAd skips its ad-extras block.
        goToMainWithAd(null);
    }

    /**
     * Builds the MainActivity intent from the deep-link URI and the optional ad play, starts it
     * without a transition and finishes the splash.
     */
    private void goToMainWithAd(Play play) {
        if (PatchProxy.isSupport(new Object[]{play}, this, changeQuickRedirect, false, 7724, new Class[]{Play.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{play}, this, changeQuickRedirect, false, 7724, new Class[]{Play.class}, Void.TYPE);
            return;
        }
        FuApplication.doNothing("goToMain");
        TimeMonitor.gotoMainTime = System.currentTimeMillis();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("launch_case", "launch_app");
        // Any URI from getDeepLinkUri is passed along, including open_url values whose scheme is
        // not "uoka".
        Uri uri = getDeepLinkUri();
        if (uri != null) {
            intent.putExtra("uri_cmd_action", uri.getQueryParameter("action"));
            intent.putExtra("uri_cmd_full", uri);

            // Only the "uoka" scheme is routed here; other URIs travel only as extras.
            if (isDeepLinkLaunch()) {
                Logger2.info("URouter", "goToMain to launchFromDeeplink ");
                intent.putExtra("enter_case", "deeplink");
                // The route is resolved now but navigated 1000 ms later, after MainActivity has
                // been started. The handler runs on the main looper and is not cleared in
                // onDestroy, so the post outlives this finished activity.
                final RouteRequest routeRequest = Router.Companion.getProvider().getRouter().routeUri(uri);
                uiHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7735, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7735, new Class[0], Void.TYPE);
                            return;
                        }
                        if (routeRequest != null) {
                            routeRequest.navigate(null, null, null);
                        }

                    }
                }, 1000);
            }
        }


        // 从参数设置广告信息
        if (play != null) {
            intent.putExtra("ad_play", play);
            // 从 HtmlUrl 解析指令
            if (play.type == 10 && !StringUtils.isNullOrEmpty(play.htmlUrl)) {
                Uri parseUri = Uri.parse(play.htmlUrl);
                if (parseUri != null) {
                    intent.putExtra("uri_cmd_full", parseUri);
                }
            }
        }
        FuApplication.doNothing("start CameraMainActivity");
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
        // Zero animation resources switch off the transition between the splash and MainActivity.
        overridePendingTransition(0, 0);
        LaunchTimeLog.logEnd("LoadingPage onCreate");
    }

    /**
     * 上报启动入口
     */
    private void reportEntryEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7725, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7725, new Class[0], Void.TYPE);
            return;
        }
        // Normal launches report "default". Deep-link launches report "push" with the URI scheme
        // as the source.
        if (!isDeepLinkLaunch()) {
            StickerStatistics.reportAppLaunch("default", this);
            StickerStatistics.reportLaunchLog("enter_launch", "");
        } else {
            StickerStatistics.reportAppLaunch("push", this);
            String source = "";
            Uri uri = getDeepLinkUri();
            if (uri != null) {
                String scheme = uri.getScheme();
                // This branch runs only when isDeepLinkLaunch returned true, which already
                // requires the scheme to be "uoka", so the source is always "uoka" here.
                if (!TextUtils.isEmpty(scheme) && ("uoka".equals(scheme))) {
                    source = scheme;
                }
            }
            StickerStatistics.reportLaunchLog("click_push_total", source);
        }
    }

    /**
     * scheme 为 uoka 时为 deeplink 跳转
     *
     * @return 是否由deeplink 跳转启动
     */
    private boolean isDeepLinkLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7726, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7726, new Class[0], Boolean.TYPE);
        }
        // Compares with case-sensitive equals, so only a scheme of exactly "uoka" counts. An
        // "https" open_url or "UOKA" returns false.
        boolean isDeepLink = false;
        Uri uri = getDeepLinkUri();
        if (uri != null) {
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme) && ("uoka".equals(scheme))) {
                isDeepLink = true;
            }
        }
        return isDeepLink;
    }

    /**
     * 获取deeplink uri
     */
    private Uri getDeepLinkUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7727, new Class[0], Uri.class);
        }
        // Reads the URI in order: intent data first; then, when is_push is true, a non-empty
        // deep_link extra, returned at once; then a non-empty open_url extra. For example, no
        // data, is_push=true and deep_link="" falls through to open_url. Nothing is cached, so
        // each caller re-reads the intent.
        Intent intent = getIntent();
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
            if (uri == null) {
                boolean isPush = intent.getBooleanExtra("is_push", false);
                if (isPush) {
                    String deepLink = intent.getStringExtra("deep_link");
                    if (!StringUtils.isNullOrEmpty(deepLink)) {
                        return Uri.parse(deepLink);
                    }
                }
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String url = extras.getString("open_url");
                    if (!TextUtils.isEmpty(url)) {
                        uri = Uri.parse(url);
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 记录 deeplink Uri
     */
    private void saveDeepLinkUri() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7728, new Class[0], Void.TYPE);
            return;
        }
        // Only guest mode keeps a URI, and only one taken from the intent data with the "uoka"
        // scheme. Push and open_url links are never stored. Signed-in launches always clear the
        // preference.
        if (LoginHelper.isGuestMode()) {
            // With a null intent in guest mode, the stored value is left as it was.
            if (getIntent() != null) {
                Uri uri = getIntent().getData();
                if (uri != null && "uoka".equals(uri.getScheme())) {
                    FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_DEEPLINK_URI", uri.toString());
                } else {
                    FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_DEEPLINK_URI", null);
                }
            }
        } else {
            FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_DEEPLINK_URI", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7729, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7729, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        // Back is consumed so the user cannot leave the splash with it; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean needsAccount() {
        return false;
    }
}
