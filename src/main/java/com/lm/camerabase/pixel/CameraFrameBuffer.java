/*
 * Holds the latest camera preview frame as NV21-style YUV bytes, optionally cropped, and hands
 * views of it to consumers. setFrame runs under the write lock: it refreshes mirroring, rotation,
 * format and preview size from CameraParamCache, maps the requested relative cut into sensor axes,
 * cuts the bytes to the target aspect ratio and cut, and records the resulting size and crop
 * rectangle. acquireFrame takes the read lock and returns a Frame2 sharing the stored bytes, and
 * releaseFrame drops that lock. clear drops the bytes and unfreezes; the static cropFrame and
 * copyFrame work on Frame2 objects without touching any instance.
 */
package com.lm.camerabase.pixel;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.lm.camerabase.common.CameraParamCache;
import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.utils.JniYuvEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CameraFrameBuffer implements PixelSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tolerance for comparing aspect ratios as floats, so 1280/720 and 1920/1080 count as equal.
     */
    private static final float EPSILON = 0.0001f;

    /**
     * Current frame bytes; reallocated only when the needed length changes, otherwise overwritten
     * in place.
     */
    private ByteBuffer mPixels = null;
    private Camera camera = null;
    private boolean mirrored = false;
    private int mRotation = -1;
    private int format = -1;
    private int mWidth = -1;
    private int mHeight = -1;
    private ReentrantReadWriteLock lock = null;
    /**
     * While true, setFrame rejects new frames and returns false, keeping the current one; volatile
     * so it can be set without taking the lock. clear and clearStatus reset it.
     */
    public volatile boolean frozen = false;
    /**
     * Crop area of the last frame in preview pixels, with x and y swapped for 90 and 270 degrees;
     * one instance is reused and returned directly by getCropRect.
     */
    private Rect cropRect = new Rect();

    public CameraFrameBuffer() {
        lock = new ReentrantReadWriteLock();
    }

    @Override
    public Frame2 acquireFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11270, new Class[0], Frame2.class)) {
            return (Frame2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11270, new Class[0], Frame2.class);
        }
        // The read lock stays held after return; releaseFrame unlocks it, so each acquireFrame
        // call needs a matching releaseFrame on the same thread.
        lock.readLock().lock();
        if (mPixels == null) {
            return null;
        }
        Frame2 frame = new Frame2();
        // duplicate shares the bytes but has its own position and limit, and does not carry byte
        // order, hence the order call; the held read lock keeps setFrame from writing while the
        // view is in use.
        frame.pixels = mPixels.duplicate().order(mPixels.order());
        frame.format = format;
        frame.mirrored = mirrored;
        frame.rotation = mRotation;
        frame.width = mWidth;
        frame.height = mHeight;
        return frame;
    }

    @Override
    public void releaseFrame() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11271, new Class[0], Void.TYPE);
            return;
        }
        lock.readLock().unlock();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setReady(boolean ready) {

    }

    @Override
    public boolean hasPixels() {
        // Only NV21 and YV12 count, and only once setFrame has stored bytes from a camera with a
        // positive size.
        if (this.format == ImageFormat.NV21 || this.format == ImageFormat.YV12) {
            return mPixels != null && camera != null && mWidth > 0 && mHeight > 0;
        } else {
            return false;
        }
    }

    /**
     * set Frame
     *
     * @param camera  frame from which camera
     * @param image   nv21 data
     * @param width   nv21 width
     * @param height  nv21 height
     * @param willCut relative area to cut, or null for the whole frame
     */
    public boolean setFrame(Camera camera, byte[] image, int width, int height, RectF willCut) {
        if (PatchProxy.isSupport(new Object[]{camera, image, new Integer(width), new Integer(height), willCut}, this, changeQuickRedirect, false, 11272, new Class[]{Camera.class, byte[].class, Integer.TYPE, Integer.TYPE, RectF.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{camera, image, new Integer(width), new Integer(height), willCut}, this, changeQuickRedirect, false, 11272, new Class[]{Camera.class, byte[].class, Integer.TYPE, Integer.TYPE, RectF.class}, Boolean.TYPE)).booleanValue();
        }
        // Bad input or a frozen buffer leaves the stored frame and all fields unchanged.
        if (camera == null || image == null || image.length <= 0 || width <= 0 || height <= 0 || frozen) {
            return false;
        }
        lock.writeLock().lock();
        CameraParamCache cameraParamCache = CameraParamCache.getInstance();
        // Mirroring is looked up only when the camera object changes; rotation, format and preview
        // size are re-read on every frame.
        if (this.camera != camera) {
            this.camera = camera;
            this.mirrored = cameraParamCache.isMirror(camera);
        }

        // get rotation
        mRotation = cameraParamCache.getRotation(camera);
        // -1 means the cache has no value for this camera, so the default is used; width and
        // height below follow the same rule.
        if (mRotation == -1) {
            mRotation = cameraParamCache.getDefaultRotation();
        }
        this.format = cameraParamCache.getFormat(camera);

        Wrappers.Size2 size = cameraParamCache.getPreviewSize(camera);
        mWidth = size.width;
        if (mWidth == -1) {
            mWidth = cameraParamCache.getPreviewWidth();
        }
        mHeight = size.height;
        if (mHeight == -1) {
            mHeight = cameraParamCache.getPreviewHeight();
        }

        // get crop rect
        if (willCut == null) {
            // A null cut means the whole frame in relative 0..1 coordinates.
            willCut = new RectF(0, 0, 1, 1);
        }
        int cropImageWidth = width;
        int cropImageHeight = height;
        // width and height are in display orientation. For 90 or 270 degrees the cut is mapped
        // into the unrotated sensor axes and the target sizes are swapped. Example: cut (0.1, 0.2,
        // 0.5, 0.6) becomes (0.2, 0.1, 0.6, 0.5) at 90 and (0.4, 0.1, 0.8, 0.5) at 270.
        if (mRotation % 180 != 0) {// 90 or 270
            if (mRotation % 270 == 0) {
                willCut = new RectF(1 - willCut.bottom, willCut.left, 1 - willCut.top, willCut.right);
            } else {
                willCut = new RectF(willCut.top, willCut.left, willCut.bottom, willCut.right);
            }
            cropImageWidth = height;
            cropImageHeight = width;
        }

        // If the ratios match, the whole preview is used unless a partial cut is asked for; if
        // not, a centred region of the target ratio is taken first and the cut is applied inside
        // it.
        float previewRatio = (float) mWidth / mHeight;
        float cropImageRatio = (float) cropImageWidth / cropImageHeight;
        int actualCropLeft = 0;
        int actualCropTop = 0;
        int actualCropWidth = mWidth;
        int actualCropHeight = mHeight;
        if (Math.abs(previewRatio - cropImageRatio) < EPSILON) {
            // if we don't need cut
            if (isFullRect(willCut)) {
                // if the whole area need to cut
                if (mPixels == null || mPixels.capacity() != image.length) {
                    mPixels = ByteBuffer.allocate(image.length).order(ByteOrder.nativeOrder());
                }
                mPixels.position(0);
                // Whole preview copied as is; width and height stay the preview size and cropRect
                // covers the full preview.
                mPixels.put(image);
            } else {
                // if part of the area need to cut
                actualCropWidth = alignTo8((int) (mWidth * willCut.width()));
                actualCropHeight = alignTo8((int) (mHeight * willCut.height()));
                actualCropLeft = (int) (mWidth * willCut.left);
                actualCropTop = (int) (mHeight * willCut.top);
                // NV21 stores 12 bits per pixel, a full Y plane plus a half-height interleaved VU
                // plane, so 640x392 needs 376,320 bytes.
                int length = actualCropWidth * actualCropHeight * 3 / 2;
                if (mPixels == null || mPixels.capacity() != length) {
                    mPixels = ByteBuffer.allocate(length).order(ByteOrder.nativeOrder());
                }
                // mPixels is a heap buffer, so array() exposes its backing bytes for the native
                // clip to fill directly.
                JniYuvEntry.clipNv21(image, mWidth, mHeight, mPixels.array(), actualCropLeft, actualCropTop, actualCropWidth, actualCropHeight);
            }
        } else {
            // if we need crop cut
            if (previewRatio > cropImageRatio) {
                actualCropWidth = (int) (mHeight * cropImageRatio);
                actualCropLeft = (mWidth - actualCropWidth) / 2;
            } else {
                actualCropHeight = (int) (mWidth / cropImageRatio);
                actualCropTop = (mHeight - actualCropHeight) / 2;
            }
            // The cut offset is scaled by the centered region, not by the full preview size, and
            // is added to the centering offset.
            actualCropLeft = (int) (actualCropWidth * willCut.left) + actualCropLeft;
            actualCropTop = (int) (actualCropHeight * willCut.top) + actualCropTop;

            // if aligned to 8
            actualCropWidth = alignTo8((int) (actualCropWidth * willCut.width()));
            actualCropHeight = alignTo8((int) (actualCropHeight * willCut.height()));
            int length = actualCropWidth * actualCropHeight * 3 / 2;

            if (mPixels == null || mPixels.capacity() != length) {
                mPixels = ByteBuffer.allocate(length).order(ByteOrder.nativeOrder());
            }
            JniYuvEntry.clipNv21(image, mWidth, mHeight, mPixels.array(), actualCropLeft, actualCropTop, actualCropWidth, actualCropHeight);
        }
        // Rewinds so readers, and duplicates made in acquireFrame, start at the first byte; in the
        // full-copy path put has moved the position to the end.
        mPixels.position(0);

        // From here mWidth and mHeight describe the stored bytes, not the preview; the next
        // setFrame re-reads the preview size from the cache before using them.
        mWidth = actualCropWidth;
        mHeight = actualCropHeight;
        cropRect.set(actualCropLeft, actualCropTop, actualCropLeft + actualCropWidth, actualCropTop + actualCropHeight);

        // For 90 and 270 degrees x and y are swapped, giving the rectangle along the display axes
        // instead of the sensor axes.
        if (mRotation % 180 != 0) {
            cropRect.set(actualCropTop, actualCropLeft, actualCropTop + actualCropHeight, actualCropLeft + actualCropWidth);
        }
        lock.writeLock().unlock();
        return true;
    }

    /**
     * crop rect of the last frame set.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Rounds a non-negative value down to a multiple of 8, e.g. 396 becomes 392 and 360 stays 360.
     */
    private int alignTo8(int originValue) {
        // if aligned to 8
        int mod8 = originValue % 8;
        if (mod8 != 0) {
            originValue -= mod8;
        }
        return originValue;
    }

    /**
     * do frame crop
     */
    public static void cropFrame(Frame2 frame, int targetWidth, int targetHeight) {
        if (PatchProxy.isSupport(new Object[]{frame, new Integer(targetWidth), new Integer(targetHeight)}, null, changeQuickRedirect, true, 11273, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame, new Integer(targetWidth), new Integer(targetHeight)}, null, changeQuickRedirect, true, 11273, new Class[]{Frame2.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Shrinks the frame to a centred region of the target aspect ratio with both sides rounded
        // down to a multiple of 8, then updates width and height. Example: 1280x720 with a 1:1
        // target gives 720x720.
        int wrw = frame.width;
        int wrh = frame.height;
        float widthRatio = (float) wrw / wrh;
        float targetRatio = (float) targetWidth / targetHeight;


        int weiAlignedTo8 = wrw;
        int heiAlignedTo8 = wrh;

        // The source bytes are taken before frame.pixels may be replaced below.
        byte[] image = frame.pixels.array();

        if (Math.abs(widthRatio - targetRatio) < EPSILON) {
            if (frame.pixels == null || frame.pixels.capacity() != image.length) {
                frame.pixels = ByteBuffer.allocate(image.length).order(ByteOrder.nativeOrder());
            }
            frame.pixels.position(0);
            frame.pixels.put(image);
        } else {
            if (widthRatio > targetRatio) {
                // Wider frame: width becomes height times the target ratio; otherwise height
                // becomes width divided by it. Both sides are then aligned, even the one not
                // recomputed.
                weiAlignedTo8 = (int) (wrh * targetRatio);
            } else {
                heiAlignedTo8 = (int) (wrw / targetRatio);
            }
            // if aligned to 8
            int mod8W = weiAlignedTo8 % 8;
            int mod8H = heiAlignedTo8 % 8;
            if (mod8W != 0) {
                weiAlignedTo8 -= mod8W;
            }
            if (mod8H != 0) {
                heiAlignedTo8 -= mod8H;
            }
            // Same NV21 size rule as setFrame: width times height times 3/2 bytes.
            int length = weiAlignedTo8 * heiAlignedTo8 * 3 / 2;
            if (frame.pixels == null || frame.pixels.capacity() != length) {
                frame.pixels = ByteBuffer.allocate(length).order(ByteOrder.nativeOrder());
            }
            JniYuvEntry.cropNv21(image, frame.width, frame.height, frame.pixels.array(), weiAlignedTo8, heiAlignedTo8);
        }
        frame.width = weiAlignedTo8;
        frame.height = heiAlignedTo8;
        frame.pixels.position(0);
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11274, new Class[0], Void.TYPE);
            return;
        }
        // Taken under the write lock so no reader is holding the read lock while the bytes are
        // dropped; afterwards acquireFrame returns null and hasPixels is false until setFrame
        // stores a frame.
        lock.writeLock().lock();
        mPixels = null;
        clearStatus();
        lock.writeLock().unlock();
    }

    public void clearStatus() {
        frozen = false;
    }


    public static Frame2 copyFrame(Frame2 from) {
        if (PatchProxy.isSupport(new Object[]{from}, null, changeQuickRedirect, true, 11275, new Class[]{Frame2.class}, Frame2.class)) {
            return (Frame2) PatchProxy.accessDispatch(new Object[]{from}, null, changeQuickRedirect, true, 11275, new Class[]{Frame2.class}, Frame2.class);
        }
        if (from == null) {
            return null;
        }
        Frame2 copy = new Frame2();
        // deep copy
        copy.pixels = ByteBuffer.allocate(from.pixels.capacity());
        from.pixels.rewind();
        copy.pixels.put(from.pixels);
        // flip leaves the copy with position 0 and limit at the bytes written; the copy is a new
        // heap buffer with its own bytes, in the default big-endian order rather than the source's
        // order.
        copy.pixels.flip();
        copy.format = from.format;
        copy.mirrored = from.mirrored;
        copy.rotation = from.rotation;
        copy.width = from.width;
        copy.height = from.height;
        return copy;
    }

    /**
     * Exact float comparison: only a cut of exactly 0, 0, 1, 1 takes the plain-copy path; any
     * other cut goes through clipNv21.
     */
    private boolean isFullRect(RectF rectF) {
        return rectF.left == 0 && rectF.top == 0 && rectF.right == 1 && rectF.bottom == 1;
    }
}
