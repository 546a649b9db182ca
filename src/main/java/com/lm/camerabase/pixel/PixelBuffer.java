/*
 * Holds the latest pixel frame, copied in by setPixels, and gives readers a Frame2 view of it
 * under a read-write lock. setPixels takes the write lock to replace the copy. Each acquireFrame
 * takes the read lock, so a write waits until every outstanding reader has called releaseFrame.
 */
package com.lm.camerabase.pixel;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PixelBuffer implements PixelSource {

    /**
     * This is the buffer's own copy of the last frame. It is reallocated only when the incoming
     * capacity differs, so frames of the same size reuse one allocation.
     */
    private ByteBuffer mPixels = null;
    private int rotation = INVALID_ROTATION;
    private int mWidth = -1;
    private int mHeight = -1;
    private ReentrantReadWriteLock lock = null;
    public boolean ready = false;
    private boolean mirrored = false;

    public PixelBuffer() {
        lock = new ReentrantReadWriteLock();
    }

    // The read lock stays held until releaseFrame() is called
    @Override
    public Frame2 acquireFrame() {
        lock.readLock().lock();
        if (mPixels == null) return null;

        Frame2 frame2 = new Frame2();
        // duplicate shares the bytes but gives the reader its own position and limit, so reading
        // does not move this buffer's position.
        frame2.pixels = mPixels.duplicate();
        frame2.orientation = rotation;
        frame2.mirrored = mirrored;
        frame2.width = mWidth;
        frame2.height = mHeight;

        return frame2;
    }

    @Override
    public void releaseFrame() {
        lock.readLock().unlock();
    }

    @Override
    public boolean hasPixels() {
        return (mPixels != null && mWidth > 0 && mHeight > 0);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setReady(boolean ready) {

    }

    public void setPixels(ByteBuffer pixels, int width, int height, int rotation, boolean mirrored) {
        // Rejected input returns before locking and leaves the previous frame untouched. The check
        // asks for at least one byte per pixel; for example, 640x480 needs capacity 307200.
        if (pixels == null || pixels.capacity() < width * height) {
            return;
        }
        lock.writeLock().lock();
        if (this.mPixels == null || this.mPixels.capacity() != pixels.capacity()) {
            this.mPixels = ByteBuffer.allocate(pixels.capacity());
        }
        this.mPixels.clear();
        this.mPixels.put(pixels);
        // put advanced the position to the end, so it is rewound for the duplicates handed out
        // later.
        this.mPixels.position(0);
        this.rotation = rotation;
        this.mWidth = width;
        this.mHeight = height;
        this.mirrored = mirrored;
        lock.writeLock().unlock();
    }

    public void setPixels(ByteBuffer pixels, int width, int height, int rotation) {
        setPixels(pixels, width, height, rotation, false);
    }
}
