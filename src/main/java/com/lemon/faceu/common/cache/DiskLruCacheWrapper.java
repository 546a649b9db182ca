/*
 * Adapts the DiskLruCache library to the DiskCache interface, storing one value per key at index 0
 * inside a size-capped directory. Reads return the snapshot's stream and can also report its
 * length. Writes take two steps: openOutputStream takes an editor and records it in editors, keyed
 * by the returned stream, and completeOutput must later receive that same stream to close it and
 * then commit or abort. clear wipes the directory and reopens the cache with the stored directory
 * and size.
 */
package com.lemon.faceu.common.cache;

import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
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
import java.util.HashMap;
import java.util.Map;

public class DiskLruCacheWrapper implements DiskCache {

    static final String TAG = "FuDiskLruCache";

    /**
     * Reassigned by clear(), so it is not final.
     */
    DiskLruCache diskLruCache;

    /**
     * Pending editors keyed by the stream handed out; an entry lives from openOutputStream until
     * completeOutput gets that stream. A stream that is never passed back keeps its key locked,
     * because edit returns null while an edit is in progress.
     */
    Map<OutputStream, DiskLruCache.Editor> editors;
    /**
     * maxSize and cacheDir are kept only so clear() can reopen the cache with the same settings.
     */
    int maxSize;
    String cacheDir;
    String cacheName;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DiskLruCacheWrapper(String directory, int maxSize, String cacheName) throws IOException {
        // App version 1 and one value per entry. An IOException here propagates to the caller, and
        // in CacheFactory that leaves the cache null.
        diskLruCache = DiskLruCache.open(new File(directory), 1, 1, maxSize);
        cacheDir = directory;
        this.maxSize = maxSize;
        this.cacheName = cacheName;
        editors = new HashMap<OutputStream, DiskLruCache.Editor>();
    }


    @Override
    public InputStream get(String key, StreamUtils.LongHolder size) {
        if (PatchProxy.isSupport(new Object[]{key, size}, this, changeQuickRedirect, false, 1023, new Class[]{String.class, StreamUtils.LongHolder.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{key, size}, this, changeQuickRedirect, false, 1023, new Class[]{String.class, StreamUtils.LongHolder.class}, InputStream.class);
        }
        DiskLruCache.Snapshot snapshot = null;

        // Any Throwable from the lookup is logged and treated as a miss.
        try {
            snapshot = diskLruCache.get(key);
        } catch (Throwable e) {
            Logger.errorWithTrace(TAG, "Exception on get key: " + key, e);
        }

        if (size != null && snapshot != null) {
            // Length of value 0 in bytes, set only on a hit; on a miss size keeps whatever value
            // it had.
            size.value = snapshot.getLength(0);
        }

        return snapshot != null ? snapshot.getInputStream(0) : null;
    }

    @Override
    public OutputStream openOutputStream(String key) throws IOException {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1024, new Class[]{String.class}, OutputStream.class)) {
            return (OutputStream) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1024, new Class[]{String.class}, OutputStream.class);
        }
        DiskLruCache.Editor editor;
        try {
            editor = diskLruCache.edit(key);
        } catch (Throwable e) {
            Logger.errorWithTrace(TAG, "newOutputStream error", e);
            // Any failure in edit is rewrapped as an IOException carrying the original stack trace
            // text, so callers handle only one exception type.
            throw new IOException("DiskLruCache edit in newOutputStream error :" + Log.getStackTraceString(e));
        }

        // edit returns null while another edit of the same key is still open, and that surfaces
        // here as an IOException.
        if (editor == null) {
            throw new IOException("can't get Editor for key: " + key);
        }
        OutputStream outputStream = editor.newOutputStream(0);
        // Recorded so completeOutput can find the editor from the stream alone.
        editors.put(outputStream, editor);
        return outputStream;
    }

    @Override
    public void completeOutput(OutputStream outs, boolean success) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outs, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1025, new Class[]{OutputStream.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outs, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1025, new Class[]{OutputStream.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Null and unknown streams are ignored, which lets callers pass back a stream that was
        // never opened.
        if (outs == null) {
            return;
        }

        DiskLruCache.Editor editor = editors.get(outs);
        if (editor == null) {
            return;
        }

        if (outs instanceof FileOutputStream) {
            outs.flush();
        }
        // The stream is closed before commit so every written byte reaches the file first. The
        // mapping is dropped before commit, so it is gone even if commit throws.
        StringUtils.safeClose(outs);
        editors.remove(outs);
        try {
            if (success) {
                editor.commit();
            } else {
                // abortUnlessCommitted does nothing for an editor that was already committed.
                editor.abortUnlessCommitted();
            }
        } catch (IllegalStateException e) {
            Logger.info(TAG, "completeOutput error:" + e.toString());
        }
    }

    @Override
    public String getCacheName() {
        return cacheName;
    }

    @Override
    public void delete(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1026, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1026, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // A missing key is not an error; an IOException is printed and logged, never rethrown.
            diskLruCache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, "delete cache failed:%s", e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public long getSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1027, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1027, new Class[0], Long.TYPE)).longValue();
        }
        // Bytes currently stored, as tracked by the library.
        return diskLruCache.size();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE);
            return;
        }
        if (diskLruCache != null) {
            try {
                // delete removes every entry and closes the cache, so the reopen right after it is
                // needed before any further get or edit.
                diskLruCache.delete();
                diskLruCache = DiskLruCache.open(new File(cacheDir), 1, 1, maxSize);
                Logger.info(TAG, "delete cache success");
            } catch (IOException e) {
                Logger.error(TAG, "delete cache failed:" + e);
            }
        }
    }

}
