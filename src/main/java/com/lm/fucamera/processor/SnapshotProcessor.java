/*
 * A request made through setSnapshotPending is served on the next process call, before the frame
 * moves on to later stages. The session's camera texture is rendered into a temporary framebuffer
 * 90 pixels wide, read back and posted as a CaptureSampleEvent. The render view is switched to
 * that size for the snapshot and then restored.
 */
package com.lm.fucamera.processor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.eventbus.EventBus;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.fucamera.event.CaptureSampleEvent;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.RenderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * On request, renders a small copy of the frame, reads it back and posts it as a bitmap. Frames
 * pass on to the stages behind it; with none it returns -1.
 */
public class SnapshotProcessor extends BaseProcessor {
    static public ChangeQuickRedirect changeQuickRedirect;

    /**
     * Width stays 90, and height is recomputed from each frame. For example, 720x1280 gives scale
     * 8 and height 160, and 1080x1440 gives scale 12 and height 120.
     */
    private AspectRatioUtils.Size2 targetSize = new AspectRatioUtils.Size2(90, 160);
    /**
     * Volatile, so a request set from another thread is seen by the thread calling process;
     * cleared after one snapshot.
     */
    private volatile boolean snapshotPending = false;

    public SnapshotProcessor(RenderView renderContext) {
        super(renderContext);
    }

    @Override
    public int process(CameraControl.Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12364, new Class[]{CameraControl.Session.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12364, new Class[]{CameraControl.Session.class}, Integer.TYPE)).intValue();
        }

        // The snapshot uses the session's camera texture, not the output of the stages behind this
        // one.
        if (snapshotPending) {
            captureSnapshot(session.getTextureId(), session);
        }
        return super.process(session);
    }

    public void setSnapshotPending(boolean pending) {
        snapshotPending = pending;
    }

    private void captureSnapshot(int texture, CameraControl.Session session) {
        if (PatchProxy.isSupport(new Object[]{new Integer(texture), session}, this, changeQuickRedirect, false, 12365, new Class[]{Integer.TYPE, CameraControl.Session.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(texture), session}, this, changeQuickRedirect, false, 12365, new Class[]{Integer.TYPE, CameraControl.Session.class}, Void.TYPE);
            return;
        }

        int width = session.getFrameInfo().getWidth();
        int height = session.getFrameInfo().getHeight();

        float scale = (float) width / targetSize.width;
        targetSize.height = (int) (height / scale);

        FrameBufferObject snapshotFbo = new FrameBufferObject(targetSize.width, targetSize.height).init();
        AspectRatioUtils.Size2 oldSize = new AspectRatioUtils.Size2(renderContext.getFrameRender());

        if (oldSize.width != targetSize.width || oldSize.height != targetSize.height) {
            renderContext.setSize(targetSize.width, targetSize.height);
        }
        GLES20.glViewport(0, 0, targetSize.width, targetSize.height);

        renderContext.render(snapshotFbo.getFrameBufferId(), texture, session.getDetectResult());

        // read pixels
        GLES20.glFinish();
        // glFinish above lets the render complete before this framebuffer is read at four bytes
        // per pixel.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, snapshotFbo.getFrameBufferId());
        ByteBuffer snapshotBuffer = ByteBuffer.allocate(targetSize.width * targetSize.height * 4);
        GLES20.glReadPixels(0, 0, targetSize.width, targetSize.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, snapshotBuffer);

        // copy pixels into a bitmap
        Bitmap snapshotBitmap = Bitmap.createBitmap(targetSize.width, targetSize.height, Bitmap.Config.ARGB_8888);
        ((Buffer) snapshotBuffer).position(0);
        // The rewind above makes the copy start at the first pixel.
        snapshotBitmap.copyPixelsFromBuffer(snapshotBuffer);

        snapshotFbo.destroy();
        // Only one snapshot is taken per request, and the old size is restored only if it was
        // changed.
        snapshotPending = false;

        if (oldSize.width != targetSize.width || oldSize.height != targetSize.height) {
            renderContext.setSize(oldSize.width, oldSize.height);
        }

        EventBus.getInstance().post2(new CaptureSampleEvent(snapshotBitmap));
    }
}
