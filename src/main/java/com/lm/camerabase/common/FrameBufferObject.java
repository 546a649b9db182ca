/*
 * Owns one GL framebuffer and the texture bound to it, created lazily at a stored size. The
 * constructor only records width and height; init generates both names and binds the texture at
 * that size, destroy deletes them, and resize rebuilds them when the size changes after init. The
 * generated flag ties these together: init and destroy act only on the matching state, so repeated
 * calls do nothing, and release2 lets a Releasable owner trigger destroy.
 */
package com.lm.camerabase.common;

import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.singleton.Releasable;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrameBufferObject implements Releasable {

    private static final String TAG = "FuCamFBO";
    public static ChangeQuickRedirect changeQuickRedirect;
    private int frameBufferId;
    private int textureId;
    private int mWidth;
    private int mHeight;
    /**
     * True between init and destroy; it prevents generating twice and prevents deleting names that
     * were never created.
     */
    private boolean generated = false;

    public FrameBufferObject(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void resize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10852, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10852, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Non-positive sizes are ignored and the old size is kept. An unchanged size returns
        // early, so the GL objects are not rebuilt.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (mWidth == width && mHeight == height) {
            return;
        }

        mWidth = width;
        mHeight = height;
        // Before init, only the stored size changes and init uses it later. After init, the old
        // objects are deleted and new ones of, say, 720x1280 are generated, so getFrameBufferId
        // and getTextureId return new names.
        if (generated) {
            destroy();
            init();
        }
    }

    public FrameBufferObject init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10853, new Class[0], FrameBufferObject.class)) {
            return (FrameBufferObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10853, new Class[0], FrameBufferObject.class);
        }
        // If already generated, nothing is created, but the ids are still logged and this is
        // returned, so chained calls such as new FrameBufferObject(w, h).init() work.
        if (!generated) {
            int[] framebuffers = new int[1];
            int[] textures = new int[1];
            GlesWrapper.glGenFramebuffers(1, framebuffers, 0);

            GlesWrapper.glGenTextures(1, textures, 0);
            GlUtils.bindTextureToFrameBuffer(framebuffers[0], textures[0], mWidth, mHeight);

            frameBufferId = framebuffers[0];
            textureId = textures[0];
            generated = true;
        }

        Logger2.d(TAG, "initPool new textureId: %d, fbId: %d, threadId: %d", textureId, frameBufferId, Thread.currentThread().getId());
        return this;
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10854, new Class[0], Void.TYPE);
            return;
        }
        if (generated) {
            Logger2.d(TAG, "destroy textureId: %d, fbId: %d, threadId: %d", textureId, frameBufferId, Thread.currentThread().getId());
            int[] textures = new int[1];
            textures[0] = textureId;
            GlesWrapper.glDeleteTextures(1, textures, 0);

            int[] frameBuffers = new int[1];
            frameBuffers[0] = frameBufferId;
            GlesWrapper.glDeleteFramebuffers(1, frameBuffers, 0);

            // Ids read -1 after destroy; before the first init they hold the default 0.
            textureId = -1;
            frameBufferId = -1;
            generated = false;
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFrameBufferId() {
        return frameBufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    public boolean isReady() {
        return generated;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10855, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10855, new Class[0], String.class);
        }
        return "FuCamFBO{" +
                "mFrameBufferId=" + frameBufferId +
                ", mTextureId=" + textureId +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mGenerated=" + generated +
                '}';
    }

    @Override
    public void release2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10856, new Class[0], Void.TYPE);
            return;
        }
        destroy();
    }
}
