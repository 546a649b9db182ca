/*
 * Reads a Picture's framebuffer into a Bitmap through a pixels reader created by
 * PixelsReaderFactory. Calls run in order: construct with the Picture, init with the output size,
 * capture, then uninit to release the reader. init configures the reader with the output size and
 * the framebuffer id of the Picture's occupied frame.
 */
package com.lemon.faceu.plugin.camera.capture;

import android.graphics.Bitmap;

import com.lemon.libgraphic.base.Frame;
import com.lemon.libgraphic.objective.Picture;
import com.lm.fucamera.pixels.BasicPixelsReader;
import com.lm.fucamera.pixels.FrameBufferCallback;
import com.lm.fucamera.pixels.PixelsReaderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicturePipeline {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Picture mPicture;
    private BasicPixelsReader renderer;
    private int frameBufferId;

    public PicturePipeline(Picture picture) {
        mPicture = picture;
        renderer = PixelsReaderFactory.createPixelsReader();
    }

    public void init(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 2670, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 2670, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no Picture or no occupied frame, frameBufferId keeps its previous value, which on
        // the first call is the int field default.
        if (mPicture != null) {
            Frame occpyFrame = mPicture.getOccupiedFrame();
            if (occpyFrame != null) {
                frameBufferId = occpyFrame.framebuffer;
            }
        }
        renderer.configure(width, height, frameBufferId);
    }

    public Bitmap capture(FrameBufferCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 2671, new Class[]{FrameBufferCallback.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 2671, new Class[]{FrameBufferCallback.class}, Bitmap.class);
        }
        // The callback goes straight to the reader, which init must already have configured.
        return renderer.readBitmap(callback);
    }


    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2672, new Class[0], Void.TYPE);
            return;
        }
        // A reader is created in the constructor, so this guard only matters if the field is
        // nulled elsewhere.
        if (renderer != null) {
            renderer.uninit();
        }
    }
}
