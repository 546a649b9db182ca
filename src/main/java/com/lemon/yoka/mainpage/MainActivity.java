/*
 * Runs the main camera screen. onCreate sets the theme and a few prefs, migrates preferences after
 * a version change, and routes the launching intent. initContent publishes display metrics and
 * sets up the MultiCameraFragment found in the layout. Deep links from both onCreate and
 * onNewIntent go through routeIntent, which hands them to that fragment. Two EventBus listeners
 * share the activity: the smart-beauty toggle listener lives from initContent to onDestroy, while
 * the force-update listener is only registered between onResume and onPause. Most methods first
 * ask PatchProxy whether a replacement is registered on changeQuickRedirect; if so, they dispatch
 * to it and skip their own body.
 */
package com.lemon.yoka.mainpage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.config.Bounds;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.core.NavBarSwitch;
import com.lemon.faceu.common.event.FinishChooseEntryActivityEvent;
import com.lemon.faceu.common.event.ForceUpdateEvent;
import com.lemon.faceu.common.event.IntelligentCheckBoxChanEvent;
import com.lemon.faceu.common.event.TabMineEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.faceutils.KeyboardUtil;
import com.lemon.faceu.common.launchlog.LaunchTimeLog;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.common.reddot.NoticeManager;
import com.lemon.faceu.common.storage.advert.Play;
import com.lemon.faceu.monitor.NoOpReporter;
import com.lemon.faceu.sdk.event.Event;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.event.EventListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.faceu.upgrade.UpgradeManager;
import com.lemon.yoka.R;
import com.lemon.yoka.advertisement.SpreadProcessor;
import com.lemon.yoka.advertisement.splash.SplashStrategy;
import com.lemon.yoka.camera.CameraFilterBase;
import com.lemon.yoka.camera.MultiCameraFragment;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.intent.IntentFactory;
import com.lemon.yoka.report2.FaceAttributeReporter;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.report.TouTiaoReportManager;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.uimodule.activity.FragmentInflateTracker;
import com.lemon.yoka.uimodule.forceupdate.ForceUpdateActivity;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 主页面 相机
 */
public class MainActivity extends BaseActivity2 implements MainPageProvider {
    /**
     * Consulted by every PatchProxy.isSupport check in this class, including those inside the
     * anonymous listeners and runnables. When a check succeeds, accessDispatch runs instead and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "CameraMainActivity";
    View rootView;
    RelativeLayout mainShowLayout;
    MultiCameraFragment cameraFragment;
    /**
     * Serves MainPageProvider: getCache returns the held Play and clearCache drops it.
     */
    Play playAd;
    Handler mHandler;

