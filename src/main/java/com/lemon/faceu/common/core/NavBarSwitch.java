/*
 * Answers whether the navigation bar is to be hidden. The first call does a one-time load under
 * mLock and later calls reuse the cached flag, which as written is false on every call.
 */
package com.lemon.faceu.common.core;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NavBarSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "a";

    private static final Object mLock = new Object();

    // 下面二项有加锁保护
    private static boolean navBarHidden = false;

    private static boolean navBarSwitchLoaded = false;

    public static boolean isNavBarHiddenEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 495, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 495, new Class[0], Boolean.TYPE);
        }
        synchronized (mLock) {
            // Both static fields are only touched inside mLock, so racing first calls still do the
            // load only once.
            if (!navBarSwitchLoaded) {
                // the stored value is read but not applied; the switch stays off
                FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_HIDE_NAVIGATION_BAR", 0);
                navBarSwitchLoaded = true;
                navBarHidden = false;
            }
            // Logs on every call, not only on the loading one.
            Logger2.info(TAG, "switcher:" + navBarHidden);
            return navBarHidden;
        }
    }
}
