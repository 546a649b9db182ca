/*
 * Routes download tasks through an Android DownloadService, holding back tasks until the service
 * has reported a start command. While the alive flag is unset, tryDownload parks each task in a
 * map keyed by download id and asks the system to start the service. onStartCommand then sets the
 * flag and hands every parked task to the download engine. Foreground requests go to the service
 * held by a weak reference, and only while the flag is set. stopService and onDestroy clear the
 * flag, so later tasks are queued again.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.AbsDownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadComponetManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.IDownloadServiceHandler;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

public class DefaultDownloadServiceHander implements IDownloadServiceHandler {
    private static final String TAG;
    /**
     * get() can return null once the service is collected, so each use checks it before calling
     * through.
     */
    private WeakReference<DownloadService> downloadService;
    /**
     * Set only by onStartCommand and cleared by stopService and onDestroy; it decides whether
     * tryDownload queues a task or runs it at once.
     */
    private boolean isServiceAlive;
    // Tasks queued while the service is not yet running, keyed by download id
    private final SparseArray<DownloadTask> pendingTasks = new SparseArray<>();

    static {
        TAG = "DefaultDownloadServiceHander";
    }

    public void startService(Context context) {
        try {
            // Exceptions are printed and swallowed, so queued tasks stay waiting until a later
            // onStartCommand drains them.
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, DownloadService.class));
        // Cleared here as well as in onDestroy, so a tryDownload right after stopping queues its
        // task instead of running it.
        isServiceAlive = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void setDownloadService(WeakReference<DownloadService> weakReference) {
        downloadService = weakReference;
    }

    @Override
    public void startForeground(int notificationId, Notification notification) {
        // Requests made before onStartCommand are dropped, not deferred.
        if (!isServiceAlive) {
            if (Logger.debug()) {
                Logger.d(TAG, "startForeground but serive is not alive");
            }
            return;
        }
        if (downloadService == null) {
            return;
        }
        if (downloadService.get() != null) {
            downloadService.get().startForeground(notificationId, notification);
        }
    }

    @Override
    public void stopForeground(boolean removeNotification) {
        if (!isServiceAlive) {
            if (Logger.debug()) {
                Logger.d(TAG, "stopForeground but serive is not alive");
            }
            return;
        }
        if (downloadService == null) {
            return;
        }
        if (downloadService.get() != null) {
            downloadService.get().stopForeground(removeNotification);
        }
    }

    @Override
    public boolean isServiceAlive() {
        return isServiceAlive;
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        if(Logger.debug()) {
            Logger.d(TAG, "onStartCommand");
        }
        // Set before draining, so tasks arriving from here on run directly instead of being
        // queued.
        isServiceAlive = true;
        resumePendingTask();
    }

    private void resumePendingTask() {
        synchronized (pendingTasks) {
            // The map is copied and emptied before any task runs; if the engine is null, the
            // copied tasks are discarded, not kept. Example: ids 3 and 7 queued gives two
            // tryDownload calls in ascending key order and leaves the map empty.
            SparseArray<DownloadTask> clone = pendingTasks.clone();
            pendingTasks.clear();
            AbsDownloadEngine downloadEngine = DownloadComponetManager.getDownloadEngine();
            if(downloadEngine != null) {
                for (int i = 0; i < clone.size(); i++) {
                    DownloadTask downloadTask = clone.get(clone.keyAt(i));
                    if(downloadTask != null) {
                        downloadEngine.tryDownload(downloadTask);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        isServiceAlive = false;
    }

    private boolean isInPending(int i) {
        return pendingTasks != null && pendingTasks.get(i) != null;
    }

    @Override
    public void tryDownload(DownloadTask downloadTask) {
        if(downloadTask == null) {
            return;
        }
        if(!isServiceAlive) {
            if(Logger.debug()) {
                Logger.d(TAG, "tryDownload but service is not alive");
            }
            // Only the first task for an id is kept; a later task with the same id is not stored,
            // though the service start is still requested.
            if(pendingTasks.get(downloadTask.getDownloadId()) == null) {
                synchronized (pendingTasks) {
                    if(pendingTasks.get(downloadTask.getDownloadId()) == null) {
                        pendingTasks.put(downloadTask.getDownloadId(), downloadTask);
                    }
                }
            }
            startService(DownloadComponetManager.getAppContext());
        } else {
            // Removes a queued task with the same id so the drain below does not start that
            // download a second time.
            if(pendingTasks.get(downloadTask.getDownloadId()) != null) {
                synchronized (pendingTasks) {
                    if(pendingTasks.get(downloadTask.getDownloadId()) != null) {
                        pendingTasks.remove(downloadTask.getDownloadId());
                    }
                }
            }
            AbsDownloadEngine downloadEngine = DownloadComponetManager.getDownloadEngine();
            if (downloadEngine != null) {
                downloadEngine.tryDownload(downloadTask);
            }
            // Runs any tasks that were queued before the service came alive.
            resumePendingTask();
        }
    }
}
