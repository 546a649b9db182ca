/*
 * Starts AppsFlyer tracking by reflection. It gets the AppsFlyerLib instance, calls init with the
 * key, a null listener and the context, then calls startTracking with the same context as an
 * Application. A missing class or method, or an exception thrown inside an invoked method, is
 * printed and ends the sequence.
 */
package com.lemon.yoka.analytics2;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnalyticsInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String appsFlyerKey = "";

    public static void init(Context applicationContext) {
        if (PatchProxy.isSupport(new Object[]{applicationContext}, null, changeQuickRedirect, true, 5145, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext}, null, changeQuickRedirect, true, 5145, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // AppsFlyer is reached through reflection so the SDK stays optional at runtime
        try {
            Class appsFlyer = Class.forName("com.appsflyer.AppsFlyerLib");
            Method getInstance = appsFlyer.getDeclaredMethod("getInstance");
            // Invoking with a null target requires getInstance to be static.
            Object appsFlyerObject = getInstance.invoke(null);
            Class appsFlyerConversionListen = Class.forName("com.appsflyer.AppsFlyerConversionListener");
            // The listener type is loaded by name too, because getDeclaredMethod needs the exact
            // parameter classes to find init.
            Method init = appsFlyerObject.getClass().getDeclaredMethod("init", new Class[]{String.class, appsFlyerConversionListen, Context.class});
            init.invoke(appsFlyerObject, new Object[]{appsFlyerKey, null, applicationContext});
            // Looked up on the runtime class of the returned object, so the method must be
            // declared on that class itself, not inherited.
            Method startTracking = appsFlyerObject.getClass().getDeclaredMethod("startTracking", new Class[]{Application.class});
            // The cast needs applicationContext to be an Application. ClassCastException is not
            // among the caught types, so it would reach the caller.
            startTracking.invoke(appsFlyerObject, new Object[]{(Application) applicationContext});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        }
    }
}
