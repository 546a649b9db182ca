package com.lemon.yoka.receivers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads the app has handed to the system's DownloadManager, by download id, each with the
 * kind of file it fetches (WebViewActivity registers its page's app download as 16).
 */
public class DownloadReceiver {
    private static final Map<Long, Integer> downloadTypes = new ConcurrentHashMap<>();

    public static void registerDownload(int type, long downloadId) {
        downloadTypes.put(downloadId, type);
    }
}
