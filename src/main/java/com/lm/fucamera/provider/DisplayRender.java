/*
 * Draws each camera frame through a replaceable effect render and owns the default renders used
 * when none is supplied. render() copies the detection result into a preallocated buffer scaled to
 * the surface. It then applies any queued render switch, sets the viewport and draws with the
 * active render. setFrameRender may be called from another thread, since it only queues the switch
 * for the next render() call. Queued switches take effect only after init() has set the ready
 * status, and release() destroys every render.
 */
package com.lm.fucamera.provider;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Pair;

import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.DirectionDetector;
import com.lm.camerabase.detect.FaceAttribute;
import com.lm.camerabase.detect.FaceBox;
import com.lm.camerabase.detect.FaceState;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.GlConstants;
import com.lm.camerabase.utils.Logger2;
import com.lm.fucamera.detect.DirectionDetectorProvider;
import com.lm.fucamera.provider.rotation.RotationUtils;
import com.lm.fucamera.render.FrameRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class DisplayRender implements RenderView<RenderTarget> {
    private static final String TAG = "DisplayRender";

    private static final int MSG_SET_FRAME_RENDER = 2;

    /**
     * Status gate read by drainQueue: UNKNOWN until init(), READY while queued jobs may run,
     * RELEASED after release().
     */
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_READY = 0;
    private static final int STATUS_RELEASED = 1;

    private RenderTarget renderView;

    /**
     * Volatile because setFrameRender compares against this field outside the render call, while
     * render() replaces it.
     */
    private volatile FrameRender frameRender;
    private volatile FrameRender offscreenRender;
    /**
     * When false, getActiveFrameRender returns offscreenRender instead of frameRender; it stays
     * null until setSize first receives a new size.
     */
    private boolean mainRenderActive = true;
    private DetectResult faceData;
    private Point surfaceSize;
    private int mStatus = STATUS_UNKNOWN;

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private AspectRatioUtils.Size2 surfaceSizeCache = null;

    public DisplayRender() {
        // Field initializers run before this body, so cubeBuffer is already allocated here even
        // though it is declared further down.
        cubeBuffer.put(GlConstants.CUBE).position(0);

        float[] flipTexture = RotationUtils.getRotation(Rotation.NORMAL, false, true);
        textureBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(flipTexture).position(0);
        directionDetector = DirectionDetectorProvider.getDirectionDetector(ConfigManager.getContext());
        initFaceData();
        // Left UNKNOWN so a render switch queued before init() waits in pendingEvents.
        mStatus = STATUS_UNKNOWN;
    }

    private final Queue<Pair<Integer, Object>> pendingEvents = new LinkedList<>();
    private final Queue<Pair<Integer, Object>> postEvents = new LinkedList<>();

    /**
     * Called from setFrameRender; the pair is only consumed later, inside render().
     */
    private void enqueue(int what, Object object) {
        final Pair<Integer, Object> pair = new Pair<>(what, object);
        synchronized (pendingEvents) {
            // Only the latest requested render matters, so earlier pending switches are removed
            // before the new one is added.
            if (MSG_SET_FRAME_RENDER == what) {
                for (Iterator<Pair<Integer, Object>> iterator = pendingEvents.iterator(); iterator.hasNext(); ) {
                    Pair<Integer, Object> next = iterator.next();
                    if (next != null && next.first == what) {
                        iterator.remove();
                    }
                }
            }
            pendingEvents.offer(pair);
        }
    }

    /**
     * The queue is copied and cleared under its lock, so the jobs run without blocking callers
     * that enqueue meanwhile.
     */
    private void drainQueue(Queue<Pair<Integer, Object>> queue) {
        Queue<Pair<Integer, Object>> jobs = null;
        synchronized (queue) {
            if (!queue.isEmpty()) {
                jobs = new LinkedList<>(queue);
                queue.clear();
            }
        }
        if (jobs != null) {
            while (!jobs.isEmpty()) {
                // The whole queue was already cleared, so jobs left here when the status is not
                // READY are dropped rather than kept for a later frame.
                if (mStatus != STATUS_READY) {
                    break;
                }
                Pair<Integer, Object> pair = jobs.poll();
                switch (pair.first) {
                    case MSG_SET_FRAME_RENDER:
                        applyFrameRender((FrameRender) pair.second);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The outgoing render is destroyed here, inside render(), because releasing it needs the
     * thread that draws.
     */
    private void applyFrameRender(FrameRender frameRender) {
        final FrameRender oldFrameRender = this.frameRender;
        if (oldFrameRender != null) {
            if (frameRender != oldFrameRender) {
                oldFrameRender.releaseNoGLESRes();
                oldFrameRender.destroy();
            }
        }
        // Passing null always rebuilds a default render. If the current render is a default one,
        // it is destroyed and a fresh default is created and sized to the current surface.
        if (frameRender != oldFrameRender || frameRender == null) {
            this.frameRender = frameRender;
            if (this.frameRender == null) {
                // 未设置时使用默认渲染
                this.frameRender = new UnbindFramebufferRender();
            }
            this.frameRender.setLabel("NORMAL");
            this.frameRender.init();
            this.frameRender.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
        }
    }

    @Override
    public void init() {
        mStatus = STATUS_READY;
    }

    @Override
    public void setSize(int width, int height) {
        // Equal sizes return early. The fields start at 0, so setSize(0, 0) before any other size
        // leaves surfaceSize null and creates no offscreen render.
        if (mSurfaceWidth != width || mSurfaceHeight != height) {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            surfaceSize = new Point(mSurfaceWidth, mSurfaceHeight);

            // The offscreen render is rebuilt on every size change rather than resized.
            if (offscreenRender != null) {
                offscreenRender.releaseNoGLESRes();
                offscreenRender.destroy();
            }
            offscreenRender = new UnbindFramebufferRender();
            offscreenRender.init();
            offscreenRender.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);

            // Only the main render is resized here; one applied later is sized in
            // applyFrameRender.
            if (frameRender != null) {
                frameRender.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
            }
        }
    }

    @Override
    public void setRenderTarget(RenderTarget renderView) {
        this.renderView = renderView;
    }

    @Override
    public RenderTarget getRenderTarget() {
        return renderView;
    }

    /**
     * Compares with the render already applied, not with one still pending in the queue.
     */
    @Override
    public void setFrameRender(FrameRender queueFrameRender) {
        if (queueFrameRender != frameRender) {
            // 在下一帧绘制时切换frameRender
            enqueue(MSG_SET_FRAME_RENDER, queueFrameRender);
        } else {
            // Keeping the applied render cancels any switch still waiting for the next frame.
            synchronized (pendingEvents) {
                for (Iterator<Pair<Integer, Object>> iterator = pendingEvents.iterator(); iterator.hasNext(); ) {
                    Pair<Integer, Object> next = iterator.next();
                    if (next != null && next.first == MSG_SET_FRAME_RENDER) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void setPreserved(boolean preserved) {
        this.mainRenderActive = preserved;
    }

    /**
     * Set through setRotation; the value 1 turns on the landmark transform in renderFrame.
     */
    private int faceDetectMode = 0;

    @Override
    public void setRotation(int rotation) {
        this.faceDetectMode = rotation;
    }

    /**
     * With isStatic, the valid flag marks data already transformed, so a second call on the same
     * result does nothing; render() passes false and skips this guard.
     */
    private void applyFaceTransform(DetectResult faceData, int width, int height, boolean isStatic) {
        if (isStatic) {
            if (faceData.valid) {
                return;
            }
            faceData.valid = true;
        }
        // 关键点缩放0.65倍，并偏移0.175倍宽高
        int offSetX = (int) (width * 0.175f);
        int offSetY = (int) (height * 0.175f);
        // Runs over every slot of faces, not just faceCount, so the five preallocated slots are
        // all transformed.
        for (int i = 0; i < faceData.faces.length; i++) {
            PointF[] pointFS = faceData.faces[i].getLandmarks();
            int len = pointFS.length;

            for (int j = 0; j < len; j++) {
                pointFS[j].x = (float) (offSetX + 0.65 * pointFS[j].x);
                pointFS[j].y = (float) (offSetY + 0.65 * pointFS[j].y);
            }
            PointF[] mouthOuterPoints = faceData.faces[i].mouthOuterPoints;
            PointF[] mouthInnerPoints = faceData.faces[i].mouthInnerPoints;
            PointF[] leftEyePoints = faceData.faces[i].leftEyePoints;
            PointF[] rightEyePoints = faceData.faces[i].rightEyePoints;
            PointF[] contourPoints = faceData.faces[i].contourPoints;


            // The fixed counts 13, 22 and 64 require each part array to hold at least that many
            // points, or this throws ArrayIndexOutOfBoundsException.
            int len1 = 13;
            for (int j = 0; j < len1; j++) {
                mouthOuterPoints[j].x = (float) (offSetX + 0.65 * mouthOuterPoints[j].x);
                mouthOuterPoints[j].y = (float) (offSetY + 0.65 * mouthOuterPoints[j].y);
                mouthInnerPoints[j].x = (float) (offSetX + 0.65 * mouthInnerPoints[j].x);
                mouthInnerPoints[j].y = (float) (offSetY + 0.65 * mouthInnerPoints[j].y);
            }

            int len5 = 22;
            for (int j = 0; j < len5; j++) {
                leftEyePoints[j].x = (float) (offSetX + 0.65 * leftEyePoints[j].x);
                leftEyePoints[j].y = (float) (offSetY + 0.65 * leftEyePoints[j].y);
                rightEyePoints[j].x = (float) (offSetX + 0.65 * rightEyePoints[j].x);
                rightEyePoints[j].y = (float) (offSetY + 0.65 * rightEyePoints[j].y);
            }

            int l = 64;
            for (int j = 0; j < l; j++) {
                contourPoints[j].x = (float) (offSetX + 0.65 * contourPoints[j].x);
                contourPoints[j].y = (float) (offSetY + 0.65 * contourPoints[j].y);
            }
        }
    }

    /**
     * Must run with a current GL context, because the render switch and the draw happen here; it
     * always returns true.
     */
    @Override
    public boolean render(int textureId, int textureType, DetectResult data) {
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(26));
        // The caller's result is copied into the reused faceData, so later transforms change only
        // this class's copy.
        data.copyScaledTo(faceData, mSurfaceWidth, mSurfaceHeight);
        // 更新渲染的特效信息
        drainQueue(pendingEvents);
        GlUtils.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        renderFrame(textureId, textureType, faceData, mSurfaceWidth, mSurfaceHeight, "NORMAL", false);
        drainQueue(postEvents);
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(27));
        return true;
    }

    /**
     * With no active render, the frame is logged and skipped, without a draw.
     */
    private void renderFrame(final int textureId, final int textureType, final DetectResult data, final int width,
                             final int height, final String label, final boolean isStatic) {
        FrameRender frameRender = getActiveFrameRender();
        if (frameRender == null) {
            Logger2.e(TAG, "doRender mFrameRender is null!");
            return;
        }
        // Landmarks are transformed only when there is at least one face and faceDetectMode is 1.
        if (data != null && data.faceCount > 0) {
            if (1 == faceDetectMode) {
                applyFaceTransform(data, width, height, isStatic);
            }
        }
        if (directionDetector != null) {
            // The direction is pushed on every frame before onDetect, so the render sees the
            // current phone orientation.
            frameRender.setPhoneDirection(directionDetector.getDirection());
        }
        frameRender.onDetect(data, width, height);

        frameRender.draw(textureId, textureType, cubeBuffer, textureBuffer);
    }

    @Override
    public FrameRender getActiveFrameRender() {
        return (mainRenderActive) ? frameRender : offscreenRender;
    }

    @Override
    public void queueEvent(Runnable r) {
        if (renderView != null && r != null) {
            renderView.queueEvent(r);
        }
    }

    /**
     * Needs setRenderTarget first; unlike queueEvent, this has no null check on renderView.
     */
    @Override
    public void requestRender() {
        renderView.requestRender();
    }

    @Override
    public void flush() {
        renderView.requestRender();
    }

    @Override
    public void pause() {
        FrameRender frameRender = getActiveFrameRender();
        if (frameRender != null) {
            frameRender.pause();
        }
    }

    @Override
    public void resume() {
        FrameRender frameRender = getActiveFrameRender();
        if (frameRender != null) {
            frameRender.resume();
        }
    }

    @Override
    public void release() {
        Logger2.i(TAG, "release all, tid: " + Thread.currentThread().getId());
        if (frameRender != null) {
            frameRender.releaseNoGLESRes();
            frameRender.destroy();
        }
        if (offscreenRender != null) {
            offscreenRender.releaseNoGLESRes();
            offscreenRender.destroy();
        }

        if (directRender != null) {
            directRender.destroy();
            directRender = null;
        }

        // From now on, drainQueue runs no queued switch.
        mStatus = STATUS_RELEASED;
    }

    private UnbindFramebufferRender directRender;

    @Override
    public void renderToFrameBuffer(int frameBufferId, int textureId, float[] textureMatrix) {
        // Draws the camera texture with no effect; the render is made on the first call, on the
        // GL thread.
        if (directRender == null) {
            directRender = new UnbindFramebufferRender();
            directRender.init();
        }
        // The size is set on every call, so this render follows the latest setSize without being
        // rebuilt.
        directRender.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
        // A null matrix keeps whatever matrix the render was given last.
        if (textureMatrix != null) {
            directRender.setMatrix(textureMatrix);
        }
        directRender.draw(frameBufferId, textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public Point getSize() {
        return surfaceSize;
    }

    /**
     * The same Size2 object is returned each time and refilled, so callers see it change on the
     * next call.
     */
    @Override
    public AspectRatioUtils.Size2 getFrameRender() {
        if (surfaceSizeCache == null) {
            surfaceSizeCache = new AspectRatioUtils.Size2();
        }
        surfaceSizeCache.width = mSurfaceWidth;
        surfaceSizeCache.height = mSurfaceHeight;
        return surfaceSizeCache;
    }

    private DirectionDetector directionDetector;

    private final FloatBuffer cubeBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    private final FloatBuffer textureBuffer;

    /**
     * Preallocates five face and five hand slots, so the per-frame copy in render() reuses these
     * objects.
     */
    private void initFaceData() {
        faceData = new DetectResult();
        faceData.faceExtra = new FaceAttribute();
        faceData.faces = new FaceState[5];
        for (int i = 0; i < 5; i++) {
            faceData.faces[i] = new FaceState();
        }
        faceData.hands = new FaceBox[5];
        for (int i = 0; i < 5; i++) {
            faceData.hands[i] = new FaceBox();
        }
    }
}
