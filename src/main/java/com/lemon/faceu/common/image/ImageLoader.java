/*
 * Loads bitmaps asynchronously from local files, video thumbnails, assets, cached or downloaded
 * web images and encoded images. Callbacks that ask for the same key share one load. The public
 * load and unload calls wrap the caller's arguments in a LoadRequest and post it to ImageHandler.
 * As a result, pendingTasks, keyQueue and deferredKeys are changed by messages handled one at a
 * time on the imageloader_oper thread. pumpQueue hands the head key to one of up to four
 * LoadThread workers, which decode the image (downloading it first if needed) and post MSG_DELIVER
 * or MSG_DEFER back. deliverResult then runs the waiting callbacks on the handler thread and pumps
 * the next key.
 */
package com.lemon.faceu.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.download.HttpClientHolder;
import com.lemon.faceu.common.download.ReportCallback;
import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.image.ImageLoadService;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the loader service through a single static instance that exists only after init has run.
 */
public class ImageLoader implements ImageLoadService {
    static final String TAG = "ImageLoader";
    /**
     * Of the four worker slots, the last becomes the preload worker, so three slots can download.
     */
    static final int MAX_LOADER_THREADS = 4;

    /**
     * Message codes posted to ImageHandler; handleMessage dispatches them by the same values 0 to
     * 5.
     */
    static final int MSG_ENQUEUE = 0;
    static final int MSG_REMOVE = 1;
    static final int MSG_CANCEL_ALL = 2;
    static final int MSG_DELIVER = 3;
    static final int MSG_DEFER = 4;
    static final int MSG_PUMP = 5;

