/*
 * Bounded, thread-safe pool of reusable FrameInfo objects: obtain hands out a pooled instance or a
 * new one, and recycle puts one back. Entries are held as soft references, so the garbage
 * collector may reclaim idle ones; a reclaimed entry only means that obtain allocates a fresh
 * FrameInfo. Every access to the list synchronizes on the pool itself.
 */
package com.lemon.faceu.common.codec;

import com.lemon.faceu.sdk.media.FrameInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FrameInfoPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caps the stored entries: recycle stops keeping objects once the list holds this many, and 0
     * means nothing is ever kept.
     */
    private int maxSize;
    List<SoftReference<FrameInfo>> pool;

    public FrameInfoPool(int maxSize) {
        this.maxSize = maxSize;
        pool = new ArrayList<>();
    }

    public FrameInfo obtain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], FrameInfo.class)) {
            return (FrameInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], FrameInfo.class);
        }
        synchronized (this) {
            if (pool.size() > 0) {
                // Takes the oldest entry first. If its object was reclaimed, the empty reference
                // is dropped and a new FrameInfo is made without checking further entries. Pooled
                // objects come back with the field values their last user set.
                SoftReference<FrameInfo> ref = pool.remove(0);
                FrameInfo info = ref.get();
                if (info != null) {
                    return info;
                }
            }
        }
        return new FrameInfo();
    }

    public void recycle(FrameInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 1109, new Class[]{FrameInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 1109, new Class[]{FrameInfo.class}, Void.TYPE);
            return;
        }
        synchronized (this) {
            // Objects beyond maxSize are not kept. Recycling the same instance twice stores it
            // twice, so two later obtain calls can return the same object.
            if (pool.size() < maxSize) {
                pool.add(new SoftReference<FrameInfo>(info));
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1110, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            pool.clear();
        }
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1111, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1111, new Class[0], Integer.TYPE);
        }
        synchronized (this) {
            return pool.size();
        }
    }
}
