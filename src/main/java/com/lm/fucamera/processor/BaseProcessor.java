/*
 * Base link of a chain of Stage objects. Each processor holds the next stage and by default
 * forwards process, onSizeChanged and destroy to it, so a call on the head walks the whole chain.
 * process returns the next stage's int result, or -1 when there is no next stage. The constructor
 * builds vertex and texture-coordinate buffers from GlConstants for subclasses to pass to their
 * draw calls. Before running their own body, process, onSizeChanged and destroy ask PatchProxy for
 * a dispatch and, if there is one, return its result instead.
 */
package com.lm.fucamera.processor;

import com.lm.camerabase.utils.GlConstants;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.RenderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 处理器
 */

public abstract class BaseProcessor implements Stage {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 渲染器
     */
    protected RenderView renderContext;

    /**
     * 后面的处理器
     */
    protected Stage next = null;

    /**
     * Last size passed to onSizeChanged, for use by subclasses; it stays 0 until the first call.
     */
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;

    protected final FloatBuffer cubeBuffer;
    protected final FloatBuffer textureBuffer;

    /**
     * @param renderContext 渲染套管
     */
    public BaseProcessor(RenderView renderContext) {
        this.renderContext = renderContext;

        // Uses 4 bytes per float, in direct, native-order storage so GL draw calls can read the
        // floats straight from native memory.
        cubeBuffer = ByteBuffer.allocateDirect(GlConstants.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0; otherwise a read would start
        // past the data.
        cubeBuffer.put(GlConstants.CUBE).position(0);

        textureBuffer = ByteBuffer.allocateDirect(GlConstants.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(GlConstants.TEXTURE_COORDS).position(0);
    }

    @Override
    public int process(final CameraControl.Session session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 12338, new Class[]{CameraControl.Session.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 12338, new Class[]{CameraControl.Session.class}, Integer.TYPE)).intValue();
        }
        // -1 marks that no stage after this one produced a result.
        return next != null ? next.process(session) : -1;
    }

    @Override
    public void setNext(Stage next) {
        this.next = next;
    }

    @Override
    public Stage getNext() {
        return next;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12339, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12339, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The size is stored before forwarding, so this stage and every later one hold the same
        // size.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (next != null) {
            next.onSizeChanged(width, height);
        }
    }

    @Override
    public void destroy() {
        // When a patch handles destroy, the forward to next is skipped as well.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12340, new Class[0], Void.TYPE);
        } else if (next != null) {
            next.destroy();
        }
    }

}
