/*
 * Singleton observer of the app's foreground state that switches AbLibManager on or off each time
 * the app comes to the foreground; background events change nothing.
 */
package com.lemon.yoka.effect2;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.ltcommon.permission.ForegroundObserver;
import com.lemon.yoka.ablib.AbLibManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeautyConfigManager extends ForegroundObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile BeautyConfigManager instance;
    public static final int ABTEST_ENABLED = 1;

    private BeautyConfigManager() {
    }

    /**
     * Double-checked locking; the volatile instance field lets threads that skip the synchronized
     * block still see a fully constructed object.
     */
    public static BeautyConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7891, new Class[0], BeautyConfigManager.class)) {
            return (BeautyConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7891, new Class[0], BeautyConfigManager.class);
        }
        if (instance == null) {
            synchronized (BeautyConfigManager.class) {
                if (instance == null) {
                    instance = new BeautyConfigManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onForeground(int activityNum) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityNum)}, this, changeQuickRedirect, false, 7892, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityNum)}, this, changeQuickRedirect, false, 7892, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (activityNum > 1) {
            AbLibManager.getInstance().setEnabled(false);
        } else if ("2".equals(FuCore.getInstance().getOldFlag())) {
            AbLibManager.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onBackground() {
    }
}
