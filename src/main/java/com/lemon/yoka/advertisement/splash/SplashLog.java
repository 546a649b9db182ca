/*
 * Sends splash messages to Logger2 under one shared tag, so they can be filtered together.
 */
package com.lemon.yoka.advertisement.splash;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashLog {

    private static final String TAG = "Splash";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private constructor. All members are static, so no instance is needed.
     */
    SplashLog(){

    }

    /**
     * Logs at info level. When a patch redirect is installed for this method, it handles the call
     * and Logger2 is not reached.
     */
    static void i(String msg){
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 4863, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 4863, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger2.i(TAG,msg);
    }

    /**
     * Error-level counterpart of i, used for failures such as a web page that cannot be opened.
     */
    static void e(String msg){
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 4864, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 4864, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger2.e(TAG,msg);
    }
}
