/*
 * Keeps a bounded list of byte arrays, held through soft references, so callers can reuse a buffer
 * instead of allocating one. acquire takes a matching array out of the list or allocates a new
 * one. release puts an array back while there is room. Every read or change of the list happens
 * inside synchronized(this).
 */
package com.lemon.faceu.common.pool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ByteArrayPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries can come back with a null referent once the garbage collector clears them; acquire
     * removes such entries as it meets them.
     */
    List<SoftReference<byte[]>> pool;
    private int maxPoolSize;

    public ByteArrayPool(int maxSize) {
        maxPoolSize = maxSize;
        pool = new ArrayList<>();
    }

    public byte[] acquire(int minSize) {
        // When PatchProxy takes this call through changeQuickRedirect, its result is returned and
        // the search below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(minSize)}, this, changeQuickRedirect, false, 312, new Class[]{Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(minSize)}, this, changeQuickRedirect, false, 312, new Class[]{Integer.TYPE}, byte[].class);
        }
        byte[] bytes = null;

        synchronized (this) {
            // Walking from the end keeps indices valid after remove(i) and prefers the array
            // released most recently. Example: pooled lengths [1024, 4096] with minSize 2048
            // return the 4096 array, and the 1024 one stays.
            for (int i = pool.size() - 1; i >= 0; --i) {
                SoftReference<byte[]> ref = pool.get(i);
                byte[] pooled = ref == null ? null : ref.get();
                if (pooled == null) {
                    pool.remove(i);
                } else if (pooled.length >= minSize) {
                    pool.remove(i);
                    bytes = pooled;
                    break;
                }
            }
        }
        // A pooled array can be longer than minSize and keeps its old contents; a new array is
        // exactly minSize bytes of zeros.
        return bytes == null ? new byte[minSize] : bytes;
    }

    public void release(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, 313, new Class[]{byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, 313, new Class[]{byte[].class}, Void.TYPE);
            return;
        }
        if (bytes == null) {
            return;
        }
        synchronized (this) {
            // An array released while the list is full is dropped, so release never grows the list
            // past maxPoolSize.
            if (pool.size() < maxPoolSize) {
                pool.add(new SoftReference<>(bytes));
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 314, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 314, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            pool.clear();
        }
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 315, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 315, new Class[0], Integer.TYPE)).intValue();
        }
        synchronized (this) {
            return pool.size();
        }
    }
}
