package com.lm.fucamera.provider;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.utils.GlConstants;
import com.lm.camerabase.utils.GlUtils;
import com.lm.fucamera.pixels.FrameBufferCallback;
import com.lm.fucamera.pixels.PboPixelsReader;
import com.lm.fucamera.provider.rotation.RotationUtils;
import com.lm.fucamera.render.NormalFrameRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Reads a capture's texture back through pixel pack buffers (PboPixelsReader) on the GL thread as
 * soon as it is drawn, and hands the pixels over when the capture's bitmap is made.
 */
public class PboPixelReader {
    private final int width;
    private final int height;
    private final Rect region;
    private final PboPixelsReader reader = new PboPixelsReader();
    private NormalFrameRender render;
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    private Bitmap pixels;

    public PboPixelReader(int width, int height, Rect region) {
        this.width = width;
        this.height = height;
        this.region = region;
    }

    public void init() {
        reader.init(width, height);
        render = new NormalFrameRender();
        render.init();
        render.onOutputSizeChanged(width, height);
        cubeBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(GlConstants.CUBE).position(0);
        float[] coords = RotationUtils.getRotation(Rotation.NORMAL, false, false);
        textureBuffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(coords).position(0);
    }

    /** Draws textureId into the reader's frame buffer, over the region, and reads it back. */
    public void renderAndRead(final int textureId) {
        pixels = reader.readBitmap(new FrameBufferCallback() {
            @Override
            public void onFrameBufferReady(int frameBufferId) {
                GlUtils.glViewport(region.left, region.top, region.width(), region.height());
                render.draw(frameBufferId, textureId, cubeBuffer, textureBuffer);
            }
        });
    }

    public boolean canRead() {
        return pixels != null && !pixels.isRecycled();
    }

    /** Copies the pixels read last into bitmap, which has the reader's size. */
    public void copyPboToBitmap(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(pixels.getByteCount());
        pixels.copyPixelsToBuffer(buffer);
        buffer.position(0);
        bitmap.copyPixelsFromBuffer(buffer);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void uninit() {
        reader.uninit();
        if (render != null) {
            render.destroy();
            render = null;
        }
        if (pixels != null) {
            pixels.recycle();
            pixels = null;
        }
    }
}
