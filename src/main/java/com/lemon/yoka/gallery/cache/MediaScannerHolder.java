/*
 * Holds one eagerly created instance. Building it, which happens when the class is first
 * initialized, passes the application context from FuCore to MediaScanner.init, so calling
 * getInstance is enough to set up the scanner and register its receiver.
 */
package com.lemon.yoka.gallery.cache;

import android.content.Context;

import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaScannerHolder {
    /**
     * Change Quick Redirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final MediaScannerHolder INSTANCE = new MediaScannerHolder();

    public static MediaScannerHolder getInstance() {
        return INSTANCE;
    }

    /**
     * init ignores repeat calls, so calling initScanner again after this constructor leaves the
     * scanner unchanged.
     */
    private MediaScannerHolder() {
        initScanner(getContext());
    }

    public void initScanner(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6910, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6910, new Class[]{Context.class}, Void.TYPE);
        } else {
            MediaScanner.getInstance().init(context);
        }
    }

    public static Context getContext() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6911, new Class[0], Context.class) ? (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6911, new Class[0], Context.class) : FuCore.getInstance().getContext().getApplicationContext();
    }

    public static String getModuleName() {
        return "gallery";
    }
}
