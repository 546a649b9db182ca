/*
 * A recording stage in a processor chain. It draws each session's texture into an off-screen
 * framebuffer from a FixedFrameBufferQueue, hands that buffer's texture and a timestamp to a
 * RecordController, and passes the session on to the next processor. The constructor sizes the
 * queue from the render view's frame; process runs per frame; destroy stops recording and frees
 * the queue.
 */
package com.lm.fucamera.processor;

import android.os.SystemClock;
import android.util.Pair;

import com.lm.camerabase.common.FixedFrameBufferQueue;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.RenderView;
import com.lm.fucamera.record.RecordController;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.Semaphore;

/**
 * 录制子处理器，处理完毕后，交给下一个处理器
 */
public class FrameRecordOutput extends BaseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecordController recorder;
    private FixedFrameBufferQueue frameBufferQueue;   //管理互为离屏渲染的缓存

    /**
     * Pair from the queue for the latest frame; second is the texture given to the recorder and
     * reported by getCurrentTextureId.
     */
    private Pair<Integer, Integer> currentFrameId;
    public FrameRecordOutput(RenderView renderView, RecordController recorder) {
        super(renderView);
        this.recorder = recorder;

        this.recorder.startRecord();

        // 把录制输出的size告诉录制器
        AspectRatioUtils.Size2 size = renderView.getFrameRender();
        this.recorder.onOutputSizeChanged(size.width, size.height);
        if (this.recorder != null)
            this.recorder.release();

        // 初始化离屏渲染缓存
        frameBufferQueue = new FixedFrameBufferQueue();
        frameBufferQueue.init(size.width, size.height);
    }

    @Override
    public int process(CameraControl.Session processedSession) {
        // Converts milliseconds to nanoseconds, so 1500 ms becomes 1,500,000,000 ns, still with
        // only millisecond resolution.
        long timestamp = SystemClock.uptimeMillis() * 1000000L;
        int tid = processedSession.getTextureId();
        Pair<Integer, Integer> r = frameBufferQueue.getFrameBufferId();
        currentFrameId = r;

        //Step1. 把frameBufferId、texId、纹理矩阵传递给渲染上下文
        renderContext.renderToFrameBuffer(r.first, tid, processedSession.getTextureMatrix());

        //Step2. 把渲染好的纹理交给录制器
        Semaphore semaphore = recorder.onFrameAvailable(r.second, timestamp, true);

        //Step3. 标记缓存已经被使用，设置重用条件
        frameBufferQueue.markCurrentTextureBeenUsed(r.second, semaphore);

        // The next stage receives the incoming session, not the recorded buffer.
        if (next != null) next.process(processedSession);
        return r.second;
    }

    @Override
    public void destroy() {
        super.destroy();

        if (recorder != null) {
            recorder.stopRecord();
            recorder = null;
        }
        if (frameBufferQueue != null) {
            frameBufferQueue.destroy();
            frameBufferQueue = null;
        }
        currentFrameId = null;
    }

    /**
     * Returns -1 before the first process call and again after destroy.
     */
    public int getCurrentTextureId() {
        if (currentFrameId != null) {
            return currentFrameId.second;
        }
        return -1;
    }

}
