/*
 * Builds the route callback for an incoming Intent, returning a new IntentRouteChild built from it
 * unless a PatchProxy redirect supplies the result.
 */
package com.lemon.yoka.intent;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntentFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Nothing is cached: each call constructs a new object, and a null intent is passed on
     * unchecked.
     */
    public static RouteChildCallback create(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, true, 6625, new Class[]{Intent.class}, RouteChildCallback.class)) {
            return (RouteChildCallback) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, true, 6625, new Class[]{Intent.class}, RouteChildCallback.class);
        }
        return new IntentRouteChild(intent);
    }
}
