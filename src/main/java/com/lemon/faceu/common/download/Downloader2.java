package com.lemon.faceu.common.download;

import com.lemon.faceu.sdk.cache.DiskCache;

/**
 * Downloads URLs to a file or into a disk cache, reporting progress and the result to a
 * ReportCallback. Higher priority requests start first.
 */
public interface Downloader2 {
    void download(String url, String savePath, ReportCallback callback);

    void downloadWithPriority(String url, int priority, String savePath, ReportCallback callback);

    void downloadToCache(String url, DiskCache cache, ReportCallback callback);

    void downloadToCacheWithPriority(String url, int priority, DiskCache cache, ReportCallback callback);

    void cancel(String url, ReportCallback callback);

    void cancelAll();

    // The shorter names under which callers reach the methods above.
    default void download(String url, DiskCache cache, ReportCallback callback) {
        downloadToCache(url, cache, callback);
    }

    default void download(String url, int priority, DiskCache cache, ReportCallback callback) {
        downloadToCacheWithPriority(url, priority, cache, callback);
    }

    default void cancelDownload(String url, ReportCallback callback) {
        cancel(url, callback);
    }
}
