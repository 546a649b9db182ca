/*
 * Loads the ffmpeg and lmmedia native libraries, in that order, unless a patch redirect handles
 * the call.
 */
package com.lemon.media;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LmMediaLibrary {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadAllMediaLibrary() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4064, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is caught, so an UnsatisfiedLinkError from either load reaches the caller, and
        // lmmedia is not loaded if ffmpeg fails.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("lmmedia");
    }
}
