/*
 * Hands out FboPool instances shared by size within each thread and counts the holders of each
 * one. One process-wide instance maps a thread id to a map from packed size to a (pool, count)
 * pair. getFboPool creates or reuses a pool and adds one to its count; releaseFboPool subtracts
 * one and releases the pool once the count reaches zero. releaseAll and destroy release every pool
 * of the calling thread without looking at counts. Each public method is synchronized, and every
 * lookup uses the calling thread's id, so a pool must be released on the thread that got it.
 */
package com.lemon.faceu.openglfilter.fbo;

import android.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseArray;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fbo管理器
 * 1. 提供管理不同尺寸的FBO的功能
 * 2. 一个Fbo可以被多个调用至共享，使用引用计数进行管理
 */
public class SharedFboPoolMgr {
    private static final String TAG = "SharedFboPoolMgr";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static SharedFboPoolMgr instance;

    /**
     * Lazily creates the single instance; synchronized on the class so concurrent first calls
     * still make only one manager.
     */
    public static synchronized SharedFboPoolMgr getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1900, new Class[0], SharedFboPoolMgr.class)) {
            return (SharedFboPoolMgr) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1900, new Class[0], SharedFboPoolMgr.class);
        }
        if (instance == null) {
            instance = new SharedFboPoolMgr();
        }
        return instance;
    }

    /**
     * key : 线程id
     * value: (width << 16 | height) -> (FboPool, 引用计数)
     */
    private LongSparseArray<SparseArray<Pair<FboPool, AtomicInteger>>> fboPools = new LongSparseArray<>();

    private SharedFboPoolMgr() {
    }

    public synchronized FboPool getFboPool(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1901, new Class[]{Integer.TYPE, Integer.TYPE}, FboPool.class)) {
            return (FboPool) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1901, new Class[]{Integer.TYPE, Integer.TYPE}, FboPool.class);
        }
        // A zero width or height returns null, and no pool or count is created; negative sizes are
        // not checked.
        if (0 == width || 0 == height) {
            return null;
        }

        // Packs the size into one int, with width in the high 16 bits and height in the low 16.
        // Example: 720x1280 gives 720 << 16 = 47185920, OR 1280 = 47187200. Two sizes get
        // different keys only while height is below 65536.
        int key = width << 16 | height;
        long tid = Thread.currentThread().getId();

        SparseArray<Pair<FboPool, AtomicInteger>> threadFboPools = fboPools.get(tid);
        if (null == threadFboPools) {
            threadFboPools = new SparseArray<>();
            fboPools.put(tid, threadFboPools);
        }

        Pair<FboPool, AtomicInteger> pair = threadFboPools.get(key);
        if (pair == null) {
            // A new pool starts at 0, and the increment below makes it 1, so the count equals the
            // getFboPool calls not yet matched by releaseFboPool.
            pair = new Pair<>(new FboPool(width, height), new AtomicInteger(0));
            threadFboPools.put(key, pair);
        }
        pair.second.incrementAndGet();
        return pair.first;
    }

    public synchronized void releaseFboPool(FboPool fboPool) {
        if (PatchProxy.isSupport(new Object[]{fboPool}, this, changeQuickRedirect, false, 1902, new Class[]{FboPool.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fboPool}, this, changeQuickRedirect, false, 1902, new Class[]{FboPool.class}, Void.TYPE);
            return;
        }
        if (null == fboPool) {
            return;
        }

        // The entry is found by the passed pool's size and the calling thread, not by object
        // identity, so a call from another thread finds no pair and changes no count.
        int key = fboPool.getWidth() << 16 | fboPool.getHeight();
        long tid = Thread.currentThread().getId();

        SparseArray<Pair<FboPool, AtomicInteger>> threadFboPools = fboPools.get(tid);
        if (null == threadFboPools) {
            threadFboPools = new SparseArray<>();
            fboPools.put(tid, threadFboPools);
        }

        Pair<FboPool, AtomicInteger> pair = threadFboPools.get(key);
        if (null == pair) {
            return;
        }

        // 引用计数小于等于0表示无人使用了，可以被释放
        if (pair.second.decrementAndGet() <= 0) {
            // Reaching zero deletes the pool's free GL objects and drops the entry, so the next
            // getFboPool for this size on this thread builds a new pool.
            fboPool.release();
            threadFboPools.remove(key);

            Logger2.info(TAG, "releaseFboPool: " + fboPool);
        }
    }

    public synchronized void releaseAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1903, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1903, new Class[0], Void.TYPE);
            return;
        }
        long tid = Thread.currentThread().getId();
        SparseArray<Pair<FboPool, AtomicInteger>> threadFboPools = fboPools.get(tid);
        if (null != threadFboPools) {
            int size = threadFboPools.size();
            // Every pool is released whatever its count; holders that later call releaseFboPool
            // find no entry and simply return.
            for (int i = 0; i < size; ++i) {
                int key = threadFboPools.keyAt(i);
                Pair<FboPool, AtomicInteger> pair = threadFboPools.get(key);
                pair.first.release();
            }
            // cleared after the loop so indices stay valid while iterating
            threadFboPools.clear();
            fboPools.remove(tid);
        }
    }

    public synchronized void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1904, new Class[0], Void.TYPE);
            return;
        }
        // Covers the pools of the calling thread and ignores reference counts. Pools of other threads
        // stay in the map so those threads can release them in their own GL context.
        long tid = Thread.currentThread().getId();
        int size = fboPools.size();
        for (int i = 0; i < size; ++i) {
            long threadId = fboPools.keyAt(i);
            if (threadId != tid) {
                continue;
            }
            SparseArray<Pair<FboPool, AtomicInteger>> fboPool = fboPools.get(threadId);
            int fboSize = fboPool.size();
            for (int j = 0; j < fboSize; ++j) {
                int key = fboPool.keyAt(j);
                Pair<FboPool, AtomicInteger> pair = fboPool.get(key);
                pair.first.release();
            }
        }
        // Once the thread's map is removed, later releaseFboPool calls for these pools find no
        // entry; unlike releaseAll, the inner map itself is not cleared.
        fboPools.remove(tid);
    }
}
