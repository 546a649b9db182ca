/*
 * Runs HttpScene requests on a shared OkHttp client and tracks the scenes in flight for each
 * callback, so they can be cancelled by that callback. enqueue, cancel and cancelAll only post
 * messages to a dedicated HandlerThread. QueueHandler acts on those messages there, so
 * runningScenes, a plain HashMap, is read and written only on that thread. execute sets up a scene
 * with the client and finishCallback and records it under its tag. When a scene finishes,
 * finishCallback posts MSG_FINISH, and removeFinished drops the scene and then drops the tag once
 * its set is empty. The thread pool behind the OkHttp dispatcher is also exposed as an Rx
 * Scheduler.
 */
package com.lemon.faceu.common.scene;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.net.manager.NetworkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class HttpSceneQueue {
    static final String TAG = "HttpSceneQueue";
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface SceneCallback {
        void onSceneFinished(HttpScene scene, HttpScene.SceneCallback tag);
    }

    OkHttpClient httpClient;
    Scheduler rxScheduler;
    Map<HttpScene.SceneCallback, Set<HttpScene>> runningScenes;
    Handler handler;

    public HttpSceneQueue() {
        // With zero core threads, no thread bound and a SynchronousQueue, tasks are never queued:
        // each one reuses an idle thread or starts a new one, and idle threads end after 60
        // seconds.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));
        List<Dispatcher> dispatchers = new ArrayList<>(1);
        dispatchers.add(new Dispatcher(executorService));
        List<Interceptor> interceptors = new ArrayList<>(1);
        interceptors.add(new LoggingInterceptor());
        httpClient = NetworkManager.getInstance().buildClient(interceptors, dispatchers);
        // Rx work scheduled here shares the same thread pool as the HTTP calls.
        rxScheduler = Schedulers.from(executorService);
        runningScenes = new HashMap<>();
        HandlerThread thread = new HandlerThread("scenequeuethread");
        thread.start();
        // getLooper() is called after start(), so the handler is bound to the new thread's looper.
        handler = new QueueHandler(thread.getLooper(), this);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Scheduler getRxScheduler() {
        return rxScheduler;
    }

    public void enqueue(HttpScene scene, HttpScene.SceneCallback tag) {
        if (PatchProxy.isSupport(new Object[]{scene, tag}, this, changeQuickRedirect, false, 1309, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene, tag}, this, changeQuickRedirect, false, 1309, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE);
            return;
        }
        SceneRequest req = new SceneRequest();
        req.scene = scene;
        req.tag = tag;
        // Because start and cancel messages go through the same handler in the order they are
        // posted, a cancel(tag) posted after enqueue is handled after the scene has been recorded.
        handler.sendMessage(handler.obtainMessage(MSG_START, req));
    }

    public void cancel(HttpScene.SceneCallback tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 1310, new Class[]{HttpScene.SceneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 1310, new Class[]{HttpScene.SceneCallback.class}, Void.TYPE);
        } else {
            handler.sendMessage(handler.obtainMessage(MSG_CANCEL, tag));
        }
    }

    public void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0], Void.TYPE);
        } else {
            // This cancels calls through the client's dispatcher and leaves runningScenes as it
            // is; entries leave only through MSG_FINISH or cancelTagged.
            handler.sendMessage(handler.obtainMessage(MSG_CANCEL_ALL));
        }
    }

    void execute(SceneRequest req) {
        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 1312, new Class[]{SceneRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 1312, new Class[]{SceneRequest.class}, Void.TYPE);
            return;
        }
        HttpScene scene = req.scene;
        // The tag is set as the scene's listener, so the same object is both the result receiver
        // and the key for cancellation.
        scene.setListener(req.tag);
        scene.configure(httpClient, finishCallback);
        Set<HttpScene> scenes = runningScenes.get(req.tag);
        if (null == scenes) {
            scenes = new HashSet<>();
            runningScenes.put(req.tag, scenes);
        }

        // The duplicate check throws on the queue thread inside handleMessage, not to the caller
        // of enqueue, and it runs after configure has been called.
        if (scenes.contains(req.scene)) {
            throw new RuntimeException("scene is already in running");
        }
        scenes.add(req.scene);
    }

    void cancelAllRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1313, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1313, new Class[0], Void.TYPE);
        } else {
            httpClient.dispatcher().cancelAll();
        }
    }

    void cancelTagged(HttpScene.SceneCallback tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 1314, new Class[]{HttpScene.SceneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 1314, new Class[]{HttpScene.SceneCallback.class}, Void.TYPE);
            return;
        }
        Set<HttpScene> scenes = runningScenes.get(tag);
        if (null == scenes) {
            return;
        }

        // Every scene under the tag is cancelled and the whole entry is dropped; a later
        // MSG_FINISH for these scenes finds no set, and removeFinished ignores it.
        for (HttpScene scene : scenes) {
            scene.cancel();
        }
        runningScenes.remove(tag);
    }

    void removeFinished(SceneRequest req) {
        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, 1315, new Class[]{SceneRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, 1315, new Class[]{SceneRequest.class}, Void.TYPE);
            return;
        }
        // Example: tag T holds {A, B}; finishing A leaves {B}; finishing B empties the set and
        // removes T, so a later cancel(T) returns at once.
        Set<HttpScene> scenes = runningScenes.get(req.tag);
        if (null != scenes) {
            scenes.remove(req.scene);
            if (scenes.size() == 0) {
                runningScenes.remove(req.tag);
            }
        }
    }

    /**
     * The what codes for messages posted to QueueHandler; any other code is ignored.
     */
    static final int MSG_START = 1;
    static final int MSG_CANCEL = 2;
    static final int MSG_CANCEL_ALL = 3;
    static final int MSG_FINISH = 4;

    static class QueueHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference, so the handler does not keep the queue reachable; once the queue is
         * collected, each message is dropped at the null check below.
         */
        WeakReference<HttpSceneQueue> queueRef;

        public QueueHandler(Looper looper, HttpSceneQueue queue) {
            super(looper);
            queueRef = new WeakReference<HttpSceneQueue>(queue);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1317, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1317, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            HttpSceneQueue queue = queueRef.get();
            if (null == queue) {
                return;
            }

            switch (msg.what) {
                case MSG_START: {
                    queue.execute((SceneRequest) msg.obj);
                    break;
                }
                case MSG_CANCEL: {
                    queue.cancelTagged((HttpScene.SceneCallback) msg.obj);
                    break;
                }
                case MSG_CANCEL_ALL: {
                    queue.cancelAllRequests();
                    break;
                }
                case MSG_FINISH: {
                    queue.removeFinished((SceneRequest) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Pairs a scene with its tag so that both travel as a single Message.obj.
     */
    static class SceneRequest {
        HttpScene scene;
        HttpScene.SceneCallback tag;
    }

    // Hands finished scenes back to the queue thread so they are removed from the running set there.
    SceneCallback finishCallback = new SceneCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSceneFinished(HttpScene scene, HttpScene.SceneCallback tag) {
            if (PatchProxy.isSupport(new Object[]{scene, tag}, this, changeQuickRedirect, false, 1316, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{scene, tag}, this, changeQuickRedirect, false, 1316, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE);
                return;
            }
            // The request is rebuilt from the scene and tag that the scene reports, so removal
            // uses the same tag that execute stored it under.
            SceneRequest req = new SceneRequest();
            req.scene = scene;
            req.tag = tag;
            handler.sendMessage(handler.obtainMessage(MSG_FINISH, req));
        }
    };
}
