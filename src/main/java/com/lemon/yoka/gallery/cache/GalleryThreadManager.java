/*
 * Owns three background HandlerThreads, started in the constructor, and offers posting helpers for
 * them and for the main looper. The decode and query PostHandlers are built lazily from their
 * threads' loopers on first use, so every post, front-post and removal reaches a worker through
 * those getters. Null runnables are logged and dropped. quit stops and nulls the worker threads
 * and their handlers, while the main-thread handler keeps working.
 */
package com.lemon.yoka.gallery.cache;

import android.os.HandlerThread;
import android.os.Looper;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GalleryThreadManager {
    /**
     * Robust hot-patch hook: every method first asks PatchProxy.isSupport with this field and its
     * own numeric id, and when that returns true the call goes through accessDispatch and the
     * local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "GalleryHandlerThread";
    /**
     * Handler fields stay null until a getter builds them on first use, and quit resets them to
     * null.
     */
    PostHandler decodeHandler;
    HandlerThread decodeThread;
    PostHandler mainHandler;
    PostHandler queryHandler;
    HandlerThread queryThread;
    PostHandler takePicHandler;
    HandlerThread takePicThread;

    /**
     * Each thread is started here because its looper only exists once the thread runs. The
     * priority argument follows Android thread priorities, where a larger number means less
     * urgent, so decode (10) yields to query (1) and to the after-take-picture thread (0).
     */
    public GalleryThreadManager() {
        Logger2.d(TAG, "galleryhandlerthread init");
        this.decodeThread = new HandlerThread("gallery_decode", 10);
        this.decodeHandler = null;
        this.decodeThread.start();
        this.queryThread = new HandlerThread("gallery_query", 1);
        this.queryHandler = null;
        this.queryThread.start();
        this.takePicThread = new HandlerThread("gallery_after_takepic", 0);
        this.takePicHandler = null;
        this.takePicThread.start();
    }

    public PostHandler getDecodeHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6968, new Class[0], PostHandler.class)) {
            return (PostHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6968, new Class[0], PostHandler.class);
        }
        if (this.decodeHandler == null && this.decodeThread != null) {
            // getLooper waits until the started thread has prepared its looper, so the first call
            // may block briefly; the handler is then cached in decodeHandler.
            this.decodeHandler = new PostHandler(this.decodeThread.getLooper());
        }
        return this.decodeHandler;
    }

    public void setTakePicPriority(int priority) {
        if (PatchProxy.isSupport(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 6969, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, 6969, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Changes the running thread's OS priority by its thread id, replacing the 0 it was
            // created with.
            android.os.Process.setThreadPriority(this.takePicThread.getThreadId(), priority);
        }
    }

    public PostHandler getQueryHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6970, new Class[0], PostHandler.class)) {
            return (PostHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6970, new Class[0], PostHandler.class);
        }
        // After quit, queryThread is null, so this returns null and postToQueryWorker logs and
        // drops its work.
        if (this.queryHandler == null && this.queryThread != null) {
            this.queryHandler = new PostHandler(this.queryThread.getLooper());
        }
        return this.queryHandler;
    }

    public PostHandler getMainHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6971, new Class[0], PostHandler.class)) {
            return (PostHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6971, new Class[0], PostHandler.class);
        }
        if (this.mainHandler == null) {
            // Bound to the main looper and not reset by quit, so main-thread posting keeps working
            // after the workers stop.
            this.mainHandler = new PostHandler(Looper.getMainLooper());
        }
        return this.mainHandler;
    }

    public void postToQueryWorker(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6972, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6972, new Class[]{Runnable.class}, Void.TYPE);
        } else if (runnable == null) {
            Logger2.e(TAG, "postToQueryWorker runnable is null");
        } else {
            PostHandler handler = getQueryHandler();
            if (handler == null) {
                Logger2.e(TAG, "post to query worker, but query handler is null");
            } else {
                handler.post(runnable);
            }
        }
    }

    public void postToDecodeWorker(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6973, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6973, new Class[]{Runnable.class}, Void.TYPE);
        } else if (runnable == null) {
            Logger2.e(TAG, "postToDecodeWorker runnable is null");
        } else {
            PostHandler handler = getDecodeHandler();
            if (handler == null) {
                Logger2.e(TAG, "post to decode worker, but decode handler is null");
            } else {
                handler.post(runnable);
            }
        }
    }

    public void postAtFrontOfDecodeQueue(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6974, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6974, new Class[]{Runnable.class}, Void.TYPE);
        } else if (runnable == null) {
            Logger2.e(TAG, "postAtFrontOfQueue, runnable is null");
        } else {
            PostHandler handler = getDecodeHandler();
            if (handler == null) {
                Logger2.e(TAG, "post at front of queue, but decode handler is null");
            } else {
                // Delegates to PostHandler.postRunnable and only logs the boolean it returns; the
                // caller gets no result.
                Logger2.i(TAG, "postAtFrontOfQueue:[%b]", Boolean.valueOf(handler.postRunnable(runnable)));
            }
        }
    }

    public void removeAllWorkCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6975, new Class[0], Void.TYPE);
            return;
        }
        PostHandler handler = getDecodeHandler();
        if (handler == null) {
            Logger2.e(TAG, "remove all work handler callbacks, but decode handler is null");
        } else {
            // Only the decode queue is cleared; work posted to the query thread or the main thread
            // stays pending. If no decode handler existed yet, the getter creates one just to
            // clear it.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6976, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6976, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        PostHandler handler = getDecodeHandler();
        if (handler == null) {
            Logger2.e(TAG, "remove work handler callbacks, but decode handler is null");
        } else {
            // Removes the runnable only from the decode handler, so the same runnable posted
            // through postToQueryWorker or to the main thread is not affected.
            handler.removeCallbacks(runnable);
        }
    }

    public void postToMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6977, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6977, new Class[]{Runnable.class}, Void.TYPE);
        } else if (runnable == null) {
            Logger2.e(TAG, "postToMainThread, runnable is null");
        } else {
            // getMainHandler builds a handler whenever none exists, so no null check is made here.
            getMainHandler().post(runnable);
        }
    }

    public void postToMainThreadDelayed(Runnable runnable, int delayMillis) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Integer(delayMillis)}, this, changeQuickRedirect, false, 6978, new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Integer(delayMillis)}, this, changeQuickRedirect, false, 6978, new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE);
        } else if (runnable == null) {
            Logger2.e(TAG, "postToMainThreadDelayed, runnable is null");
        } else {
            // Negative delays are clamped, so -50 becomes 0 and the runnable is posted with no
            // delay; the int is widened to long for postDelayed.
            if (delayMillis < 0) {
                delayMillis = 0;
            }
            getMainHandler().postDelayed(runnable, (long) delayMillis);
        }
    }

    public void removeMainThreadCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6979, new Class[0], Void.TYPE);
        } else {
            // Clears everything pending on the manager's main handler, including runnables still
            // waiting from postToMainThreadDelayed.
            getMainHandler().removeCallbacksAndMessages(null);
        }
    }

    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6980, new Class[0], Void.TYPE);
            return;
        }
        // HandlerThread.quit ends the loop without running queued messages, so pending decode,
        // query and take-picture work is discarded. Nulling each thread is what stops the lazy
        // getters from rebuilding handlers, and the null checks let quit be called more than once.
        if (this.decodeThread != null) {
            this.decodeThread.quit();
            this.decodeThread = null;
        }
        this.decodeHandler = null;
        if (this.queryThread != null) {
            this.queryThread.quit();
            this.queryThread = null;
        }
        this.queryHandler = null;
        if (this.takePicThread != null) {
            this.takePicThread.quit();
            this.takePicThread = null;
        }
        this.takePicHandler = null;
    }
}
