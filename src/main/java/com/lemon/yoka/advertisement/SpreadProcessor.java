/*
 * Throttles fetching of spread info through a lazily created singleton. checkSpreadInfo reads the
 * time of the last successful fetch from the shared common preferences and calls requestSpreadInfo
 * only once at least limitSeconds have passed since then; the window is fixed at one hour in the
 * constructor.
 */
package com.lemon.yoka.advertisement;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpreadProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "SpreadProcessor";
    int limitHours;
    int limitSeconds;
    int refreshLimit;
    private static final int SECONDS_PER_HOUR = 3600;

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holder idiom: INSTANCE is built when getInstance first touches SingletonHolder, and
         * class initialization ensures it is built once.
         */
        private static final SpreadProcessor INSTANCE = new SpreadProcessor();
    }

    private SpreadProcessor() {
        this.limitHours = 1;
        int i = this.limitHours;
        // limitSeconds is derived from limitHours: 1 hour * 3600 = 3600 seconds.
        this.limitSeconds = i * 3600;
        this.refreshLimit = 1;
    }

    public static SpreadProcessor getInstance() {
        // When a PatchProxy patch is installed for this method, its result is returned instead of
        // the holder instance.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4810, new Class[0], SpreadProcessor.class) ? (SpreadProcessor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4810, new Class[0], SpreadProcessor.class) : SingletonHolder.INSTANCE;
    }

    public void requestSpreadInfo() {
    }

    /** Requests spread info unless the last successful fetch lies within the limit time. */
    public void checkSpreadInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4811, new Class[0], Void.TYPE);
            return;
        }
        // A missing key yields 0, so on a first run the gap equals the current seconds and the
        // check passes.
        int n = FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_LOADINGPAGE_INFO_GETSUCC_LASTTIME", 0);
        int getCurrentSeconds = FuUtil.getCurrentSeconds();
        // Example: last success 1000, now 4000: 3000 < 3600, so nothing is requested; at 4600 the
        // gap of 3600 is not below the limit and the request goes out.
        if (getCurrentSeconds - n < this.limitSeconds) {
            Logger2.debug(TAG, "tryGetSpreadInfo, in limit time, lastsucctime:%d, curtime:%d", Integer.valueOf(n), Integer.valueOf(getCurrentSeconds));
            return;
        }
        Logger2.info(TAG, "tryGetSpreadInfo, lastsucctime:%d, curtime:%d", Integer.valueOf(n), Integer.valueOf(getCurrentSeconds));
        requestSpreadInfo();
    }
}
