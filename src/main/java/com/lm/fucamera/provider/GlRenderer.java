/*
 * Draws camera frames on the GLSurfaceView thread through an optional chain of Stage nodes that
 * starts at processor, and falls back to drawing the camera texture directly when no stage
 * produces output. Callers on other threads do not edit the chain themselves. They queue commands
 * (record, start, filter, pause/resume render) into commandQueue or post runnables with
 * queueEvent, and onDrawFrame runs the queued commands on the GL thread before it draws. The head
 * of the chain is either a PreviewProcessor created by a filter or an OutputProcessor created on
 * demand, and record, capture, snapshot and freeze stages hang off its next link. The running
 * flag, set by start, resume and clear, makes the next drawn frame with a valid session discard
 * the stages behind a filter head. HD capture skips the chain: the camera JPEG is decoded,
 * face-detected and rendered offline on a worker thread, and the result goes to the CaptureAction
 * callback.
 */
package com.lm.fucamera.provider;

import static android.opengl.GLES20.GL_DEPTH_TEST;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.Pair;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.thread.TaskType;
import com.lm.camerabase.common.thread.ThreadPoolManager;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.config.FlagHolder;
import com.lm.camerabase.config.GlobalFlags;
import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.event.EventPublisher;
import com.lm.camerabase.event.PooledEvent;
import com.lm.camerabase.render.ClippedBitmapFrame;
import com.lm.camerabase.render.FrameOutputWrapper;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.view.SwapListener;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.camerabase.utils.GlConstants;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.camerabase.utils.Logger2;
import com.lm.camerabase.utils.TJpegUtils;
import com.lm.cvlib.CvlibManager;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.facedetect.DetectSyncUtil;
import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.camera.Camera2Controller;
import com.lm.fucamera.camera.CameraController;
import com.lm.fucamera.capture.CaptureAction;
import com.lm.fucamera.capture.CaptureState;
import com.lm.fucamera.detect.DirectionDetectorProvider;
import com.lm.fucamera.crop.FrameContext;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.processor.CaptureProcessor;
import com.lm.fucamera.processor.FrameRecordOutput;
import com.lm.fucamera.processor.FreezeProcessor;
import com.lm.fucamera.processor.HDCaptureProcessor;
import com.lm.fucamera.processor.OutputProcessor;
import com.lm.fucamera.processor.PreviewProcessor;
import com.lm.fucamera.processor.SnapshotProcessor;
import com.lm.fucamera.processor.Stage;
import com.lm.fucamera.provider.gl.OfflineRenderer;
import com.lm.fucamera.provider.rotation.RotationUtils;
import com.lm.fucamera.record.RecordController;
import com.lm.fucamera.trace.CaptureTracker;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 负责渲染整个处理链路
 */
public class GlRenderer implements GLSurfaceView.Renderer, SwapListener {

    private static final String TAG = "GLSurfaceRender";

    //----------------命令相关的常量-------------------
    private static final int CMD_START_RECORD   = 1;
    private static final int CMD_STOP_RECORD    = 2;
    private static final int CMD_START          = 3;
    private static final int CMD_CAPTURE        = 5;
    private static final int CMD_SET_FILTER     = 6;
    private static final int CMD_PAUSE_RENDER   = 7;
    private static final int CMD_RESUME_RENDER  = 8;

    //----------------模块-------------------
    private CameraControl         imageProvider;
    /**
     * Normalized crop region set by handleSetFilter, either the unit rect (0,0,1,1) for a full
     * frame or the context's crop rect; renderHdPicture passes it to the clip params, and it stays
     * null until the first filter is applied.
     */
    private RectF cropRect;
    private RenderView glView;
    private FlagHolder cameraConfig;

    /**
     * Last surface size from onSurfaceChanged, handed to every newly built stage through
     * onSizeChanged; both are 0 before the first size callback.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    //----------------内容数据结构-------------------
    private Stage processor = null;
    /**
     * Created once and reused, so addOverlayProcessor can find it in the chain by identity and
     * never inserts it twice.
     */
    private SnapshotProcessor overlayProcessor;
    /**
     * Session fetched at the start of each frame; onSwap reports the buffer swap back to this same
     * session.
     */
    private CameraControl.Session currentFrame = null;
    private GlRenderer2 renderListener;

    //----------------常量-------------------
    final private FloatBuffer cubeBuffer;
    final private FloatBuffer textureBuffer;

