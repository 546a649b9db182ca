/*
 * Lazily builds one shared holder for the gallery's media query service, worker thread manager and
 * cache service, and hands them out through static getters that each lock on the class. The cache
 * service is built on the looper of the thread manager's decode handler, so its work runs on that
 * thread. initialize and release keep a reference count. Only a release with isAllLogout set that
 * brings the count to zero tears the singleton down; the next getter call after that builds fresh
 * parts.
 */
package com.lemon.yoka.gallery.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 所有缓存模块统一的入口
 */

public final class CacheManager {

    /**
     * When a patch is installed here and claims a method's id, PatchProxy runs the patch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static CacheManager instance;         // 单例
    /**
     * Never goes below zero, because release only decrements a positive count.
     */
    static int initCount = 0;               // 初始化计数器

    MediaQueryService taskHelper;
    GalleryThreadManager executor;
    CacheService handler;

    static CacheManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6924, new Class[0], CacheManager.class)) {
            return (CacheManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6924, new Class[0], CacheManager.class);
        }
        // Locks the same class monitor as the getters, initialize, release and teardown, so
        // creation and teardown cannot interleave.
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager();
            }
            return instance;
        }
    }

    CacheManager() {
        if (taskHelper == null)
            taskHelper = new MediaQueryService();
        if (executor == null)
            executor = new GalleryThreadManager();
        // The executor must already exist here, because the cache service takes the looper of the
        // executor's decode handler.
        if (handler == null) {
            handler = new CacheService(executor.getDecodeHandler().getLooper());
        }
    }

    public static CacheService getHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6925, new Class[0], CacheService.class)) {
            return (CacheService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6925, new Class[0], CacheService.class);
        }
        synchronized (CacheManager.class) {
            return getInstance().handler;
        }
    }

    public static MediaQueryService getTaskHelper() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6926, new Class[0], MediaQueryService.class)) {
            return (MediaQueryService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6926, new Class[0], MediaQueryService.class);
        }
        synchronized (CacheManager.class) {
            return getInstance().taskHelper;
        }
    }

    public static GalleryThreadManager getExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6927, new Class[0], GalleryThreadManager.class)) {
            return (GalleryThreadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6927, new Class[0], GalleryThreadManager.class);
        }
        synchronized (CacheManager.class) {
            return getInstance().executor;
        }
    }

    public static void initialize() {
        synchronized (CacheManager.class) {
            initCount++;
        }
    }

    // Decrements the init count; tears everything down once it reaches zero if requested
    public static void release(boolean isAllLogout) {
        // Decrements under the class lock, so concurrent initialize and release calls keep the
        // count consistent.
        if (PatchProxy.isSupport(new Object[]{new Byte(isAllLogout ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6928, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAllLogout ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6928, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        synchronized (CacheManager.class) {
            if (initCount > 0)
                initCount--;
            // Example: two initialize calls, then release(true), leave the count at 1 with no
            // teardown, and a second release(true) reaches 0 and tears down. release(false) only
            // decrements, even when the count reaches 0.
            if (isAllLogout && initCount == 0) {
                teardown();
            }
        }
    }

    /**
     * Runs inside release's class lock. It releases the cache service before dropping it, quits
     * the thread manager, and clears instance last, so a later getInstance call builds a new one.
     */
    static void teardown() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6929, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6929, new Class[0], Void.TYPE);
            return;
        }
        getInstance().taskHelper = null;
        if (getInstance().handler != null) {
            getInstance().handler.release();
            getInstance().handler = null;
        }
        getInstance().executor.quit();
        getInstance().executor = null;
        instance = null;
    }
}
