/*
 * Freezes the output on one frame. The first process call renders a texture into a private
 * framebuffer, and every later call returns that same texture without reading the session or
 * calling the stages behind it. The texture comes from the next stage's result. The session's
 * camera texture is used when that result is -1 or when the frame mode is 17. destroy releases the
 * framebuffer and clears the frozen id, so the next call captures again.
 */
package com.lm.fucamera.processor;

import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.render.Frame2.FrameInfo2;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.RenderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FreezeProcessor extends BaseProcessor {
    static public ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FreezeProcessor";

    private FrameBufferObject frameBuffer = null;
    /**
     * -1 means nothing is frozen yet; any other value makes process return at once.
     */
    private int frozenTexture = -1;

    public FreezeProcessor(RenderView renderContext) {
        super(renderContext);
    }

    @Override
    public int process(CameraControl.Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12358, new Class[]{CameraControl.Session.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12358, new Class[]{CameraControl.Session.class}, Integer.TYPE)).intValue();
        }

        if (frozenTexture != -1) {
            return frozenTexture;
        }

        int texture = -1;
        FrameInfo2 frameInfo = session.getFrameInfo();
        if (frameInfo.getMode() != 17) {
            texture = super.process(session);
        }
        if (texture == -1) {
            texture = session.getTextureId();
        }

        AspectRatioUtils.Size2 size = renderContext.getFrameRender();

        // Allocated once, at the render view's size at that moment; a later size change does not
        // resize it.
        if (frameBuffer == null) {
            frameBuffer = new FrameBufferObject(size.width, size.height).init();
        }

        renderContext.render(frameBuffer.getFrameBufferId(), texture, session.getDetectResult());
        frozenTexture = frameBuffer.getTextureId();
        return frozenTexture;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12359, new Class[0], Void.TYPE);
            return;
        }

        super.destroy();
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }
        frozenTexture = -1;
    }
}
