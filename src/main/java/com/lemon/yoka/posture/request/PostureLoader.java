/*
 * Delivers posture data to a callback in two steps: it first loads the cached copy from the
 * database on an IO thread, then asks the parent request for fresh data. The flags loading, loaded
 * and fromDao are changed under this object's lock. They decide whether a new callback gets the
 * cached result at once, waits for the load in flight, or starts a new load, and whether the
 * parent's answer reaches the callback.
 */
package com.lemon.yoka.posture.request;

import com.lemon.yoka.posture.PostureFacade;
import com.lemon.yoka.posture.PostureLoadCallback;
import com.lemon.yoka.posture.PostureRepository;
import com.lemon.yoka.posture.dao.PostureManager;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 先从数据库读取缓存的posture数据，再交给上一级请求继续加载
 */
public class PostureLoader extends AbstractPostureRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String DAO_THREAD_NAME = "dao_runnable";

    /**
     * loaded is set by a database hit or a parent success, never by a failure. So a setCallback
     * after a failed load, with no cached data, starts over.
     */
    private volatile boolean loaded;
    private volatile boolean loading;
    /**
     * True while the current result came from the database. While it is true, parent answers are
     * not passed on.
     */
    private volatile boolean fromDao;
    private PostureRepository result;

    @Override
    public synchronized void setCallback(final PostureLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 8643, new Class[]{PostureLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 8643, new Class[]{PostureLoadCallback.class}, Void.TYPE);
            return;
        }
        super.setCallback(callback);
        // Clearing fromDao sends the next parent answer to this callback, even after a database
        // hit. Example: the database delivers to callback A, then callback B is set while the
        // parent is still pending; B receives the parent's result.
        fromDao = false;
        if (loaded) {
            deliver(result, callback);
        } else if (loading) {
            //do nothing
        } else {
            loading = true;
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8647, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8647, new Class[0], Void.TYPE);
                        return;
                    }
                    PostureRepository postures = PostureManager.getInstance().loadPostures();
                    if (postures != null) {
                        synchronized (PostureLoader.this) {
                            result = postures;
                            fromDao = true;
                            loaded = true;
                            // The database result goes to the callback currently set.
                            // loading stays true until the parent answers.
                            deliver(postures, PostureLoader.this.callback);
                        }

                    } else {
                        // With no cached data, an update is forced through PostureFacade, and the
                        // parent is still asked below.
                        PostureFacade.getInstance().forceUpdate();
                    }

                    // The parent reports back to this loader, which becomes its callback. Without
                    // a parent, nothing here resets loading after a database miss.
                    if(parent != null){
                        parent.setCallback(PostureLoader.this);
                    }
                }
            }, DAO_THREAD_NAME, TaskType.IO);
        }
    }

    private void deliver(PostureRepository postures, PostureLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{postures, callback}, this, changeQuickRedirect, false, 8644, new Class[]{PostureRepository.class, PostureLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postures, callback}, this, changeQuickRedirect, false, 8644, new Class[]{PostureRepository.class, PostureLoadCallback.class}, Void.TYPE);
            return;
        }
        if (callback != null) {
            if (postures != null) {
                callback.onLoaded(postures);
            } else {
                callback.onFailure(0);
            }
        }
    }

    @Override
    public synchronized void onLoaded(PostureRepository postureRepository) {
        if (PatchProxy.isSupport(new Object[]{postureRepository}, this, changeQuickRedirect, false, 8645, new Class[]{PostureRepository.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{postureRepository}, this, changeQuickRedirect, false, 8645, new Class[]{PostureRepository.class}, Void.TYPE);
            return;
        }
        super.onLoaded(postureRepository);
        loading = false;
        loaded = true;
        if (!fromDao) {
            result = postureRepository;
            deliver(postureRepository, callback);
        }
    }

    @Override
    public synchronized void onFailure(int errCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, 8646, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, 8646, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onFailure(errCode);
        loading = false;
        if (!fromDao) {
            if (callback != null) {
                callback.onFailure(errCode);
            }
        }
    }
}
