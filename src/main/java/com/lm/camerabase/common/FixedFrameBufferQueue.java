/*
 * Keeps a fixed ring of framebuffer and texture pairs, five by default, that are handed out in
 * turn for rendering. getFrameBufferId returns the pair at the current slot after blocking on any
 * semaphore registered for its texture, and markCurrentTextureBeenUsed registers such a semaphore
 * and advances the slot. init allocates the GL objects and records the current GL context;
 * releaseResources waits on every registered semaphore before deleting the objects. init must run
 * before getFrameBufferId, which indexes the arrays it creates.
 */
package com.lm.camerabase.common;

import android.util.Pair;

import com.lm.camerabase.gles.GlesWrapper;
import com.lm.camerabase.utils.GlUtils;
import com.lm.camerabase.utils.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class FixedFrameBufferQueue {


    static final String TAG = "FixedFrameBufferQueue";

    private int mWidth;
    private int mHeight;

    int[] frameBufferIds;
    int[] textureIds;
    int bufferCount = 5;
    int currentIndex = 0;
    /**
     * Stays -1 until init records the context; releaseResources compares against it.
     */
    long glContextHandle = -1;

    private boolean mDestroyed = false;

    /**
     * Keyed by texture id; a present entry is acquired before that texture is reused or deleted.
     */
    Map<Integer, Semaphore> usageSemaphores;

    public FixedFrameBufferQueue(int bufferCount) {
        this.bufferCount = bufferCount;
        usageSemaphores = new HashMap<>();
    }

    public FixedFrameBufferQueue() {
        this(5);
    }

    public void init(int width, int height) {
        // Old objects are deleted first because allocate returns early while the arrays exist.
        if (frameBufferIds != null) {
            releaseResources();
        }
        allocate(width, height);
        glContextHandle = GlUtils.getContextHandle();

        mWidth = width;
        mHeight = height;
    }

    public Pair<Integer, Integer> getFrameBufferId() {

        // wait until the consumer of the current texture has finished with it
        Semaphore semaphore = usageSemaphores.get(textureIds[currentIndex]);
        // No entry means the slot was never handed out or was already reclaimed, so it is returned
        // at once.
        if (semaphore != null) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Removing the entry means a second call on the same slot does not block again.
            usageSemaphores.remove(textureIds[currentIndex]);
        }

        int frameBufferId = frameBufferIds[currentIndex];
        int textureId = textureIds[currentIndex];
        return new Pair<>(frameBufferId, textureId);
    }

    public void markCurrentTextureBeenUsed(int textureId, Semaphore semaphore) {

        // Only a non-null semaphore advances the slot; with 5 buffers, index 4 wraps to (4 + 1) %
        // 5 = 0, and with null the same slot is returned again.
        if (semaphore != null) {
            currentIndex = (currentIndex + 1) % textureIds.length;
            usageSemaphores.put(textureId, semaphore);
        }
    }

    public void destroy() {

        // The flag lets repeated destroy calls delete the GL objects only once.
        if (!mDestroyed) {
            mDestroyed = true;
            releaseResources();
        }
    }

    private void releaseResources() {

        if (frameBufferIds == null) {
            return;
        }

        for (int i = 0; i < frameBufferIds.length; i++) {
            Semaphore semaphore = usageSemaphores.get(textureIds[i]);
            if (semaphore != null) {
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < frameBufferIds.length; i++) {
            Logger2.d(TAG, "delete textureId: %d, fbid: %d", textureIds[i], frameBufferIds[i]);
        }
        // A mismatch is only logged; the objects are still deleted.
        if (GlUtils.getContextHandle() != glContextHandle) {
            Logger2.e(TAG, "destroy texture on diff context");
        }
        GlesWrapper.glDeleteFramebuffers(frameBufferIds.length, frameBufferIds, 0);
        GlesWrapper.glDeleteTextures(textureIds.length, textureIds, 0);

        frameBufferIds = null;
        textureIds = null;

        usageSemaphores.clear();
    }

    void allocate(int width, int height) {

        if (frameBufferIds != null) {
            return;
        }

        frameBufferIds = new int[bufferCount];
        textureIds = new int[bufferCount];
        for (int i = 0; i < bufferCount; i++) {

            GlesWrapper.glGenFramebuffers(1, frameBufferIds, i);

            GlesWrapper.glGenTextures(1, textureIds, i);

            GlUtils.bindTextureToFrameBuffer(frameBufferIds[i], textureIds[i], width, height);

            Logger2.d(TAG, "new textureId: %d, fbId: %d", textureIds[i], frameBufferIds[i]);
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