    //----------------状态相关-------------------
    private int frameCount;
    private long lastFpsTime;
    /**
     * True until a frame is actually drawn after start; stop, release and releaseImageProvider set
     * it again so the first-frame event fires once per session.
     */
    private boolean firstFrame = true;
    /**
     * Both flags are claimed with compareAndSet in release so each half of the teardown runs once;
     * onSurfaceCreated resets both so a recreated surface can be released again.
     */
    private AtomicBoolean glReleased = new AtomicBoolean(false);
    private AtomicBoolean providerReleased = new AtomicBoolean(false);
    /**
     * Volatile because resume and clear write it from caller threads while onDrawFrame and the
     * command handlers read and clear it on the GL thread.
     */
    private volatile boolean running = false;
    /**
     * Pending commands keyed by id, guarded by its own monitor; enqueueCommand keeps at most one
     * entry per id.
     */
    private final Queue<Pair<Integer,Object>> commandQueue;
    /**
     * Thread that last created the surface, held weakly; release compares against it to decide
     * between running the GL teardown inline or queueing it, and release does nothing while it is
     * still null.
     */
    private WeakReference<Thread> glThread;
    private CaptureAction captureParam;
    private boolean hdEnabled;

    public GlRenderer(CameraControl provider, RenderView view, FlagHolder cameraConfig) {
        this.imageProvider = provider;
        this.glView = view;
        this.cameraConfig = cameraConfig;

        // Direct, native-ordered buffers are what GL vertex pointers read; the size is 4 bytes per
        // float, and position(0) rewinds after put so reads start at the first value.
        cubeBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(GlConstants.CUBE).position(0);
        float[] textureCords = RotationUtils.getRotation(Rotation.NORMAL, false, true);
        textureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureCords).position(0);

        // The provider is given the view before any GL callback, because onSurfaceCreated calls
        // imageProvider.init right after.
        imageProvider.setRenderView(glView);

