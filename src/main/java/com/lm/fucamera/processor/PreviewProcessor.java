/*
 * Shows camera frames on screen and letterboxes them when their aspect ratio differs from the
 * surface. A new FrameContext or surface size marks the processor dirty. On a frame whose crop
 * rect matches the context, prepareFrame then resizes the render view. It either builds an
 * offscreen framebuffer plus a PhotoFrameRender at the context's fit rect, or releases them when
 * the frame already has the surface's ratio. process draws through the offscreen path over the
 * context's background colour when those resources exist, and otherwise draws straight to the
 * screen.
 */
package com.lm.fucamera.processor;

import android.opengl.GLES20;

import com.lm.camerabase.common.FrameBufferObject;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.render.Frame2.FrameInfo2;
import com.lm.camerabase.utils.AspectRatioUtils;
import com.lm.fucamera.crop.FrameContext;
import com.lm.fucamera.crop.ViewportListener;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.RenderView;
import com.lm.fucamera.render.NormalFrameRender;
import com.lm.fucamera.render.PhotoFrameRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreviewProcessor extends AbstractProcessor {
    static public ChangeQuickRedirect changeQuickRedirect;

    private FrameContext frameContext;

    /**
     * Last fitted size given to the render view, set again on surface changes while the offscreen
     * path is in use.
     */
    private AspectRatioUtils.Size2 cachedSize = null;
    private FrameBufferObject frameBuffer = null;
    private PhotoFrameRender screenDrawer = null;
    private NormalFrameRender filterDrawer = null;

    /**
     * Stays true until prepareFrame applies the current context and size; every early return there
     * leaves it set, so the next frame retries.
     */
    private boolean dirty;

    public PreviewProcessor(RenderView renderContext, FrameContext frameContext) {
        super(renderContext);
        this.renderContext = renderContext;
        this.frameContext = frameContext;
        this.dirty = true;
    }

    /**
     * While an earlier change is still pending, the new context is ignored and true is returned;
     * otherwise it is stored, the processor is marked dirty and false is returned.
     */
    public boolean updateContext(FrameContext frameContext) {
        if (dirty) {
            return true;
        }
        this.frameContext = frameContext;
        this.dirty = true;
        return false;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public int process(CameraControl.Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12352, new Class[]{CameraControl.Session.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12352, new Class[]{CameraControl.Session.class}, Integer.TYPE)).intValue();
        }

        prepareFrame(session.getFrameInfo());

        int texture = super.process(session);
        boolean processed = texture != -1;
        // A -1 from later stages means nothing rendered this frame, so the camera texture is
        // rendered into the offscreen buffer. Without offscreen resources, -1 is returned and
        // nothing is drawn.
        if (!processed) {
            texture = session.getTextureId();
        }
        if (!processed) {
            if (!hasResources()) {
                return -1;
            }

            renderContext.render(frameBuffer.getFrameBufferId(), texture, session.getDetectResult());
            texture = frameBuffer.getTextureId();
        }

        GlUtils.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        // The default framebuffer is cleared to the first three values of frameContext.getCoords()
        // before screenDrawer draws the texture.
        if (hasResources()) {
            GlUtils.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            float[] background = frameContext.getCoords();
            GlUtils.glClearColor(background[0], background[1], background[2], 1.0f);
            GlUtils.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            screenDrawer.draw(0, texture, cubeBuffer, textureBuffer);
        } else {
            // Otherwise a NormalFrameRender, created once with the surface size of that moment,
            // draws the texture to framebuffer 0.
            if (filterDrawer == null) {
                filterDrawer = new NormalFrameRender();
                filterDrawer.init();
                filterDrawer.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
            }

            filterDrawer.draw(0, texture, cubeBuffer, textureBuffer);
        }
        return texture;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12353, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12353, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Compared before super.onSizeChanged runs, against the stored mSurfaceWidth and
        // mSurfaceHeight.
        if (width != mSurfaceWidth || height != mSurfaceHeight) {
            dirty = true;
        }

        if (hasResources()) {
            if (cachedSize != null) {
                renderContext.setSize(cachedSize.width, cachedSize.height);
            }
        }

        super.onSizeChanged(width, height);
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12354, new Class[0], Void.TYPE);
            return;
        }

        super.destroy();

        // With no context, prepareFrame does nothing and hasResources is false; with dirty false,
        // updateContext accepts the next context.
        frameContext = null;
        dirty = false;

        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }

        if (screenDrawer != null) {
            screenDrawer.destroy();
            screenDrawer = null;
        }

        if (filterDrawer != null) {
            filterDrawer.destroy();
            filterDrawer = null;
        }
    }

    private void prepareFrame(FrameInfo2 frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 12355, new Class[]{FrameInfo2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 12355, new Class[]{FrameInfo2.class}, Void.TYPE);
            return;
        }

        if (!dirty) {
            return;
        }
        if (frameContext == null) {
            return;
        }
        if (frame == null) {
            return;
        }
        // Frames still carrying a different crop rect are skipped, so layout waits until frames
        // reflect the new context.
        if (!frameContext.getCropRect().equals(frame.getCropRect())) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }

        // On a ratio mismatch, the render view is set to the frame's size fitted inside the
        // surface, and that size is cached for onSizeChanged.
        AspectRatioUtils.Size2 targetSize = renderContext.getFrameRender();
        if (!AspectRatioUtils.isSameRatio(width, height, targetSize.width, targetSize.height)) {
            AspectRatioUtils.Size2 screenSize = AspectRatioUtils.createFittedSize(mSurfaceWidth, mSurfaceHeight, width, height);
            renderContext.setSize(screenSize.width, screenSize.height);
            cachedSize = screenSize;
        }

        // Offscreen path: the framebuffer follows the render view's size and is rebuilt when it
        // changes. The drawer is sized to the surface and placed at the fit rect.
        if (!AspectRatioUtils.isSameRatio(width, height, mSurfaceWidth, mSurfaceHeight)) {
            AspectRatioUtils.Size2 frameSize = renderContext.getFrameRender();

            if (frameBuffer != null) {
                if (frameBuffer.getWidth() != frameSize.width || frameBuffer.getHeight() != frameSize.height) {
                    frameBuffer.destroy();
                    frameBuffer = null;
                }
            }
            if (frameBuffer == null) {
                frameBuffer = new FrameBufferObject(frameSize.width, frameSize.height).init();
            }

            if (screenDrawer == null) {
                screenDrawer = new PhotoFrameRender();
                screenDrawer.init();
            }
            screenDrawer.onOutputSizeChanged(mSurfaceWidth, mSurfaceHeight);
            screenDrawer.setPositionRect(frameContext.getFitRect());
        } else {
            // Releasing both resources here makes process use the direct draw from the next frame
            // on.
            if (frameBuffer != null) {
                frameBuffer.destroy();
                frameBuffer = null;
            }

            if (screenDrawer != null) {
                screenDrawer.releaseNoGLESRes();
                screenDrawer.destroy();
                screenDrawer = null;
            }
        }

        // The listener hears of the change only once resources are in place, and dirty is cleared
        // last.
        ViewportListener listener = frameContext.getListener();
        if (listener != null) {
            listener.onViewportChanged();
        }

        dirty = false;
    }

    private boolean hasResources() {
        return screenDrawer != null && frameBuffer != null && frameContext != null;
    }
}
