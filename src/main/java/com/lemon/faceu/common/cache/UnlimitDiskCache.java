/*
 * Stores cache entries as files in one directory, one file per key, with no size limit or eviction
 * here. openOutputStream writes to key plus TEMP_SUFFIX and records the stream in pendingStreams.
 * finishWrite closes that stream, then deletes the temp file or moves it to key plus FINAL_SUFFIX.
 * Reads and removal touch only the final file, so a write that has not been finished is never
 * read.
 */
package com.lemon.faceu.common.cache;

import android.util.Pair;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 无限制Disk Cache
 */
public class UnlimitDiskCache implements DiskCache {

    static final String TAG = "UnlimitDiskCache";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only files with this suffix are read; TEMP_SUFFIX marks writes still in progress.
     */
    final static String FINAL_SUFFIX = ".u";
    final static String TEMP_SUFFIX = ".t";

    File cacheDir;
    String cacheName;

    /**
     * Links each open write stream to its temp file and key, from openOutputStream until
     * finishWrite.
     */
    Map<OutputStream, Pair<File, String> > pendingStreams;

    public UnlimitDiskCache(String dirPath, String name) throws IOException {
        if(!StringUtils.makeDirs(dirPath)){
            throw new IOException("make directory failed, path: " + dirPath);
        }

        cacheDir = new File(dirPath);
        cacheName = name;
        pendingStreams = new HashMap<>();
    }

    @Override
    public InputStream openInputStream(String key, StreamUtils.LongHolder sizeHolder) {
        // If changeQuickRedirect is set and PatchProxy accepts the call, the dispatched result
        // replaces the body; later methods repeat this guard.
        if (PatchProxy.isSupport(new Object[]{key, sizeHolder}, this, changeQuickRedirect, false, 1029, new Class[]{String.class, StreamUtils.LongHolder.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{key, sizeHolder}, this, changeQuickRedirect, false, 1029, new Class[]{String.class, StreamUtils.LongHolder.class}, InputStream.class);
        }

        File targetFile = new File(cacheDir, key + FINAL_SUFFIX);
        // File.length() gives 0 for a missing file, so a missing entry reports size 0 and the
        // method returns null.
        if (null != sizeHolder) {
            sizeHolder.value = targetFile.length();
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(targetFile);
        } catch (FileNotFoundException e) {
            Logger2.verbose(TAG, "can't create input stream for key: " + key, e.getMessage());
        }
        return fis;
    }

    @Override
    public OutputStream openOutputStream(String key) throws IOException {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1030, new Class[]{String.class}, OutputStream.class)) {
            return (OutputStream) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1030, new Class[]{String.class}, OutputStream.class);
        }

        // FileOutputStream truncates an earlier temp file for this key; if it throws, nothing is
        // recorded in pendingStreams.
        File targetFile = new File(cacheDir, key + TEMP_SUFFIX);
        FileOutputStream fos = new FileOutputStream(targetFile);

        pendingStreams.put(fos, new Pair<File, String>(targetFile, key));

        return fos;
    }

    @Override
    public void finishWrite(OutputStream os, boolean write) throws IOException {
        if (PatchProxy.isSupport(new Object[]{os, new Byte(write ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1031, new Class[]{OutputStream.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{os, new Byte(write ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1031, new Class[]{OutputStream.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (null == os) {
            return;
        }

        Pair<File, String> pendingMsg = pendingStreams.get(os);
        // Streams that openOutputStream did not record, or that are already finished, are ignored
        // and not closed.
        if (null == pendingMsg) {
            return;
        }

        // The stream is released and closed before the file is deleted or moved.
        pendingStreams.remove(os);
        StringUtils.safeClose(os);

        if (!write) {
            IOUtils.safeDeleteFile(pendingMsg.first);
            return;
        }

        // Moving the temp file onto key plus FINAL_SUFFIX makes the new content visible to
        // openInputStream.
        File dstFile = new File(cacheDir, pendingMsg.second + FINAL_SUFFIX);
        IOUtil.moveFile(pendingMsg.first, dstFile);
    }

    @Override
    public String getCacheName() {
        return cacheName;
    }


    @Override
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 1032, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 1032, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // A temp file left by an unfinished write for this key stays in place.
        IOUtil.safeDeleteFile(new File(cacheDir, key + FINAL_SUFFIX));
    }
}
