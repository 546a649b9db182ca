/*
 * Decodes one image file from disk into a direct ABGR pixel buffer for GpuImageRenderer, applying
 * the EXIF rotation during decoding. Dimensions and rotation are read lazily and cached in fields.
 * The decoded ImageInfo is cached too, so a loader serves a single file and repeated decodeImage
 * calls return the same object. A read failure or a detected type other than 1 yields null. A
 * static memory-size flag is computed once and shared by all instances.
 */
package com.lemon.yoka.albumimport;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.bytedance.article.common.monitor.exception.ExceptionMonitor;
import com.bytedance.crash.util.NpthLog;
import com.lemon.faceu.common.faceutils.ImageTypeUtil;
import com.lemon.faceu.plugin.camera.capture.GpuImageRenderer;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.utils.IOUtils;
import com.lm.camerabase.utils.TJpegUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GalleryPictureLoader {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "GalleryPictureImageLoader";
    /**
     * Null means not yet measured; once isHighMemory runs, every instance reuses the result.
     */
    private static Boolean highMemory;

    String filePath;

    /**
     * -100 marks the rotation as not yet read; getRotation replaces it on its first call.
     */
    int exifRotation = -100;
    /**
     * Zero means not yet measured; getHeight and getWidth each fill both fields from one bounds
     * decode.
     */
    int imageWidth;
    int imageHeight;
    Context context;
    /**
     * Set only after a full successful decode, so a failed attempt is retried on the next call.
     */
    private GpuImageRenderer.ImageSource.ImageInfo cachedImage;

    public GalleryPictureLoader(Context context, String filePath) {
        this.filePath = filePath;
        this.context = context;
    }

    public GpuImageRenderer.ImageSource.ImageInfo decodeImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5107, new Class[0], GpuImageRenderer.ImageSource.ImageInfo.class)) {
            return (GpuImageRenderer.ImageSource.ImageInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5107, new Class[0], GpuImageRenderer.ImageSource.ImageInfo.class);
        }
        byte[] file;
        GpuImageRenderer.ImageSource.ImageInfo imageInfo;

        if (cachedImage != null) {
            // Every later call returns the same ImageInfo and pixel buffer, so callers share that
            // buffer.
            return cachedImage;
        }
        try {
            file = IOUtils.readFileBytesFromPath(filePath);
        } catch (IOException e) {
            // A read failure is logged and reported as null rather than thrown.
            NpthLog.logCatchError(e);
            Logger2.errorWithTrace(TAG, "readFile error", e);
            return null;
        }

        int type = ImageTypeUtil.detectImageType(file);
        // Only type 1 is decoded; any other detected type is reported and yields null.
        if (type != 1) {
            ExceptionMonitor.ensureNotReachHere("not support format=" + type);
            Logger2.error(TAG, "not support format = " + type);
            return null;
        }

        // Either getter fills both dimensions, so whichever runs second reuses the first bounds
        // decode.
        int exifHeight = getHeight();
        int exifWidth = getWidth();
        int rotation = getRotation();

        imageInfo = new GpuImageRenderer.ImageSource.ImageInfo();

        // For quarter turns the output is rotated, so the width and height swap: a 4000x3000 file
        // with rotation 90 decodes to width 3000 and height 4000.
        if (rotation == 90 || rotation == 270) {
            imageInfo.width = exifHeight;
            imageInfo.height = exifWidth;
        } else {
            imageInfo.width = exifWidth;
            imageInfo.height = exifHeight;
        }
        // Four bytes per pixel; the example above needs 3000*4000*4 = 48,000,000 bytes of direct
        // memory.
        ByteBuffer res = ByteBuffer.allocateDirect(imageInfo.width * imageInfo.height * 4);
        TJpegUtils.decodeToAbgr(file, res, rotation, imageInfo.width, imageInfo.height);
        imageInfo.pixels = res;
        // Rotation is already cached by now, so this is the same value that was passed to the
        // decoder.
        imageInfo.rotation = getRotation();
        cachedImage = imageInfo;
        return imageInfo;
    }

    public int getRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], Integer.TYPE)).intValue();
        }
        // The EXIF read happens once; any result other than -100 is kept for all later calls.
        if (exifRotation == -100) {
            exifRotation = com.lemon.faceu.common.faceutils.BitmapUtil.readExifRotation(filePath);
        }
        return exifRotation;
    }

    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], Integer.TYPE)).intValue();
        }
        if (imageHeight == 0) {
            // A bounds-only decode reads the dimensions without allocating pixels, and both are
            // stored so getWidth can skip its own decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        return imageHeight;
    }

    public int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5110, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5110, new Class[0], Integer.TYPE)).intValue();
        }
        if (imageWidth == 0) {
            // Mirrors getHeight, so calling either first fills both fields.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        return imageWidth;
    }

    private boolean isHighMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5111, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5111, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (highMemory != null) {
            return highMemory.booleanValue();
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is in bytes and shifting by 20 gives MiB, so 3072 means 3 GiB. A 2 GiB device
        // gives 2048 and counts as low; a reported size of 0 or less counts as high.
        if (memoryInfo.totalMem <= 0 || memoryInfo.totalMem >> 20 >= 3072) {
            highMemory = true;
        } else {
            highMemory = false;
        }
        return highMemory.booleanValue();
    }
}
