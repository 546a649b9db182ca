/*
 * Downloads URLs over HTTP into a shared disk cache with up to three worker threads, then copies
 * each finished entry to a file path or a caller's cache and reports to the callbacks. Public
 * methods only post messages to a handler running on its own HandlerThread, and that handler runs
 * the queue operations on pendingTasks, urlQueue and loadThreads. Requests for one URL share a
 * single download: the URL waits in urlQueue, its callers in pendingTasks, until dispatchNext
 * hands it to an idle LoadThread. Workers post progress and completion messages back, and
 * onLoadFinished delivers the results and dispatches the next URL.
 */
package com.lemon.faceu.common.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.cache.DiskLruCacheWrapper;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.scene.LoggingInterceptor;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.utils.FileUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SimpleDownloader implements Downloader2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_RESPONSE_CODE = "response_code";
    public static final String KEY_SIZE = "response_size";
    public static final String KEY_STATUS = "status";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SOCKET_TIMEOUT = "socket_timeout";
    /**
     * Message codes; handleMessage switches on the literal values 0 to 4, which match MSG_START,
     * MSG_CANCEL, MSG_CANCEL_ALL, DOWNLOAD_END and MSG_PROGRESS.
     */
    static final int DOWNLOAD_END = 3;
    /**
     * The thread array size and the loops over it use the literal 3, which matches this value.
     */
    static final int MAX_LOAD_THREADS = 3;
    static final int MSG_START = 0;
    static final int MSG_CANCEL = 1;
    static final int MSG_CANCEL_ALL = 2;
    static final int MSG_PROGRESS = 4;
    static final String TAG = "SimpleDownloader";
    /**
     * Written by worker threads in downloadFile and removed on the handler thread in
     * onLoadFinished, hence a concurrent map keyed by URL.
     */
    private static volatile Map<String, Integer> responseCodes = new ConcurrentHashMap<>();
    /**
     * Per-URL details for extended callbacks, all as strings: response code, size, exception
     * message, duration and status.
     */
    private static volatile Map<String, Map<String, String>> responseInfos = new ConcurrentHashMap<>();
    /**
     * Built lazily by the first worker that downloads, and shared by all instances and workers.
     */
    private static OkHttpClient httpClient;
    /**
     * Download target for every worker, created on first use by getDiskCache; entries are keyed by
     * the hashed URL.
     */
    DiskCache diskCache;
    Handler handler;
    /**
     * A slot that is null or whose thread reports finished gets a new LoadThread in dispatchNext;
     * otherwise the existing thread is reused.
     */
    LoadThread[] loadThreads = new LoadThread[3];
    /**
     * Maps each URL to the callers waiting on it; a list holds at most one task per callback
     * instance.
     */
    Map<String, List<DownloadTask2>> pendingTasks = new HashMap<>();
    /**
     * URLs waiting for a worker, dispatched from the head; a URL leaves this list once assigned
     * but stays in pendingTasks until its result is delivered.
     */
    List<String> urlQueue = new ArrayList<>();

    static class DownloadHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak reference so queued messages do not keep the downloader alive; once it is
         * collected, messages are dropped.
         */
        WeakReference<SimpleDownloader> downloaderRef;

        public DownloadHandler(SimpleDownloader downloader, Looper looper) {
            super(looper);
            this.downloaderRef = new WeakReference<>(downloader);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 594, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 594, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            SimpleDownloader downloader = this.downloaderRef.get();
            if (downloader == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    downloader.addTask((DownloadTask2) message.obj);
                    break;
                case 1:
                    downloader.cancelTask((DownloadTask2) message.obj);
                    break;
                case 2:
                    downloader.clearTasks();
                    break;
                case 3:
                    TaskResult result = (TaskResult) message.obj;
                    downloader.onLoadFinished(result.url, result.success, result.key);
                    break;
                case 4:
                    // arg1 carries progress in thousandths, so 512 becomes 0.512 here.
                    downloader.onProgress((String) message.obj, ((float) message.arg1) * 0.001f);
                    break;
            }
            super.handleMessage(message);
        }
    }

    /**
     * One caller's request; the public methods set either savePath or cache, and a cancel request
     * uses only url and callback.
     */
    static class DownloadTask2 {
        public DiskCache cache;
        public ReportCallback callback;
        public int priority = -1;
        public String savePath;
        public String url;
    }

    /**
     * Worker that sleeps on lock until assignTask sets currentUrl, downloads that URL into the
     * shared cache, then posts a DOWNLOAD_END result; a non-null currentUrl means busy.
     */
    static class LoadThread extends Thread {
        public static final int STATE_IDLE = 2;
        public static final int STATE_LOADING = 5;
        public static ChangeQuickRedirect changeQuickRedirect;
        static final String TAG = "SimpleDownloader.LoadThread";
        /**
         * Set from the handler thread by cancelUrl or cancelLoad, polled before each read in
         * downloadFile, and reset at the start of each download.
         */
        boolean cancelled;
        String currentUrl;
        long currentPriority;
        DiskCache diskCache;
        Handler handler;
        final Object lock = new Object();
        boolean finished = false;

        public LoadThread(Handler h, DiskCache dc) {
            this.handler = h;
            this.diskCache = dc;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 589, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 589, new Class[0], Void.TYPE);
                return;
            }
            // The inner loop drains an assigned URL; the null check under the lock keeps the
            // thread from waiting when assignTask set a URL just before the lock was taken, since
            // that notify would otherwise be missed.
            while (!this.finished) {
                while (this.currentUrl != null) {
                    reportResult();
                }
                synchronized (this.lock) {
                    try {
                        if (this.currentUrl == null) {
                            this.lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop then checks currentUrl and waits
                        // again.
                        Logger2.error(TAG, "interrupt when wait task");
                    }
                }
            }
        }

        void reportResult() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 590, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 590, new Class[0], Void.TYPE);
                return;
            }
            boolean result = downloadFile(this.currentUrl);
            TaskResult taskResult = new TaskResult();
            taskResult.url = this.currentUrl;
            taskResult.success = result;
            // Same hashed name that downloadFile used for openOutput, so onLoadFinished can open
            // the entry with it.
            taskResult.key = IOUtil.getHashedName(this.currentUrl);
            // Cleared before the result message is sent, so the dispatch it triggers finds this
            // thread idle. Until here assignTask refuses new work, so currentUrl cannot be
            // overwritten mid-download.
            this.currentUrl = null;
            this.handler.sendMessage(this.handler.obtainMessage(3, taskResult));
        }

        public boolean isFinished() {
            return this.finished;
        }

        /**
         * Returns false while this thread still holds a URL, which makes dispatchNext try the next
         * slot; on success the URL is set and the waiting thread woken under the lock.
         */
        public boolean assignTask(String url, long priority) {
            if (PatchProxy.isSupport(new Object[]{url, new Long(priority)}, this, changeQuickRedirect, false, 591, new Class[]{String.class, Long.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, new Long(priority)}, this, changeQuickRedirect, false, 591, new Class[]{String.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
            }
            if (this.currentUrl != null) {
                return false;
            }
            Logger2.verbose(TAG, "dispatchTask try enter wait lock");
            synchronized (this.lock) {
                this.currentUrl = url;
                this.currentPriority = priority;
                this.lock.notify();
            }
            Logger2.verbose(TAG, "dispatchTask notify end");
            return true;
        }

        /**
         * Flags cancellation only when this thread is loading that URL; the download loop notices
         * before its next read.
         */
        public void cancelUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 592, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 592, new Class[]{String.class}, Void.TYPE);
            } else if (this.currentUrl != null && this.currentUrl.equals(url)) {
                this.cancelled = true;
            }
        }

        /**
         * Unconditional cancel used by clearTasks; an idle thread's flag is reset when its next
         * download starts.
         */
        public void cancelLoad() {
            this.cancelled = true;
        }

        /**
         * Returns true only when the response was 2xx, the body was fully written and the cache
         * entry completed, and no cancel occurred; every outcome past the cache check is recorded
         * in responseInfos.
         */
        private boolean downloadFile(String url) {
            boolean succ = false;
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 593, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 593, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }
            long startTime = System.currentTimeMillis();
            Map<String, String> logInfo = new HashMap<>(5);
            // Without a cache the method returns before the log map is stored, so responseInfos
            // gets no entry for this URL.
            if (this.diskCache == null) {
                logInfo.put(SimpleDownloader.KEY_EXCEPTION, "disk cache is null");
                return false;
            }
            InputStream in = null;
            OutputStream out = null;
            Response response = null;
            try {
                OkHttpClient client;
                int totalSize;
                Logger2.info(TAG, "download file, url: " + url);
                this.cancelled = false;
                client = SimpleDownloader.httpClient;
                // Rechecked under the class lock so that workers starting together build the
                // client once, with a logging interceptor.
                if (client == null) {
                    synchronized (SimpleDownloader.class) {
                        if (SimpleDownloader.httpClient == null) {
                            List<Interceptor> interceptors = new ArrayList<>(1);
                            interceptors.add(new LoggingInterceptor());
                            SimpleDownloader.httpClient = NetworkManager.getInstance().buildClient(interceptors, null);
                        }
                    }
                }
                response = SimpleDownloader.httpClient.newCall(new Request.Builder().url(url).build()).execute();
                int respCode = response.code();
                logInfo.put(SimpleDownloader.KEY_RESPONSE_CODE, String.valueOf(respCode));
                // Stored even for error codes, so failure callbacks can still report the code.
                responseCodes.put(url, respCode);
                if (response.isSuccessful()) {
                    long contentSize = response.body().contentLength();
                    logInfo.put("response_size", String.valueOf(contentSize));
                    // An unknown length (-1) or zero becomes 1024, keeping the threshold and ratio
                    // below finite; a 3000-byte body with unknown length then reports 2929
                    // thousandths.
                    if (contentSize <= 0) {
                        contentSize = 1024;
                    }
                    out = this.diskCache.openOutput(IOUtil.getHashedName(url));
                    in = new BufferedInputStream(response.body().byteStream());
                    BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
                    byte[] buffer = new byte[1024];
                    int lastSize = 0;
                    totalSize = 0;
                    while (true) {
                        int size;
                        if (this.cancelled) {
                            break;
                        } else if (!this.cancelled && (size = in.read(buffer)) != -1) {
                            bufferedOut.write(buffer, 0, size);
                            totalSize += size;
                            // progress goes out in thousandths, at most once per percent of the content
                            if (((long) (totalSize - lastSize)) >= contentSize / 100) {
                                // With 200000 bytes the threshold is 2000, so the first message
                                // goes after 2048 bytes with (int)(2048 / 200000 * 1000) = 10,
                                // shown to callbacks as 0.01.
                                this.handler.sendMessage(this.handler.obtainMessage(4, (int) ((((float) totalSize) * 1.0f) / ((float) contentSize) * 1000.0f), 0, this.currentUrl));
                                lastSize = totalSize;
                            }
                        } else {
                            break;
                        }
                    }
                    bufferedOut.flush();
                    // On cancel the output is completed with false instead of true; succ still
                    // becomes true, but the final return masks it with the cancelled flag.
                    if (this.cancelled) {
                        this.diskCache.completeOutput(out, false);
                        Logger2.info(TAG, "file: %s have been canceled", url);
                    } else {
                        this.diskCache.completeOutput(out, true);
                    }
                    succ = true;
                } else {
                    // A non-2xx response is turned into an IOException so the IOException branch
                    // completes the output and records the message.
                    throw new IOException("get error response code =" + respCode);
                }
            } catch (SocketTimeoutException e2) {
                Logger2.errorWithTrace(TAG, "socket timeout, can't load file from internet", e2);
                try {
                    this.diskCache.completeOutput(out, false);
                } catch (IOException e3) {
                    Logger2.error(TAG, "complete output failed!");
                }
                logInfo.put("exception", e2.getMessage());
            } catch (IOException e4) {
                Logger2.errorWithTrace(TAG, "can't load file from internet", e4);
                try {
                    this.diskCache.completeOutput(out, false);
                } catch (IOException e5) {
                    Logger2.error(TAG, "complete output failed!");
                }
                logInfo.put("exception", e4.getMessage());
            } catch (IllegalArgumentException e6) {
                logInfo.put("exception", e6.getMessage());
                Logger2.errorWithTrace(TAG, "donwload failed!", e6);
            } catch (Throwable th) {
                Logger2.errorWithTrace(TAG, "donwload failed!", th);
                logInfo.put("exception", th.getMessage());
            } finally {
                // Input and response are closed here; the cache output is handled only through
                // completeOutput.
                FileUtils.closeQuietly(in);
                FileUtils.closeQuietly(response);
            }
            logInfo.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
            logInfo.put(SimpleDownloader.KEY_STATUS, String.valueOf(succ));
            responseInfos.put(url, logInfo);
            return succ && !this.cancelled;
        }
    }

    /**
     * Payload of the DOWNLOAD_END message from a worker to the handler.
     */
    static class TaskResult {
        public boolean success;
        public String key;
        public String url;
    }

    /**
     * Starts a dedicated HandlerThread so that queue changes, result delivery and progress
     * callbacks run on its looper.
     */
    public SimpleDownloader() {
        HandlerThread thread = new HandlerThread("downloader_oper");
        thread.start();
        this.handler = new DownloadHandler(this, thread.getLooper());
    }

    @Override
    public void download(String url, String savePath, ReportCallback ic) {
        if (PatchProxy.isSupport(new Object[]{url, savePath, ic}, this, changeQuickRedirect, false, 576, new Class[]{String.class, String.class, ReportCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, savePath, ic}, this, changeQuickRedirect, false, 576, new Class[]{String.class, String.class, ReportCallback.class}, Void.TYPE);
        } else {
            // -1 is the default priority for callers that give none.
            downloadWithPriority(url, -1, savePath, ic);
        }
    }

    @Override
    public void downloadWithPriority(String url, int priority, String savePath, ReportCallback ic) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(priority), savePath, ic}, this, changeQuickRedirect, false, 577, new Class[]{String.class, Integer.TYPE, String.class, ReportCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(priority), savePath, ic}, this, changeQuickRedirect, false, 577, new Class[]{String.class, Integer.TYPE, String.class, ReportCallback.class}, Void.TYPE);
            return;
        }
        DownloadTask2 task = new DownloadTask2();
        task.url = url;
        task.savePath = savePath;
        task.callback = ic;
        task.cache = null;
        task.priority = priority;
        // Queued asynchronously; nothing happens until the handler thread runs addTask.
        this.handler.sendMessage(this.handler.obtainMessage(0, task));
    }

    @Override
    public void downloadToCache(String url, DiskCache cache, ReportCallback ic) {
        if (PatchProxy.isSupport(new Object[]{url, cache, ic}, this, changeQuickRedirect, false, 578, new Class[]{String.class, DiskCache.class, ReportCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, cache, ic}, this, changeQuickRedirect, false, 578, new Class[]{String.class, DiskCache.class, ReportCallback.class}, Void.TYPE);
        } else {
            downloadToCacheWithPriority(url, -1, cache, ic);
        }
    }

    @Override
    public void downloadToCacheWithPriority(String url, int priority, DiskCache cache, ReportCallback ic) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(priority), cache, ic}, this, changeQuickRedirect, false, 579, new Class[]{String.class, Integer.TYPE, DiskCache.class, ReportCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(priority), cache, ic}, this, changeQuickRedirect, false, 579, new Class[]{String.class, Integer.TYPE, DiskCache.class, ReportCallback.class}, Void.TYPE);
            return;
        }
        DownloadTask2 task = new DownloadTask2();
        task.url = url;
        task.priority = priority;
        task.savePath = null;
        task.callback = ic;
        task.cache = cache;
        this.handler.sendMessage(this.handler.obtainMessage(0, task));
    }

    @Override
    public void cancel(String url, ReportCallback ic) {
        if (PatchProxy.isSupport(new Object[]{url, ic}, this, changeQuickRedirect, false, 580, new Class[]{String.class, ReportCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, ic}, this, changeQuickRedirect, false, 580, new Class[]{String.class, ReportCallback.class}, Void.TYPE);
            return;
        }
        // The task only carries the URL and callback; cancelTask matches pending tasks by callback
        // identity.
        DownloadTask2 task = new DownloadTask2();
        task.url = url;
        task.savePath = null;
        task.callback = ic;
        task.cache = null;
        this.handler.sendMessage(this.handler.obtainMessage(1, task));
    }

    @Override
    public void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 581, new Class[0], Void.TYPE);
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(2));
        }
    }

    /**
     * Synchronized lazy creation of a 104857600-byte (100 MiB) cache; on failure it returns null
     * and the next call tries again, while a worker made with a null cache fails each download.
     */
    synchronized DiskCache getDiskCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 582, new Class[0], DiskCache.class)) {
            return (DiskCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 582, new Class[0], DiskCache.class);
        }
        if (this.diskCache == null) {
            try {
                this.diskCache = new DiskLruCacheWrapper(Constants.DOWNLOAD_CACHE_DIR, 104857600, CacheFactory.downloadType);
            } catch (IOException e) {
                Logger2.errorWithTrace(TAG, "create download cahce failed!", e);
            }
        }
        return this.diskCache;
    }

    /**
     * Merges requests for the same URL: the URL is queued once, and each distinct callback is
     * added to its task list before dispatching.
     */
    void addTask(DownloadTask2 task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 583, new Class[]{DownloadTask2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 583, new Class[]{DownloadTask2.class}, Void.TYPE);
            return;
        }
        Logger2.verbose(TAG, "start load url : " + task.url);
        List<DownloadTask2> list;
        if (this.pendingTasks.containsKey(task.url)) {
            list = this.pendingTasks.get(task.url);
        } else {
            list = new ArrayList<>();
            this.pendingTasks.put(task.url, list);
            this.urlQueue.add(task.url);
        }
        // The same callback asking again for a URL it already waits on is ignored, so it gets one
        // result, not two.
        for (DownloadTask2 t : list) {
            if (t.callback == task.callback) {
                Logger2.info(TAG, "already in the queue");
                return;
            }
        }
        list.add(task);
        Logger2.verbose(TAG, "queue size: " + this.urlQueue.size());
        dispatchNext();
    }

    /**
     * Removes only the caller with the matching callback; the URL is dequeued and any worker on it
     * flagged only once no callers remain.
     */
    void cancelTask(DownloadTask2 task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 584, new Class[]{DownloadTask2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 584, new Class[]{DownloadTask2.class}, Void.TYPE);
            return;
        }
        Logger2.verbose(TAG, "cancel task, url: " + task.url);
        if (!this.pendingTasks.containsKey(task.url)) {
            return;
        }
        List<DownloadTask2> list = this.pendingTasks.get(task.url);
        DownloadTask2 targetTask = null;
        for (DownloadTask2 t : list) {
            if (task.callback == t.callback) {
                targetTask = t;
                break;
            }
        }
        if (targetTask != null) {
            list.remove(targetTask);
        }
        if (list.isEmpty()) {
            this.urlQueue.remove(task.url);
            this.pendingTasks.remove(task.url);
            for (int i = 0; i < 3; i++) {
                if (this.loadThreads[i] != null) {
                    this.loadThreads[i].cancelUrl(task.url);
                }
            }
        }
        // A flagged worker stays busy until its read loop exits, so this dispatch succeeds only if
        // another slot is free.
        dispatchNext();
    }

    /**
     * Drops all waiting callers and flags every worker; results arriving later find no tasks and
     * fire no callbacks.
     */
    void clearTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 585, new Class[0], Void.TYPE);
            return;
        }
        this.pendingTasks.clear();
        this.urlQueue.clear();
        for (int i = 0; i < 3; i++) {
            if (this.loadThreads[i] != null) {
                this.loadThreads[i].cancelLoad();
            }
        }
    }

    /**
     * For each waiting caller, opens the downloaded entry by key, copies it to the caller's file
     * or cache, and reports success or failure, then dispatches the next URL.
     */
    void onLoadFinished(String url, boolean downloadResult, String key) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(downloadResult ? (byte) 1 : (byte) 0), key}, this, changeQuickRedirect, false, 586, new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Byte(downloadResult ? (byte) 1 : (byte) 0), key}, this, changeQuickRedirect, false, 586, new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        Logger2.verbose(TAG, "download end, url: %s, downloadResult: %b", url, Boolean.valueOf(downloadResult));
        List<DownloadTask2> tasks = this.pendingTasks.get(url);
        // A URL that is queued or loading again belongs to a later request, so the result of a
        // cancelled download is not handed to it.
        if (tasks != null && !isRequestedAgain(url)) {
            // Removed on every delivered result so the static maps do not keep stale entries for
            // the URL.
            Integer code = responseCodes.remove(url);
            Map<String, String> responseInfo = responseInfos.remove(url);
            for (DownloadTask2 task : tasks) {
                if (task != null) {
                    InputStream inputStream = null;
                    // A new input is opened for each task because each copy consumes its stream.
                    DiskCache cache = getDiskCache();
                    if (cache != null) {
                        inputStream = getDiskCache().openInput(key, null);
                    }
                    boolean diskRet = false;
                    if (!StringUtils.isNullOrEmpty(task.savePath)) {
                        diskRet = CacheFactory.copyStreamToFile(inputStream, new File(task.savePath), false);
                    } else if (task.cache != null) {
                        diskRet = CacheFactory.copyStreamToCache(inputStream, task.cache, key, false);
                    }
                    // Success needs both the download and the copy; for example, a file copy that
                    // fails after a good download still reports failure.
                    if (downloadResult && diskRet) {
                        if (!StringUtils.isNullOrEmpty(task.savePath)) {
                            // The extended callback is used only when a response code was
                            // recorded; otherwise the plain callback methods are used.
                            if ((task.callback instanceof ExtendedDownloadCallback) && code != null) {
                                ((ExtendedDownloadCallback) task.callback).onSuccess(url, task.savePath, code.intValue(), responseInfo);
                            } else {
                                task.callback.onKeyValue(url, task.savePath);
                            }
                        } else if ((task.callback instanceof ExtendedDownloadCallback) && code != null) {
                            ((ExtendedDownloadCallback) task.callback).onSuccess(url, key, code.intValue(), responseInfo);
                        } else {
                            task.callback.onKeyValue(url, key);
                        }
                    } else if ((task.callback instanceof ExtendedDownloadCallback) && code != null) {
                        ((ExtendedDownloadCallback) task.callback).onFailure(url, code.intValue(), responseInfo);
                    } else {
                        task.callback.onMessage(url);
                    }
                    if (inputStream != null) {
                        StringUtils.safeClose(inputStream);
                    }
                }
            }
            this.pendingTasks.remove(url);
        }
        // The finished worker cleared currentUrl before posting, so it is free for the next queued
        // URL.
        dispatchNext();
    }

    /**
     * True when the URL is queued or a worker currently holds it.
     */
    private boolean isRequestedAgain(String url) {
        if (this.urlQueue.contains(url)) {
            return true;
        }
        for (int i = 0; i < 3; i++) {
            if (this.loadThreads[i] != null && url.equals(this.loadThreads[i].currentUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards progress to every caller still waiting on the URL; after delivery or cancellation
     * there are none.
     */
    void onProgress(String url, float progress) {
        if (PatchProxy.isSupport(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 587, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 587, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        List<DownloadTask2> tasks = this.pendingTasks.get(url);
        if (tasks == null) {
            return;
        }
        for (DownloadTask2 task : tasks) {
            if (task != null) {
                task.callback.onFloatValue(progress);
            }
        }
    }

    /**
     * Tries the head URL on each slot in order; if every worker is busy, the URL stays at the head
     * and is retried on the next message that calls this.
     */
    void dispatchNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 588, new Class[0], Void.TYPE);
        } else if (this.urlQueue.size() != 0) {
            String targetUrl = this.urlQueue.get(0);
            List<DownloadTask2> tasks = this.pendingTasks.get(targetUrl);
            boolean taskRemoved = false;
            if (tasks == null || tasks.size() == 0) {
                // Logs and returns, leaving the head of the queue in place.
                Logger2.error(TAG, "param for url(%s) is null or nil", targetUrl);
                return;
            }
            DownloadTask2 task = tasks.get(0);
            int i = 0;
            while (i < 3) {
                if (this.loadThreads[i] == null || this.loadThreads[i].isFinished()) {
                    // The thread is started before assignment; since assignTask sets the URL under
                    // the lock, the thread picks it up whether or not it is already waiting.
                    this.loadThreads[i] = new LoadThread(this.handler, getDiskCache());
                    this.loadThreads[i].start();
                    this.loadThreads[i].assignTask(targetUrl, task.priority);
                    taskRemoved = true;
                    break;
                } else if (this.loadThreads[i].assignTask(targetUrl, task.priority)) {
                    taskRemoved = true;
                    break;
                } else {
                    i++;
                }
            }
            if (taskRemoved) {
                // Removed from the queue only after a worker accepted it; the callers stay in
                // pendingTasks for onLoadFinished.
                this.urlQueue.remove(0);
            }
        }
    }
}