    static ImageLoader instance;
    static final boolean DEBUG = false;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be called before getInstance, which otherwise returns null.
     */
    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1051, new Class[0], Void.TYPE);
        } else {
            instance = new ImageLoader();
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Maps each key to the requests waiting for it. A key keeps its list from its first request
     * until its result is delivered, or until every request is removed.
     */
    Map<String, List<LoadRequest>> pendingTasks = new HashMap<>();
    /**
     * Holds keys in first-come order that have not yet been handed to a worker; pumpQueue always
     * serves index 0.
     */
    List<String> keyQueue = new LinkedList<>();
    /**
     * Used as a set of keys the preload worker gave up on because they were not cached; the
     * Boolean value itself is never read.
     */
    Map<String, Boolean> deferredKeys = new HashMap<>();

    /**
     * Filled lazily by pumpQueue; a null slot means no worker has been started there yet.
     */
    LoadThread[] loadThreads = new LoadThread[MAX_LOADER_THREADS];
    Handler handler;

    /**
     * The handler runs on its own started HandlerThread, so queue changes and the callbacks from
     * deliverResult happen there, not on the caller's thread.
     */
    ImageLoader() {
        final HandlerThread thread = new HandlerThread("imageloader_oper");
        thread.start();

        this.handler = new ImageHandler(this, thread.getLooper());
    }

    @Override
    public void load(String url, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 1052, new Class[]{String.class, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 1052, new Class[]{String.class, ImageLoadCallback.class}, Void.TYPE);
            return;
        }
        // With no option and no cache, the key is the url followed by " empty".
        this.load(url, null, null, callback);
    }

    public void load(String url, DiskCache source, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, source, callback}, this, changeQuickRedirect, false, 1053, new Class[]{String.class, DiskCache.class, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, source, callback}, this, changeQuickRedirect, false, 1053, new Class[]{String.class, DiskCache.class, ImageLoadCallback.class}, Void.TYPE);
            return;
        }
        this.load(url, null, source, callback);
    }

    public void load(String url, ImageParams.SizeSpec option, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, option, callback}, this, changeQuickRedirect, false, 1054, new Class[]{String.class, ImageParams.SizeSpec.class, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, option, callback}, this, changeQuickRedirect, false, 1054, new Class[]{String.class, ImageParams.SizeSpec.class, ImageLoadCallback.class}, Void.TYPE);
            return;
        }
        // Sizes requests without a cache of their own use the one-off cache from CacheFactory, so
        // their key carries that cache's name.
        this.load(url, option, CacheFactory.getOneOffCache(), callback);
    }

    public void load(String url, ImageParams.SizeSpec option, DiskCache source, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, option, source, callback}, this, changeQuickRedirect, false, 1055, new Class[]{String.class, ImageParams.SizeSpec.class, DiskCache.class, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, option, source, callback}, this, changeQuickRedirect, false, 1055, new Class[]{String.class, ImageParams.SizeSpec.class, DiskCache.class, ImageLoadCallback.class}, Void.TYPE);
            return;
        }
        // Only the key is used to group requests, so two calls with the same url but different
        // caches are loaded separately.
        final LoadRequest request = new LoadRequest();
        request.key = buildKey(url, source);
        request.option = option;
        request.callback = callback;
        request.source = source;

        // Nothing is loaded here; the request is queued on the handler thread and taken up by
        // enqueueRequest.
        handler.sendMessage(handler.obtainMessage(MSG_ENQUEUE, request));
    }

    @Override
    public void unload(String url, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 1056, new Class[]{String.class, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 1056, new Class[]{String.class, ImageLoadCallback.class}, Void.TYPE);
        } else {
            this.unload(url, null, callback);
        }
    }

    @Override
    public Bitmap loadCached(DiskCache source, String url) {
        if (PatchProxy.isSupport(new Object[]{source, url}, this, changeQuickRedirect, false, 1057, new Class[]{DiskCache.class, String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source, url}, this, changeQuickRedirect, false, 1057, new Class[]{DiskCache.class, String.class}, Bitmap.class);
        } else {
            // Runs synchronously on the caller's thread and returns whatever
            // BitmapLoader.loadRemote finds. processCurrent treats a null from that call as "not
            // cached yet" and downloads, but this method never downloads.
            return BitmapLoader.loadRemote(source, url);
        }
    }

    @Override
    public void decodeBytes(String url, byte[] data, int offset, int length, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, data, new Integer(offset), new Integer(length), callback}, this, changeQuickRedirect, false, 1058, new Class[]{String.class, byte[].class, Integer.TYPE, Integer.TYPE, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, data, new Integer(offset), new Integer(length), callback}, this, changeQuickRedirect, false, 1058, new Class[]{String.class, byte[].class, Integer.TYPE, Integer.TYPE, ImageLoadCallback.class}, Void.TYPE);
            return;
        }
        // Bypasses the key queue entirely: nothing is grouped or deduplicated, and the callback
        // runs on the IO task thread rather than on the handler thread.
        ThreadCenter.postTaskWithPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE);
                } else {
                    // A null bitmap from BitmapFactory (undecodable bytes) is passed straight to
                    // the callback.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
                    callback.onLoaded(url, bitmap);
                }
            }
        }, "load_bitmap", TaskType.IO);
    }

    public void unload(String url, DiskCache source, ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, source, callback}, this, changeQuickRedirect, false, 1059, new Class[]{String.class, DiskCache.class, ImageLoadCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, source, callback}, this, changeQuickRedirect, false, 1059, new Class[]{String.class, DiskCache.class, ImageLoadCallback.class}, Void.TYPE);
            return;
        }
        final LoadRequest request = new LoadRequest();
        // The key must be built from the same url and cache as the load call, or removeRequest
        // finds no matching list and only pumps the queue.
        request.key = buildKey(url, source);
        request.option = null;
        request.callback = callback;

        handler.sendMessage(handler.obtainMessage(MSG_REMOVE, request));
    }

    public void requestCancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1060, new Class[0], Void.TYPE);
        } else {
            // Posted rather than run directly, so requests already queued ahead of it are handled
            // first and later ones survive.
            handler.sendMessage(handler.obtainMessage(MSG_CANCEL_ALL));
        }
    }

    // A key is the url, a space, and the name of the cache it is stored in.
    static String buildKey(String url, DiskCache source) {
        if (PatchProxy.isSupport(new Object[]{url, source}, null, changeQuickRedirect, true, 1061, new Class[]{String.class, DiskCache.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, source}, null, changeQuickRedirect, true, 1061, new Class[]{String.class, DiskCache.class}, String.class);
        }
        return url + (source == null ? " empty" : " " + source.getCacheName());
    }

    static String getUrl(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 1062, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 1062, new Class[]{String.class}, String.class);
        }
        int pos = key.indexOf(' ');
        return key.substring(0, pos);
    }

    void enqueueRequest(LoadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 1063, new Class[]{LoadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 1063, new Class[]{LoadRequest.class}, Void.TYPE);
            return;
        }
        List<LoadRequest> callbackList;
        // A key seen for the first time also joins the tail of keyQueue, so it is loaded in
        // arrival order. Later requests for the same key only join its list.
        if (pendingTasks.containsKey(request.key)) {
            callbackList = pendingTasks.get(request.key);
        } else {
            callbackList = new ArrayList<>();
            pendingTasks.put(request.key, callbackList);

            keyQueue.add(request.key);
        }
        // Duplicates are judged by callback identity. Registering the same callback twice for one
        // key keeps a single entry, and no pump is triggered.
        for (LoadRequest item : callbackList) {
            if (item.callback == request.callback) {
                Logger2.info(TAG, "already in the queue");
                return;
            }
        }

        callbackList.add(request);
        pumpQueue();
    }

    void removeRequest(LoadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 1064, new Class[]{LoadRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 1064, new Class[]{LoadRequest.class}, Void.TYPE);
            return;
        }
        if (!pendingTasks.containsKey(request.key)) {
            return;
        }
        List<LoadRequest> callbackList = pendingTasks.get(request.key);

        // Removes at most one entry, the first with the same callback. The loop breaks straight
        // after the removal, so the list is not iterated further.
        for (LoadRequest item : callbackList) {
            if (item.callback == request.callback) {
                callbackList.remove(item);
                break;
            }
        }
        // When nobody waits any more, the key is dropped everywhere, and any worker busy with it
        // is told to cancel. A result that still arrives later finds no list in deliverResult and
        // is ignored.
        if (callbackList.isEmpty()) {
            keyQueue.remove(request.key);
            pendingTasks.remove(request.key);
            deferredKeys.remove(request.key);
            for (int i = 0; i < MAX_LOADER_THREADS; i++) {
                if (loadThreads[i] != null) {
                    loadThreads[i].cancelKey(request.key);
                }
            }
        }
        // Pumping even when the list is not empty lets a worker freed meanwhile pick up the next
        // key.
        pumpQueue();
    }

    void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], Void.TYPE);
            return;
        }
        // Results from workers that were mid-load still arrive later as MSG_DELIVER; with the maps
        // cleared they find no list and only pump an empty queue.
        pendingTasks.clear();
        keyQueue.clear();
        deferredKeys.clear();
        for (int i = 0; i < MAX_LOADER_THREADS; i++) {
            if (loadThreads[i] != null) {
                loadThreads[i].cancelLoad();
            }
        }
    }

    /**
     * Runs when the preload worker found no cached copy. The key was taken off keyQueue when it
     * was handed over, so it is appended again, and the flag keeps the preload worker from taking
     * it a second time.
     */
    void markDeferred(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1066, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1066, new Class[]{String.class}, Void.TYPE);
            return;
        }
        deferredKeys.put(key, true);
        keyQueue.add(key);
        pumpQueue();
    }

    void deliverResult(LoadResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1067, new Class[]{LoadResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1067, new Class[]{LoadResult.class}, Void.TYPE);
            return;
        }
        // A missing list means the key was unloaded or cancelled while loading; the result is then
        // dropped.
        List<LoadRequest> callbackList = pendingTasks.get(result.key);
        if (callbackList != null) {
            for (LoadRequest item : callbackList) {
                if (item != null && item.callback != null) {
                    // The url is recovered from the request key; the bitmap may be null when
                    // loading failed or was cancelled.
                    item.callback.onLoaded(getUrl(item.key), result.bitmap);
                }
            }

            // Removing the list here lets a later load of the same url start a new load instead of
            // joining a finished one.
            pendingTasks.remove(result.key);
        }
        pumpQueue();
    }

    /**
     * Tries to place only the head key per call. The other keys wait until the next enqueue,
     * remove, delivery, deferral or MSG_PUMP triggers another call.
     */
    void pumpQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], Void.TYPE);
            return;
        }
        if (keyQueue.size() == 0) {
            return;
        }

        final String key = keyQueue.get(0);
        final List<LoadRequest> tasks = pendingTasks.get(key);

        // A queued key with no waiting requests is discarded through an empty MSG_DELIVER.
        // deliverResult finds no list and calls pumpQueue again, so stale heads are drained one
        // message at a time.
        if (tasks == null || tasks.size() == 0) {
            keyQueue.remove(0);
            deferredKeys.remove(key);

            LoadResult result = new LoadResult();
            result.key = key;
            handler.sendMessage(handler.obtainMessage(MSG_DELIVER, result));
            return;
        }

        // The worker loads using the first request's cache and size option; later requests for the
        // key share that bitmap.
        final LoadRequest first = tasks.get(0);
        boolean allocated = false;

        // Slots are scanned in order, so normal workers are preferred and the preload worker at
        // index 3 is tried last.
        for (int i = 0; i < MAX_LOADER_THREADS; i++) {
            // A missing or stopped worker is replaced by a new one, which starts idle and accepts
            // the offer below.
            if (loadThreads[i] == null || loadThreads[i].isStopped()) {
                loadThreads[i] = new LoadThread(handler);
                // The last thread only serves cached bitmaps and defers downloads.
                if (i == MAX_LOADER_THREADS - 1) {
                    loadThreads[i].mType = LoadThread.TYPE_PRELOAD;
                }
                loadThreads[i].start();
            }

            // A key deferred by the preload thread is moved to the end of the queue.
            if (deferredKeys.containsKey(key) && loadThreads[i].mType == LoadThread.TYPE_PRELOAD) {
                keyQueue.remove(0);
                keyQueue.add(key);
                // MSG_PUMP is posted only while some queued key is not deferred. If every queued
                // key were deferred, rotating them would otherwise post pump messages endlessly.
                if (hasPendingKeys()) {
                    handler.sendEmptyMessage(MSG_PUMP);
                }
                break;
            }

            // offer fails when that worker already holds a key. If every slot refuses, the key
            // stays at the head until a delivery frees a worker.
            if (loadThreads[i].offer(key, first.source, first.option)) {
                allocated = true;
                break;
            }
        }

        if (allocated) {
            deferredKeys.remove(key);
            keyQueue.remove(0);
        }
    }

    /**
     * Returns true as soon as one queued key has not been deferred. Returns false for an empty
     * queue or when every queued key has been deferred.
     */
    boolean hasPendingKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Boolean.TYPE)).booleanValue();
        }
        for (String item : keyQueue) {
            if (!deferredKeys.containsKey(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Carries one caller's arguments from the public methods to the handler thread; the key is
     * what groups requests.
     */
    static class LoadRequest {
        String key;
        ImageParams.SizeSpec option;
        ImageLoadCallback callback;
        DiskCache source;
    }

    /**
     * Carries a worker's outcome to deliverResult; a null bitmap stands for failure, cancellation
     * or an empty key.
     */
    static class LoadResult {
        String key;
        Bitmap bitmap;
    }

    /**
     * Handles one key at a time: offer hands it a key, run loads it, and deliver or sendToDeferred
     * clears it and reports back through the handler. The lock guards both the idle wait and the
     * download wait, and this class is the ReportCallback for its own downloads.
     */
    static class LoadThread extends Thread implements ReportCallback {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_PRELOAD = 1;
        public static final int TYPE_SILENT = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
        static final String TAG = "ImageLoader.LoadThread";

        /**
         * A non-null currentKey means the worker is busy; offer refuses new work until deliver or
         * sendToDeferred sets it back to null.
         */
        String currentKey;
        DiskCache currentSource;
        ImageParams.SizeSpec currentOption;

        boolean stopped = false;
        boolean downloadSucceeded = false;
        boolean downloadDone = false;
        boolean cancelled;
        final Object lock = new Object();
        /**
         * Set by pumpQueue to TYPE_PRELOAD for the last slot; such a worker defers rather than
         * downloads.
         */
        int mType = TYPE_NORMAL;
        Handler handler;

        public LoadThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1071, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1071, new Class[0], Void.TYPE);
                return;
            }
            // Waits only while no key is held, and checks that under the lock. A key offered
            // between processCurrent and the wait is therefore picked up rather than missed.
            while (!this.stopped) {
                if (currentKey != null) {
                    processCurrent();
                }
                synchronized (lock) {
                    if (currentKey == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop goes on and waits again if
                            // still idle.
                            Logger2.error(TAG, "interrupt when wait task");
                        }
                    }
                }
            }
        }

        public boolean offer(String key, DiskCache source, ImageParams.SizeSpec option) {
            if (PatchProxy.isSupport(new Object[]{key, source, option}, this, changeQuickRedirect, false, 1072, new Class[]{String.class, DiskCache.class, ImageParams.SizeSpec.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, source, option}, this, changeQuickRedirect, false, 1072, new Class[]{String.class, DiskCache.class, ImageParams.SizeSpec.class}, Boolean.TYPE)).booleanValue();
            } else if (this.currentKey == null) {
                synchronized (this.lock) {
                    this.currentSource = source;
                    this.currentOption = option;
                    this.currentKey = key;
                    this.lock.notify();
                }
                return true;
            } else {
                return false;
            }
        }

        Bitmap loadCachedUrl(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1073, new Class[]{String.class}, Bitmap.class)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1073, new Class[]{String.class}, Bitmap.class);
            } else if (!downloadFile(key)) {
                return null;
            } else {
                return BitmapLoader.loadRemote(currentSource, ImageLoader.getUrl(key));
            }
        }

        Bitmap loadEncryptedCache(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Bitmap.class)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Bitmap.class);
            }
            // Requires the current option to be a ByteSpec; its data is passed to loadEncoded
            // along with the cached file.
            ImageParams.ByteSpec option = (ImageParams.ByteSpec) currentOption;
            if (!downloadFile(key)) {
                return null;
            }
            return BitmapLoader.loadEncoded(currentSource, ImageLoader.getUrl(key), option.data);
        }

        // Starts the download and blocks until one of the callbacks wakes the thread.
        boolean downloadFile(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1075, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1075, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }
            // The client reports back to this thread: onKeyValue marks success, onMessage marks
            // failure, and each wakes the wait below; a cancel wakes it as a failure. An interrupt
            // also ends the wait, and the method returns whatever downloadSucceeded holds then.
            synchronized (lock) {
                // Both flags are reset before the download starts, so a result left over from an
                // earlier download cannot end this wait.
                downloadSucceeded = false;
                downloadDone = false;
            }
            HttpClientHolder.getInstance().download(ImageLoader.getUrl(key), this.currentSource, this);
            synchronized (lock) {
                try {
                    // The loop guards against waking before downloadDone is set.
                    while (!downloadDone) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    Logger2.error(TAG, "interrupt when download file");
                }
            }
            return downloadSucceeded;
        }

        void processCurrent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE);
            } else if (currentKey.startsWith("file://")) {
                deliver(BitmapLoader.loadFile(ImageLoader.getUrl(currentKey).substring("file://".length()), (ImageParams.FileSize) currentOption));
            } else if (currentKey.startsWith("video://")) {
                deliver(BitmapLoader.loadVideoThumbnail(ImageLoader.getUrl(currentKey).substring("video://".length()), (ImageParams.FileSize) currentOption));
            } else if (currentKey.startsWith("assets://")) {
                deliver(BitmapLoader.loadAsset(ImageLoader.getUrl(currentKey).substring("assets://".length()), (ImageParams.AssetSize) currentOption));
            } else if (currentKey.startsWith("http://") || currentKey.startsWith("https://")) {
                // Web images are first read from the cache. On a miss, a normal worker downloads
                // and then delivers, while the preload worker hands the key back to be deferred.
                Bitmap bitmap = BitmapLoader.loadRemote(currentSource, ImageLoader.getUrl(currentKey));
                if (bitmap != null) {
                    deliver(bitmap);
                } else if (mType != TYPE_PRELOAD) {
                    deliver(loadCachedUrl(currentKey));
                } else {
                    sendToDeferred(currentKey);
                }
            } else if (currentKey.startsWith("encpic://")) {
                String url = currentKey.substring("encpic://".length());
                ImageParams.ByteSpec option = (ImageParams.ByteSpec) currentOption;
                Bitmap bitmap = BitmapLoader.loadEncoded(currentSource, ImageLoader.getUrl(url), option.data);
                if (bitmap != null) {
                    deliver(bitmap);
                } else if (mType != TYPE_PRELOAD) {
                    deliver(loadEncryptedCache(url));
                } else {
                    sendToDeferred(currentKey);
                }
            } else {
                Logger2.error(TAG, "invalid longKey: " + currentKey);
                // An unknown scheme still delivers null, so its callbacks are answered and the
                // worker is freed.
                deliver(null);
            }
        }

        void sendToDeferred(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1077, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1077, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Clears the current task before posting, so the worker is idle and can take another
            // key once the handler pumps.
            this.currentSource = null;
            this.currentOption = null;
            this.currentKey = null;
            handler.sendMessage(handler.obtainMessage(MSG_DEFER, key));
        }

        void deliver(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 1078, new Class[]{Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 1078, new Class[]{Bitmap.class}, Void.TYPE);
                return;
            }
            if (bitmap != null) {
                // A successful bitmap is also stored with FuCore, keyed by url, cache and option.
                FuCore.getInstance().putBitmap(ImageLoader.getUrl(currentKey), this.currentSource, this.currentOption, bitmap);
            }
            LoadResult result = new LoadResult();
            // The key is copied into the result before the fields are cleared, since clearing them
            // makes the worker free for offer.
            result.key = this.currentKey;
            result.bitmap = bitmap;
            this.currentSource = null;
            this.currentOption = null;
            this.currentKey = null;
            handler.sendMessage(handler.obtainMessage(MSG_DELIVER, result));
        }

        public boolean isStopped() {
            return this.stopped;
        }

        public void cancelKey(String key) {
            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1079, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1079, new Class[]{String.class}, Void.TYPE);
            } else if (this.currentKey != null && this.currentKey.equals(key)) {
                // Acts only if the worker is on exactly that key; other workers ignore the call.
                this.cancelled = true;
                cancelDownload();
            }
        }

        public void cancelLoad() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE);
                return;
            }
            this.cancelled = true;
            cancelDownload();
        }

        void cancelDownload() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE);
                return;
            }
            String url = this.currentKey;
            if (url == null) {
                return;
            }
            // Only downloads can be cancelled. An encpic key is cut back to its inner url, while
            // file, video and asset keys set url to null and are left to finish.
            if (url.startsWith("encpic://")) {
                url = url.substring("encpic://".length());
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = null;
            }
            if (url != null) {
                HttpClientHolder.getInstance().cancelDownload(ImageLoader.getUrl(url), this);
                // A cancelled download calls neither callback, so the waiting thread is woken here.
                synchronized (this.lock) {
                    this.downloadDone = true;
                    this.lock.notifyAll();
                }
            }
        }

        @Override
        public void onKeyValue(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 1082, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 1082, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            // The callback values are not used; any onKeyValue call counts as success. The flag is
            // set before downloadDone, which releases downloadFile.
            this.downloadSucceeded = true;
            synchronized (this.lock) {
                this.downloadDone = true;
                this.lock.notifyAll();
            }
        }

        @Override
        public void onMessage(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1083, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1083, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // Any message counts as failure, so downloadFile returns false and the load delivers
            // null.
            this.downloadSucceeded = false;
            synchronized (this.lock) {
                this.downloadDone = true;
                this.lock.notifyAll();
            }
        }

        @Override
        public void onFloatValue(float value) {
        }
    }

    static class ImageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly; once the loader has been collected, messages are dropped without action.
         */
        WeakReference<ImageLoader> owner;

        public ImageHandler(ImageLoader loader, Looper looper) {
            super(looper);
            this.owner = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1084, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1084, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            ImageLoader loader = this.owner.get();
            if (loader == null) {
                return;
            }
            switch (msg.what) {
                // The numeric cases match MSG_ENQUEUE, MSG_REMOVE, MSG_DELIVER, MSG_DEFER and
                // MSG_PUMP, in that order.
                case 0:
                    loader.enqueueRequest((LoadRequest) msg.obj);
                    break;
                case 1:
                    loader.removeRequest((LoadRequest) msg.obj);
                    break;
                case ImageLoader.MSG_CANCEL_ALL:
                    loader.cancelAll();
                    break;
                case 3:
                    loader.deliverResult((LoadResult) msg.obj);
                    break;
                case 4:
                    loader.markDeferred((String) msg.obj);
                    break;
                case 5:
                    loader.pumpQueue();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
