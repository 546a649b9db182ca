/*
 * Pools fixed-size FrameBuffer objects and queues filled ones in arrival order. A producer calls
 * acquire, fills the buffer and passes it to push. A consumer calls pop and hands the buffer back
 * through recycle, so acquire can reuse it. At most capacity buffers are ever allocated. When none
 * is free, acquire takes a still-queued packet back out through dropOverflow, so queued frames are
 * discarded instead of the producer waiting.
 */
package com.lemon.yoka.encoder;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;

public final class JitterBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int capacity;
    private int frameSize;
    /**
     * Counts buffers allocated so far. It never exceeds capacity, and buffers currently held by
     * the consumer still count toward it.
     */
    private int mCount;
    private String logTag;
    private LinkedList<FrameBuffer> packets;
    private Queue<FrameBuffer> freePool;
    /**
     * Queue position the next forced drop removes. It advances after each drop and wraps back to 0
     * or 1, so successive drops spread across the queue instead of always hitting the head.
     */
    private int overflowIndex;

    public JitterBuffer(int frameSize, int capacity, String tag) {
        this.capacity = capacity;
        this.mCount = 0;
        this.frameSize = frameSize;
        this.packets = new LinkedList<>();
        this.freePool = new LinkedList<>();
        this.overflowIndex = 0;
        this.logTag = "JitterBuffer" + tag;
    }

    public synchronized FrameBuffer acquire() {
        // When PatchProxy reports a patch for this method, the call is forwarded to it and the
        // body below is skipped; the other methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6747, new Class[0], FrameBuffer.class)) {
            return (FrameBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6747, new Class[0], FrameBuffer.class);
        } else {
            FrameBuffer buffer = null;
            // A new or pooled buffer is handed out only while fewer than capacity packets are
            // queued; a full queue always forces a drop.
            if (this.packets.size() < this.capacity) {
                if (this.freePool.isEmpty() && this.mCount < this.capacity) {
                    buffer = new FrameBuffer(this.frameSize);
                    ++this.mCount;
                } else if (!this.freePool.isEmpty()) {
                    buffer = this.freePool.poll();
                }
            }

            // No free buffer available: reuse one taken from the queued packets
            if (buffer == null) {
                // This returns null when the queue is empty as well, for example when all capacity
                // buffers are held by the consumer and none were recycled.
                buffer = this.dropOverflow();
            }

            return buffer;
        }
    }

    public synchronized void push(FrameBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 6748, new Class[]{FrameBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 6748, new Class[]{FrameBuffer.class}, Void.TYPE);
        } else {
            this.packets.add(buffer);
        }
    }

    public synchronized FrameBuffer pop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6749, new Class[0], FrameBuffer.class)) {
            return (FrameBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6749, new Class[0], FrameBuffer.class);
        } else if (this.packets.isEmpty()) {
            return null;
        } else {
            // Removing the head shifts every queued packet down one place, so the drop position
            // follows it, but it is never lowered below 1 here.
            if (1 < this.overflowIndex) {
                --this.overflowIndex;
            }

            return this.packets.removeFirst();
        }
    }

    public synchronized void recycle(FrameBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 6750, new Class[]{FrameBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 6750, new Class[]{FrameBuffer.class}, Void.TYPE);
        } else {
            this.freePool.offer(buffer);
        }
    }

    public synchronized boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6751, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6751, new Class[0], Boolean.TYPE);
        } else {
            return this.packets.isEmpty();
        }
    }

    private synchronized FrameBuffer dropOverflow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6752, new Class[0], FrameBuffer.class)) {
            return (FrameBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6752, new Class[0], FrameBuffer.class);
        } else {
            // Once the index reaches the end, indices 0 and 1 restart at 1 and larger ones restart
            // at 0. With 3 queued packets and index 3, the drop takes index 0 and leaves the index
            // at 1.
            if (this.packets.size() <= this.overflowIndex) {
                if (this.overflowIndex / 2 == 0) {
                    this.overflowIndex = 1;
                } else {
                    this.overflowIndex = 0;
                }
            }

            FrameBuffer buffer = null;
            if (this.packets.size() > this.overflowIndex) {
                buffer = this.packets.remove(this.overflowIndex);
                Logger2.info(this.logTag, "over flow index %d", new Object[]{Integer.valueOf(this.overflowIndex)});
            } else if (!this.packets.isEmpty()) {
                buffer = this.packets.remove(0);
                Logger2.info(this.logTag, "over flow index 0");
            }

            ++this.overflowIndex;
            return buffer;
        }
    }
}
