/*
 * Declares what a download service hands its work to: incoming tasks, Android service lifecycle
 * callbacks, foreground notification control, and a link back to the service.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.lang.ref.WeakReference;

public interface IDownloadServiceHandler {
    void tryDownload(DownloadTask downloadTask);
    boolean isServiceAlive();
    void onStartCommand(Intent intent, int flags, int startId);
    void startForeground(int notificationId, Notification notification);
    void stopForeground(boolean removeNotification);
    /**
     * The service is passed in a WeakReference, so holding it here does not stop the service from
     * being garbage collected.
     */
    void setDownloadService(WeakReference<DownloadService> downloadServiceWeakRe);
    IBinder onBind( Intent intent);
    void onDestroy();
}
