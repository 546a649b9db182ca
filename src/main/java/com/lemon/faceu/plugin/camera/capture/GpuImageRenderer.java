/*
 * Shows one still image in a GLSurfaceView with an effect engine applied, and can also capture the
 * result as a Bitmap. Effect and detection settings can come from any thread. They become
 * commands: a call on the GL thread runs at once, while a call from another thread is queued and
 * requestRender wakes the GL thread, which drains the queue in onDrawFrame. Each frame, the effect
 * engine renders the image texture into an offscreen framebuffer at the fitted output size. That
 * texture is then drawn to the surface through a projection times transform matrix.
 * onSurfaceCreated must run before drawing or capture can do anything, and onDestroy blocks its
 * caller until the GL thread has released the GL-side objects.
 */
package com.lemon.faceu.plugin.camera.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Pair;

import com.bytedance.article.common.monitor.exception.ExceptionMonitor;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.plugin.camera.middleware.EffectController;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.libgraphic.base.Frame;
import com.lemon.libgraphic.bridging.PixelsWrap;
import com.lemon.libgraphic.business.ImageEditing;
import com.lemon.libgraphic.objective.Picture;
import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.utils.GlConstants;
import com.lm.camerabase.utils.JniEntry;
import com.lm.cvlib.CvlibManager;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.facedetect.DetectSyncUtil;
import com.lm.fucamera.pixels.FrameBufferCallback;
import com.lm.fucamera.provider.rotation.RotationUtils;
import com.lm.fucamera.render.NormalFrameRender;
import com.lm.fucamera.render.VertexTransformRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.BehaviorSubject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as both the GL renderer and the effect controller, so effect setters called from the UI end
 * up on the render thread through the command queues below.
 */
public class GpuImageRenderer implements GLSurfaceView.Renderer, EffectController {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "SGPUImageRender";

    /**
     * Command codes paired with their payload in the queues; dispatchCommand decides the payload
     * type from this code, so a code and its payload class must match.
     */
    public static final int ACTION_EFFECT = 1;
    public static final int ACTION_EFFECT_ENABLED = 2;
    public static final int ACTION_EFFECT_PATH = 3;
    public static final int ACTION_EFFECT_VALUE = 5;
    public static final int ACTION_PERCENTAGE = 7;
    public static final int ACTION_RUNNABLE = 8;
    public static final int ACTION_DETECT_CONFIG = 9;
    /**
     * Vertex and texture coordinate buffers for the on-screen pass; the vertex buffer starts as
     * GlConstants.CUBE and is replaced with image-pixel corners in onSurfaceChanged.
     */
    private final FloatBuffer mVertexBuffer, mTextureBuffer;

    /**
     * Supplies the source image; it is asked again on surface creation, surface change, texture
     * reload and every detection run, and may return null.
     */
    public interface ImageSource {
        ImageInfo getImageInfo();

        class ImageInfo {
            /**
             * Pixel data, four bytes per pixel; updateDetectConfig calls array() on it, so it must
             * be backed by an accessible array or that call throws.
             */
            public ByteBuffer pixels;
            public int width;
            public int height;
            public int rotation;
        }
    }

    /**
     * Texture handed to the effect engine as input. It comes from ImageEditing, from a fallback
     * upload, or from the picture decorator during capture; -1 means none.
     */
    private int mTextureId;
    /**
     * Texture uploaded by this class itself, tracked so the previous upload is deleted before
     * another one replaces it.
     */
    private int mLoadedTextureId = -1;
    private EffectEngineController mEffectEngine;
    private ImageEditing mImageEditing;
    private ImageSource mImageSource;
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Like the other EffectController setters below, only wraps its argument in a command; the
     * engine sees it when the command is dispatched on the GL thread.
     */
    @Override
    public void applyEffectInfo(IEffectInfo effectInfo) {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // and the body below is skipped; every method here starts with this same guard.
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2673, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2673, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        enqueueCommand(ACTION_EFFECT, effectInfo, false);
    }