    /**
     * Starts true and is recomputed in onCreate. shouldApplyImmersive reads it, so it decides both
     * the immersive flags and the result of shouldFitSystemWindows.
     */
    private boolean shortScreen = true;
    /**
     * Reacts to the smart-beauty checkbox event. It is registered in initContent and removed in
     * onDestroy, and it records the outcome in the "SYS_ENABLE_INTELLIGENT_FACE" pref as 1 or 0.
     */
    private EventListener intelligentCheckListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7844, new Class[]{Event.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7844, new Class[]{Event.class}, Boolean.TYPE)).booleanValue();
            }
            // The cast requires that only IntelligentCheckBoxChanEvent objects are posted under
            // "IntelligentCheckBoxChan"; any other type there throws ClassCastException.
            if (((IntelligentCheckBoxChanEvent) event).isChecked()) {
                // The smart config is applied directly only when two conditions hold: the stored
                // config still equals a fresh system config, and the facade can build a config.
                // Otherwise, for a customized config or a null from createConfig, the guide is
                // started and the pref is left unchanged.
                if (FaceAdjustConfigData.loadConfig(60006L).equals(FaceAdjustConfigData.newSystemConfig(60006L)) && null != SmartBeautyFacade.getInstance().createConfig()) {
                    FaceAdjustConfigData.setProvider(SmartBeautyFacade.getInstance().createConfig());
                    FuCore.getInstance().getCommonPrefs().setInt("SYS_ENABLE_INTELLIGENT_FACE", 1);
                } else {
                    SmartBeautyFacade.getInstance().startGuide(MainActivity.this, 19);
                }
            } else {
                // Turning the box off always drops the provider and writes 0. The stored config is
                // cleared only when it still matches the system default, so a customized config
                // survives.
                if (FaceAdjustConfigData.loadConfig(60006L).equals(FaceAdjustConfigData.newSystemConfig(60006L))) {
                    FaceAdjustConfigData.setProvider(((Bounds) null));
                    FaceAdjustConfigData.clearConfig(60006L);
                } else {
                    FaceAdjustConfigData.setProvider(((Bounds) null));
                }
                FuCore.getInstance().getCommonPrefs().setInt("SYS_ENABLE_INTELLIGENT_FACE", 0);
            }
            return false;
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 7824, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 7824, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main_viewpager;
    }

    @Override
    public boolean needsNetworkListener() {
        return false;
    }

    /**
     * Receives the content root and stores it for onStop's keyboard hiding. The layout must host a
     * MultiCameraFragment at fl_fragment_content_container; if it is missing, the lookup gives
     * null and setInScreen throws.
     */
    @Override
    public void initContent(FrameLayout rootView, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 7825, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 7825, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Inflate cost is measured from TimeMonitor.mainActivityCreateTime, which onCreate sets.
        FragmentInflateTracker.trackInflateCost(rootView, "MainActivity", TimeMonitor.mainActivityCreateTime);
        this.rootView = rootView;
        NoticeManager.getInstance().init();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width and height are published in dp into static FuUtil fields, with the raw
        // density kept as scaleFactor.
        FuUtil.frameWidth = StringUtils.pxToDip(this, dm.widthPixels);
        FuUtil.frameHeight = StringUtils.pxToDip(this, dm.heightPixels);
        FuUtil.scaleFactor = dm.density;
        mainShowLayout = (RelativeLayout) findViewById(R.id.relativelayout_main_show);
        cameraFragment = ((MultiCameraFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_content_container));
        cameraFragment.setInScreen(true);
        cameraFragment.setFragmentVisible();
        // Runs only after cameraFragment is assigned; called earlier, it would see null and drop
        // the launch case.
        handleLaunchCase();
        // Registered here and removed in onDestroy, so this listener spans the whole activity
        // life, unlike forceUpdateListener.
        EventBus.getInstance().addListener("IntelligentCheckBoxChan", intelligentCheckListener);
    }

    private void handleLaunchCase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7826, new Class[0], Void.TYPE);
            return;
        }
        // Forwards the "launch_case" extra to the fragment. A missing, null or empty value, or a
        // null fragment, leaves the fragment's entry source untouched.
        if (getIntent().hasExtra("launch_case")) {
            String launchCase = getIntent().getStringExtra("launch_case");
            if (!TextUtils.isEmpty(launchCase) && null != cameraFragment) {
                cameraFragment.setEnterFrom(launchCase);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 7827, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 7827, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // setIntent must come before routeIntent, because routeIntent reads getIntent(); without
        // it the original launch intent would be routed again instead of the new one.
        setIntent(intent);
        routeIntent(false);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7828, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Hides any soft keyboard tied to the root view each time the screen stops.
        KeyboardUtil.hideKeyboardFromView(this, rootView);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7829, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Runs on every start, including each return from the background, not just the first
        // launch.
        SpreadProcessor.getInstance().checkSpreadInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.mainpage.MainActivity", "onWindowFocusChanged", true);
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7830, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7830, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen layout follows window focus only in immersive mode; other screens rely on
        // shouldFitSystemWindows returning true.
        if (shouldApplyImmersive()) {
            ImmersiveUtils.setLayoutFullscreen(this, hasFocus);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageInstrumentation.onAction("com.lemon.yoka.mainpage.MainActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.mainpage.MainActivity", "onCreate", true);
        // On the dispatch path the trace is still closed before returning, so the begin and end
        // onTrace calls stay paired.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7831, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7831, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.mainpage.MainActivity", "onCreate", false);
            return;
        }
        // A short screen is one where the space left below a 3:4 preview is less than
        // CameraFilterBase.h5BottomMargin. Integer math divides first: width 1080 and height 1920
        // give 1920 - 360*4 = 480, so the result is true only if the margin exceeds 480. A width
        // of 1081 also gives 1440.
        shortScreen = FuUtil.getScreenHeight() - FuUtil.getScreenWidth() / 3 * 4 < CameraFilterBase.h5BottomMargin;
        TimeMonitor.mainActivityCreateTime = System.currentTimeMillis();
        LaunchTimeLog.logBegin(TAG + " onCreate");
        FuApplication.doNothing(TAG + " onCreate");
        int sdkInt = Build.VERSION.SDK_INT;
        // API level 19 and below get forced fullscreen and the compat theme. This runs before
        // super.onCreate, which is where the inherited setup happens.
        if (sdkInt <= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTheme(R.style.AppCompatFullScreenTheme);
            Logger2.info(TAG, "use compat theme");
        }
        Logger2.info(TAG, "build version sdk:%d", Integer.valueOf(sdkInt));
        NoOpReporter.getInstance().reportError("mainActivity_launch_time");
        // Both flags are reset to 0 on every create, not only on first launch.
        FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_IS_NEW_VERSION_USER_FIRST_LOGIN", 0);
        FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setInt("USER_INFO_IS_OPEN_ET", 0);
        // Bound to the main looper, and created before onResume posts to it.
        mHandler = new Handler(getMainLooper());
        migrateUserPrefs();
        super.onCreate(savedInstanceState);
        // Routes the launching intent. A deep link reaches the fragment only if cameraFragment is
        // set by then, because the callback skips a null fragment.
        routeIntent(false);
        StatsManager.reportEvent("main_activity_onCreate");
        TouTiaoReportManager.initDeviceIds();
        // Only a launch with "is_from_start_event" set to true posts
        // FinishChooseEntryActivityEvent; a null intent or a missing extra skips it.
        if (getIntent() != null && getIntent().getBooleanExtra("is_from_start_event", false)) {
            FinishChooseEntryActivityEvent evt = new FinishChooseEntryActivityEvent();
            EventBus.getInstance().post(evt);
            Logger2.info(TAG, "start from event, try finish ChooseEntryActivity");
        }
        reserved();
        postTabMineEvent();
        if (shouldApplyImmersive()) {
            ImmersiveUtils.enableLowProfile(this);
        }
        FaceAttributeReporter.execute();
        ActivityInstrumentation.onTrace("com.lemon.yoka.mainpage.MainActivity", "onCreate", false);
    }

    /**
     * Builds a router from the current intent through IntentFactory. Whatever path and bundle
     * routeChild passes back goes to cameraFragment.handleDeepLink, and the callback returns null
     * for its Unit result. With a null fragment the link is dropped.
     */
    void routeIntent(boolean called_by_oncreate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(called_by_oncreate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7832, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(called_by_oncreate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7832, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            Logger2.info("URouter", "called by onCreate():" + called_by_oncreate);
            IntentFactory.create(getIntent()).routeChild(new Function2<String, Bundle, Unit>() {
                @Override
                public Unit invoke(String path, Bundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{path, bundle}, this, changeQuickRedirect, false, 7845, new Class[]{String.class, Bundle.class}, Unit.class)) {
                        return (Unit) PatchProxy.accessDispatch(new Object[]{path, bundle}, this, changeQuickRedirect, false, 7845, new Class[]{String.class, Bundle.class}, Unit.class);
                    }
                    if (cameraFragment != null) {
                        cameraFragment.handleDeepLink(path, bundle);
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7833, new Class[0], Void.TYPE);
            return;
        }
        // Mirrors the addListener in initContent, so the listener stops receiving checkbox events
        // once the activity is destroyed.
        EventBus.getInstance().removeListener("IntelligentCheckBoxChan", intelligentCheckListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7834, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7834, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        Logger2.info(TAG, "OnKeyDown keyCode: " + keyCode);
        // The fragment gets the key first; only keys it does not consume fall through to the
        // checks below.
        if (null != cameraFragment && cameraFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never finishes this activity: the whole task moves to the background, so the
            // camera screen is still alive when the user returns.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7835, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 7835, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        Logger2.info(TAG, "OnKeyUp keyCode: " + keyCode);
        // As with key-down, the fragment may consume the key before the default handling.
        if (null != cameraFragment && cameraFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private boolean shouldApplyImmersive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7836, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7836, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (shortScreen || NavBarSwitch.isNavBarHiddenEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.mainpage.MainActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.mainpage.MainActivity", "onResume", true);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7837, new Class[0], Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.mainpage.MainActivity", "onResume", false);
            return;
        }
        super.onResume();
        // Keeps only the first resume time; later resumes see a nonzero value and leave it as is.
        if (TimeMonitor.mainActivityResumeTime == 0)
            TimeMonitor.mainActivityResumeTime = System.currentTimeMillis();
        // The splash blocker is removed in a posted runnable, so it runs after this onResume has
        // returned.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7846, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7846, new Class[0], Void.TYPE);
                    return;
                }
                SplashStrategy.getInstance().removeBlocker(1);
            }
        });
        FuApplication.doNothing(" " + TAG + " onResume");
        // Paired with the removal in onPause, so a force-update event posted while the screen is
        // in the background is not handled here.
        EventBus.getInstance().addListener("ForceUpdateEvent", forceUpdateListener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7847, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7847, new Class[0], Void.TYPE);
                    return;
                }
                FuApplication.doNothing(" " + TAG + " onResume post");
            }
        });
        // The upgrade dialog check runs on every resume, using the support fragment manager.
        UpgradeManager.getInstance().showUpgradeDialog(getSupportFragmentManager());
        ActivityInstrumentation.onTrace("com.lemon.yoka.mainpage.MainActivity", "onResume", false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7838, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Unregistering here keeps ForceUpdateActivity from being launched by an event that
        // arrives while paused.
        EventBus.getInstance().removeListener("ForceUpdateEvent", forceUpdateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7839, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7839, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // By default, super receives the original result code. Example: request 14 with result -1
        // (Activity.RESULT_OK) and "groupId" 5 closes any open child fragment, sets
        // selectedEffectId to 5 and gives super 0; a missing groupId gives -1. Request 4 with -1,
        // a null data, or any other request passes resultCode unchanged.
        int innerResultCode = resultCode;
        if (!(requestCode == 4 && resultCode == -1)) {
            if (requestCode == 14 && data != null) {
                if (resultCode == -1) {
                    // cameraFragment is dereferenced without a null check, so this path relies on
                    // initContent having set it.
                    if (cameraFragment.childFragment != null) {
                        cameraFragment.childFragment.finish();
                    }
                    cameraFragment.selectedEffectId = data.getIntExtra("groupId", -1);
                    // handled here, so the result is passed on as 0
                    innerResultCode = 0;
                }
            }
        }
        super.onActivityResult(requestCode, innerResultCode, data);
    }

    @Override
    public boolean shouldFitSystemWindows() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7840, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7840, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Windows fit system windows only when immersive mode is off.
            return !shouldApplyImmersive();
        }
    }

    private void reserved() {
    }

    @Override
    public Play getCache() {
        return playAd;
    }

    @Override
    public void clearCache() {
        playAd = null;
    }

    /**
     * Acts only when FuCore reports a version change; on other launches this reads the flag and
     * writes nothing. It resets the user's filter update time to 0, then moves two remembered
     * values between the common and user stores.
     */
    void migrateUserPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7841, new Class[0], Void.TYPE);
            return;
        }
        /**
         * 版本变更，判断是否需要转移内存
         */
        if (FuCore.getInstance().isVersionChanged()) {

            /**
             * 新版本，清空用户相关存储的 filter updateTime
             */
            FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setInt("USER_INFO_LAST_UPDATE_FILTER_MS", 0);

            // The last filter is copied from user prefs into common prefs only when common prefs
            // have none and the user value is non-empty, so an existing common value is never
            // overwritten.
            if (StringUtils.isEmpty(FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_LAST_USER_FILTER"))) {
                String sLastFilterValue = FuCore.getInstance().getAccountInfoStorage().getUserPrefs().getString("USER_INFO_LAST_USER_FILTER");
                if (!TextUtils.isEmpty(sLastFilterValue)) {
                    FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_LAST_USER_FILTER", sLastFilterValue);
                }
            }

            // The album path moves the other way, from common prefs into user prefs, again only
            // when the target is empty and the source is not.
            String sLastAlbumPath = FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_ALBUM_IMPORT");
            String sUserAlbumPath = FuCore.getInstance().getAccountInfoStorage().getUserPrefs().getString("USER_INFO_ALBUM_IMPORT");
            if (!StringUtils.isEmpty(sLastAlbumPath) && StringUtils.isEmpty(sUserAlbumPath)) {
                FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setString("USER_INFO_ALBUM_IMPORT", sLastAlbumPath);
            }
        }
    }

    /**
     * Active only between onResume and onPause. Reads four string fields from the event payload;
     * any exception while reading or parsing them is logged and the handler returns without
     * acting.
     */
    EventListener forceUpdateListener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7848, new Class[]{Event.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7848, new Class[]{Event.class}, Boolean.TYPE)).booleanValue();
            }
            ForceUpdateEvent forceUpdateEvent = (ForceUpdateEvent) event;
            int power = 0;
            String picUrl = "";
            String downloadUrl = "";
            int clearToken = 0;
            try {
                power = StringUtils.parseInt(forceUpdateEvent.payload.getString("power"));
                picUrl = forceUpdateEvent.payload.getString("picurl");
                downloadUrl = forceUpdateEvent.payload.getString("downloadurl");
                clearToken = StringUtils.parseInt(forceUpdateEvent.payload.getString("cleartoken"));
            } catch (Exception e) {
                Logger2.error(TAG, "get force update " + "info faild, " + e.getMessage());
                return false;
            }
            // A "power" of "1" launches ForceUpdateActivity; "0" or any other number does nothing.
            if (power == 1) {
                Intent intent = new Intent(MainActivity.this, ForceUpdateActivity.class);
                // The payload key "picurl" is sent as the extra "pic_url"; "downloadurl" and
                // "cleartoken" keep their names, with cleartoken sent as an int.
                intent.putExtra("pic_url", picUrl);
                intent.putExtra("downloadurl", downloadUrl);
                intent.putExtra("cleartoken", clearToken);
                startActivity(intent);
            }
            return false;
        }
    };

    private void postTabMineEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7842, new Class[0], Void.TYPE);
            return;
        }
        // Posted through getHandler() instead of sent to the bus directly, so TabMineEvent goes
        // out from a handler message rather than inside onCreate.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7849, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7849, new Class[0], Void.TYPE);
                } else {
                    EventBus.getInstance().post(new TabMineEvent());
                }
            }
        });

    }

    /**
     * Shows a long, centered toast using the toast_share layout, with the string resource set into
     * its tv_toast view. A new ToastHelper and view are built on each call.
     */
    private void showToast(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 7843, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 7843, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ToastHelper toastHelper = new ToastHelper(this);
        View toastView = View.inflate(MainActivity.this, R.layout.toast_share, null);
        TextView tvToast = (TextView) toastView.findViewById(R.id.tv_toast);
        tvToast.setText(resId);
        toastHelper.setView(toastView);
        toastHelper.setDuration(Toast.LENGTH_LONG);
        toastHelper.setGravity(Gravity.CENTER, 0, 0);
        toastHelper.show();
    }
}
