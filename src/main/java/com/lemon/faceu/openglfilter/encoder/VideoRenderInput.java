/*
 * Bridges the textures a GL thread produces per frame into a TextureMovieEncoder while recording
 * is switched on. That thread calls onFrameAvailable for each frame; a small status machine (idle,
 * recording, restarting) starts the encoder on the first frame with the caller's EGL context,
 * forwards later frames, and stops the encoder once recording is disabled. onRecorderReady, called
 * from another thread, blocks on lock until that first frame has arrived and only then sends the
 * recorder's surface, so setRecordingEnabled(true) must come first, and setRecordingEnabled(false)
 * releases any waiter.
 */
package com.lemon.faceu.openglfilter.encoder;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.view.Surface;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;
import java.util.concurrent.Semaphore;

@TargetApi(18)
public class VideoRenderInput {
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String TAG = "VideoRenderInput";
    GPUImageFilter filter = new GPUImageFilter();

    int outputWidth = 0;
    int outputHeight = 0;
    boolean recordingEnabled;
    int recordingStatus;
    static final int STATUS_IDLE = 0;
    static final int STATUS_RECORDING = 1;
    static final int STATUS_RESTARTING = 2;
    TextureMovieEncoder renderer;
    TextureMovieEncoder.RecordConfig renderConfig;

    /**
     * Only frames whose timestamp is strictly larger than this are forwarded, so repeated and
     * out-of-order stamps are dropped.
     */
    long lastFrameTimestamp = 0;
    /**
     * Never reset, so once it passes 5 every later frame is stamped with system time.
     */
    int zeroTimestampCount = 0;

    private final Object lock = new Object();
    private boolean receivedFrame = false;


    /**
     * The encoder gets the default filter at once; setFilter later replaces it on both this object
     * and the encoder.
     */
    public VideoRenderInput() {
        renderer = new TextureMovieEncoder();
        renderer.setFilter(filter);
        renderConfig = new TextureMovieEncoder.RecordConfig();
    }

    public void setFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2601, new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2601, new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }

        this.filter = filter;
        renderer.setFilter(this.filter);
    }

    public void setRecordingEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2602, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2602, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }


        Logger2.i(TAG, "setRecordingEnabled " + enabled);

        recordingEnabled = enabled;

        //记录结束时，可能没数据送过来，释放掉wait
        if (!recordingEnabled) {
            // Trace: with status RECORDING this call takes the disabled branch, stops the encoder
            // and sets IDLE; the -1 timestamp is replaced by system time, but the status is no
            // longer RECORDING, so nothing is forwarded and null comes back.
            onFrameAvailable(-1, -1, null, null);
            synchronized (lock) {
                receivedFrame = false;
                lock.notifyAll();
            }
        }
    }

    public void onRecorderReady(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, 2603, new Class[]{Surface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, 2603, new Class[]{Surface.class}, Void.TYPE);
            return;
        }


        Logger2.i(TAG, "handleWhenRecorderReady");
        // Blocks until the first frame has set eglContext, or until recording is disabled.
        waitRecvAvailableFrame();

        // Goes ahead only if the first frame moved the status to RECORDING; if recording was
        // disabled during the wait, the surface is ignored.
        if (renderer != null && recordingEnabled && recordingStatus == STATUS_RECORDING) {
            renderConfig.surface = surface;
            renderer.sendStartRecording(renderConfig);
            renderer.setFilter(filter);
            renderer.setOutputSize(outputWidth, outputHeight);
            renderer.postEmptyFrame();
        }
    }

    private void waitRecvAvailableFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2604, new Class[0], Void.TYPE);
            return;
        }


        synchronized (lock) {
            // The loop guards against spurious wakeups; an interrupt is logged and the wait
            // resumes. receivedFrame is reset when recording is disabled, so each recording waits
            // for its own first frame.
            while (recordingEnabled && !receivedFrame) {
                try {
                    Logger2.i(TAG, "wait receive available frame...");
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger2.e(TAG, "interrupt on waitRecvAvailableFrame, " + e);
                }
            }
        }
    }

    public void setOutputSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2605, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2605, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }


        this.outputWidth = width;
        this.outputHeight = height;
        renderer.setOutputSize(width, height);
    }

    /**
     * Must run on the thread whose EGL context owns textureId, because that context is read here
     * and shared with the encoder. Returns the encoder's Semaphore for a forwarded frame, or null
     * when the frame is dropped.
     */
    public Semaphore onFrameAvailable(int textureId, long timestamp, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestamp), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2606, new Class[]{Integer.TYPE, Long.TYPE, FloatBuffer.class, FloatBuffer.class}, Semaphore.class)) {
            return (Semaphore) PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestamp), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2606, new Class[]{Integer.TYPE, Long.TYPE, FloatBuffer.class, FloatBuffer.class}, Semaphore.class);
        }

        Logger2.i(TAG, "onFrameAvailable->mRecordingEnabled=" + recordingEnabled + " , mRecordingStatus=" + recordingStatus);
        if (recordingEnabled && renderConfig != null) {
            switch (recordingStatus) {
                case STATUS_IDLE:
                    // The caller's current context is captured so the encoder thread can share its
                    // textures.
                    renderConfig.eglContext = EGL14.eglGetCurrentContext();
                    renderer.start();
                    recordingStatus = STATUS_RECORDING;
                    //收到第一帧时通知
                    synchronized (lock) {
                        receivedFrame = true;
                        lock.notifyAll();
                    }
                    break;
                case STATUS_RECORDING:
                    break;
                case STATUS_RESTARTING:
                    // Rebinds the encoder to the caller's current context and re-applies the
                    // filter and output size before frames flow again.
                    renderer.sendSharedContext(EGL14.eglGetCurrentContext());
                    renderer.setFilter(filter);
                    renderer.setOutputSize(outputWidth, outputHeight);
                    recordingStatus = STATUS_RECORDING;
                    break;
                default :
                    throw new RuntimeException("unknown status " + recordingStatus);
            }
        } else {
            switch (recordingStatus) {
                case STATUS_IDLE:
                    break;
                case STATUS_RECORDING:
                case STATUS_RESTARTING:

                    renderer.stopRecording();
                    recordingStatus = STATUS_IDLE;
                    break;
                default:
                    throw new RuntimeException("unknown status " + recordingStatus);
            }
        }
        // Example: a 0 stamp is never greater than the initial lastFrameTimestamp of 0, so the
        // first five zero-stamped frames are dropped; the sixth makes the count 6, and from then
        // on every frame gets System.nanoTime().
        if (timestamp == 0) {
            zeroTimestampCount++;
        }
        if (timestamp < 0 || zeroTimestampCount > 5) {//时间戳为负或0时间戳超过5帧时，改用系统时间
            timestamp = System.nanoTime();
        }

        if (FilterConstants.RECORD_VERBOSE) {
            Logger2.d(TAG, "timestamp: %d, mLastFrameTs: %d, status: %d", timestamp, lastFrameTimestamp, recordingStatus);
        }
        Logger2.i(TAG, "onFrameAvailable->timestamp > mLastFrameTs=" + (timestamp > lastFrameTimestamp) + " , mRecordingStatus=" + recordingStatus);
        if (timestamp > lastFrameTimestamp && recordingStatus == STATUS_RECORDING) {
            lastFrameTimestamp = timestamp;
            return renderer.frameAvailable(textureId, timestamp, cubeBuffer, textureBuffer);
        }
        return null;
    }
}
