/*
 * Reads the pixels of an offscreen framebuffer back into an ARGB_8888 Bitmap. configure sizes the
 * reader and either adopts a caller's framebuffer id or creates its own FrameBufferObject.
 * readBitmap lets the caller draw into that framebuffer through FrameBufferCallback, waits for GL
 * to finish and copies the frame into a new Bitmap. uninit frees only the framebuffer the reader
 * created itself, and every method needs the owning GL context to be current.
 */
package com.lm.fucamera.pixels;

import android.graphics.Bitmap;

import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class BasicPixelsReader implements PixelsReader {
    private final String TAG = "PixelsReader";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the reader created its own framebuffer; it stays null when configure adopts an
     * external id.
     */
    protected FrameBufferObject frameBuffer;
    /**
     * Id passed to the callback: either the adopted external id or the id of frameBuffer.
     */
    protected int frameBufferId;
    protected int mHeight;
    /**
     * Byte count of one frame at four bytes per pixel.
     */
    protected int mSize;
    protected int mWidth;

    public void init(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12588, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12588, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // -1 means no external framebuffer, so configure creates its own.
            configure(width, height, -1);
        }
    }

    public void configure(int width, int height, int frameBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(frameBuffer)}, this, changeQuickRedirect, false, 12589, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(frameBuffer)}, this, changeQuickRedirect, false, 12589, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.mWidth != width || this.mHeight != height || this.frameBufferId <= 0) {
            // In a subclass this dispatches to the overriding uninit, so the subclass resources
            // are released too. The size fields it clears are set again just below.
            uninit();
            this.mWidth = width;
            this.mHeight = height;
            // For example, 1280 by 720 gives 1280 × 720 × 4 = 3,686,400 bytes.
            this.mSize = (this.mWidth * this.mHeight) * 4;
            // Use the given frame buffer if there is one, else create an own one
            if (frameBuffer > 0) {
                this.frameBufferId = frameBuffer;
                return;
            }
            this.frameBuffer = new FrameBufferObject(this.mWidth, this.mHeight).init();
            this.frameBufferId = this.frameBuffer.getFrameBufferId();
        }
    }

    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12590, new Class[0], Void.TYPE);
            return;
        }
        if (this.frameBuffer != null) {
            this.frameBuffer.destroy();
            this.frameBuffer = null;
        }
        // frameBufferId is not reset, so an adopted external id is kept after uninit.
        this.mWidth = 0;
        this.mHeight = 0;
        this.mSize = 0;
    }

    public Bitmap readBitmap(FrameBufferCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 12591, new Class[]{FrameBufferCallback.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 12591, new Class[]{FrameBufferCallback.class}, Bitmap.class);
        }
        // A new direct buffer is made on each call and sized from mSize, so init or configure must
        // have run first. With a size of 0, the bitmap creation below fails.
        ByteBuffer buffer = ByteBuffer.allocateDirect(this.mSize);
        callback.onFrameBufferReady(this.frameBufferId);
        // Makes the drawing done in the callback complete before the pixels are read.
        GlUtils.glFinish();
        Logger2.i("PixelsReader", "glReadPixels");
        // Reads the whole mWidth by mHeight area from the origin, four bytes per pixel.
        GlUtils.glReadPixels(0, 0, this.mWidth, this.mHeight, 6408, 5121, buffer);
        Logger2.i("PixelsReader", "capture width = " + this.mWidth + " height = " + this.mHeight);
        Bitmap resultBitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
        resultBitmap.copyPixelsFromBuffer(buffer);
        return resultBitmap;
    }

    public boolean isFrameBufferValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12592, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12592, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only for an own framebuffer whose size still matches the configured size; an
        // adopted external id always gives false.
        return (this.frameBuffer == null || this.frameBuffer.getWidth() != this.mWidth || this.frameBuffer.getHeight() != this.mHeight) ? false : true;
    }

    public int getTextureId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12593, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12593, new Class[0], Integer.TYPE)).intValue();
        }
        // -1 when the reader has no framebuffer of its own, as after uninit or when an external id
        // was adopted.
        if (this.frameBuffer != null) {
            return this.frameBuffer.getTextureId();
        }
        return -1;
    }
}
