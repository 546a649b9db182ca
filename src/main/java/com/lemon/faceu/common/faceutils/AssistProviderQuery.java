/*
 * Reads string values by key from an external content provider at a fixed content URI. It checks
 * once whether the provider can be used and caches that answer in a static flag for the rest of
 * the process. queryValue touches the provider only after isProviderAvailable has said yes. Query
 * errors are logged and treated as absence rather than thrown.
 */
package com.lemon.faceu.common.faceutils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AssistProviderQuery {
    static final String TAG = "FaceuAssistQuery";
    static final String providerUri = "content://com.lemon.faceuassist.provider";
    // -1: not checked yet, 0: unavailable, 1: available
    static int providerAvailable = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AssistProviderQuery() {
    }

    public static String getAssistValue(String key) {
        // FuCore must be initialized before its context can be fetched, so before that the caller
        // gets "" instead of queryValue's null not-found result.
        return PatchProxy.isSupport(new Object[]{key}, (Object)null, changeQuickRedirect, true, 715, new Class[]{String.class}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{key}, (Object)null, changeQuickRedirect, true, 715, new Class[]{String.class}, String.class) : (!FuCore.isInitialized() ? "" : queryValue(FuCore.getInstance().getContext(), key));
    }

    public static boolean isProviderAvailable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 717, new Class[]{Context.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 717, new Class[]{Context.class}, Boolean.TYPE);
        }
        // The cached answer is final: a provider that failed the first probe is not asked again,
        // even if it appears later.
        if (providerAvailable != -1) {
            return providerAvailable == 1;
        }

        boolean available = false;
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse(providerUri), new String[]{"value"}, null, null, null);
            if (cursor != null) {
                // Available means the provider answered and returned at least one row, so an empty
                // table counts as unavailable.
                available = cursor.moveToFirst();
                cursor.close();
            } else {
                available = false;
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "query failed, " + e.getMessage());
        }

        // An exception also reaches here with available still false, so a throwing provider is
        // cached as 0.
        providerAvailable = available ? 1 : 0;
        return available;
    }

    public static String queryValue(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, (Object)null, changeQuickRedirect, true, 716, new Class[]{Context.class, String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{context, key}, (Object)null, changeQuickRedirect, true, 716, new Class[]{Context.class, String.class}, String.class);
        }
        if (!isProviderAvailable(context)) {
            return null;
        }

        String value = null;
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse(providerUri), new String[]{"value"}, "key=?", new String[]{key}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read, so later rows with the same key are
                    // ignored.
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "query failed, " + e.getMessage());
        }

        return value;
    }
}
