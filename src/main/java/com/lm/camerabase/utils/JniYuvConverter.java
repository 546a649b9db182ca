/*
 * Wraps a native image library that works on camera frames. The listed routines are named for
 * turning NV21, I420 and YV12 data into ARGB/ABGR, for rotating, mirroring and scaling, for
 * cropping and for inverting RGBA. The static initializer loads the library once and records a
 * failure in support. Each instance asks JniYuvEntryProxy to create a native object and keeps its
 * pointer in that proxy. Every later call passes that pointer back along with the caller's byte
 * arrays or ByteBuffers. Most public methods first let PatchProxy take the call; otherwise they
 * forward their arguments unchanged to the proxy.
 */
package com.lm.camerabase.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class JniYuvConverter {
    /**
     * Static, so all instances share it. Each PatchProxy check below receives it together with
     * this instance and a per-method constant.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Field initializers run before the constructor body, so the proxy already exists when the
     * constructor calls init on it. The proxy then holds the native pointer that every later call
     * reads through getObjectPointer.
     */
    private JniYuvEntryProxy entryProxy = new JniYuvEntryProxy();

    /**
     * Starts true and is cleared only in the static initializer, when loading the library throws.
     * Nothing in this class reads it afterwards.
     */
    public static boolean support = true;

    /**
     * Named result codes. The int results of the conversion methods come straight from the proxy
     * and are not translated here.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;

    static {
        // Runs once, when the class is initialized. Catching Throwable matters because a missing
        // or mismatched library surfaces as UnsatisfiedLinkError, which is an Error. If it
        // escaped, class initialization would fail, and every later use of the class would fail
        // with it.
        try {
            // System.loadLibrary maps the bare name to the platform's file name, for example
            // libyuv_v2.so on Android.
            System.loadLibrary("yuv_v2");
        } catch (Throwable t) {
            Logger2.e("JniEntryV2", "load lib error", t);
            support = false;
        }
    }

    /**
     * Gets a fresh native object from init and stores its pointer back in the same proxy. Each
     * instance therefore owns one native object, which release later passes to the proxy's
     * finalize.
     */
    public JniYuvConverter() {
        entryProxy.setObjectPointer(entryProxy.init());
    }

    /**
     * The stored pointer is not cleared here, so later calls on this instance still pass the same
     * value.
     */
    public void release() {
        // When PatchProxy.isSupport accepts the call, accessDispatch runs instead and the native
        // call is skipped. Most methods below open with this same guard, with the arguments boxed
        // into an Object[] and their types listed in a Class[].
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11339, new Class[0], Void.TYPE);
            return;
        }
        this.entryProxy.finalize(this.entryProxy.getObjectPointer());
    }

    /**
     * Unlike its neighbours, this method has no PatchProxy guard. The extra lanczos flag is
     * forwarded after the pointer, as the last argument.
     */
    @Deprecated
    public int rotateAndScaleToAbgr(byte[] nv21, int srcWidth, int srcHeight, int rotate, boolean mirror, byte[] abgr, int dstWidth, int dstHeight, boolean lanczos) {
        return entryProxy.nv21RotateAndScaleToAbgr(nv21, srcWidth, srcHeight, rotate, mirror, abgr, dstWidth, dstHeight, entryProxy.getObjectPointer(), lanczos);
    }

    public int nv21RotateAndScaleToAbgrV2(byte[] nv21, int srcWidth, int srcHeight, int rotate, boolean mirror, byte[] abgr, int dstWidth, int dstHeight) {
        // The boolean mirror is boxed into the argument array as a Byte, 1 or 0.
        if (PatchProxy.isSupport(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), Integer.valueOf(rotate), Byte.valueOf(mirror ? (byte) 1 : (byte) 0), abgr, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)}, this, changeQuickRedirect, false, 11340, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), Integer.valueOf(rotate), Byte.valueOf(mirror ? (byte) 1 : (byte) 0), abgr, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)}, this, changeQuickRedirect, false, 11340, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Worked size: a 640×480 NV21 frame holds 640*480 = 307200 Y bytes plus 153600 interleaved
        // VU bytes, 460800 in all. A 480×640 ABGR result at four bytes per pixel is 1228800 bytes.
        return entryProxy.nv21RotateAndScaleToAbgrV2(nv21, srcWidth, srcHeight, rotate, mirror, abgr, dstWidth, dstHeight, entryProxy.getObjectPointer());
    }

    /**
     * The parameter names nv21 and abgr stand as they are. The arrays go in the same positions as
     * in nv21RotateAndScaleToAbgrV2, but the call goes to the proxy's rgbaRotateAndScale.
     */
    public int rgbaRotateAndScale(byte[] nv21, int srcWidth, int srcHeight, int rotate, boolean mirror, byte[] abgr, int dstWidth, int dstHeight) {
        if (PatchProxy.isSupport(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), Integer.valueOf(rotate), Byte.valueOf(mirror ? (byte) 1 : (byte) 0), abgr, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)}, this, changeQuickRedirect, false, 11341, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), Integer.valueOf(rotate), Byte.valueOf(mirror ? (byte) 1 : (byte) 0), abgr, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)}, this, changeQuickRedirect, false, 11341, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return entryProxy.rgbaRotateAndScale(nv21, srcWidth, srcHeight, rotate, mirror, abgr, dstWidth, dstHeight, entryProxy.getObjectPointer());
    }

    /**
     * No destination size is passed, so the output dimensions can only follow from srcWidth and
     * srcHeight.
     */
    public int nv21ToAbgr(byte[] nv21, int srcWidth, int srcHeight, byte[] abgr) {
        if (PatchProxy.isSupport(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), abgr}, this, changeQuickRedirect, false, 11342, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), abgr}, this, changeQuickRedirect, false, 11342, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)).intValue();
        }
        return entryProxy.nv21ToAbgr(nv21, srcWidth, srcHeight, abgr, entryProxy.getObjectPointer());
    }

    /**
     * I420 stores the full Y plane, then a quarter-size U plane, then V. For 320×240 that is 76800
     * + 19200 + 19200 = 115200 bytes.
     */
    public int i420ToArgb(byte[] i420, int width, int height, byte[] argb) {
        if (PatchProxy.isSupport(new Object[]{i420, Integer.valueOf(width), Integer.valueOf(height), argb}, this, changeQuickRedirect, false, 11343, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{i420, Integer.valueOf(width), Integer.valueOf(height), argb}, this, changeQuickRedirect, false, 11343, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)).intValue();
        }
        return entryProxy.i420ToArgb(i420, width, height, argb, entryProxy.getObjectPointer());
    }

    /**
     * Only the offset crop_x, crop_y is passed, with the source size and the destination array. No
     * separate crop width or height is given.
     */
    public int cropYv12(byte[] yuvSrc, int width, int height, byte[] croppedDst, int crop_x, int crop_y) {
        if (PatchProxy.isSupport(new Object[]{yuvSrc, Integer.valueOf(width), Integer.valueOf(height), croppedDst, Integer.valueOf(crop_x), Integer.valueOf(crop_y)}, this, changeQuickRedirect, false, 11344, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{yuvSrc, Integer.valueOf(width), Integer.valueOf(height), croppedDst, Integer.valueOf(crop_x), Integer.valueOf(crop_y)}, this, changeQuickRedirect, false, 11344, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return entryProxy.cropYv12(yuvSrc, width, height, croppedDst, crop_x, crop_y, entryProxy.getObjectPointer());
    }

    /**
     * Same argument order as cropYv12. NV21 keeps V and U interleaved after the Y plane rather
     * than in two separate planes.
     */
    public int cropNv21(byte[] yuvSrc, int width, int height, byte[] croppedDst, int crop_x, int crop_y) {
        if (PatchProxy.isSupport(new Object[]{yuvSrc, Integer.valueOf(width), Integer.valueOf(height), croppedDst, Integer.valueOf(crop_x), Integer.valueOf(crop_y)}, this, changeQuickRedirect, false, 11345, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{yuvSrc, Integer.valueOf(width), Integer.valueOf(height), croppedDst, Integer.valueOf(crop_x), Integer.valueOf(crop_y)}, this, changeQuickRedirect, false, 11345, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return entryProxy.cropNv21(yuvSrc, width, height, croppedDst, crop_x, crop_y, entryProxy.getObjectPointer());
    }

    public int nv21ToArgb(byte[] nv21, int srcWidth, int srcHeight, byte[] argb) {
        if (PatchProxy.isSupport(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), argb}, this, changeQuickRedirect, false, 11346, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{nv21, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), argb}, this, changeQuickRedirect, false, 11346, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)).intValue();
        }
        return entryProxy.nv21ToArgb(nv21, srcWidth, srcHeight, argb, entryProxy.getObjectPointer());
    }

    /**
     * rgba is the only array passed, so any result the native side produces has to land in that
     * same array.
     */
    public int invertRgba(byte[] rgba, int srcWidth, int srcHeight) {
        if (PatchProxy.isSupport(new Object[]{rgba, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight)}, this, changeQuickRedirect, false, 11347, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{rgba, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight)}, this, changeQuickRedirect, false, 11347, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return entryProxy.invertRgba(rgba, srcWidth, srcHeight, entryProxy.getObjectPointer());
    }

    /**
     * YV12 stores its chroma planes V then U, the reverse of I420, with the same total of
     * width*height*3/2 bytes.
     */
    public int yv12ToArgb(byte[] yuv, int srcWidth, int srcHeight, byte[] argb) {
        if (PatchProxy.isSupport(new Object[]{yuv, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), argb}, this, changeQuickRedirect, false, 11348, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{yuv, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), argb}, this, changeQuickRedirect, false, 11348, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, byte[].class}, Integer.TYPE)).intValue();
        }
        return entryProxy.yv12ToArgb(yuv, srcWidth, srcHeight, argb, entryProxy.getObjectPointer());
    }

    /**
     * The buffer variant returns void, so unlike the array methods it passes no status code back
     * to the caller.
     */
    public void nv21RotateAndScaleToAbgrBuffer(ByteBuffer nv21Buffer, int srcWidth, int srcHeight, int rotate, boolean mirror, ByteBuffer abgrBuffer, int dstWidth, int dstHeight) {
        if (PatchProxy.isSupport(new Object[]{nv21Buffer, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), Integer.valueOf(rotate), Byte.valueOf(mirror ? (byte) 1 : (byte) 0), abgrBuffer, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)}, this, changeQuickRedirect, false, 11349, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nv21Buffer, Integer.valueOf(srcWidth), Integer.valueOf(srcHeight), Integer.valueOf(rotate), Byte.valueOf(mirror ? (byte) 1 : (byte) 0), abgrBuffer, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)}, this, changeQuickRedirect, false, 11349, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            entryProxy.nv21RotateAndScaleToAbgrBuffer(nv21Buffer, srcWidth, srcHeight, rotate, mirror, abgrBuffer, dstWidth, dstHeight, entryProxy.getObjectPointer());
        }
    }

    /**
     * The garbage collector calls this at most once per instance. It runs release before Object's
     * own finalize, so an instance dropped without an explicit release still hands its native
     * pointer to the proxy.
     */
    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11350, new Class[0], Void.TYPE);
            return;
        }
        release();
        super.finalize();
    }
}
