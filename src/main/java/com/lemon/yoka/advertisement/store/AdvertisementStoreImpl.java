/*
 * Keeps advertisement records in the common database and their media files on local storage. Every
 * write method posts its work to ThreadCenter as a DATABASE task and returns at once; only getAll
 * reads on the caller's thread. Insert and ensureResources call downloadResources per record,
 * which fetches each missing or empty main, play and skip file into a path ending in .temp.
 * DownloadCallback retries a failed fetch up to three times while the network is connected, and on
 * success copies the temp file to its final path in an IO task. Clear and delete remove rows
 * first, then the matching files.
 */
package com.lemon.yoka.advertisement.store;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.download.HttpClientHolder;
import com.lemon.faceu.common.download.ReportCallback;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.faceutils.NetworkUtils2;
import com.lemon.faceu.common.storage.advertisement.AdvertisementStorage;
import com.lemon.faceu.common.storage.advert.Advertisement;
import com.lemon.faceu.common.storage.advert.Play;
import com.lemon.faceu.common.storage.advert.Skip;
import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * Each method first asks PatchProxy whether a patch replaces it and, if so, dispatches to the
 * patch and skips its own body; the notes below describe the unpatched path.
 */
public class AdvertisementStoreImpl implements AdvertisementStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FuAdvertisementStore";
    /**
     * Fetched once when the store is constructed; every task posted by this instance uses this
     * same database object.
     */
    private AdvertisementStorage database = FuCore.getInstance().getCommonDbHelper();

    @Override // com.lemon.yoka.advertisement.store.AdvertisementStore
    public List<Advertisement> getAll() {
        // Runs synchronously on the caller's thread, so it may not yet reflect writes still queued
        // as DATABASE tasks.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4926, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4926, new Class[0], List.class) : this.database.getAll();
    }

    @Override // com.lemon.yoka.advertisement.store.AdvertisementStore
    public void insert(final Collection<Advertisement> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 4927, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, 4927, new Class[]{Collection.class}, Void.TYPE);
        } else {
            // The collection is read later on the task thread, so the caller should not change it
            // after this call returns.
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4937, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4937, new Class[0], Void.TYPE);
                        return;
                    }
                    // Rows are inserted before any download starts, so a record can be listed by
                    // getAll while its files are still arriving through DownloadCallback.
                    AdvertisementStoreImpl.this.database.insertAll(collection);
                    for (Advertisement advertisement : collection) {
                        AdvertisementStoreImpl.this.downloadResources(advertisement);
                    }
                }
            }, "insert advertisements", TaskType.DATABASE);
        }
    }

    @Override // com.lemon.yoka.advertisement.store.AdvertisementStore
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4928, new Class[0], Void.TYPE);
        } else {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4938, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4938, new Class[0], Void.TYPE);
                        return;
                    }
                    // The rows are read before clearing because this snapshot is the only source
                    // of the local paths that deleteFiles must remove afterwards.
                    List<Advertisement> all = AdvertisementStoreImpl.this.database.getAll();
                    AdvertisementStoreImpl.this.database.clear();
                    // The list is turned into an array to fit the varargs parameter of
                    // deleteFiles; an empty table gives an empty array and nothing is deleted.
                    AdvertisementStoreImpl.this.deleteFiles((Advertisement[]) all.toArray(new Advertisement[all.size()]));
                }
            }, "clear advertisement", TaskType.DATABASE);
        }
    }

    @Override // com.lemon.yoka.advertisement.store.AdvertisementStore
    public void delete(final Collection<Advertisement> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 4929, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, 4929, new Class[]{Collection.class}, Void.TYPE);
        } else {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4939, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4939, new Class[0], Void.TYPE);
                        return;
                    }
                    // Uses the passed collection for both rows and files, so files belonging to
                    // records not in it are kept.
                    AdvertisementStoreImpl.this.database.deleteAll(collection);
                    AdvertisementStoreImpl.this.deleteFiles((Advertisement[]) collection.toArray(new Advertisement[collection.size()]));
                }
            }, "delete advertisements", TaskType.DATABASE);
        }
    }

    /**
     * Removes the main file of each record, and the play and skip files only when that part has a
     * non-empty url; these are the same rules downloadResources uses to decide what to fetch.
     */
    private void deleteFiles(Advertisement... advertisementArr) {
        if (PatchProxy.isSupport(new Object[]{advertisementArr}, this, changeQuickRedirect, false, 4930, new Class[]{Advertisement[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{advertisementArr}, this, changeQuickRedirect, false, 4930, new Class[]{Advertisement[].class}, Void.TYPE);
            return;
        }
        for (Advertisement advertisement : advertisementArr) {
            IOUtils.safeDeleteFile(advertisement.getLocalPath());
            Play play = advertisement.play;
            if (play != null && !StringUtils.isEmpty(play.url)) {
                IOUtils.safeDeleteFile(advertisement.getPlayLocalPath());
            }
            Skip skip = advertisement.skip;
            if (skip != null && !StringUtils.isEmpty(skip.url)) {
                IOUtils.safeDeleteFile(advertisement.getSkipLocalPath());
            }
        }
    }

    @Override // com.lemon.yoka.advertisement.store.AdvertisementStore
    public void updateShowCount(final Advertisement advertisement) {
        if (PatchProxy.isSupport(new Object[]{advertisement}, this, changeQuickRedirect, false, 4931, new Class[]{Advertisement.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{advertisement}, this, changeQuickRedirect, false, 4931, new Class[]{Advertisement.class}, Void.TYPE);
        } else {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4940, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4940, new Class[0], Void.TYPE);
                    } else {
                        // Posted like the other writes, so the caller never waits for the database
                        // update.
                        AdvertisementStoreImpl.this.database.updateShowCount(advertisement);
                    }
                }
            }, "update show count", TaskType.DATABASE);
        }
    }

    @Override // com.lemon.yoka.advertisement.store.AdvertisementStore
    public void ensureResources(final Collection<Advertisement> collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, this, changeQuickRedirect, false, 4932, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{collection}, this, changeQuickRedirect, false, 4932, new Class[]{Collection.class}, Void.TYPE);
        } else {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4941, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4941, new Class[0], Void.TYPE);
                        return;
                    }
                    // Only missing or empty files are fetched (see downloadFile), so calling this
                    // on records whose files are complete starts no downloads.
                    for (Advertisement advertisement : collection) {
                        AdvertisementStoreImpl.this.downloadResources(advertisement);
                    }
                }
            }, "make sure resource", TaskType.DATABASE);
        }
    }

    private void downloadResources(Advertisement advertisement) {
        if (PatchProxy.isSupport(new Object[]{advertisement}, this, changeQuickRedirect, false, 4933, new Class[]{Advertisement.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{advertisement}, this, changeQuickRedirect, false, 4933, new Class[]{Advertisement.class}, Void.TYPE);
            return;
        }
        // The main resource is fetched for every record; play and skip resources only when their
        // part exists and carries a non-empty url.
        downloadFile(advertisement.url, advertisement.getLocalPath());
        Play play = advertisement.play;
        if (play != null && !StringUtils.isEmpty(play.url)) {
            downloadFile(play.url, advertisement.getPlayLocalPath());
        }
        Skip skip = advertisement.skip;
        if (skip != null && !StringUtils.isEmpty(skip.url)) {
            downloadFile(skip.url, advertisement.getSkipLocalPath());
        }
    }

    private void downloadFile(String url, String localPath) {
        if (PatchProxy.isSupport(new Object[]{url, localPath}, this, changeQuickRedirect, false, 4934, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, localPath}, this, changeQuickRedirect, false, 4934, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        File file = new File(localPath);
        // A file of length 0 counts as missing, so an empty leftover is downloaded again; an
        // existing non-empty file is never fetched again or checked against the url.
        if (!file.exists() || file.length() <= 0) {
            Logger2.debug(TAG, "start download advertisement resource, remote url:" + url + " save to local:" + localPath);
            // Downloading into a temp path means the final path only receives a file through the
            // copy in onKeyValue, once a download has been reported complete.
            startDownload(url, localPath, getTempPath(localPath));
        }
    }

    private void startDownload(String url, String localPath, String tempPath) {
        if (PatchProxy.isSupport(new Object[]{url, localPath, tempPath}, this, changeQuickRedirect, false, 4935, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, localPath, tempPath}, this, changeQuickRedirect, false, 4935, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            // A fresh callback per download keeps its own url, paths and retry count, so retries
            // for one resource never affect another.
            HttpClientHolder.getInstance().download(url, tempPath, new DownloadCallback(url, localPath, tempPath));
        }
    }

    private String getTempPath(String localPath) {
        // Example: /x/ad.jpg becomes /x/ad.jpg.temp.
        return PatchProxy.isSupport(new Object[]{localPath}, this, changeQuickRedirect, false, 4936, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{localPath}, this, changeQuickRedirect, false, 4936, new Class[]{String.class}, String.class) : localPath + ".temp";
    }

    private class DownloadCallback implements ReportCallback {
        private static final int MAX_RETRY_COUNT = 3;
        public static ChangeQuickRedirect changeQuickRedirect;
        private String localPath;
        private String mUrl;
        /**
         * Counts re-downloads started by onMessage; starting at 0, a resource gets one first
         * attempt plus at most three retries.
         */
        private int retryCount = 0;
        private String tempPath;

        /**
         * Progress reports are ignored; only the completion and failure reports drive this
         * callback.
         */
        @Override // com.lemon.faceu.common.download.ReportCallback
        public void onFloatValue(float progress) {
        }

        public DownloadCallback(String url, String localPath, String tempPath) {
            this.mUrl = url;
            this.localPath = localPath;
            this.tempPath = tempPath;
        }

        /**
         * Handled as the failure report: the partial temp file is deleted and, while retries
         * remain and the network is connected, the same url is downloaded again into the same temp
         * path with this callback. Once retries run out or the network is down, nothing more
         * happens and the resource stays missing until a later downloadFile call finds it absent.
         */
        @Override // com.lemon.faceu.common.download.ReportCallback
        public void onMessage(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4943, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4943, new Class[]{String.class}, Void.TYPE);
                return;
            }
            Logger2.debug(AdvertisementStoreImpl.TAG, "download failed file: " + url);
            // Reports for other urls are ignored, so a callback only acts on its own download.
            if (DigestUtils.isEqual(this.mUrl, url)) {
                IOUtils.safeDeleteFile(this.tempPath);
                // Example: with retryCount 0, 1 or 2 a retry starts and the count rises; at 3 the
                // chain stops, for four attempts at most.
                if (this.retryCount < 3 && NetworkUtils2.isNetworkConnected(FuCore.getInstance().getContext())) {
                    this.retryCount++;
                    HttpClientHolder.getInstance().download(this.mUrl, this.tempPath, this);
                }
            }
        }

        /**
         * Handled as the success report: when the url matches, moving the temp file into place is
         * posted as an IO task rather than done in the callback itself.
         */
        @Override // com.lemon.faceu.common.download.ReportCallback
        public void onKeyValue(String url, String savePath) {
            if (PatchProxy.isSupport(new Object[]{url, savePath}, this, changeQuickRedirect, false, 4942, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, savePath}, this, changeQuickRedirect, false, 4942, new Class[]{String.class, String.class}, Void.TYPE);
            } else if (this.mUrl.equals(url)) {
                ThreadCenter.postTaskWithPriority(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4944, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4944, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            File tempFile = new File(DownloadCallback.this.tempPath);
                            File localFile = new File(DownloadCallback.this.localPath);
                            // If a non-empty final file already exists, for example from an
                            // earlier overlapping download, it is kept and only logged.
                            if (!localFile.exists() || localFile.length() <= 0) {
                                // A missing or empty temp file is dropped silently, leaving the
                                // final path absent so a later downloadFile call fetches it again.
                                if (tempFile.exists() && tempFile.length() > 0) {
                                    // Copy first, then delete the temp file, so an IOException
                                    // during the copy still leaves both paths for the catch block
                                    // to remove.
                                    IOUtil.copyFile(tempFile, localFile);
                                    IOUtils.safeDeleteFile(DownloadCallback.this.tempPath);
                                    Logger2.info(AdvertisementStoreImpl.TAG, "download success file: " + DownloadCallback.this.localPath);
                                    return;
                                }
                                return;
                            }
                            Logger2.info(AdvertisementStoreImpl.TAG, "download file already exist" + DownloadCallback.this.localPath);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            Logger2.errorWithTrace(AdvertisementStoreImpl.TAG, "download success copy exception" + DownloadCallback.this.localPath, e2);
                            // Both files are deleted after a failed copy so a partly written final
                            // file is not taken as complete by the length check in downloadFile.
                            IOUtils.safeDeleteFile(DownloadCallback.this.localPath);
                            IOUtils.safeDeleteFile(DownloadCallback.this.tempPath);
                        }
                    }
                }, "move file", TaskType.IO);
            }
        }
    }
}
