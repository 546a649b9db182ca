/*
 * Sends log messages through Logger2 under the single tag "AbLib", so all entries from these
 * package-private helpers can be filtered together.
 */
package com.lemon.yoka.ablib;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AbLib";

    AbLogger() {
    }

    static void debug(String content) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // Logger2 line below is skipped. The same guard opens info.
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, 4730, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, 4730, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, content);
    }

    static void info(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, 4731, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, 4731, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, content);
    }
}