    @Override
    public void setEffectPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 2674, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 2674, new Class[]{String.class}, Void.TYPE);
            return;
        }
        enqueueCommand(ACTION_EFFECT_PATH, path, false);
    }

    @Override
    public void setEffectType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 2675, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 2675, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        enqueueCommand(ACTION_EFFECT_VALUE, type, false);
    }

    @Override
    public void setEffectEnabled(String name, boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2676, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2676, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Two values travel as one Pair payload, which applyEffectEnabled unpacks on the GL
        // thread.
        enqueueCommand(ACTION_EFFECT_ENABLED, new Pair<>(name, enabled), false);
    }

    @Override
    public void setPercentage(String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 2677, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 2677, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        enqueueCommand(ACTION_PERCENTAGE, new Pair<>(key, value), false);
    }

    /**
     * Passes immediate=true, so from another thread this config goes to the head of the command
     * queue and is handled before commands queued earlier.
     */
    public void setDetectConfig(DetectConfig detectConfig) {
        if (PatchProxy.isSupport(new Object[]{detectConfig}, this, changeQuickRedirect, false, 2678, new Class[]{DetectConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detectConfig}, this, changeQuickRedirect, false, 2678, new Class[]{DetectConfig.class}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "setDetectConfig() called with: detectFlag = [" + detectConfig + "]");
        enqueueCommand(ACTION_DETECT_CONFIG, detectConfig, true);
    }

    private GLSurfaceView mGLSurfaceView;
    private FrameBufferObject mOffscreenTarget;
    private PicturePipeline mPictureRenderer;
    /**
     * Size the image is fitted to inside the surface, set in onSurfaceChanged. It stays 0 until
     * then, and captureBitmap refuses to run while it is 0.
     */
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;
    /**
     * Set by onDestroy and checked by drawing, enqueueing and dispatch, so work arriving after
     * teardown is dropped.
     */
    private boolean mDestroyed = false;

    /**
     * Nothing happens until subscription; each subscriber gets its own subject and its own capture
     * job queued on the GL thread.
     */
    public Observable<Bitmap> captureBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2679, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2679, new Class[0], Observable.class);
        }
        return Observable.defer(new Callable<ObservableSource<? extends Bitmap>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource<? extends Bitmap> call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2699, new Class[0], ObservableSource.class)) {
                    return (ObservableSource) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2699, new Class[0], ObservableSource.class);
                }
                // A BehaviorSubject keeps its terminal event, so a bitmap or an error emitted on
                // the GL thread before or after subscription still reaches the subscriber.
                final BehaviorSubject<Bitmap> emitter = BehaviorSubject.create();

                // mSurfaceCreated is set by onSurfaceCreated and mGLSurfaceView is cleared by
                // onDestroy, so capture fails fast before the first surface and after teardown.
                if (mGLSurfaceView == null || !mSurfaceCreated) {
                    Logger2.info(TAG, "surface not create, can't capture");
                    emitter.onError(new IllegalStateException("no good surface!!"));
                    return emitter;
                }
                if (mOutputWidth <= 0 || mOutputHeight <= 0) {
                    Logger2.warning(TAG, "width or height is zero!");
                    emitter.onError(new IllegalStateException("width or height is zero!!"));
                    return emitter;
                }

                // Reading pixels and rendering need the GL context, so the work runs on the GL
                // thread and the result is sent through the subject from there.
                mGLSurfaceView.queueEvent(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2700, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2700, new Class[0], Void.TYPE);
                            return;
                        }
                        Bitmap bitmap;
                        // glGetError returns and clears one pending error flag. When it reports an
                        // error, the pixels are read from the currently bound framebuffer at
                        // output size; otherwise the picture is rendered offscreen at image size
                        // through the PicturePipeline.
                        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
                            int[] pix = new int[mOutputHeight * mOutputWidth];
                            IntBuffer buf = IntBuffer.allocate(mOutputHeight * mOutputWidth);
                            // Each int of the buffer receives one pixel's four RGBA bytes; at an
                            // output of 1080x720 that is 777,600 ints, and pix has the same size.
                            GLES20.glReadPixels(0, 0, mOutputWidth, mOutputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
                            int[] temp = buf.array();
                            int pointsPerColumn = mOutputWidth;
                            int pointsPerRow = mOutputHeight;
                            // flip rows, GL reads from the bottom-left corner
                            for (int i = 0; i < pointsPerRow; ++i)
                                for (int j = 0; j < pointsPerColumn; ++j)
                                    pix[(pointsPerRow - i - 1) * pointsPerColumn + j] = temp[i * pointsPerColumn + j];
                            // copyPixelsFromBuffer copies raw pixel data without converting it, so
                            // the byte order read from GL goes into the bitmap as it is.
                            bitmap = Bitmap.createBitmap(mOutputWidth, mOutputHeight, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pix));
                        } else {
                            // mPicture is created in onSurfaceCreated and stays null if the image
                            // source returned no info there.
                            if (mPicture == null) {
                                emitter.onError(new Throwable("mPicture == null"));
                                return;
                            }
                            // Resizing to the image size makes the capture full resolution rather
                            // than the on-screen output size; onSurfaceChanged had sized it to the
                            // output.
                            mPicture.resize(mImageWidth, mImageHeight);
                            // The decorated picture texture replaces mTextureId. That is the field
                            // onDrawFrame also writes, so the next frame overwrites it again from
                            // ImageEditing.
                            mTextureId = mPicture.applyDecorator(false);
                            mPictureRenderer.init(mImageWidth, mImageHeight);
                            // capture invokes the callback with a framebuffer to fill and returns
                            // the bitmap built from it, which is then emitted.
                            bitmap = mPictureRenderer.capture(new FrameBufferCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onFrameBufferReady(int framebufferId) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(framebufferId)}, this, changeQuickRedirect, false, 2701, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(framebufferId)}, this, changeQuickRedirect, false, 2701, new Class[]{Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    // The engine first renders into the picture's idle frame at
                                    // image size, then that frame's texture is copied into the
                                    // capture framebuffer.
                                    Frame idleFrame = mPicture.getIdleFrame();
                                    mEffectEngine.drawFrame(mTextureId, ((double) System.currentTimeMillis()) / 1000, idleFrame.framebuffer, mImageWidth, mImageHeight);
                                    mEffectEngine.setScreenSize(1, 1);
                                    // A throwaway renderer with its own vertex and texture
                                    // buffers. It is destroyed right after drawing, so every
                                    // capture rebuilds and frees these GL objects.
                                    NormalFrameRender frameRender = new NormalFrameRender();
                                    frameRender.init();
                                    frameRender.onOutputSizeChanged(mImageWidth, mImageHeight);
                                    FloatBuffer gLCubeBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4)
                                            .order(ByteOrder.nativeOrder())
                                            .asFloatBuffer();
                                    gLCubeBuffer.put(GlConstants.CUBE).position(0);
                                    // Unlike the constructor's on-screen texture buffer, this
                                    // passes false as the last flag.
                                    float[] textureCords = RotationUtils.getRotation(Rotation.NORMAL, false, false);
                                    FloatBuffer gLTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                                            .order(ByteOrder.nativeOrder())
                                            .asFloatBuffer();
                                    gLTextureBuffer.put(textureCords).position(0);
                                    frameRender.draw(framebufferId, idleFrame.texture, gLCubeBuffer, gLTextureBuffer);
                                    frameRender.destroy();
                                }
                            });
                        }
                        // Both branches reach here with a bitmap; the null-picture case returned
                        // earlier after emitting an error.
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                });
                return emitter;
            }
        });
    }

    /**
     * Id of the GL thread, recorded in onSurfaceCreated. Java thread ids are positive, so while it
     * is -1 no caller matches and every command is queued.
     */
    private long mGlThreadId = -1;

    /**
     * Must be called before the surface is created. It fixes GLES 2.0, registers this renderer,
     * and makes frames render only on requestRender, which is why each enqueue asks for one.
     */
    public void setSurfaceView(GLSurfaceView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2680, new Class[]{GLSurfaceView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2680, new Class[]{GLSurfaceView.class}, Void.TYPE);
            return;
        }
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mGLSurfaceView = view;
    }

    /**
     * Read from other threads by captureBitmap without synchronization; set once on the GL thread.
     */
    private boolean mSurfaceCreated;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 2681, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 2681, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "onSurfaceCreated: ");
        mSurfaceCreated = true;
        // A new GL context holds none of the textures loaded before.
        mLoadedTextureId = -1;
        // From here on, commands issued on this thread bypass the queues and dispatch directly.
        mGlThreadId = Thread.currentThread().getId();
        // The engine is loaded before any frame, since onDrawFrame and the command handlers call
        // into it.
        mEffectEngine.load();
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Without image info, creation stops before mPicture exists, and onDrawFrame then returns
        // early on every frame.
        ImageSource.ImageInfo imageInfo = mImageSource.getImageInfo();
        if (imageInfo == null) {
            ExceptionMonitor.ensureNotReachHere("imageinfo == null");
            return;
        }
        mImageHeight = imageInfo.height;
        mImageWidth = imageInfo.width;
        PixelsWrap pixels = new PixelsWrap(imageInfo.pixels, imageInfo.width, imageInfo.height);
        // Wraps the image pixels as the editing picture; the capture path renders from this
        // picture.
        mPicture = mImageEditing.createPicture(pixels);
        mPictureRenderer = new PicturePipeline(mPicture);
    }

    /**
     * Full surface size, used as the viewport; the output size may be smaller in one dimension.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Recomputes the fitted output size and rebuilds the offscreen target and on-screen filter for
     * the new surface.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2682, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2682, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // Defaults to the full surface so that a null image info below still leaves a usable,
        // nonzero output size.
        mOutputWidth = mSurfaceWidth;
        mOutputHeight = mSurfaceHeight;

        // The old target belongs to the previous size and is freed before a new one is built
        // further down.
        if (mOffscreenTarget != null) {
            mOffscreenTarget.destroy();
        }

        Logger2.debug(TAG, "onSurfaceChanged() called with: width = [" + width + "], height = [" + height + "]");

        // Maps x from 0..width and y from 0 at the top to height at the bottom onto clip space, so
        // vertices can be given in Android-style pixel coordinates with the origin top-left.
        Matrix.orthoM(mProjectionMatrix, 0, 0, (float) width, (float) height, 0, -width, width);

        ImageSource.ImageInfo imageInfo = mImageSource.getImageInfo();

        if (imageInfo == null) {
            return;
        }

        Logger2.debug(TAG, "onSurfaceChanged: imageWidth:" + imageInfo.width + " imageHeight:" + imageInfo.height);

        // A landscape or square image fills the surface width, and a portrait image fills its
        // height. A 1200x800 image on a 1080x1920 surface gives 1080 by (int)(1080/1.5)=720; an
        // 800x1200 image gives 1920 high by 1920*0.6667=1280 wide.
        boolean widthBiggerThanHeight = imageInfo.width == Math.max(imageInfo.width, imageInfo.height);
        if (widthBiggerThanHeight) {
            mOutputWidth = width;
            mOutputHeight = (int) (mOutputWidth / ((imageInfo.width * 1.0f) / ((imageInfo.height))));
        } else {
            mOutputHeight = height;
            mOutputWidth = (int) (mOutputHeight * ((imageInfo.width * 1.0f) / ((imageInfo.height))));
        }

        Logger2.debug(TAG, "onSurfaceChanged: mOutputWidth=" + mOutputWidth + " mOutputHeight=" + mOutputHeight);

        // onDestroy nulls mImageEditing on the GL thread, so a surface change racing teardown
        // stops here.
        if (mImageEditing == null) {
            Logger2.warning(TAG, "onSurfaceChanged: after destroy imageEditing");
            return;
        }

        // Corners of the image in pixel units, bottom-left, bottom-right, top-left, top-right, for
        // a triangle strip. The projection and transform matrices then place them on the surface.
        float[] mVertex = new float[]{
                0, imageInfo.height,
                imageInfo.width, imageInfo.height,
                0, 0,
                imageInfo.width, 0,
        };

        mVertexBuffer.put(mVertex).position(0);
        // The offscreen target matches the output size, which the engine renders into each frame.
        mOffscreenTarget = new FrameBufferObject(mOutputWidth, mOutputHeight).init();
        mMatrixFilter.init();
        mMatrixFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
        mImageEditing.surfaceChange(width, height);

        // Keeps the picture at on-screen output size until a capture resizes it to the full image.
        if (mPicture != null) {
            mPicture.resize(mOutputWidth, mOutputHeight);
        } else {
            Logger2.warning(TAG, "onSurfaceChanged: mPicture=null");
        }
    }

    /**
     * Builds the matrices, lock and buffers that do not need a GL context; GL objects are created
     * later in the surface callbacks.
     */
    public GpuImageRenderer(Context context, EffectEngineController effectEngine, ImageEditing editing, ImageSource imageSource) {
        this.mPictureRenderer = null;
        this.mMatrixFilter = new VertexTransformRender();
        this.mProjectionMatrix = new float[16];
        this.mMvpMatrix = new float[16];
        this.mTransformMatrix = new float[16];
        // A non-fair lock that guards mTransformMatrix between setTransformMatrix and onDrawFrame.
        this.mMatrixLock = new ReentrantLock(false);

        mImageEditing = editing;
        mImageSource = imageSource;
        mEffectEngine = effectEngine;

        mTextureId = -1;

        // The face and image detector that updateDetectConfig runs on a downscaled copy of the
        // image.
        mCvlibManager = new CvlibManager.Builder(context)
                .detectFace(true)
                .detectImage()
                .create();

        // Identity defaults mean an untransformed image until setTransformMatrix is called.
        Matrix.setIdentityM(mMvpMatrix, 0);
        Matrix.setIdentityM(mProjectionMatrix, 0);
        Matrix.setIdentityM(mTransformMatrix, 0);

        mVertexBuffer =
                ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        mVertexBuffer.put(GlConstants.CUBE).position(0);

        float[] textureCords = RotationUtils.getRotation(Rotation.NORMAL, false, true);
        mTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureBuffer.put(textureCords).position(0);
    }

    private VertexTransformRender mMatrixFilter;
    private float[] mProjectionMatrix;
    private float[] mMvpMatrix;
    private float[] mTransformMatrix;

    private Lock mMatrixLock;
    private Picture mPicture;

    /**
     * Can be called from any thread. The lock stops onDrawFrame from multiplying a matrix that is
     * only half copied.
     */
    public void setTransformMatrix(android.graphics.Matrix matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, false, 2683, new Class[]{android.graphics.Matrix.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, false, 2683, new Class[]{android.graphics.Matrix.class}, Void.TYPE);
            return;
        }
        try {
            mMatrixLock.lock();

            float[] glMatrix = toGlMatrix(matrix);
            System.arraycopy(glMatrix, 0, mTransformMatrix, 0, glMatrix.length);

        } finally {
            mMatrixLock.unlock();
        }
    }

    /**
     * Turns Android's row-major 3x3 into GL's column-major 4x4. Scale and skew fill the top-left
     * 2x2, translation goes to elements 12 and 13, and the perspective row is dropped. A translate
     * of (10, 20) gives values [1,0,10,0,1,20,0,0,1] and glMatrix[12]=10, glMatrix[13]=20.
     */
    float[] toGlMatrix(android.graphics.Matrix matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, false, 2684, new Class[]{android.graphics.Matrix.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, false, 2684, new Class[]{android.graphics.Matrix.class}, float[].class);
        }
        float[] androidMatrix = new float[9];
        matrix.getValues(androidMatrix);

        float[] glMatrix = new float[16];
        glMatrix[0] = androidMatrix[0];
        glMatrix[1] = androidMatrix[3];
        glMatrix[2] = 0;
        glMatrix[3] = 0;

        glMatrix[4] = androidMatrix[1];
        glMatrix[5] = androidMatrix[4];
        glMatrix[6] = 0;
        glMatrix[7] = 0;

        glMatrix[8] = 0;
        glMatrix[9] = 0;
        glMatrix[10] = 1;
        glMatrix[11] = 0;

        glMatrix[12] = androidMatrix[2];
        glMatrix[13] = androidMatrix[5];
        glMatrix[14] = 0;
        glMatrix[15] = 1;

        return glMatrix;
    }

    /**
     * Prints the column-major array as four rows, as the matrix is read mathematically.
     */
    private void logMatrix(float[] matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, false, 2685, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, false, 2685, new Class[]{float[].class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "***************");
        Logger2.info(TAG, "%s,%s,%s,%s", matrix[0], matrix[4], matrix[8], matrix[12]);
        Logger2.info(TAG, "%s,%s,%s,%s", matrix[1], matrix[5], matrix[9], matrix[13]);
        Logger2.info(TAG, "%s,%s,%s,%s", matrix[2], matrix[6], matrix[10], matrix[14]);
        Logger2.info(TAG, "%s,%s,%s,%s", matrix[3], matrix[7], matrix[11], matrix[15]);
        Logger2.info(TAG, "***************");
    }

    /**
     * Runs on the GL thread after a requestRender. Frame order is input texture, first-frame
     * detection, queued commands, engine render offscreen, on-screen draw, and last the deferred
     * commands.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 2686, new Class[]{GL10.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 2686, new Class[]{GL10.class}, Void.TYPE);
            return;
        }
        if (mDestroyed) {
            return;
        }

        if (mPicture == null) {
            return;
        }
        if (mOffscreenTarget == null) {
            return;
        }
        // ImageEditing supplies the edited texture; -1 means it has none, and the raw image pixels
        // are uploaded instead.
        mTextureId = mImageEditing.editing(false);

        if (mTextureId == -1) {
            ImageSource.ImageInfo imageInfo = mImageSource.getImageInfo();
            if (imageInfo == null) {
                Logger2.warning(TAG, "onDrawFrame: imageInfo == null");
                return;
            }
            Logger2.warning(TAG, "onDrawFrame: mGLTextureId == -1, loadTexture");
            // Deletes this class's previous upload before replacing it, so repeated fallbacks do
            // not leak textures.
            if (mLoadedTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{mLoadedTextureId}, 0);
            }
            mTextureId = OpenGlUtils.loadTexture(imageInfo.pixels, imageInfo.width, imageInfo.height, mTextureId);
            mLoadedTextureId = mTextureId;
            mImageHeight = imageInfo.height;
            mImageWidth = imageInfo.width;
        }

        // Runs detection once with a default enabled config so the engine has face data before its
        // first render.
        if (mDetectResult == null) {
            Logger2.info(TAG, "onDrawFrame: mDetctResult == null");

            DetectConfig detectConfig = new DetectConfig();
            detectConfig.enabled = true;

            updateDetectConfig(detectConfig);
        }

        long runStartTime = System.currentTimeMillis();
        // Until the engine is initialized, queued commands are left in place and retried on later
        // frames.
        if (mEffectEngine.isEngineInitialized()) {
            Queue<Pair<Integer, Object>> commandQueue = null;

            // The unlocked size check is a fast path; the size is checked again under the lock,
            // and the queue is copied and cleared there. Commands then run outside the lock, so
            // other threads can keep enqueueing.
            if (mCommandQueue.size() > 0) {
                synchronized (mCommandQueue) {
                    if (mCommandQueue.size() > 0) {
                        commandQueue = new LinkedList<>(mCommandQueue);
                        mCommandQueue.clear();
                    }
                }
            }
            drainQueue(commandQueue);
        }

        Logger2.info(TAG, "onDrawFrame: runStartCost=" + (System.currentTimeMillis() - runStartTime));

        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The engine renders the input texture into the offscreen target at output size; the time
        // in seconds drives animated effects.
        mEffectEngine.drawFrame(mTextureId, ((double) System.currentTimeMillis()) / 1000, mOffscreenTarget.getFrameBufferId(), mOutputWidth, mOutputHeight);
        try {
            mMatrixLock.lock();
            // Projection times transform, taken under the same lock setTransformMatrix uses.
            Matrix.multiplyMM(mMvpMatrix, 0, mProjectionMatrix, 0, mTransformMatrix, 0);
        } finally {
            mMatrixLock.unlock();
        }
        // The viewport covers the whole surface; the image-pixel vertices and the matrices decide
        // where the fitted output lands in it.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        mMatrixFilter.setMatrix(mMvpMatrix);
        mMatrixFilter.draw(0, mOffscreenTarget.getTextureId(), mVertexBuffer, mTextureBuffer);
        // Restores the default framebuffer binding after the filter draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Commands sent with postCommand run here, after this frame is drawn, so they take effect
        // from the next frame.
        if (mEffectEngine.isEngineInitialized()) {
            Queue<Pair<Integer, Object>> commandQueue = null;
            if (mDeferredQueue.size() > 0) {
                synchronized (mDeferredQueue) {
                    if (mDeferredQueue.size() > 0) {
                        commandQueue = new LinkedList<>(mDeferredQueue);
                        mDeferredQueue.clear();
                    }
                }
            }
            drainQueue(commandQueue);
        }
    }

    /**
     * On the GL thread a command runs at once. From any other thread it is queued, at the head
     * when immediate, and a render is requested to drain it.
     */
    private void enqueueCommand(final int action, final Object data, boolean immediate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), data, new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2687, new Class[]{Integer.TYPE, Object.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), data, new Byte(immediate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2687, new Class[]{Integer.TYPE, Object.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mDestroyed) {
            return;
        }
        Pair<Integer, Object> command = new Pair<>(action, data);
        if (mGlThreadId == Thread.currentThread().getId()) {
            dispatchCommand(command);
        } else {
            // Queue edits happen under the queue's own monitor, the same lock onDrawFrame and
            // onDestroy use.
            synchronized (mCommandQueue) {
                // an effect of type 15 replaces any earlier queued effect of type 15
                if (ACTION_EFFECT == action && data instanceof BeautyEffectItem && ((BeautyEffectItem) data).getType() == 15) {
                    Iterator<Pair<Integer, Object>> iterator = mCommandQueue.iterator();
                    while (iterator.hasNext()) {
                        Pair<Integer, Object> next = iterator.next();
                        if (next != null && next.first == action && ((BeautyEffectItem) next.second).getType() == 15) {
                            iterator.remove();
                        }
                    }
                } else if (ACTION_EFFECT == action && data instanceof IEffectInfo && ((IEffectInfo) data).getDetailType() == 15) {
                    Iterator<Pair<Integer, Object>> iterator = mCommandQueue.iterator();
                    while (iterator.hasNext()) {
                        Pair<Integer, Object> next = iterator.next();
                        if (next != null && next.first == action && ((IEffectInfo) next.second).getDetailType() == 15) {
                            iterator.remove();
                        }
                    }
                }

                // With two immediate commands queued in turn, the later one sits ahead of the
                // earlier one.
                if (immediate) {
                    mCommandQueue.addFirst(command);
                } else {
                    mCommandQueue.add(command);
                }
            }
            if (mGLSurfaceView != null) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    /**
     * Same routing as enqueueCommand, but a command from another thread goes to the deferred
     * queue, without deduplication or priority.
     */
    private void postCommand(final int action, final Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), data}, this, changeQuickRedirect, false, 2688, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), data}, this, changeQuickRedirect, false, 2688, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        if (mDestroyed) {
            return;
        }
        Pair<Integer, Object> command = new Pair<>(action, data);
        if (mGlThreadId == Thread.currentThread().getId()) {
            dispatchCommand(command);
        } else {
            synchronized (mDeferredQueue) {
                mDeferredQueue.add(command);
            }
            if (mGLSurfaceView != null) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    /**
     * A null queue means nothing was pending this frame.
     */
    private void drainQueue(Queue<Pair<Integer, Object>> queue) {
        if (PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 2689, new Class[]{Queue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 2689, new Class[]{Queue.class}, Void.TYPE);
            return;
        }
        if (queue != null) {
            while (!queue.isEmpty()) {
                dispatchCommand(queue.poll());
            }
        }
    }

    /**
     * Turns a command code into a typed call on the engine's default effect callback, a runnable,
     * or a detection update. The payload is cast from the code, so a mismatched payload throws
     * ClassCastException.
     */
    private void dispatchCommand(Pair<Integer, Object> command) {
        if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, false, 2690, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, false, 2690, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        if (mDestroyed) {
            return;
        }
        switch (command.first) {
            case ACTION_EFFECT:
                handleEffectInfo((IEffectInfo) command.second);
                break;
            case ACTION_EFFECT_PATH:
                applyEffectPath((String) command.second);
                break;
            case 4:
                break;
            case ACTION_EFFECT_VALUE:
                applyEffectValue((int) command.second);
                break;
            case ACTION_EFFECT_ENABLED:
                applyEffectEnabled((Pair<String, Boolean>) command.second);
                break;
            case ACTION_PERCENTAGE:
                applyPercentage((Pair<String, Float>) command.second);
                break;
            case ACTION_RUNNABLE:
                applyRunnable((Runnable) command.second);
                break;
            case ACTION_DETECT_CONFIG:
                updateDetectConfig((DetectConfig) command.second);
                break;
            // Any code not listed above throws.
            default:
                throw new RuntimeException("can't find command");
        }
    }

    private void applyEffectPath(String effectPath) {
        if (PatchProxy.isSupport(new Object[]{effectPath}, this, changeQuickRedirect, false, 2691, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectPath}, this, changeQuickRedirect, false, 2691, new Class[]{String.class}, Void.TYPE);
        } else {
            mEffectEngine.getDefaultEffectCallback().setEffectPath(effectPath);
        }
    }

    private void applyPercentage(Pair<String, Float> percentage) {
        if (PatchProxy.isSupport(new Object[]{percentage}, this, changeQuickRedirect, false, 2692, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{percentage}, this, changeQuickRedirect, false, 2692, new Class[]{Pair.class}, Void.TYPE);
        } else {
            mEffectEngine.getDefaultEffectCallback().setPercentage(percentage.first, percentage.second);
        }
    }

    private void applyEffectValue(int effectValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(effectValue)}, this, changeQuickRedirect, false, 2693, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(effectValue)}, this, changeQuickRedirect, false, 2693, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mEffectEngine.getDefaultEffectCallback().setEffectType(effectValue);
        }
    }

    private void handleEffectInfo(IEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2694, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2694, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            mEffectEngine.getDefaultEffectCallback().applyEffectInfo(effectInfo);
        }
    }

    private void applyEffectEnabled(Pair<String, Boolean> effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 2695, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 2695, new Class[]{Pair.class}, Void.TYPE);
        } else {
            mEffectEngine.getDefaultEffectCallback().setEffectEnabled(effect.first, effect.second);
        }
    }

    /**
     * Runs the payload on the GL thread, so it can make GL calls.
     */
    private void applyRunnable(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, 2696, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, 2696, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            r.run();
        }
    }


    /**
     * Built in the constructor and destroyed and nulled on the GL thread in onDestroy.
     */
    private CvlibManager mCvlibManager;
    /**
     * Current detection settings; DetectSyncUtil merges each incoming config into it and the
     * detector.
     */
    private DetectConfig mDetectConfig = new DetectConfig();

    /**
     * Runs detection on a downscaled copy of the image and hands the result to the effect engine.
     * onDrawFrame calls it directly on the first frame; later calls come from commands.
     */
    private void updateDetectConfig(DetectConfig detectConfig) {
        if (PatchProxy.isSupport(new Object[]{detectConfig}, this, changeQuickRedirect, false, 2697, new Class[]{DetectConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detectConfig}, this, changeQuickRedirect, false, 2697, new Class[]{DetectConfig.class}, Void.TYPE);
            return;
        }
        if (mCvlibManager == null || mDestroyed) {
            Logger2.warning(TAG, "handleUpdateDetectConfig:mCvlibManager=" + mCvlibManager + " hasDestroy=" + mDestroyed);
            return;
        }

        if (detectConfig == null) {
            Logger2.warning(TAG, "handleUpdateDetectConfig: detectConfig == null");
            return;
        }

        ImageSource.ImageInfo imageInfo = mImageSource.getImageInfo();

        if (imageInfo == null) {
            Logger2.warning(TAG, "handleUpdateDetectConfig: imageData == null");
            return;
        }

        //sync cur options
        DetectSyncUtil.syncAbilityFlags(mDetectConfig, detectConfig, mCvlibManager);

        // Detection runs at a fixed 240-pixel width with the image's aspect ratio. A 1200x800
        // image gives height (int)(240/1.5)=160 and an RGBA buffer of 240*160*4=153,600 bytes.
        int newWidth = 240;
        int newHeight = (int) (newWidth / ((imageInfo.width * 1.0f) / ((imageInfo.height))));

        byte[] rgba = new byte[newWidth * newHeight * 4];
        JniEntry.RGBAScaleAndRotate(imageInfo.pixels.array(), imageInfo.width, imageInfo.height, 0, false, rgba, newWidth, newHeight);

        // The scaled pixels are copied into a direct buffer before they go to the detector.
        ByteBuffer buffer = ByteBuffer.allocateDirect(rgba.length);
        buffer.put(rgba);

        // The stored result also stops the first-frame detection in onDrawFrame from running
        // again.
        mDetectResult = mCvlibManager.doDetect(buffer, 0, 0, newWidth, newHeight);

        Logger2.info(TAG, "handleUpdateDetectConfig: faceCount=" + mDetectResult.faceCount);

        // Detection handles are given with the full image size, not the 240-wide detection size.
        mEffectEngine.setCVResult(mDetectResult.cvResultHandle, mDetectResult.cvFaceFittingResultHandle, imageInfo.width, imageInfo.height, 0, 1.f);

        // The scaled buffer is passed to the engine only when the config asks for segmentation
        // samples.
        if (detectConfig.segSample) {
            mEffectEngine.setCVBitmap(buffer, newWidth, newHeight);
        }
    }

    /**
     * Must not be called on the GL thread: it blocks until a job queued on that thread finishes,
     * which the GL thread could not run while blocked here.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2698, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "onDestroy");
        // Set before anything else, so enqueue and dispatch drop new commands while teardown runs.
        mDestroyed = true;
        if (mCommandQueue.size() != 0) {
            synchronized (mCommandQueue) {
                mCommandQueue.clear();
            }
        }

        if (mDeferredQueue.size() != 0) {
            synchronized (mDeferredQueue) {
                mDeferredQueue.clear();
            }
        }

        if (mGLSurfaceView != null) {
            final Object destroyLock = new Object();
            // A one-element array lets the runnable set a flag the waiting thread can read; it is
            // only touched under destroyLock.
            final boolean[] released = new boolean[]{false};
            mGLSurfaceView.queueEvent(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0], Void.TYPE);
                        return;
                    }
                    Logger2.info(TAG, "onDestroy in gl thread start!");
                    // ImageEditing, filter, detector, engine, picture pipeline and texture are all
                    // released on the GL thread, where their GL objects were created.
                    mImageEditing.destroy();
                    mImageEditing = null;
                    if (mMatrixFilter != null) {
                        mMatrixFilter.destroy();
                    }

                    if (mCvlibManager != null) {
                        mCvlibManager.destroy();
                        mCvlibManager = null;
                    }

                    mEffectEngine.clearEffectStatuses();
                    mEffectEngine.unload();
                    mEffectEngine.deinit();

                    if (mPictureRenderer != null) {
                        mPictureRenderer.uninit();
                        mPictureRenderer = null;
                    }

                    // This can delete the texture last handed over by ImageEditing or the picture
                    // as well as one uploaded here.
                    if (mTextureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                        mTextureId = -1;
                    }

                    // The flag is set and notifyAll called under the lock, so the waiting thread
                    // cannot miss the signal.
                    synchronized (destroyLock) {
                        released[0] = true;
                        destroyLock.notifyAll();
                    }
                    Logger2.info(TAG, "onDestroy in gl thread end!");
                }
            });

            // Clearing the view makes later captureBitmap calls fail at the surface check.
            mGLSurfaceView = null;
            synchronized (destroyLock) {
                try {
                    // Looping on the flag guards against spurious wakeups. An interrupt ends the
                    // wait early, even before the GL teardown has finished.
                    while (!released[0]) {
                        destroyLock.wait();
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Latest detection result; null until the first detection, which onDrawFrame uses as its
     * trigger.
     */
    private TTDetectResult mDetectResult;

    /**
     * Commands from other threads, drained before the engine draws. Each access is synchronized on
     * the list itself.
     */
    private final LinkedList<Pair<Integer, Object>> mCommandQueue = new LinkedList<>();
    /**
     * Commands from postCommand, drained after the frame is drawn, under the same per-list
     * locking.
     */
    private final LinkedList<Pair<Integer, Object>> mDeferredQueue = new LinkedList<>();
}
