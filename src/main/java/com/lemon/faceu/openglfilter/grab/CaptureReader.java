/*
 * Reads back the pixels of a rendered frame using one of two readers. When the caller is recording
 * video, the native GL library is loaded and the device passes the API-level check, a one-shot
 * PboCaptureReader is built on the caller's current EGL context and reads the texture in
 * fboInfo.second as RGBA bytes. Otherwise, or when that read yields null, FboCaptureReader reads
 * the framebuffer in fboInfo.first as ints. The caller therefore gets a byte[], an int[] or null,
 * typed as Object.
 */
package com.lemon.faceu.openglfilter.grab;

import android.annotation.SuppressLint;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.MediaGL3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaptureReader {
    private static final String TAG = "CaptureReader";
    public static ChangeQuickRedirect changeQuickRedirect;

    private int captureWidth;
    private int captureHeight;

    public CaptureReader(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    // 如果高质量截屏失败，则用低质量截屏替换
    @SuppressLint("NewApi")
    public Object capture(boolean isVideoRecording, Pair<Integer, Integer> fboInfo) {
        // When a hot patch is registered for this method, PatchProxy runs it and its result is
        // returned instead; the other methods in these files begin with the same guard.
        if (PatchProxy.isSupport(new Object[] {new Byte(isVideoRecording ? (byte) 1 : (byte) 0), fboInfo}, this, changeQuickRedirect, false, 2377, new Class[] {boolean.class, Pair.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[] {new Byte(isVideoRecording ? (byte) 1 : (byte) 0), fboInfo}, this, changeQuickRedirect, false, 2377, new Class[] {boolean.class, Pair.class}, Object.class);
        }
        Logger2.d(TAG, "capture highQuality: %s, fboInfo: %s", isVideoRecording, formatFboInfo(fboInfo));
        // A null pair means there is nothing to read from, so neither reader runs.
        if (fboInfo == null) {
            Logger2.e(TAG, "capture fboInfo is null!!!");
            return null;
        }

        long startTime = SystemClock.elapsedRealtime();
        byte[] pixelsByPBO = null;
        boolean isFromPBO = false;

        if (isVideoRecording && MediaGL3.libraryLoaded && isPboSupported()) {
            PixelReader pixelReader = new PboCaptureReader();
            // The PBO reader's worker builds its EGL state from whatever context is current on
            // this thread, so capture is meant to be called on the thread that renders.
            EGLContext eglContext = EGL14.eglGetCurrentContext();
            // init, readPixels and release each wait for the worker thread, so the reader is torn
            // down before the method goes on.
            pixelReader.init(eglContext, captureWidth, captureHeight);
            pixelsByPBO = pixelReader.readPixels(fboInfo.second, true);
            pixelReader.release();
            // The flag records that the PBO route was tried, even when it returned null and the
            // framebuffer read is used.
            isFromPBO = true;
        }

        Object pixels;
        // A null from the PBO reader, for example when its worker never became ready, falls
        // through to the synchronous framebuffer read.
        if (pixelsByPBO != null) {
            pixels = pixelsByPBO;
        } else {
            pixels = new FboCaptureReader(captureWidth, captureHeight).readFramebuffer(fboInfo.first);
        }

        Logger2.d(TAG, "capture end, pixels:%s, cost: %s, fromPBO: %s", pixels, SystemClock.elapsedRealtime() - startTime, isFromPBO);
        return pixels;
    }

    /**
     * Devices whose brand string starts with the checked prefix need API 21 or higher, and all
     * others need API 17 or higher; an API 19 device therefore passes only when its brand does not
     * match.
     */
    private boolean isPboSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2378, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2378, new Class[0], Boolean.TYPE);
        }
        if (Build.BRAND.toLowerCase().startsWith("huawei")) {
            return Build.VERSION.SDK_INT >= 21;
        } else {
            return Build.VERSION.SDK_INT >= 17;
        }
    }

    /**
     * Null-safe formatting of both pair members for the log line.
     */
    private String formatFboInfo(Pair<?, ?> pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, false, 2379, new Class[]{Pair.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, false, 2379, new Class[]{Pair.class}, String.class);
        }
        if (pair == null) {
            return "null";
        } else {
            return String.format("Pair[f: %s, s: %s]", pair.first, pair.second);
        }
    }

}
