package com.lemon.faceu.sdk.image;

import android.graphics.Bitmap;

import com.lemon.faceu.sdk.cache.DiskCache;

/**
 * Loads images by URL and hands each result to the callbacks waiting for that URL.
 */
public interface ImageLoadService {
    void load(String url, ImageLoadCallback callback);

    void unload(String url, ImageLoadCallback callback);

    /**
     * The bitmap already in the cache for the URL, or null; nothing is downloaded.
     */
    Bitmap loadCached(DiskCache source, String url);

    void decodeBytes(String url, byte[] data, int offset, int length, ImageLoadCallback callback);

    /**
     * Called with the URL and the bitmap, which is null when loading failed.
     */
    interface ImageLoadCallback {
        void onLoaded(String url, Bitmap bitmap);
    }
}
