/*
 * Declares the calls a caller can make on a download backend, almost all keyed by an integer
 * download id. They cover showing and dropping a foreground notification, attaching a main-thread
 * listener to one task, and pausing, cancelling, resuming or restarting tasks. They also query
 * status, byte counts and stored records. Records can be found by id, by url plus save path, or by
 * MIME type and outcome.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public interface IDownloadProxy {

    void startForeground(int id, Notification notification);

    /**
     * The flag chooses whether the notification passed to startForeground is also removed.
     */
    void stopForeground(boolean removeNotification);

    void setMainThreadListener(int downloadId, IDownloadListener downloadListener);

    void removeTaskMainListener(int downloadId);

    void pause(int downloadId);

    void cancel(int downloadId);

    boolean canResume(int downloadId);

    void pauseAll();

    /**
     * Maps a url and save path pair to the integer id the other methods take.
     */
    int getDownloadId(String url, String savePath);

    DownloadInfo getDownloadInfo(int downloadId);

    void forceDownloadIngoreRecommandSize(int downloadId);

    List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType);

    List<DownloadInfo> getFailedDownloadInfosWithMimeType(String mimeType);

    /**
     * Unlike the other methods, this one takes download ids as strings.
     */
    void restartAllFailedDownloadTasks(List<String> downloadIdList);

        DownloadInfo getDownloadInfo(String url, String savePath);

        void resume(int id);

        void restart(int mDownloadId);

        int getStatus(int mDownloadId);

        boolean isDownloading(int id);

        long getCurBytes(int id);

        void clearDownloadData(int id);

        boolean isDownloadSuccessAndFileNotExist(DownloadInfo info);
}
