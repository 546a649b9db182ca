/*
 * Sends HttpScenes one at a time, in FIFO order, on a dedicated HandlerThread. The public methods
 * only post messages, and QueueHandler applies them on that thread, so pendingScenes, sceneMap and
 * runningScene change in one place. The queue itself is the network callback. It delivers each
 * result to the caller's callback, on the caller's Looper if one was given, and then posts
 * MSG_FINISH. Handling that message clears the running scene and starts the next. For example, if
 * A and B are sent, A runs while B waits, and A's result moves B into runningScene.
 */
package com.lemon.faceu.common.scene;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.scene.HttpScene.SceneCallback;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SceneSendQueue implements HttpScene.SceneCallback {
    static final String TAG = "HttpSceneSendMsgQueue";
    static final int MSG_ADD = 0;
    static final int MSG_FINISH = 1;
    static final int MSG_REMOVE_CALLBACK = 2;
    static final int MSG_CANCEL_ALL = 3;
    /**
     * pendingScenes holds only scenes that have not started; sceneMap holds pending and running
     * scenes, and it is the lookup for callbacks and removals.
     */
    List<HttpScene> pendingScenes = new LinkedList<>();
    Map<HttpScene, SceneItem> sceneMap = new HashMap<>();

    Handler handler;
    HttpScene runningScene = null;

    /**
     * The handler keeps only a weak reference, so messages that arrive after the queue has been
     * collected are dropped.
     */
    static class QueueHandler extends Handler {
        WeakReference<SceneSendQueue> queueRef;
        public QueueHandler(Looper looper, SceneSendQueue queue) {
            super(looper);
            queueRef = new WeakReference<>(queue);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == queueRef.get()) {
                return;
            }

            switch (msg.what) {
                case MSG_ADD: {
                    queueRef.get().enqueue((SceneItem) msg.obj);
                } break;

                case MSG_FINISH: {
                    queueRef.get().finishScene((HttpScene) msg.obj);
                } break;

                case MSG_REMOVE_CALLBACK: {
                    queueRef.get().removeByCallback((SceneCallback) msg.obj);
                } break;

                case MSG_CANCEL_ALL: {
                    queueRef.get().cancelAllInWorkThread();
                } break;
            }
        }
    }

    public SceneSendQueue() {
        HandlerThread thread = new HandlerThread("scenequeuethread");
        thread.start();

        handler = new QueueHandler(thread.getLooper(), this);
    }

    void enqueue(SceneItem item) {
        // A scene already pending or running is rejected, as is an item with no callback, because
        // results could not be delivered.
        if (sceneMap.containsKey(item.scene)) {
            Logger2.e(TAG, "scene already in queue");
            return;
        }

        if (null == item.callback) {
            Logger2.e(TAG, "callback is null");
            return;
        }

        pendingScenes.add(item.scene);
        sceneMap.put(item.scene, item);
        Logger2.i(TAG, "add scene to queue, scene: %s, callback: %s, count: %d, mapCnt: %d", item.name, item.callback, pendingScenes.size(), sceneMap.size());
        runNext();
    }

    void runNext() {
        // Only one scene runs at a time; the next starts only when runningScene is cleared by
        // finishScene, removeByCallback or cancelAllInWorkThread.
        if (null != runningScene) {
            Logger2.d(TAG, "already scene running, wait a minute");
            return;
        }

        if (0 == pendingScenes.size()) {
            Logger2.i(TAG, "no more scene need to do");
            return;
        }

        HttpScene s = pendingScenes.get(0);
        SceneItem item = sceneMap.get(s);
        runningScene = s;
        pendingScenes.remove(0);
        s.setListener(this);
        NetworkManager.getInstance().sendRequest(item.scene, this);
        Logger2.i(TAG, "scene (%s) start do", item.name);
    }

    public void send(HttpScene scene, String name, SceneCallback callback, Looper looper) {
        SceneItem item = new SceneItem();
        item.scene = scene;
        item.name = name;
        item.callback = callback;
        item.looper = looper;
        Message.obtain(handler, MSG_ADD, item).sendToTarget();
    }

    public void postCancelCallback(SceneCallback callback) {
        Message.obtain(handler, MSG_REMOVE_CALLBACK, callback).sendToTarget();
    }

    public void cancelAll() {
        Message.obtain(handler, MSG_CANCEL_ALL).sendToTarget();
    }

    void removeByCallback(SceneCallback callback) {
        // Each pass removes one matching item and rescans, because sceneMap cannot be changed
        // while its values are iterated; the loop ends when no item uses the callback.
        for (;;) {
            SceneItem item = null;
            for(SceneItem sceneItem : sceneMap.values()) {
                if (callback == sceneItem.callback) {
                    item = sceneItem;
                    break;
                }
            }

            if (null == item) {
                Logger2.i(TAG, "can't find item, callback: %s", callback);
                break;
            }
            SceneItem i = sceneMap.get(item.scene);

            if (null == i) {
                Logger2.i(TAG, "can't find scene item for scene name: " + item.scene);
                break;
            }
            Logger2.i(TAG, "scene name(%s) finish", i.name);
            pendingScenes.remove(item.scene);
            // Clearing the running slot lets runNext start the next scene; a later network result
            // for the removed scene finds no item and is ignored.
            if (item.scene == runningScene) runningScene = null;
            sceneMap.remove(item.scene);
        }

        runNext();
    }

    /**
     * Runs on the queue thread after a result has been delivered; an unknown scene, for example
     * one cancelled in the meantime, is ignored.
     */
    void finishScene(HttpScene s) {
        SceneItem item = sceneMap.get(s);
        if (null == item) {
            Logger2.i(TAG, "can't find scene item for scene name: " + s);
            return;
        }

        Logger2.i(TAG, "scene name(%s) finish", item.name);
        pendingScenes.remove(s);
        runningScene = null;
        sceneMap.remove(s);
        runNext();
    }

    /**
     * runNext is not needed here because nothing is left to run.
     */
    void cancelAllInWorkThread() {
        Logger2.i(TAG, "cancelAllInWorkThread");
        sceneMap.clear();
        runningScene = null;
        pendingScenes.clear();
    }

    @Override
    public void onSceneSuccess(final HttpScene scene, final JSONObject data) {
        // sceneMap is read on the thread that delivers the network result; a missing item means
        // the scene was cancelled, and the caller is not notified.
        final SceneItem item = sceneMap.get(scene);
        if (null == item) {
            return;
        }

        if (null != item.looper) {
            Handler handler = new Handler(item.looper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    item.callback.onSceneSuccess(scene, data);
                }
            });
        } else {
            item.callback.onSceneSuccess(scene, data);
        }
        // The finish is posted instead of run directly, so queue state changes only on the queue
        // thread.
        postFinish(scene);
    }

    @Override
    public void onSceneFailed(final HttpScene scene, final JSONObject data) {
        final SceneItem item = sceneMap.get(scene);
        if (null == item) {
            return;
        }

        if (null != item.looper) {
            Handler handler = new Handler(item.looper);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    item.callback.onSceneFailed(scene, data);
                }
            });
        } else {
            item.callback.onSceneFailed(scene, data);
        }
        postFinish(scene);
    }

    void postFinish(HttpScene scene) {
        Message.obtain(handler, MSG_FINISH, scene).sendToTarget();
    }

    class SceneItem {
        HttpScene scene;
        String name;
        SceneCallback callback;
        SceneCallback extraCallback;
        Looper looper;
    }
}
