/*
 * Shows a full-screen splash ad and closes itself when the user skips it, taps through to its web
 * page, or its display time runs out. initContent sets up the skip button, the main-thread handler
 * and the image view, then calls loadAd; onNewIntent calls loadAd again for a new intent. loadAd
 * asks SplashManager for an ad, schedules the timed exit, and decodes the image in a layout
 * listener once the view has a real size. Show, skip and click events go to SplashAdTracker, keyed
 * by the ad's name. onDestroy cancels the pending exit and detaches the listener, and each method
 * first offers its call to an installed patch redirect through PatchProxy.
 */
package com.lemon.yoka.advertisement.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.image.BitmapLoader;
import com.lemon.faceu.common.image.ImageParams;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.webjs.WebJSActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashAdActivity extends BaseActivity2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last measured size of splashView. Because it starts at 0, the first non-zero layout pass
     * triggers a decode.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Assigned in initContent and read by loadAd, so loadAd must not run before initContent.
     */
    private SplashManager splashManager;
    private SplashAdTracker reporter = new SplashAdTracker();
    private ImageView splashView;
    /**
     * Kept so that onDestroy can detach the same listener instance that loadAd registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Main-looper handler for the timed exit. It has to exist before loadAd runs, because loadAd
     * posts to it.
     */
    private Handler mainHandler;


    @Override
    public void initContent(FrameLayout parent, Bundle savedInstanceState) {
        // If a patch redirect is installed for this method, it runs in place of the body below,
        // which is then skipped. Every other method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{parent, savedInstanceState}, this, changeQuickRedirect, false, 4865, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, savedInstanceState}, this, changeQuickRedirect, false, 4865, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }
        SplashLog.i(" initView ");
        splashManager = SplashManager.getInstance();
        findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                // A skip is reported only when an ad is present, and it is keyed by that ad's
                // name.
                if (splashManager.getSplashImpl() != null) {
                    reporter.reportSkip(splashManager.getSplashImpl().getName());
                }
                // Hides the skip button, which also stops further taps on it, and shows a spinning
                // loading indicator while the activity closes.
                findViewById(R.id.tv_ignore).setVisibility(View.INVISIBLE);
                findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(SplashAdActivity.this, R.anim.anim_skip_loading);
                findViewById(R.id.iv_loading).setAnimation(animation);
                animation.start();

                exit();
            }
        });
        // Must be created before the loadAd call below, which posts the timed exit to this
        // handler.
        mainHandler = new Handler(Looper.getMainLooper());

        splashView = findViewById(R.id.splash);

        loadAd();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageInstrumentation.onAction("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onCreate", true);
        // Both ways out of this method close the trace opened above by passing false.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4866, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4866, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        ImmersiveUtils.enableLowProfile(this);
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onResume", true);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4867, new Class[0], Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onResume", false);
            return;
        }
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onResume", false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4868, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (mainHandler != null) {
            // Passing null removes every pending message and runnable, including the delayed exit,
            // so exit cannot run after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (splashView != null && layoutListener != null) {
            // Detaching the listener stops further decode callbacks once the activity is gone.
            splashView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 4869, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 4869, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // Runs the whole ad flow again for the new intent. This posts another timed exit and
        // registers another layout listener.
        loadAd();
    }

    private void loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4870, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4870, new Class[0], Void.TYPE);
            return;
        }
        SplashLog.i(" initAdvertisement -- splash : " + splashManager.getSplashImpl());
        // With no ad, or with an ad whose image file is missing, the activity goes straight to
        // exit without showing anything.
        if (splashManager.hasSplashAds()) {
            final SplashAd splashAd = splashManager.getSplashImpl();

            final String imagePath = splashAd.getImagePath();


            if (SplashUtils.fileExists(imagePath)) {
                // Duration is in seconds: a duration of 3 posts exit 3000 ms later.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit();
                    }
                }, splashAd.getDuration() * 1000);

                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This callback runs on every layout pass, so the actual work is limited
                        // to size changes.
                        int imageHeight = splashView.getHeight();
                        int imageWidth = splashView.getWidth();

                        // Example: the first pass measures 1080x1920 against the stored 0x0, so
                        // the file is decoded. A later pass at the same 1080x1920 skips decoding,
                        // and a pass with any zero dimension never decodes.
                        if ((imageHeight != height || imageWidth != width) && (imageHeight != 0 && imageWidth != 0)) {
                            Bitmap bitmap = BitmapLoader.loadFile(imagePath, (ImageParams.FileSize) null);
                            // An unreadable image file is deleted, so the next loadAd finds no
                            // file and exits. Here the activity calls finish directly, which keeps
                            // the default close animation instead of exit's none.
                            if (bitmap == null) {
                                IOUtil.safeDeleteFile(imagePath);
                                finish();
                                return;
                            }

                            // The argument order is height first, then width.
                            bitmap = SplashUtils.centerCropBitmap(bitmap, imageHeight, imageWidth);
                            splashView.setImageBitmap(bitmap);
                        }

                        // The size is stored even when it is zero, so a later non-zero size still
                        // triggers a decode.
                        height = imageHeight;
                        width = imageWidth;
                    }
                };

                splashView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

                // Reported once per loadAd, as soon as the ad is scheduled and before the image is
                // decoded.
                reporter.reportShow(splashAd.getName());


                // Only play type 1 with a non-empty play URL makes the image clickable. Any other
                // type leaves the ad with no click action.
                if (splashAd.getPlayType() == 1 && !SplashUtils.isNullOrEmpty(splashAd.getPlayUrl())) {
                    splashView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickInstrumentation.onClick(v);
                            SplashLog.i(" click to web");
                            reporter.reportClick(splashAd.getName());
                            openWebActivity(splashAd.getPlayUrl());
                        }
                    });
                }
            } else {
                exit();
            }
        } else {
            exit();
        }
    }

    private void exit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4871, new Class[0], Void.TYPE);
            return;
        }
        // Calling finish and then overridePendingTransition(0, 0) closes the activity with no exit
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.splash.SplashAdActivity", "onWindowFocusChanged", true);
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4872, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4872, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the full-screen layout on every focus change, passing the focus flag through.
        ImmersiveUtils.setLayoutFullscreen(this, hasFocus);
    }

    private boolean openWebActivity(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4873, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4873, new Class[]{String.class}, Boolean.TYPE);
        }
        // A null or empty URL returns false and leaves the splash open until the timer fires or
        // the user skips.
        if (SplashUtils.isNullOrEmpty(url)) return false;
        try {
            Intent intent = new Intent(this, WebJSActivity.class);
            intent.putExtra("web_js_activity_arg_page_url", url);
            startActivity(intent);
            SplashLog.i("open to webiew");
            // Closes the splash after the page starts, so going back from the page does not return
            // to the ad.
            exit();
            return true;
        } catch (Exception e) {
            SplashLog.e("error at openWebActivity :" + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4874, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4874, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        // The back key is consumed, so the ad can only be left by skipping, clicking through, or
        // waiting for the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_splash;
    }

    @Override
    public boolean shouldFitSystemWindows() {
        return false;
    }
}
