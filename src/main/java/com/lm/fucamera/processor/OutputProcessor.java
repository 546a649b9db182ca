/*
 * Draws the texture returned by the stages behind it onto framebuffer 0 over the whole surface,
 * and returns that texture unchanged. A -1 result draws nothing. The NormalFrameRender is created
 * on the first valid texture with the surface size of that moment and is released by destroy.
 */
package com.lm.fucamera.processor;

import com.lm.camerabase.utils.GlUtils;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.RenderView;
import com.lm.fucamera.render.NormalFrameRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutputProcessor extends AbstractProcessor {
    static public ChangeQuickRedirect changeQuickRedirect;

    private NormalFrameRender filterDrawer = null;

    public OutputProcessor(RenderView renderContext) {
        super(renderContext);
    }

    @Override
    public int process(CameraControl.Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12356, new Class[]{CameraControl.Session.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12356, new Class[]{CameraControl.Session.class}, Integer.TYPE)).intValue();
        }

        int texture = super.process(session);
        if (texture != -1) {
            if (filterDrawer == null) {
                filterDrawer = new NormalFrameRender();
                filterDrawer.init();
                filterDrawer.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
            }

            // The viewport is reset to the full surface each time, since other stages such as
            // SnapshotProcessor set it for their own framebuffers.
            GlUtils.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            filterDrawer.draw(0, texture, cubeBuffer, textureBuffer);
        }
        return texture;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12357, new Class[0], Void.TYPE);
            return;
        }

        super.destroy();
        if (filterDrawer != null) {
            filterDrawer.destroy();
            filterDrawer = null;
        }
    }
}
