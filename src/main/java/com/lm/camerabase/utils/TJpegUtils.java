/*
 * Encodes bitmaps to JPEG files and decodes JPEG bytes through native libraries that are loaded
 * once, when the class initializes. compress chooses between two native encoders on each call,
 * based on a feature flag. The decode methods pass the byte array and its length straight to
 * native code, producing a new Bitmap, filling a caller-supplied byte array or ByteBuffer, or
 * returning a native handle. decodeJpeg is the only method that checks whether the libraries
 * loaded; when they did not, it falls back to BitmapFactory.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.config.ConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class TJpegUtils {
    private static final String TAG = "TJpegUtils";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the static block and true only when both libraries loaded. Among the methods shown,
     * only decodeJpeg reads it.
     */
    private static boolean loaded;

    static {
        // yuv_v2 is loaded before turbojpeg. If either load fails, the Throwable is caught so
        // class initialization still completes, with loaded left false.
        try {
            System.loadLibrary("yuv_v2");
            System.loadLibrary("turbojpeg");
            loaded = true;
        } catch (Throwable th) {
            Logger2.error(TAG, "loadLibrary turbojpeg error");
            loaded = false;
        }
    }

    public static int compress(Bitmap value, int qua, String dstPath) {
        if (PatchProxy.isSupport(new Object[]{value, new Integer(qua), dstPath}, null, changeQuickRedirect, true, 11416, new Class[]{Bitmap.class, Integer.TYPE, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{value, new Integer(qua), dstPath}, null, changeQuickRedirect, true, 11416, new Class[]{Bitmap.class, Integer.TYPE, String.class}, Integer.TYPE)).intValue();
        }
        // The feature flag is read on every call, so a change takes effect for the next compress.
        // The native return code is passed back to the caller unchanged.
        boolean useTj = ConfigManager.getFeatureFlags().useTurboJpeg.get().booleanValue();
        Logger2.info(TAG, "compress use tj: " + useTj + ", qua: " + qua + ", path: " + dstPath);
        if (useTj) {
            return nativeTJCompress(value, qua, dstPath);
        }
        return nativeCompress(value, qua, true, dstPath);
    }

    public static Bitmap decode(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 11417, new Class[]{byte[].class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 11417, new Class[]{byte[].class}, Bitmap.class);
        }
        // data.length is passed as the length, so the whole array is decoded; a null array throws
        // NullPointerException at this line.
        return nativeDecode(data, data.length);
    }

    /**
     * Fills output in place with pixels decoded at the requested width, height and orientation.
     * The caller supplies the output array and keeps it.
     */
    public static void decodeToAbgr(byte[] data, byte[] output, int outWidth, int outHeight, int orientation) {
        if (PatchProxy.isSupport(new Object[]{data, output, new Integer(outWidth), new Integer(outHeight), new Integer(orientation)}, null, changeQuickRedirect, true, 11418, new Class[]{byte[].class, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, output, new Integer(outWidth), new Integer(outHeight), new Integer(orientation)}, null, changeQuickRedirect, true, 11418, new Class[]{byte[].class, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        nativeDecodeToAbgr(data, output, data.length, outWidth, outHeight, orientation);
    }

    /**
     * Works like the byte-array overload, except that the native side writes into the given
     * ByteBuffer.
     */
    public static void decodeToAbgr(byte[] data, ByteBuffer output, int outWidth, int outHeight, int orientation) {
        if (PatchProxy.isSupport(new Object[]{data, output, new Integer(outWidth), new Integer(outHeight), new Integer(orientation)}, null, changeQuickRedirect, true, 11419, new Class[]{byte[].class, ByteBuffer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, output, new Integer(outWidth), new Integer(outHeight), new Integer(orientation)}, null, changeQuickRedirect, true, 11419, new Class[]{byte[].class, ByteBuffer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            nativeDecodeToAbgrByBuffer(data, output, data.length, outWidth, outHeight, orientation);
        }
    }

    public static BitmapInfo decodeJpeg(byte[] data, @BitmapInfo.Format int format) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(format)}, null, changeQuickRedirect, true, 11420, new Class[]{byte[].class, Integer.TYPE}, BitmapInfo.class)) {
            return (BitmapInfo) PatchProxy.accessDispatch(new Object[]{data, new Integer(format)}, null, changeQuickRedirect, true, 11420, new Class[]{byte[].class, Integer.TYPE}, BitmapInfo.class);
        } else if (loaded) {
            // wh receives the width and height from the native decoder. The returned long is
            // passed to BitmapInfo together with those sizes and the requested format.
            int[] wh = new int[2];
            return new BitmapInfo(nativeDecodeJpeg(data, data.length, wh, format), wh[0], wh[1], format);
        } else {
            // Without the native libraries, BitmapFactory decodes the image and returns null for
            // bytes it cannot decode; the requested format is not passed on in this path.
            Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
            return new BitmapInfo(image, 1);
        }
    }

    /**
     * ARGB_8888 uses four bytes per pixel, so a 1080 x 1920 bitmap allocates 8,294,400 bytes. The
     * annotation marks this method for use off the main thread.
     */
    @WorkerThread
    public static Bitmap createEmptyBitmap(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 11421, new Class[]{Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 11421, new Class[]{Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static native int nativeCompress(Bitmap bitmap, int quality, boolean flag, String path);

    private static native int nativeTJCompress(Bitmap bitmap, int quality, String path);

    private static native Bitmap nativeDecode(byte[] data, int length);

    private static native void nativeDecodeToAbgr(byte[] data, byte[] output, int length, int outWidth, int outHeight, int orientation);

    private static native void nativeDecodeToAbgrByBuffer(byte[] data, ByteBuffer output, int length, int outWidth, int outHeight, int orientation);

    /**
     * Returns a native handle rather than a Bitmap, and the int[] receives the decoded width and
     * height.
     */
    private static native long nativeDecodeJpeg(byte[] data, int length, int[] size, int format);
}
