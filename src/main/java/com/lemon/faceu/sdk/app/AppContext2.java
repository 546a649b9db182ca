/*
 * Holds one process-wide Context behind a static singleton. install creates a fresh instance and
 * stores the given context, and getInstance hands that instance back. install must run before any
 * getInstance call, because getInstance asserts that the instance is non-null. Calling install
 * again replaces the instance.
 */
package com.lemon.faceu.sdk.app;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import junit.framework.Assert;

public class AppContext2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppContext2 instance;
    private Context mContext;

    public static void install(final Context context) {
        // Each method here first asks PatchProxy whether a replacement is registered on
        // changeQuickRedirect. If one is, the call is dispatched to it and the method returns
        // early with its result.
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 3058, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 3058, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        instance = new AppContext2();
        instance.init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public static AppContext2 getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3059, new Class[0], AppContext2.class)) {
            return (AppContext2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3059, new Class[0], AppContext2.class);
        }
        // junit's Assert throws when install has not yet run, so a missing install fails here
        // rather than returning null.
        Assert.assertNotNull(instance);
        return instance;
    }

    public Context getContext() {
        return mContext;
    }
}
