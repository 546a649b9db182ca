/*
 * Singleton that draws a decoded picture off screen on one background handler thread with its own
 * EGL context, created on first use and kept between renders. render reads the active effect on
 * the caller's thread, then posts the work. On the handler thread the picture is uploaded as a
 * texture, drawn through the crop matrix into one frame buffer, drawn through a copy of the effect
 * into a second, and read back into a new bitmap. That bitmap is wrapped in a FrameBuffer and
 * passed to the callback, still on the handler thread.
 */
package com.lm.fucamera.provider.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.egl.EglCore2;
import com.lm.camerabase.egl.EglCoreImpl;
import com.lm.camerabase.egl.EglSurface;
import com.lm.camerabase.utils.GlConstants;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.lm.fucamera.provider.Frame2;
import com.lm.fucamera.provider.FrameBuffer;
import com.lm.fucamera.provider.RenderView;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.render.NormalFrameRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Renders a decoded picture away from the screen, on a thread and EGL context of its own: the
 * picture is cropped, turned and mirrored by the crop matrix, drawn through a copy of the render
 * view's active effect, and read back into a bitmap.
 */
public class OfflineRenderer {
    private static final String TAG = "OfflineRenderer";
    /**
     * One instance, so every render shares the same thread and EGL context.
     */
    private static final OfflineRenderer INSTANCE = new OfflineRenderer();

    public interface RenderCallback {
        void onRendered(Frame2 frame);
    }

    /**
     * Null until init; the handler's thread is the only thread that touches eglCore and
     * eglSurface.
     */
    private Handler handler;
    private EglCore2 eglCore;
    private EglSurface eglSurface;

    public static OfflineRenderer getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInitialized() {
        return handler != null;
    }

    /**
     * Synchronized with isInitialized, and returns early when a handler exists, so two racing
     * callers cannot start two threads.
     */
    public synchronized void init() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("OfflineRenderer");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void render(final RenderView renderView, final BitmapInfo bitmapInfo, final int photoWidth,
                       final int photoHeight, final boolean mirrored, final int degree, final boolean frontCamera,
                       final DetectResult detectResult, final float[] cropMatrix, final RenderCallback callback) {
        if (!isInitialized()) {
            init();
        }
        // Read here rather than in the posted task, so the effect used is the one active when
        // render was called, even if the view switches effect before the task runs.
        final FrameRender effect = renderView.getActiveFrameRender();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A quarter turn swaps the sides of the output.
                boolean swap = degree == 90 || degree == 270;
                // Example: a 1920x1080 photo at degree 90 gives a 1080x1920 output; at 0 or 180 it
                // stays 1920x1080.
                int width = swap ? photoHeight : photoWidth;
                int height = swap ? photoWidth : photoHeight;
                Bitmap bitmap = draw(effect, frontCamera, bitmapInfo.getBitmap(), width, height, detectResult, cropMatrix);
                Logger2.i(TAG, "rendered " + width + "x" + height + ", mirrored: " + mirrored);
                final Bitmap result = bitmap;
                // The source hands back the already drawn bitmap, so no second bitmap is created
                // for the frame.
                FrameBuffer frame = new FrameBuffer(new FrameBuffer.BitmapSource() {
                    @Override
                    public int getWidth() {
                        return result.getWidth();
                    }

                    @Override
                    public int getHeight() {
                        return result.getHeight();
                    }

                    @Override
                    public Bitmap createBitmap() {
                        return result;
                    }
                });
                frame.setBitmap(result);
                // Runs on the handler thread, not the caller's thread; a callback that touches
                // views must post back itself.
                callback.onRendered(frame);
            }
        });
    }

    private Bitmap draw(FrameRender effect, boolean frontCamera, Bitmap source, int width, int height,
                        DetectResult detectResult, float[] cropMatrix) {
        // Made lazily on the first draw so the context belongs to the handler thread; all drawing
        // goes into frame buffer objects, so the window surface only needs to be 1x1 to make the
        // context current.
        if (eglCore == null) {
            eglCore = new EglCoreImpl(null, 0);
            eglSurface = new EglSurface(eglCore, 1, 1);
        }
        eglSurface.makeCurrent();
        FloatBuffer cube = floatBuffer(GlConstants.CUBE);
        FloatBuffer coords = floatBuffer(GlConstants.TEXTURE_COORDS);
        int sourceTexture = GlUtils.loadTexture(source, GlUtils.NO_TEXTURE, false);
        // Two targets of the output size: the crop pass writes cropped and the effect pass reads
        // its texture and writes output.
        FrameBufferObject cropped = new FrameBufferObject(width, height).init();
        FrameBufferObject output = new FrameBufferObject(width, height).init();
        GLES20.glViewport(0, 0, width, height);

        // The crop, rotation and mirroring all come from cropMatrix in this one pass, so the
        // effect sees an upright picture of the final size.
        NormalFrameRender cropRender = new NormalFrameRender(cropMatrix);
        cropRender.init();
        cropRender.onOutputSizeChanged(width, height);
        cropRender.draw(cropped.getFrameBufferId(), sourceTexture, cube, coords);
        cropRender.destroy();

        // The effect's own render belongs to the preview's context; a copy is drawn here.
        FrameRender render = effect != null ? effect.copy(frontCamera) : new NormalFrameRender();
        render.init();
        render.onOutputSizeChanged(width, height);
        // Detection results are given in the output's size before drawing, so effects that place
        // things on faces work in the same coordinates.
        render.onDetect(detectResult, width, height);
        render.draw(output.getFrameBufferId(), cropped.getTextureId(), cube, coords);

        // Four bytes per pixel for RGBA; a 1080x1920 output needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.getFrameBufferId());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Every GL object made in this call is freed here; only the EGL context and surface
        // outlive it.
        render.destroy();
        cropped.destroy();
        output.destroy();
        GlUtils.deleteTexture(sourceTexture);

        // glReadPixels wrote RGBA bytes, which is the byte layout of an ARGB_8888 bitmap's buffer,
        // so the copy needs no conversion; position must be 0 for the copy to start at the first
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.position(0);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    /**
     * Direct and in native byte order, as GL reads vertex data from native memory; four bytes per
     * float.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
