/*
 * Receives images on an external OES texture through a SurfaceTexture and draws each one through a
 * filter group onto the base class's output surface. onGlInit creates the texture and
 * SurfaceTexture on the render thread and hands the SurfaceTexture out through
 * TextureCallback.onTextureReady. The producer side's onFrameAvailable sets a flag under the
 * object lock, and drawFrame latches the latest image, applies queued filter-group swaps and draws
 * a full-viewport quad. An optional PipeSyncHelper brackets each draw with waitWriteStart and
 * signalWriteEnd, and stop() signals it so a render thread waiting on it can move on.
 */
package com.lemon.faceu.openglfilter.encoder;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterGroupBase;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.openglfilter.gpuimage.filtergroup.GPUImageFilterGroup;
import com.lemon.faceu.openglfilter.gpuimage.oes.OESFilterBase;
import com.lemon.faceu.openglfilter.movie.PipeSyncHelper;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.RunnableQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(15)
public class OesSurfaceRenderer extends BaseSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as a group holding one OESFilterBase; later replacements happen on the render thread
     * through setFilterGroup.
     */
    GPUImageFilterGroupBase filterGroup;
    int mSurfaceWidth;
    int mSurfaceHeight;
    /**
     * Full-viewport quad in clip space, vertices ordered bottom-left, bottom-right, top-left,
     * top-right.
     */
    static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,};

    /**
     * Texture coordinates matching CUBE vertex by vertex, so the whole texture maps onto the whole
     * quad before the SurfaceTexture transform is applied.
     */
    static final float TEXTURE_COORDS[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,};

    final FloatBuffer vertexBuffer;
    final FloatBuffer texCoordBuffer;
    SurfaceTexture surfaceTexture;
    PipeSyncHelper frameReader;
    TextureCallback callback;
    /**
     * 4x4 column-major matrix refreshed from the SurfaceTexture each time a frame is latched, then
     * handed to the filter group.
     */
    float[] transformMatrix;


    /**
     * Stays -1 until setupTexture generates the texture on the render thread.
     */
    int textureId = -1;
    /**
     * Written by the frame listener and cleared by drawFrame, both under synchronized(this);
     * several arrivals before one draw collapse into a single latch of the newest image.
     */
    boolean frameAvailable = false;
    int frameCounter = 0;
    final RunnableQueue runQueue = new RunnableQueue();

    public OesSurfaceRenderer(Object surface, int surfaceWidth, int surfaceHeight, int frameIntervalMs) {
        super(surface, frameIntervalMs);
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new OESFilterBase());

        // Direct buffers in native byte order, as GL reads them: 8 floats times 4 bytes gives 32
        // bytes each, and position(0) rewinds after put so reads start at the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(CUBE).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(TEXTURE_COORDS).position(0);

        transformMatrix = new float[16];
    }

    public void setFrameReader(PipeSyncHelper pipeSyncHelper) {
        frameReader = pipeSyncHelper;
    }

    public void setCallback(TextureCallback callback) {
        this.callback = callback;
    }

    /**
     * The swap is queued rather than done here because destroy, init and onOutputSizeChanged need
     * the GL context, which is current only on the render thread; drawFrame calls runQueue.rerun()
     * just before drawing. The old group is destroyed only if it differs from the new one, so
     * passing the current group again just re-inits it at the surface size.
     */
    public void setFilterGroup(final GPUImageFilterGroupBase filterGroup) {
        if (PatchProxy.isSupport(new Object[]{filterGroup}, this, changeQuickRedirect, false, 2592, new Class[]{GPUImageFilterGroupBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterGroup}, this, changeQuickRedirect, false, 2592, new Class[]{GPUImageFilterGroupBase.class}, Void.TYPE);
        } else {
            runQueue.addRunnable(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2600, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2600, new Class[0], Void.TYPE);
                        return;
                    }

                    if (OesSurfaceRenderer.this.filterGroup != null && OesSurfaceRenderer.this.filterGroup != filterGroup) {
                        OesSurfaceRenderer.this.filterGroup.destroy();
                    }
                    OesSurfaceRenderer.this.filterGroup = filterGroup;
                    OesSurfaceRenderer.this.filterGroup.init();
                    OesSurfaceRenderer.this.filterGroup.onOutputSizeChanged(OesSurfaceRenderer.this.mSurfaceWidth, OesSurfaceRenderer.this.mSurfaceHeight);
                }
            });
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (PatchProxy.isSupport(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 2593, new Class[]{SurfaceTexture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 2593, new Class[]{SurfaceTexture.class}, Void.TYPE);
            return;
        }


        // Runs on whatever thread the SurfaceTexture delivers callbacks on, so the flag is written
        // under the same lock drawFrame reads it under.
        synchronized (this) {
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.d(TAG, "onFrameAvailable, frame cnt: " + ++frameCounter);

            }
            frameAvailable = true;
        }
    }

    @Override
    public boolean drawFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2594, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2594, new Class[0], Boolean.TYPE);
        }


        // When a frame reader is set, the render thread waits for it here before touching the
        // texture.
        if (frameReader != null) {
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.d(TAG, "try enter reader");

            }

            frameReader.waitWriteStart();

            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.d(TAG, "enter reader");

            }
        }

        // With nothing new, false is returned so the base loop skips eglSwapBuffers;
        // updateTexImage runs here because it needs the context that owns the texture to be
        // current on this thread.
        synchronized (this) {
            if (!frameAvailable) {
                return false;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
            frameAvailable = false;
        }


        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.d(TAG, "draw frame: " + frameCounter);
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (callback != null) {
            callback.onBeforeDraw();
        }

        // Pending filter-group swaps run after the clear and before setTransform, so a newly set
        // group already draws this frame.
        runQueue.rerun();

        filterGroup.setTransform(transformMatrix);
        filterGroup.draw(textureId, -1, vertexBuffer, texCoordBuffer);

        if (frameReader != null) {
            if (FilterConstants.RECORD_VERBOSE) {
                Logger2.d(TAG, "exit reader");

            }

            frameReader.signalWriteEnd();
        }
        return true;
    }

    public void onGlInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2595, new Class[0], Void.TYPE);
            return;
        }


        setupTexture();
        filterGroup.init();
        filterGroup.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
    }

    public void onGlRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2596, new Class[0], Void.TYPE);
            return;
        }


        // Runs from the base loop before EGL teardown, so texture deletion and filter destruction
        // still have a current context; the listener is removed before release so no further frame
        // callbacks reach this object.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        filterGroup.destroy();
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
    }

    /**
     * After clearing running, signalWriteStart is called so a render thread blocked in
     * waitWriteStart can finish its pass and then see the flag.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2597, new Class[0], Void.TYPE);
            return;
        }


        super.stop();
        if (frameReader != null) {
            frameReader.signalWriteStart();
        }
    }

    /**
     * The texture is bound to GL_TEXTURE_EXTERNAL_OES, the target a SurfaceTexture writes into,
     * then wrapped in a SurfaceTexture with this renderer as listener. setCallback has to be
     * called before start(), since onTextureReady fires only here, once, on the render thread.
     */
    void setupTexture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2598, new Class[0], Void.TYPE);
            return;
        }


        int[] textures = new int[1];
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("Texture generate");
        textureId = textures[0];

        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.d(TAG, "textures[0]: " + textures[0]);
        }

        OpenGlUtils.bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        checkGlError("Texture bind");
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (callback != null) {
            callback.onTextureReady(surfaceTexture);
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * Drains the GL error queue, logging each code in hex, and returns at the first zero, meaning
     * no error is left; it never throws.
     */
    void checkGlError(String op) {
        if (PatchProxy.isSupport(new Object[]{op}, this, changeQuickRedirect, false, 2599, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{op}, this, changeQuickRedirect, false, 2599, new Class[]{String.class}, Void.TYPE);
            return;
        }

        while (true) {
            int error = GLES20.glGetError();
            if (error == 0) {
                return;
            }
            Logger2.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Null until onGlInit has run on the render thread, and released once onGlRelease has run.
     */
    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    /**
     * Both methods run on the render thread: onTextureReady once during setup, onBeforeDraw on
     * each drawn frame right after the clear.
     */
    public static interface TextureCallback {
        void onTextureReady(SurfaceTexture surfaceTexture);

        void onBeforeDraw();
    }
}