        commandQueue = new LinkedList<>();
    }

    public void setRenderListener(GlRenderer2 renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(2));
        Logger2.i(TAG, "onSurfaceCreated");

        // Recorded here so release can tell whether it is already running on the GL thread.
        glThread = new WeakReference<>(Thread.currentThread());

        GlUtils.glClearColor(0, 0, 0, 1);
        GlUtils.glDisable(GL_DEPTH_TEST);
        // Clear both release flags so a later release tears down this new surface instead of being
        // skipped.
        glReleased.set(false);
        providerReleased.set(false);

        imageProvider.init();
        glView.init();

        if (renderListener != null) {
            renderListener.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(3));
        Logger2.d(TAG, "onSurfaceChanged, width: " + width + ", height: " + height);
        viewWidth = width;
        viewHeight = height;

        // Provider, view and any existing chain all get the new size; stages created later get it
        // from viewWidth/viewHeight.
        imageProvider.setSize(width, height);
        glView.setSize(width, height);
        if (processor != null) {
            processor.onSizeChanged(width, height);
        }

        if (renderListener != null) {
            renderListener.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Commands are applied before the session is fetched, so a filter, capture or record
        // change takes effect on this very frame.
        drainCommands();

        currentFrame = imageProvider.getSession();
        boolean drawn = false;
        // Consumes the running flag: with a PreviewProcessor head only the stages behind it are
        // destroyed, otherwise the whole chain is dropped. Commands run above that already cleared
        // running keep their new stage.
        if (running && currentFrame.valid()) {
            clearProcessor();
        }
        GlUtils.glViewport(0, 0, viewWidth, viewHeight);

        // -1 means no stage produced a texture, either because there is no chain or because
        // process declined this frame.
        int textureId = -1;
        if (processor != null) {
            textureId = processor.process(currentFrame);
            drawn = textureId != -1;
        }

        //直接输出相机画面
        if (textureId == -1 && currentFrame.valid()) {
            glView.renderToFrameBuffer(0, currentFrame.getTextureId(), currentFrame.getTextureMatrix());
            drawn = true;
        }

        // Event 28 is posted only once per session, on the first frame that actually reached the
        // screen.
        if (drawn) {
            if (firstFrame) {
                firstFrame = false;
                EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(28));
            }
        }

        // Called on every frame for a CameraPreview provider, so preview starts once frames are
        // being drawn.
        if (imageProvider instanceof CameraPreview) {
            ((CameraPreview)imageProvider).startPreview();
        }

        // The frame that closes a window is not counted, because it resets the counter instead of
        // incrementing it. lastFpsTime starts at 0, so the very first frame reports 0 fps and
        // opens the first window.
        if (System.currentTimeMillis() - lastFpsTime > 1000) {
            lastFpsTime = System.currentTimeMillis();
            Logger2.i(TAG, "on draw frame fps:" + frameCount);
            EventPublisher.getInstance().getPoster().post(PooledEvent.obtain(25,  frameCount));
            frameCount = 0;
        } else {
            frameCount++;
        }

        if (renderListener != null) {
            renderListener.onDrawFrame(gl);
        }
    }

    @Override
    public void onSwap(boolean success) {
        // Null until the first onDrawFrame has fetched a session.
        if (currentFrame != null) {
            currentFrame.onSwapped();
        }
    }

    //------------------------命令执行函数-------------------------------------

    private void drainCommands() {
        // Commands are copied out under the lock and run outside it, so callers are not blocked
        // while stages are built, and anything enqueued during the run waits for the next frame.
        Queue<Pair<Integer,Object>> commands = null;
        synchronized (commandQueue) {
            if (commandQueue.size() > 0) {
                commands = new LinkedList<>();
                commands.addAll(commandQueue);
                commandQueue.clear();
            }
        }
        runCommands(commands);
    }

    private void runCommands(Queue<Pair<Integer, Object>> cmds) {
        if (cmds != null) {
            while (!cmds.isEmpty()) {
                Pair<Integer, Object> cmd = cmds.poll();
                Logger2.i(TAG, "runAll cmdId: " + cmd.first + ", param: " + cmd.second);
                // An id with no case throws and aborts the rest of this batch; only the constants
                // above are expected here.
                switch (cmd.first) {
                    case CMD_START_RECORD:
                        handleStartRecord((RecordController) cmd.second);
                        break;

                    case CMD_STOP_RECORD:
                        handleStopRecord();
                        break;

                    case CMD_START:
                        handleStart();
                        break;

                    case CMD_SET_FILTER:
                        handleSetFilter((FrameContext) cmd.second);
                        break;

                    case CMD_CAPTURE:
                        handleCapture((CaptureAction) cmd.second);
                        break;

                    case CMD_PAUSE_RENDER:
                        addPauseProcessor();
                        break;

                    case CMD_RESUME_RENDER:
                        removePauseProcessor();
                        break;

                    default:
                        throw new RuntimeException("can't find command");
                }
            }
        }
    }

    private void handleStartRecord(RecordController controller) {
        Logger2.i(TAG, "handle start record.");
        // A PreviewProcessor head that reports itself dirty makes the start request a no-op: no
        // record stage is added and onRecordStarted is not called.
        if (processor != null && processor instanceof PreviewProcessor) {
            if (((PreviewProcessor)processor).isDirty()) {
                return;
            }
        }

        FrameRecordOutput frameRecordOutput = new FrameRecordOutput(glView, controller);
        // The record stage needs a head to hang from; an OutputProcessor is created when no filter
        // head exists.
        if (processor == null) {
            processor = new OutputProcessor(glView);
        }

        Stage oldNext = processor.getNext();
        processor.setNext(frameRecordOutput);

        //如果running=true，需要对该状态立刻取反
        if (running) {
            //立刻让旧节点失效
            if (oldNext != null) {
                oldNext.destroy();
            }
            running = false;
        } else {
            frameRecordOutput.setNext(oldNext);
        }

        processor.onSizeChanged(viewWidth, viewHeight);

        if (renderListener != null) {
            renderListener.onRecordStarted();
        }
    }

    private void handleStopRecord() {
        //找到录制器，释放掉; prev=null
        Stage prev = processor;
        // Walks the chain keeping prev one node behind, so the record stage can be unlinked from
        // its predecessor.
        Stage node = processor;
        FrameRecordOutput outputStage = null;
        while (node != null) {
            if (node instanceof FrameRecordOutput) {
                outputStage = (FrameRecordOutput)node;
                break;
            }
            prev = node;
            node = node.getNext();
        }

        if (outputStage == null) {
            return;
        }

        //释放录制节点，并断开与前一节点的连接
        outputStage.destroy();
        // Cutting at prev detaches the record stage and every stage chained behind it.
        prev.setNext(null);

        // When the record stage hung directly off an OutputProcessor head, that head is destroyed
        // and the chain emptied, so frames go back to being drawn straight from the camera
        // texture.
        if (processor == prev && prev instanceof OutputProcessor) {
            //立刻让prev失效
            prev.destroy();
            processor = null;
        }

        if (renderListener != null) {
            renderListener.onRecordStopped();
        }
    }

    private void handleStart() {
        // The provider is started and the view resumed before running is set, so the next valid
        // frame discards the previous chain tail.
        imageProvider.start();
        if (glView != null) {
            glView.resume();
        }
        running = true;

        Logger2.i(TAG, "handle start.");
    }

    private void clearProcessor() {
        Stage cur = processor;
        // A filter head survives a clear, and only its tail is destroyed; any other head means the
        // whole chain is discarded.
        if (processor != null && processor instanceof PreviewProcessor) {
            cur = processor.getNext();
            processor.setNext(null);
        } else {
            processor = null;
        }

        if (cur != null) {
            cur.destroy();
        }
        running = false;

        Logger2.i(TAG, "clear processor.");
    }

    private void handleCapture(CaptureAction wrapper) {
        Logger2.i(TAG, "handle capture.");

        // Wrapper flag 1 selects HDCaptureProcessor instead of CaptureProcessor, and the same flag
        // is later passed to setMirrored.
        boolean hdCapture = wrapper.hasFlag(1);

        Stage captureStage;

        CaptureState frameParams = new CaptureState();
        // Capture state is built from the camera config's enabled flag and from whether HD was
        // enabled by the caller and the global high-quality flag is on.
        frameParams.busy = cameraConfig.isEnabled();
        frameParams.ready = hdEnabled && GlobalFlags.highQualityEnabled;

        RenderTarget override = glView.getRenderTarget();
        if (hdCapture) {
            captureStage = new HDCaptureProcessor(glView, wrapper, frameParams, override);
        } else {
            captureStage = new CaptureProcessor(glView, wrapper, frameParams, override);
        }
        // The stage gets the current size before being linked, and the head is resized again after
        // relinking.
        captureStage.onSizeChanged(viewWidth, viewHeight);

        if (processor == null) {
            processor = new OutputProcessor(glView);
        }

        Stage old = processor.getNext();
        processor.setNext(captureStage);
        // Same rule as handleStartRecord: a pending running flag is consumed here by destroying
        // the old tail now, so the next frame does not destroy the capture stage; otherwise the
        // old tail stays chained behind it.
        if (running) {
            //立刻让旧节点失效
            if (old != null) {
                old.destroy();
            }
            running = false;
        } else {
            captureStage.setNext(old);
        }

        processor.onSizeChanged(viewWidth, viewHeight);
        if (imageProvider instanceof CameraPreview) {
            ((CameraPreview)imageProvider).setMirrored(hdCapture);
        }
    }

    private void addOverlayProcessor() {
        if (processor == null) {
            processor = new OutputProcessor(glView);
        }

        //截帧节点不存在时创建
        if (overlayProcessor == null) {
            overlayProcessor = new SnapshotProcessor(glView);
        }

        // The search starts at the head's next link, because the head itself is never the snapshot
        // stage.
        boolean found = false;
        //查找，如果找到，则跳过，否则添加
        Stage node = processor.getNext();
        while (node != null) {
            if (node == overlayProcessor) {
                found = true;
                break;
            }
            node = node.getNext();
        }
        if (!found) {
            // When absent, it is inserted directly after the head. The previous tail stays
            // chained behind it.
            overlayProcessor.setNext(processor.getNext());
            processor.setNext(overlayProcessor);
        }

        // The snapshot is re-armed on every call, even when the stage was already in the chain.
        overlayProcessor.setSnapshotPending(true);
    }

    private void handleSetFilter(FrameContext frameContext) {
        if (frameContext == null) {
            return;
        }

        boolean refreshed = false;

        // Three cases: no chain gives the filter as the new head; a filter head is updated in
        // place; any other head is pushed behind a new filter head, so existing stages keep
        // running after the filter.
        if (processor == null) {
            processor = new PreviewProcessor(glView, frameContext);
            processor.onSizeChanged(viewWidth, viewHeight);
        } else if (processor instanceof PreviewProcessor) {
            refreshed = ((PreviewProcessor)processor).updateContext(frameContext);
        } else {
            PreviewProcessor stageFilter = new PreviewProcessor(glView, frameContext);
            stageFilter.onSizeChanged(viewWidth, viewHeight);
            stageFilter.setNext(processor);
            processor = stageFilter;
        }

        // The viewport is reset for a new filter head, or when updateContext reports it did not
        // refresh the context; a full-frame context uses the unit rect, otherwise the context's
        // own crop rect.
        if (!refreshed) {
            if (frameContext.isFullFrame()) {
                this.cropRect = new RectF(0, 0, 1, 1);
                imageProvider.setViewport(new RectF(0, 0, 1, 1));
            } else {
                this.cropRect = frameContext.getCropRect();
                imageProvider.setViewport(this.cropRect);
            }
        }
    }

    private void addPauseProcessor() {
        //验证处理帧中是否存在直出或者截图节点
        Stage cur = processor;
        // Scans the whole chain, head included; an existing freeze or capture stage means no
        // freeze stage is added.
        while (cur != null && !(cur instanceof FreezeProcessor) && !(cur instanceof CaptureProcessor)) {
            cur = cur.getNext();
        }

        if (cur != null) {
            return;
        }

        FreezeProcessor freezeProcessor = new FreezeProcessor(glView);
        if (processor == null) {
            processor = new OutputProcessor(glView);
        }

        Stage oldNext = processor.getNext();
        // The freeze stage replaces the entire tail behind the head, and every old stage there is
        // destroyed at once.
        if (oldNext != null) {
            //立刻让旧节点失效
            oldNext.destroy();
        }

        processor.setNext(freezeProcessor);
        processor.onSizeChanged(viewWidth, viewHeight);
    }

    private void removePauseProcessor() {
        Stage prev = processor;
        Stage node = processor;
        while (node != null && !(node instanceof FreezeProcessor)) {
            prev = node;
            node = node.getNext();
        }

        // prev != node excludes a FreezeProcessor at the head, which is left in place. Otherwise
        // the freeze stage and anything behind it are detached, and the freeze stage is destroyed.
        if (prev != node && node != null) {
            prev.setNext(null);
            node.destroy();
        }
    }

    //====================待执行命令队列=====================================

    private void enqueueCommand(int cmdId, Object params) {
        Logger2.i(TAG, "runOnDraw cmdId: " + cmdId + ", param: " + params);
        synchronized (commandQueue) {
            //移除同类型的旧命令
            for (Iterator<Pair<Integer, Object>> it = commandQueue.iterator(); it.hasNext();) {
                Pair<Integer, Object> cmd = it.next();
                if (cmd.first == cmdId) {
                    Logger2.i(TAG, "runOnDraw remove preTask: " + cmdId);
                    it.remove();
                }
            }
            commandQueue.add(new Pair<>(cmdId, params));
        }
        // flush asks the view to draw so onDrawFrame drains the queue promptly; a stop-record
        // command waits for the next regular frame instead.
        if (CMD_STOP_RECORD != cmdId) {
            //停止录制不需要刷新画面
            glView.flush();
        }
    }

    public void noOp(GL10 gl, final int x, final int y, final int imageWidth, final int imageHeight) {
    }

    /**
     * 开始录制
     */
    public void startRecord(RecordController recordController) {
        enqueueCommand(CMD_START_RECORD, recordController);
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        enqueueCommand(CMD_STOP_RECORD, null);
    }

    public void start() {
        enqueueCommand(CMD_START, null);
    }

    public void capture(final CaptureAction wrapper) {
        CaptureTracker.INSTANCE.onCaptureStart();

        // With flags 1 and 32 both set, the snapshot stage is queued onto the GL thread and a full
        // camera picture is taken in parallel. Every other capture builds a capture stage on the
        // GL thread, bypassing the command queue and its per-id replacement.
        if (wrapper.hasFlag(1)
                && wrapper.hasFlag(32)) {

            //先将overlay节点添加
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    addOverlayProcessor();
                }
            });

            takeHdPicture(wrapper);
        } else {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    handleCapture(wrapper);
                }
            });
        }
    }

    private void takeHdPicture(final CaptureAction wrapper) {
        // Only CameraV1BaseImageProvider can take such a picture. For any other provider this logs
        // and reports onRenderDone to the wrapper's callback, as a failed picture does.
        if (imageProvider instanceof CameraV1BaseImageProvider) {
            final long startTime = System.currentTimeMillis();
            ((CameraV1BaseImageProvider)imageProvider).takePictureWithCallback(new CameraController.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, int degree, final CameraController camera) {
                    Logger2.i(TAG, "fastTakePicture, onPictureTaken: duration=" + (System.currentTimeMillis() - startTime));

                    // Non-Camera2 controllers have their state listener removed once the picture
                    // arrives.
                    if (!(camera instanceof Camera2Controller)) {
                        camera.setStateListener(null);
                    }
                    // Decoding, detection and offline rendering run on a pool thread instead of
                    // the camera callback thread.
                    ThreadPoolManager.getInstance().execute2(new Runnable() {
                        @Override
                        public void run() {
                            renderHdPicture(data, camera, wrapper);
                        }
                    }, "renderHDPicture", TaskType.IMMEDIATE, 0);
                }

                @Override
                public void onPictureFailed(Exception e) {
                    // A failed picture still reports onRenderDone, so the caller is told the
                    // capture finished.
                    if (wrapper.getCallback() != null) {
                        wrapper.getCallback().onRenderDone();
                    }
                }
            });
        } else {
            Logger2.w(TAG, "capture: ImageProviderType=" + imageProvider.getClass().getSimpleName());
            if (wrapper.getCallback() != null) {
                wrapper.getCallback().onRenderDone();
            }
        }
    }

    /**
     * Builds the raw source pixels attached to the HD frame. It returns null unless flag 8 is set
     * and a callback exists, and also when the bitmap is missing or recycled, or when any step
     * throws, which is logged.
     */
    public Frame2.Info generateSourceData(CaptureAction wrapper, BitmapInfo bitmapInfo, Rect cropRect,
                                          boolean mirror, int degree, int photoWidth, int photoHeight) {
        RenderView.RenderListener callback = wrapper.getCallback();
        if (wrapper.hasFlag(8) && callback != null) {
            try {
                ByteBuffer buffer;
                int width;
                int height;
                // Native path, used only when a native buffer exists and its size differs from the
                // target: pixels are clipped from the crop origin, scaled, rotated and optionally
                // mirrored into a new RGBA array. A 1080x1440 target takes 1080*1440*4 = 6,220,800
                // bytes.
                if (bitmapInfo.getNativePtr() != 0 && (photoWidth != bitmapInfo.getWidth() || photoHeight != bitmapInfo.getHeight())) {
                    byte[] data = new byte[photoWidth * photoHeight * 4];
                    int clipX = cropRect.left;
                    int clipY = cropRect.top;
                    // Format 2 selects the RGB variant of the native clip routine; any other
                    // format uses the RGBA one.
                    if (bitmapInfo.getFormat() == 2) {
                        JniYuvEntry.rgbClipScaleRotateEx(bitmapInfo.getNativePtr(),
                                bitmapInfo.getWidth(), bitmapInfo.getHeight(), clipX, clipY, data,
                                photoWidth, photoHeight , degree, mirror);
                    } else {
                        JniYuvEntry.rgbaClipScaleRotateEx(bitmapInfo.getNativePtr(),
                                bitmapInfo.getWidth(), bitmapInfo.getHeight(), clipX, clipY, data,
                                photoWidth, photoHeight , degree, mirror);
                    }
                    buffer = ByteBuffer.wrap(data);
                    width = photoWidth;
                    height = photoHeight;
                } else {
                    Bitmap bitmap = bitmapInfo.getBitmap();
                    if (bitmap == null) {
                        return null;
                    }

                    // Rotation is applied first, then postScale(-1, 1) mirrors the rotated image
                    // horizontally; with degree 0 and no mirror the original bitmap is used as is.
                    if (degree != 0 || mirror) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(degree);
                        if (mirror) {
                            matrix.postScale(-1f, 1f);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }

                    width = bitmap.getWidth();
                    height = bitmap.getHeight();

                    if (bitmap.isRecycled()) {
                        return null;
                    }

                    // The buffer is sized at 4 bytes per pixel to match copyPixelsToBuffer for the
                    // bitmap's pixels.
                    buffer = ByteBuffer.allocateDirect(width * height * 4);
                    bitmap.copyPixelsToBuffer(buffer);
                    // With degree 0 and no mirror, bitmap is still the one held by bitmapInfo, so
                    // only a transformed copy is recycled here.
                    if (bitmap != bitmapInfo.getBitmap()) {
                        bitmap.recycle();
                    }
                }

                // Both paths report format 1, carry the mirror flag, and use the width and height
                // of the pixels actually copied.
                Frame2.Info info = new Frame2.Info(width, height, 0);
                info.mirrored = mirror;
                info.buffer = buffer;
                info.format = 1;
                return info;
            } catch (Throwable e) {
                Logger2.e(TAG, "generateSourceData error", e);
            }
        }

        return null;
    }

    private void renderHdPicture(byte[] data, final CameraController camera, CaptureAction wrapper) {
        long start = System.currentTimeMillis();

        //第一步
        BitmapInfo bitmapInfo = TJpegUtils.decodeJpeg(data, 1);
        // Mirror flag and rotation come from the controller's isZoomSupported and getZoom results
        // and are stored in the bitmap extras under "orientation" and "mirror" for later stages.
        boolean mirrored = camera.isZoomSupported();
        int degree = camera.getZoom();
        bitmapInfo.extras.putInt("orientation", degree);
        bitmapInfo.extras.putBoolean("mirror", mirrored);

        CaptureTracker.INSTANCE.onJpegDecoded();

        final long decodeFinishTime = System.currentTimeMillis();
        Logger2.i(TAG, "takePicture decode cost: " + (decodeFinishTime - start));

        //第二步
        ClippedBitmapFrame.Params params = new ClippedBitmapFrame.Params();
        // The params derive the clip region from the decoded size, the view size and the stored
        // cropRect; that region later gives the output photo size and the crop matrix.
        params.configure(degree, mirrored, bitmapInfo.getWidth(), bitmapInfo.getHeight(), viewWidth, viewHeight, cropRect);
        params.bitmapInfo = bitmapInfo;
        params.frame = FaceDetector2.getInstance().getSampleSize();
        ClippedBitmapFrame frame = new ClippedBitmapFrame();
        frame.setParams(params);
        frame.setMode(18);
        final FrameOutputWrapper frameOutputWrapper = new FrameOutputWrapper(frame);

        //第三步：获取人脸检测信息;
        CvlibManager cvlibManager = new CvlibManager.Builder(ConfigManager.getContext()).detectImage().detectFace().create();
        cvlibManager.setImageSize(bitmapInfo.getWidth(), bitmapInfo.getHeight());

        DetectConfig realConfig = FaceDetector2.getInstance().getDetectConfig();
        DetectSyncUtil.syncAbilityFlags(new DetectConfig(), realConfig, cvlibManager);
        AspectRatioUtils.Size2 detectSize = new AspectRatioUtils.Size2();

        FaceDetector2.DetectOptions detectOptions = DetectSyncUtil.toDirectionInfo(
                DirectionDetectorProvider.getDirectionDetector(ConfigManager.getContext()).getDirection());
        // fillDetectBuffer writes the detection image and its size into detectSize; the buffer is
        // rewound so doDetect reads from the start.
        ByteBuffer imageData = frameOutputWrapper.fillDetectBuffer(detectSize);
        imageData.position(0);
        TTDetectResult result = cvlibManager.doDetect(imageData, 0, detectOptions.faceDirection,
                detectSize.width, detectSize.height);

        DetectResult detectResult = frameOutputWrapper.getDetectResult();
        detectResult.sensorOrientation = detectSize.width;
        detectResult.displayOrientation = detectSize.height;
        // When segmentation sampling is enabled, the detection image is kept on the result, copied
        // into a new direct buffer when the source is heap-backed.
        if (realConfig.segSample) {
            ByteBuffer dst = imageData;
            if (!imageData.isDirect()) {
                dst = ByteBuffer.allocateDirect(imageData.capacity());
                dst.put(imageData.array());
            }
            detectResult.imageData = dst;
        }
        DetectSyncUtil.applyDetectResult(detectResult, result, FaceDetector2.getInstance().getDetectConfig());

        //第四步：生成裁剪矩阵;
        float[] cropMatrix = new float[16];
        AspectRatioUtils.Size2 ratio = new AspectRatioUtils.Size2();
        ratio.width = bitmapInfo.getWidth();
        ratio.height = bitmapInfo.getHeight();
        AspectRatioUtils.setCropMatrixBySize(cropMatrix, ratio, params.getRegion(), degree, mirrored);

        int photoWidth = params.getRegion().width();
        int photoHeight = params.getRegion().height();

        final long startRenderTime = System.currentTimeMillis();
        Logger2.i(TAG, "renderHDPicture: getDetectInfoMillis=" + (startRenderTime - decodeFinishTime));

        //第五步: 离线渲染
        if (!OfflineRenderer.getInstance().isInitialized()) {
            OfflineRenderer.getInstance().init();
        }

        //裁剪后的图像尺寸（用于渲染）
        int renderWidth;
        int renderHeight;
        // For 90 or 270 degrees width and height swap. For example, a 1440x1080 region at 90
        // degrees renders as 1080x1440.
        if (degree == 90 || degree == 270) {
            renderWidth = photoHeight;
            renderHeight = photoWidth;
        } else {
            renderWidth = photoWidth;
            renderHeight = photoHeight;
        }

        //生成源数据
        final Frame2.Info info = generateSourceData(wrapper, bitmapInfo, params.getRegion(), mirrored,
                degree, renderWidth, renderHeight);

        // The callback releases the output wrapper and detector, attaches the source info to the
        // rendered frame, and hands the frame plus detection result to the capture callback.
        OfflineRenderer.getInstance().render(glView, bitmapInfo, photoWidth, photoHeight, mirrored,
                degree, camera.isZoomSupported(), detectResult, cropMatrix,
                new OfflineRenderer.RenderCallback() {
                    @Override
                    public void onRendered(Frame2 frame) {
                        Logger2.i(TAG, "render(includeWaiting)=" + (System.currentTimeMillis() - startRenderTime));
                        frameOutputWrapper.release();
                        cvlibManager.destroy();

                        ((FrameBuffer) frame).setInfo(info);

                        if (wrapper.getCallback() != null) {
                            wrapper.getCallback().onRenderFrame(frame, detectResult);
                        }
                    }
                });
    }

    public void setFrameRender(FrameRender frameRender) {
        glView.setFrameRender(frameRender);
    }

    public void releaseImageProvider() {
        imageProvider.release();
        firstFrame = true;
    }

    public void release() {
        // Without a recorded GL thread no surface was ever created, so nothing is released, not
        // even the provider.
        if (glThread == null) {
            Logger2.i(TAG, "release while in mGLThread is null, return");
            return;
        }

        // The provider half of the teardown runs at most once per surface, whichever thread calls
        // first.
        if (providerReleased.compareAndSet(false, true)) {
            Logger2.i(TAG, "release mImageProvider.release");
            imageProvider.release();
        }

        Runnable releaseRunnable = new Runnable() {
            @Override
            public void run() {
                Logger2.i(TAG, "release release gl, " + glReleased.get() + ", tid: " + Thread.currentThread().getId());
                // The GL half is also claimed once; it destroys the chain and notifies the
                // listener on the GL thread, where those GL objects belong.
                if (glReleased.compareAndSet(false, true)) {
                    imageProvider.configure();
                    glView.release();

                    if (processor != null) {
                        processor.destroy();
                        processor = null;
                    }

                    if (renderListener != null) {
                        renderListener.onDestroy();
                    }
                }
            }
        };

        // Running inline on the GL thread avoids queueing an event onto the thread that would then
        // have to wait for itself.
        if (glThread != null && Thread.currentThread() == glThread.get()) {
            Logger2.i(TAG, "release run in gl thread");
            releaseRunnable.run();
        } else {
            Logger2.i(TAG, "release queueEvent");
            glView.queueEvent(releaseRunnable);
        }

        firstFrame = true;
    }

    public void stop() {
        imageProvider.stop();
        firstFrame = true;
    }

    public void pause() {
        imageProvider.pause();
        glView.pause();
    }

    public void resume() {
        imageProvider.resume();
        glView.resume();
        // Setting running makes the next valid frame discard stale stages such as a freeze or
        // capture stage left from before the pause.
        running = true;

        Logger2.i(TAG, "resume.");
    }

    public void clear() {
        Logger2.i(TAG, "clear.");
        // Only arms the clear; the stages are destroyed on the next valid frame by clearProcessor.
        running = true;
    }

    public CameraControl getImageProvider() {
        return imageProvider;
    }

    public RenderView getGlView() {
        return glView;
    }

    /**
     * 暂停渲染
     */
    public void pauseRender() {
        Logger2.i(TAG, "pauseRender");

        // The provider's open runs on the caller thread right away, while the freeze stage is
        // added on the GL thread with the next frame.
        imageProvider.open();
        enqueueCommand(CMD_PAUSE_RENDER, null);
    }

    /**
     * 恢复渲染流程
     */
    public void resumeRender() {
        Logger2.i(TAG, "resumeRender");

        // The provider's close runs immediately; the freeze stage is removed on the next frame.
        imageProvider.close();
        enqueueCommand(CMD_RESUME_RENDER, null);
    }

    public void setPreviewMirror(boolean enable) {
        glView.setPreserved(enable);
    }

    public void setEffect(FrameContext frameContext) {
        enqueueCommand(CMD_SET_FILTER, frameContext);
    }

    public void setHdEnabled(boolean hdEnabled) {
        this.hdEnabled = hdEnabled;
    }

    public boolean isReady() {
        // Only a CameraPreview provider can report not ready, based on whether its preview is
        // running; every other provider counts as ready.
        if (imageProvider instanceof CameraPreview) {
            return ((CameraPreview) imageProvider).isPreviewing();
        }

        return true;
    }
}
