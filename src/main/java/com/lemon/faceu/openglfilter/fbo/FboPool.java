/*
 * Keeps a free list of framebuffer/texture pairs of one fixed size so GL rendering can reuse them.
 * The constructor creates two pairs up front. acquire hands out the head of the list or makes a
 * new pair, recycle puts a pair back, and release deletes whatever is in the list. Each Pair holds
 * the framebuffer id first and the texture id second. The GL calls need a current GL context on
 * the calling thread.
 */
package com.lemon.faceu.openglfilter.fbo;

import android.opengl.GLES20;
import android.util.Pair;

import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FboPool {
    private static final String TAG = "FboPool";
    /**
     * Patch hook: when a patch is registered here, each method below forwards its call through
     * PatchProxy, returns the patch's result if any, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Evaluated during construction, so it is the id of the thread that built the pool and ran
     * initPool's GL calls.
     */
    private final long threadId = Thread.currentThread().getId();
    private final int mWidth;
    private final int mHeight;
    /**
     * Last pair returned by acquire; null until the first acquire, and neither recycle nor release
     * clears it.
     */
    private Pair<Integer, Integer> current;
    private List<Pair<Integer, Integer>> freePairs = new ArrayList<>();

    public FboPool(int mWidth, int mHeight) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;

        initPool();
    }

    private void initPool() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE);
            return;
        }
        // Two pairs are made eagerly; each index gets one framebuffer and one texture, bound
        // together at the pool's width and height.
        int[] frameBuffers = new int[2];
        int[] framebufferTextures = new int[2];

        for (int i = 0; i < frameBuffers.length; ++i) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, framebufferTextures, i);
            OpenGlUtils.bindTextureToFrameBuffer(frameBuffers[i], framebufferTextures[i], mWidth, mHeight);

            Logger2.debug(TAG, "initPool new textureId: %d, fbId: %d", framebufferTextures[i], frameBuffers[i]);
            freePairs.add(new Pair<>(frameBuffers[i], framebufferTextures[i]));
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getThreadId() {
        return threadId;
    }

    public Pair<Integer, Integer> acquire() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], Pair.class);
        }
        // A pair comes from the list only when more than one is free, so the last free pair stays
        // and a new one is generated instead. Example: after construction the list holds two; the
        // first acquire takes one (2 > 1), and the second finds one left and calls createNew.
        current = freePairs.size() > 1 ? freePairs.remove(0) : createNew();
        return current;
    }

    public Pair<Integer, Integer> getCurrent() {
        return current;
    }

    public void recycle(Pair<Integer, Integer> pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, false, 1896, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, false, 1896, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        // Pair equality compares both ids, so recycling the same pair twice adds it only once;
        // null is ignored, and the pair's size or origin is not checked.
        if (pair != null && !freePairs.contains(pair)) {
            freePairs.add(pair);
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE);
            return;
        }
        // Only pairs now in the free list are deleted; pairs handed out by acquire and not
        // recycled are not in it, so they are not deleted here. The list is emptied first, so a
        // second release deletes nothing.
        int[] frameBuffers = new int[freePairs.size()];
        int[] framebufferTextures = new int[freePairs.size()];
        for (int i = 0; i < freePairs.size(); ++i) {
            Pair<Integer, Integer> pair = freePairs.get(i);
            frameBuffers[i] = pair.first;
            framebufferTextures[i] = pair.second;
        }
        freePairs.clear();

        GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
        GLES20.glDeleteTextures(framebufferTextures.length, framebufferTextures, 0);
    }

    private Pair<Integer, Integer> createNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1898, new Class[0], Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1898, new Class[0], Pair.class);
        }
        // The pair made here is not put in the free list; it joins the list only if the caller
        // recycles it.
        int[] frameBuffer = new int[1];
        int[] framebufferTexture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, framebufferTexture, 0);
        OpenGlUtils.bindTextureToFrameBuffer(frameBuffer[0], framebufferTexture[0], mWidth, mHeight);

        Logger2.debug(TAG, "genFBO new textureId: %d, fbId: %d", framebufferTexture[0], frameBuffer[0]);
        return new Pair<>(frameBuffer[0], framebufferTexture[0]);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1899, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1899, new Class[0], String.class);
        }
        return "FboPool{" +
            "mWidth=" + mWidth +
            ", mHeight=" + mHeight +
            '}';
    }
}
