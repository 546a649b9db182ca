/*
 * Keeps a bounded list of ByteBuffers, held through soft references, so callers can reuse a buffer
 * instead of allocating one. acquire searches the list from the end, removes entries whose
 * referent was cleared, and removes and returns the first buffer whose capacity is at least
 * defaultSize. If none fits, it allocates a new heap buffer of that size. release adds a buffer
 * only while the list is below maxPoolSize. All list access is synchronized on the pool instance.
 */
package com.lemon.faceu.common.pool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ByteBufferPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only read or changed inside synchronized(this). Referents can turn null under memory
     * pressure.
     */
    List<SoftReference<ByteBuffer>> pool;
    private int maxPoolSize;

    public ByteBufferPool(int maxSize) {
        maxPoolSize = maxSize;
        pool = new ArrayList<>();
    }

    public ByteBuffer acquire(int defaultSize) {
        // When PatchProxy takes this call through changeQuickRedirect, its result is returned and
        // the lookup below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(defaultSize)}, this, changeQuickRedirect, false, 308, new Class[]{Integer.TYPE}, ByteBuffer.class)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{new Integer(defaultSize)}, this, changeQuickRedirect, false, 308, new Class[]{Integer.TYPE}, ByteBuffer.class);
        }
        ByteBuffer buffer = null;

        synchronized (this) {
            // Iterating backwards keeps indices valid across remove(i). Example: capacities [512,
            // 8192] with defaultSize 1024 hand out the 8192 buffer and leave the 512 one pooled.
            for (int i = pool.size() - 1; i >= 0; --i) {
                SoftReference<ByteBuffer> ref = pool.get(i);
                ByteBuffer pooled = ref == null ? null : ref.get();
                if (pooled == null) {
                    pool.remove(i);
                } else if (pooled.capacity() >= defaultSize) {
                    pool.remove(i);
                    buffer = pooled;
                    break;
                }
            }
        }
        // A reused buffer keeps whatever position, limit and contents it had when released, and
        // its capacity can exceed defaultSize. Callers that need a fresh state must reset it
        // themselves.
        return buffer == null ? ByteBuffer.allocate(defaultSize) : buffer;
    }

    public void release(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 309, new Class[]{ByteBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 309, new Class[]{ByteBuffer.class}, Void.TYPE);
            return;
        }
        if (buffer == null) {
            return;
        }
        synchronized (this) {
            // Buffers released while the list is full are discarded rather than queued.
            if (pool.size() < maxPoolSize) {
                pool.add(new SoftReference<>(buffer));
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 310, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 310, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            pool.clear();
        }
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], Integer.TYPE)).intValue();
        }
        synchronized (this) {
            return pool.size();
        }
    }
}
