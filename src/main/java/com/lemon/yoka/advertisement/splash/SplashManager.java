/*
 * Lazily created singleton that owns the process-wide SplashImpl and a SplashAdLoader, and hands
 * out the SplashImpl through the SplashAd interface. request() forwards to requestSplashAd with
 * false.
 */
package com.lemon.yoka.advertisement.splash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashManager {
    public static final int ONE_HOUR_MILLIS = 3600 * 1000;

    private SplashAdLoader splashStrategy;

    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    private static volatile SplashManager instance;

    private SplashImpl splashImpl;

    /**
     * Building SplashImpl reads its saved state from SharedPrefs, and this happens on the first
     * getInstance call.
     */
    private SplashManager() {
        splashStrategy = new SplashAdLoader();
        splashImpl = new SplashImpl();
    }

    public static SplashManager getInstance() {
        // When a hot patch is registered, PatchProxy returns its result instead.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4886, new Class[0], SplashManager.class)) {
            return (SplashManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4886, new Class[0], SplashManager.class);
        }
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    public SplashAd getSplashImpl() {
        return splashImpl;
    }

    public boolean hasSplashAds() {
        return false;
    }

    public void requestSplashAd(boolean local) {
    }

    public void request() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4887, new Class[0], Void.TYPE);
            return;
        }
        SplashLog.i("request");
        requestSplashAd(false);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
