/*
 * Lazily builds three process-wide disk caches and offers static helpers to read from, probe and
 * write into any DiskCache. Each getter uses double-checked locking on the class object, so each
 * cache is built successfully at most once. A failed construction is logged and leaves the field
 * null, so the next call tries again. Writes go through copyStream: copyStreamToFile sends bytes
 * to a plain file, while copyStreamToCache takes an output stream from the cache, copies into it,
 * then hands that stream back via completeOutput to commit or abort. Every public method first
 * asks PatchProxy whether changeQuickRedirect claims the call, and if so returns the dispatched
 * result instead of running its body.
 */
package com.lemon.faceu.common.cache;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.utils.Logger;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheFactory {

    static final String TAG = "CacheFactory";

    /**
     * oneOffType, commonType and resourceType become the cacheName of the matching cache built
     * below.
     */
    public static String oneOffType = "one_off";
    public static String commonType = "common";
    public static String resourceType = "resource";
    public static String downloadType = "download";

    /**
     * volatile lets the unlocked fast-path read in each getter see a fully built instance; without
     * it another thread could see a non-null reference before construction finishes.
     */
    private static volatile DiskCache oneOffCache = null;
    private static volatile DiskCache commonCache = null;
    private static volatile DiskCache resCache = null;
    /**
     * Passed to PatchProxy in every method to decide whether that call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DiskCache getOneOffCache() {
        // When PatchProxy reports support for this method, the redirected implementation's result
        // is returned; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1015, new Class[0], DiskCache.class)) {
            return (DiskCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1015, new Class[0], DiskCache.class);
        } else if (oneOffCache != null) {
            return oneOffCache;
        } else {
            synchronized (CacheFactory.class) {
                // Checked again inside the lock because another thread may have created the cache
                // while this one waited.
                if (oneOffCache == null) {
                    try {
                        // Capped at 100 * 1024 * 1024 = 104,857,600 bytes, with least recently
                        // used entries evicted beyond that.
                        oneOffCache = new DiskLruCacheWrapper(Constants.ONE_OFF_CACHE_DIR, 100 * 1024 * 1024, oneOffType);
                    } catch (IOException e) {
                        // On failure the field stays null, so this call returns null and a later
                        // call retries the construction.
                        Logger.errorWithTrace(TAG, "create oneOffCache cahce failed!", e);
                    }
                }

            }
            return oneOffCache;
        }
    }

    public static DiskCache getCommonCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1016, new Class[0], DiskCache.class)) {
            return (DiskCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1016, new Class[0], DiskCache.class);
        } else if (commonCache != null) {
            return commonCache;
        } else {
            synchronized (CacheFactory.class) {
                if (commonCache == null) {
                    try {
                        // Half the one-off limit: 50 * 1024 * 1024 = 52,428,800 bytes.
                        commonCache = new DiskLruCacheWrapper(Constants.COMMON_CACHE_DIR, 50 * 1024 * 1024, commonType);
                    } catch (IOException e) {
                        Logger.errorWithTrace(TAG, "create CommonCache cahce failed!", e);
                    }
                }
            }

            return commonCache;
        }
    }

    public static DiskCache getResCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1017, new Class[0], DiskCache.class)) {
            return (DiskCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1017, new Class[0], DiskCache.class);
        } else if (resCache != null) {
            return resCache;
        } else {
            synchronized (CacheFactory.class) {
                if (resCache == null) {
                    try {
                        // Built without any size argument, unlike the two LRU caches above.
                        resCache = new UnlimitDiskCache(Constants.RES_CACHE_DIR, resourceType);
                    } catch (IOException e) {
                        Logger.errorWithTrace(TAG, "create ResCache cahce failed!", e);
                    }
                }

            }

            return resCache;
        }
    }

    public static InputStream getStream(DiskCache cache, String key, StreamUtils.LongHolder size) {
        if (PatchProxy.isSupport(new Object[]{cache, key, size}, null, changeQuickRedirect, true, 1018, new Class[]{DiskCache.class, String.class, StreamUtils.LongHolder.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{cache, key, size}, null, changeQuickRedirect, true, 1018, new Class[]{DiskCache.class, String.class, StreamUtils.LongHolder.class}, InputStream.class);
        } else if (cache == null) {
            return null;
        } else {
            // size may be null; the wrapper in this package writes the entry length into size only
            // when both size and the entry exist.
            return cache.get(key, size);
        }
    }

    public static boolean contains(DiskCache cache, String key) {
        if (PatchProxy.isSupport(new Object[]{cache, key}, null, changeQuickRedirect, true, 1019, new Class[]{DiskCache.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cache, key}, null, changeQuickRedirect, true, 1019, new Class[]{DiskCache.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean contain = false;

        // Probes by actually opening the entry, with no size holder, and closes it at once; a null
        // cache and a missing key both report false.
        InputStream is = getStream(cache, key, null);
        if (is != null)
            contain = true;

        StringUtils.safeClose(is);
        return contain;
    }

    /**
     * Returns true only when the whole source was copied into file without an IOException.
     */
    public static boolean copyStreamToFile(InputStream is, File file, boolean closeStream) {
        if (PatchProxy.isSupport(new Object[]{is, file, Byte.valueOf(closeStream ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1020, new Class[]{InputStream.class, File.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{is, file, Byte.valueOf(closeStream ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1020, new Class[]{InputStream.class, File.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        FileOutputStream fos = null;
        // A null source returns false before any file is created or truncated.
        if (is == null)
            return false;
        try {
            // Opening the file truncates existing content, so if the copy then fails the file may
            // hold only part of the data.
            fos = new FileOutputStream(file);
            copyStream(is, fos);
            success = true;
        } catch (IOException e) {
            Logger.errorWithTrace(TAG, "copy stream failed!", e);
        } finally {
            // The file stream is always closed, but the source is closed only when closeStream is
            // true, so otherwise the caller keeps ownership of it.
            StringUtils.safeClose(fos);
            if (closeStream)
                StringUtils.safeClose(is);
        }
        return success;
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        if (PatchProxy.isSupport(new Object[]{is, os}, null, changeQuickRedirect, true, 1021, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{is, os}, null, changeQuickRedirect, true, 1021, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE);
            return;
        }
        // Copies in 1024-byte chunks until read returns -1; a 2,500-byte source gives reads of
        // 1024, 1024 and 452 bytes and logs writeTotal 2500. Neither stream is flushed or closed
        // here.
        byte[] data = new byte[1024];
        int readCount;
        int writeTotal = 0;
        while ((readCount = is.read(data)) > 0) {
            os.write(data, 0, readCount);
            writeTotal += readCount;
        }
        Logger.verbose(TAG, "writeTotal: " + writeTotal);
    }

    /**
     * 将流拷贝到diskCache中
     */
    public static boolean copyStreamToCache(InputStream is, DiskCache diskCache, String key, boolean closeStream) {
        if (PatchProxy.isSupport(new Object[]{is, diskCache, key, Byte.valueOf(closeStream ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1022, new Class[]{InputStream.class, DiskCache.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{is, diskCache, key, Byte.valueOf(closeStream ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1022, new Class[]{InputStream.class, DiskCache.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean success = false;
        OutputStream openStream = null;
        // Nothing is opened when either argument is null, so completeOutput is not reached on this
        // path.
        if (is == null || diskCache == null)
            return false;
        try {
            // If opening fails, openStream stays null and the finally block passes null to
            // completeOutput, which the wrapper in this package ignores.
            openStream = diskCache.openOutputStream(key);
            copyStream(is, openStream);
            success = true;
        } catch (IOException e) {
            Logger.errorWithTrace(TAG, "copy stream to cache failed!", e);
        } finally {
            try {
                // Runs after every open attempt; the wrapper in this package commits the entry
                // when success is true and aborts it otherwise.
                diskCache.completeOutput(openStream, success);
            } catch (IOException e) {
                Logger.errorWithTrace(TAG, "completeOutput failed!", e);
                // A failed commit makes the result false even though the bytes were copied.
                success = false;
            }
            if (closeStream)
                StringUtils.safeClose(is);
        }
        return success;
    }
}
