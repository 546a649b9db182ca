/*
 * Captures the SDK level, display size in pixels, manufacturer and model when constructed, for use
 * in toString.
 */
package com.lemon.faceu.common.compatibility;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SystemInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int sdkVer = 0;
    public int width = 0;
    public int height = 0;
    /**
     * Manufacturer and model come from Build in the field initializers; the other fields are
     * filled by the constructor.
     */
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;

    public SystemInfo(Context context) {
        sdkVer = Build.VERSION.SDK_INT;
        // Width and height come from the display metrics of the given context's resources at
        // construction time and are not updated later.
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 428, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 428, new Class[0], String.class);
        }
        return "SystemInfo{" +
                "sdkVer=" + sdkVer +
                ", width=" + width +
                ", height=" + height +
                ", manufacture='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
