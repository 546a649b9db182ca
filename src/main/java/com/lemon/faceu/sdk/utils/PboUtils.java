/*
 * Binds two natives from the pbo library. The static load has no catch, so a missing library fails
 * class initialization.
 */
package com.lemon.faceu.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class PboUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native void glReadPixels(int x, int y, int w, int h, int format, int type);
    public static native void copyPixels(int pbo, int bufferSize, byte[] pixels);

    static {
        System.loadLibrary("pbo");
    }
}
