/*
 * Queues effect downloads so that no more than three run at once. Each running download is handed
 * to an EffectRequester, and its start, success and failure are forwarded to EffectProvider.
 * request and requestPriority both go through addRequest, which starts the download at once if a
 * slot is free; otherwise it adds the request to the tail of pendingRequests, or to the head for
 * priority requests. When a requester finishes, the listener removes it from loadingRequests and
 * calls execute, which posts a task to a dedicated handler thread that starts the head of the
 * pending list if a slot is free. Both lists are guarded by the manager instance's monitor.
 */
package com.lemon.dataprovider.effect;

import android.os.Handler;
import android.os.HandlerThread;

import com.lemon.dataprovider.EffectProvider;
import com.lemon.dataprovider.common.DataProviderLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class EffectRequestManager {
    public static final int DEFAULT_FLAG = 0;
    /**
     * When set, each method's PatchProxy.isSupport check routes the call through
     * PatchProxy.accessDispatch, and the method's own body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RequestManager";

    /**
     * 最大同时请求个数
     */
    private static final int MAX_CONCURRENT_REQUESTS = 3;

    /**
     * 单例对象
     */
    private static volatile EffectRequestManager instance;

    private static final String THREAD_NAME = "REQUEST_EFFECT";

    /**
     * 请求任务未完成队列
     */
    private volatile List<Request2> loadingRequests = new LinkedList<>();

    /**
     * 请求任务等待队列
     */
    private List<Request2> pendingRequests = new LinkedList<>();

    /**
     * Bound to handlerThread's looper, so the pending-queue draining posted by execute runs on
     * that thread rather than on the thread that delivered the callback.
     */
    private Handler handler;

    /**
     * Static, but assigned in the constructor, so with the singleton it is created and started
     * once.
     */
    private static HandlerThread handlerThread;

    /**
     * Has no equals override, so loadingRequests.remove matches by identity: the same object given
     * to EffectRequester must come back in its callbacks.
     */
    class Request2 {
        long resourceId;
        String url;

        Request2(long resourceId, String url) {
            this.resourceId = resourceId;
            this.url = url;
        }
    }

    /**
     * 请求线程监听
     */
    private EffectRequester.Callback2 listener = new EffectRequester.Callback2() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(Request2 request, String targetPath) {
            // Removes the request under the manager's lock before execute, so the task that
            // execute posts sees the freed slot in isFullLoad.
            if (PatchProxy.isSupport(new Object[]{request, targetPath}, this, changeQuickRedirect, false, 221, new Class[]{Request2.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{request, targetPath}, this, changeQuickRedirect, false, 221, new Class[]{Request2.class, String.class}, Void.TYPE);
                return;
            }
            DataProviderLog.i(TAG, " onSuccess ");
            synchronized (EffectRequestManager.this) {
                // 请求完成，把请求移出正在请求队列
                loadingRequests.remove(request);
            }
            // execute only posts a task, so the next pending request starts on the handler thread,
            // independently of the provider call below.
            execute();

            EffectProvider.getInstance().onDownloadSuccess(request.resourceId, targetPath);
        }

        @Override
        public void onFailure(Request2 request) {
            // Same order as onSuccess: free the slot, schedule the next pending request, then tell
            // the provider.
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 222, new Class[]{Request2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 222, new Class[]{Request2.class}, Void.TYPE);
                return;
            }
            DataProviderLog.i(TAG, " onFailure ");
            synchronized (EffectRequestManager.this) {
                // 请求完成，把请求移出正在请求队列
                loadingRequests.remove(request);
            }
            execute();

            EffectProvider.getInstance().onDownloadFailure(request.resourceId);
        }

        @Override
        public void onStart(Request2 request) {
            // Called by EffectRequester.start only when the network is connected and just before
            // the download is issued, so a request that fails for lack of network never reaches
            // onDownloading.
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 223, new Class[]{Request2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 223, new Class[]{Request2.class}, Void.TYPE);
                return;
            }
            EffectProvider.getInstance().onDownloading(request.resourceId);
        }
    };

    private EffectRequestManager() {
        handlerThread = new HandlerThread(THREAD_NAME);
        // getLooper needs the thread to be started first, so start must come before the Handler is
        // built.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static EffectRequestManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 213, new Class[0], EffectRequestManager.class)) {
            return (EffectRequestManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 213, new Class[0], EffectRequestManager.class);
        }

        // Double-checked locking; instance is volatile, so a second thread cannot see a half-built
        // manager.
        if (instance == null) {
            synchronized (EffectRequestManager.class) {
                if (instance == null) {
                    instance = new EffectRequestManager();
                }
            }
        }
        return instance;
    }

    void request(long resourceId, String url) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), url}, this, changeQuickRedirect, false, 214, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(resourceId), url}, this, changeQuickRedirect, false, 214, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " resourceId : " + resourceId + " url : " + url);
        // Normal priority: if all slots are busy, the request waits at the tail of the pending
        // list.
        addRequest(resourceId, url, false);
    }

    void addRequest(long resourceId, String url, boolean isPriority) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), url, new Byte(isPriority ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 215, new Class[]{Long.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(resourceId), url, new Byte(isPriority ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 215, new Class[]{Long.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " request -- resourceId : " + resourceId);
        // Duplicate resource ids are not merged; every call creates its own Request2 and download.
        // For example, with three loading, priority A then priority B gives pending [B, A, …],
        // while normal requests keep arrival order at the tail.
        synchronized (this) {
            Request2 request = new Request2(resourceId, url);
            if (!isFullLoad()) {
                // 如果请求任务不满，则立刻开始请求
                startRequest(request);
            } else if (isPriority) {
                // 如果请求任务满了，则优先级高的请求加入等待队列头部
                pendingRequests.add(0, request);
            } else {
                // 如果请求任务满了，则优先级低的请求加入等待队列尾部
                pendingRequests.add(request);
            }
        }
    }

    /**
     * 开始一个请求
     */
    void startRequest(Request2 request) {
        // Both callers hold the manager's monitor here, which guards loadingRequests.
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 216, new Class[]{Request2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 216, new Class[]{Request2.class}, Void.TYPE);
            return;
        }
        // Added before start because start can call listener.onFailure synchronously when there is
        // no network, and that callback must find the request in the list to remove it.
        loadingRequests.add(request);
        EffectRequester requester = EffectRequester.create(request, listener);
        requester.start();
    }

    public void requestPriority(long resourceId, String url) {
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId), url}, this, changeQuickRedirect, false, 217, new Class[]{Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(resourceId), url}, this, changeQuickRedirect, false, 217, new Class[]{Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Goes through the same path as request; the only difference is that, when full, the
        // request jumps to the head of the pending list.
        addRequest(resourceId, url, true);
    }

    /**
     * 执行请求队列中的任务
     */
    private void execute() {
        // Each completion calls execute once, and each posted task starts no more than one pending
        // request. For example, with 3 loading and 5 pending, one finishing drops loading to 2 and
        // the task refills it with pending[0], leaving 4 pending.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 218, new Class[0], Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " execute ");
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], Void.TYPE);
                    return;
                }
                synchronized (EffectRequestManager.this) {
                    // Checked again under the lock because an addRequest on another thread may
                    // have taken the freed slot after execute was called.
                    if (!isFullLoad() && !pendingRequests.isEmpty()) {
                        // 取出最高优先级的请求任务，并执行
                        Request2 request = EffectRequestManager.this.pendingRequests.get(0);
                        pendingRequests.remove(0);
                        startRequest(request);
                    }
                }
            }
        });
    }

    /**
     * 判断队列是否已满
     *
     * @return true 队列已满<br>false 队列未满
     */
    private boolean isFullLoad() {
        boolean flag = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 219, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 219, new Class[0], Boolean.TYPE);
        }

        DataProviderLog.i(TAG, " isFullLoad -- requestingList.size() : " + loadingRequests.size());
        // Callers hold the manager's monitor. True once 3 or more requests are loading.
        if (loadingRequests.size() >= MAX_CONCURRENT_REQUESTS) {
            return true;
        } else {
            return flag;
        }
    }
}
