/*
 * Routes the app's HTTP calls through the single TTNetServiceImpl instance, once init has
 * installed the network layer with a NetworkConfig. sendRequest first checks that init ran. It
 * then posts the scene's request data as JSON to the scene's URL and turns the reply or error body
 * into a JSONObject for the scene's callback. requestAsync instead queues a network task that
 * registers the same kind of listener for the scene's URL. The other public methods pass their
 * arguments straight to TTNetServiceImpl and return its result. Each method first calls
 * PatchProxy.isSupport with its own index; when that is true, it returns
 * PatchProxy.accessDispatch's result and skips its own body.
 */
package com.lemon.faceu.common.net.manager;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.bytedance.retrofit2.z;
import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.network.ttnet.NetworkConfig;
import com.lm.components.network.ttnet.api.TTNetServiceImpl;
import com.lm.components.network.ttnet.api.TtNetApi;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    private static final String TAG = "NetworkManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class: the single instance is built the first time getInstance touches it, and JVM
     * class initialization makes that construction happen once and thread-safely without explicit
     * locking.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static NetworkManager instance = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1352, new Class[0], NetworkManager.class)) {
            return (NetworkManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1352, new Class[0], NetworkManager.class);
        }

        return SingletonHolder.instance;
    }

    /**
     * Set only by init and never reset. It is volatile so that a thread calling sendRequest sees
     * an init that finished on another thread.
     */
    private volatile boolean mInited = false;


    /**
     * Must run before sendRequest. Calling it again installs the given config again, and mInited
     * stays true.
     */
    public void init(NetworkConfig networkConfig) {
        if (PatchProxy.isSupport(new Object[]{networkConfig}, this, changeQuickRedirect, false, 1353, new Class[]{NetworkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkConfig}, this, changeQuickRedirect, false, 1353, new Class[]{NetworkConfig.class}, Void.TYPE);
            return;
        }

        // mInited is raised only after install returns, so if install throws, later sendRequest
        // calls still fail the init check.
        com.lm.components.network.ttnet.NetworkManager.install(networkConfig);
        mInited = true;
    }

    /**
     * Throws a RuntimeException from checkInited when init has not run. Otherwise it returns after
     * handing the request to TTNetServiceImpl, and the callback runs whenever the listener below
     * is invoked.
     */
    public void sendRequest(@NonNull HttpScene scene, HttpScene.SceneCallback callback) {
        if (PatchProxy.isSupport(new Object[]{scene, callback}, this, changeQuickRedirect, false, 1354, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene, callback}, this, changeQuickRedirect, false, 1354, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE);
            return;
        }

        checkInited();
        postRequest(scene, callback);
    }

    private void postRequest(@NonNull HttpScene scene, HttpScene.SceneCallback callback) {
        if (PatchProxy.isSupport(new Object[]{scene, callback}, this, changeQuickRedirect, false, 1355, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene, callback}, this, changeQuickRedirect, false, 1355, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE);
            return;
        }

        // The callback receives the same scene object that was sent, so one callback shared across
        // several scenes can tell which request a result belongs to.
        TTNetServiceImpl.getInstance().postJsonAsync(scene.getUrl(), scene.getRequestData(), new TtNetApi.Callback2() {
            @Override
            public void onResponse(@NotNull String response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1363, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1363, new Class[]{String.class}, Void.TYPE);
                    return;
                }

                // result starts as an empty object so that the catch branch still has something to
                // pass when parsing fails.
                JSONObject result = new JSONObject();
                try {
                    // An empty or null reply counts as success: an empty response string leads to
                    // onSceneSuccess(scene, {}).
                    if (TextUtils.isEmpty(response)) {
                        result = new JSONObject();

                    } else {
                        result = new JSONObject(response);

                    }
                    // The timed span wraps only the callback, not the parse above it. It measures
                    // the current thread's CPU time, so time spent blocked or waiting is not
                    // counted.
                    long parseJsonStart = SystemClock.currentThreadTimeMillis();
                    callback.onSceneSuccess(scene, result);
                    long parseJsonEnd = SystemClock.currentThreadTimeMillis();
                    Logger2.d(TAG, "parseCostTime = " + (parseJsonEnd - parseJsonStart));

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSceneFailed(scene, result);

                }
            }

            @Override
            public void onError(Exception e, String data) {
                if (PatchProxy.isSupport(new Object[]{e, data}, this, changeQuickRedirect, false, 1364, new Class[]{Exception.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e, data}, this, changeQuickRedirect, false, 1364, new Class[]{Exception.class, String.class}, Void.TYPE);
                    return;
                }

                // Logs the URL and thread name. It then treats the error body like a reply: parsed
                // when present, empty otherwise.
                Logger2.d(TAG, "onFailure  scene.getReqUrl() = %s, thread name  = %s", scene.getUrl(), Thread.currentThread().getName());
                Logger2.e(TAG, "request failure :" + e.getMessage());

                JSONObject result = new JSONObject();
                try {
                    // Both branches end in onSceneFailed. An unparsable error body just yields the
                    // empty object instead of its content.
                    if (TextUtils.isEmpty(data)) {
                        result = new JSONObject();

                    } else {
                        result = new JSONObject(data);

                    }
                    long parseJsonStart = SystemClock.currentThreadTimeMillis();
                    callback.onSceneFailed(scene, result);
                    long parseJsonEnd = SystemClock.currentThreadTimeMillis();
                    Logger2.d(TAG, "parseCostTime = " + (parseJsonEnd - parseJsonStart));

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    callback.onSceneFailed(scene, result);
                }
            }
        });
    }

    /**
     * Blocking call meant for a worker thread. It sends data as JSON to url and returns the
     * service's result unchanged, with no checkInited call.
     */
    @WorkerThread
    public z<String> postJson(String url, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{url, data}, this, changeQuickRedirect, false, 1356, new Class[]{String.class, JSONObject.class}, z.class)) {
            return (z) PatchProxy.accessDispatch(new Object[]{url, data}, this, changeQuickRedirect, false, 1356, new Class[]{String.class, JSONObject.class}, z.class);
        }

        return TTNetServiceImpl.getInstance().postJson(url, data);
    }

    /**
     * Same as postJson, plus the caller's extra request headers handed through to
     * TTNetServiceImpl.
     */
    @WorkerThread
    public z<String> postWithHeaders(String url, JSONObject data, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, data, headers}, this, changeQuickRedirect, false, 1357, new Class[]{String.class, JSONObject.class, Map.class}, z.class)) {
            return (z) PatchProxy.accessDispatch(new Object[]{url, data, headers}, this, changeQuickRedirect, false, 1357, new Class[]{String.class, JSONObject.class, Map.class}, z.class);
        }

        return TTNetServiceImpl.getInstance().postJsonWithHeaders(url, data, headers);
    }

    /**
     * Queues the work on ThreadCenter as a NETWORK task labelled "do get request " rather than
     * sending directly. No checkInited call is made on this path.
     */
    public void requestAsync(@NonNull final HttpScene scene, final HttpScene.SceneCallback callback) {
        if (PatchProxy.isSupport(new Object[]{scene, callback}, this, changeQuickRedirect, false, 1358, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scene, callback}, this, changeQuickRedirect, false, 1358, new Class[]{HttpScene.class, HttpScene.SceneCallback.class}, Void.TYPE);
            return;
        }

        ThreadCenter.postTaskWithPriority(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Void.TYPE);
                    return;
                }

                // The listener is registered under the scene's URL only; scene.getRequestData() is
                // not read on this path.
                TTNetServiceImpl.getInstance().addListener(scene.getUrl(), new TtNetApi.Callback2() {
                    @Override
                    public void onResponse(@NotNull String response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1366, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1366, new Class[]{String.class}, Void.TYPE);
                            return;
                        }

                        // Same parsing rules as postRequest: an empty reply gives success with {},
                        // and an unparsable reply gives failure with {}. Unlike postRequest, no
                        // timing is logged for the success callback.
                        JSONObject result = new JSONObject();
                        try {
                            if (TextUtils.isEmpty(response)) {
                                result = new JSONObject();

                            } else {
                                result = new JSONObject(response);

                            }
                            callback.onSceneSuccess(scene, result);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSceneFailed(scene, result);

                        }
                    }

                    @Override
                    public void onError(@NotNull Exception e, @NotNull String data) {
                        if (PatchProxy.isSupport(new Object[]{e, data}, this, changeQuickRedirect, false, 1367, new Class[]{Exception.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e, data}, this, changeQuickRedirect, false, 1367, new Class[]{Exception.class, String.class}, Void.TYPE);
                            return;
                        }

                        Logger2.d(TAG, "onFailure  scene.getReqUrl() = %s, thread name  = %s", scene.getUrl(), Thread.currentThread().getName());
                        Logger2.e(TAG, "request failure :" + e.getMessage());

                        JSONObject result = new JSONObject();
                        try {
                            if (TextUtils.isEmpty(data)) {
                                result = new JSONObject();

                            } else {
                                result = new JSONObject(data);

                            }
                            // Matches postRequest's onError, including the CPU-time log around the
                            // failure callback.
                            long parseJsonStart = SystemClock.currentThreadTimeMillis();
                            callback.onSceneFailed(scene, result);
                            long parseJsonEnd = SystemClock.currentThreadTimeMillis();
                            Logger2.d(TAG, "parseCostTime = " + (parseJsonEnd - parseJsonStart));

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            callback.onSceneFailed(scene, result);
                        }
                    }
                });
            }
        }, "do get request ", TaskType.NETWORK);
    }

    /**
     * Blocking GET to url with the given headers. The result comes straight from
     * TTNetServiceImpl.getResponse without the init check.
     */
    @WorkerThread
    public z<com.bytedance.retrofit2.c.g> getWithParams(String url, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, headers}, this, changeQuickRedirect, false, 1359, new Class[]{String.class, Map.class}, z.class)) {
            return (z) PatchProxy.accessDispatch(new Object[]{url, headers}, this, changeQuickRedirect, false, 1359, new Class[]{String.class, Map.class}, z.class);
        }

        return TTNetServiceImpl.getInstance().getResponse(url, headers);
    }

    /**
     * Runs a request to url on the caller-supplied OkHttpClient through TTNetServiceImpl and
     * returns the string it yields.
     */
    public String execute(OkHttpClient okHttpClient, String url){
        if (PatchProxy.isSupport(new Object[]{okHttpClient, url}, this, changeQuickRedirect, false, 1360, new Class[]{OkHttpClient.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{okHttpClient, url}, this, changeQuickRedirect, false, 1360, new Class[]{OkHttpClient.class, String.class}, String.class);
        }

        return TTNetServiceImpl.getInstance().executeRequest(okHttpClient, url);
    }

    /**
     * Asks TTNetServiceImpl to assemble an OkHttpClient from the given interceptors and
     * dispatchers. The lists are passed through as they are.
     */
    public OkHttpClient buildClient(List<Interceptor> interceptors, List<Dispatcher> dispatchers) {
        if (PatchProxy.isSupport(new Object[]{interceptors, dispatchers}, this, changeQuickRedirect, false, 1361, new Class[]{List.class, List.class}, OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{interceptors, dispatchers}, this, changeQuickRedirect, false, 1361, new Class[]{List.class, List.class}, OkHttpClient.class);
        }

        return TTNetServiceImpl.getInstance().buildClient(interceptors, dispatchers);
    }

    /**
     * Guard called only by sendRequest. It throws while init has not completed, so sendRequest
     * cannot reach postRequest before the network layer is installed.
     */
    private void checkInited() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], Void.TYPE);
            return;
        }

        if (!mInited) {
            throw new RuntimeException("NetworkManager should be inited first");
        }
    }
}
