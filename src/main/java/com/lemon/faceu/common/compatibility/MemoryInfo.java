/*
 * Wraps a snapshot of total and available memory taken from DeviceInfoProvider when the object is
 * built.
 */
package com.lemon.faceu.common.compatibility;

import android.content.Context;

import com.lemon.faceu.common.compatibility.egl.DeviceInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long total = 0;
    public long available = 0;

    public MemoryInfo(Context context) {
        // The returned array is read as total at index 0 and available at index 1; neither value
        // is refreshed after construction.
        long[] info = DeviceInfoProvider.getMemoryInfo(context);
        total = info[0];
        available = info[1];
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 413, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 413, new Class[0], String.class);
        }
        return "MemoryInfo{" +
                "total=" + total +
                ", available=" + available +
                '}';
    }
}
