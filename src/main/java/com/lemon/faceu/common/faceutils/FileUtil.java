/*
 * Static file helpers: asynchronous deletion of a directory's entries, recursive size totals,
 * listing a directory sorted by modification time, and turning a File into a Uri. Each method
 * first asks PatchProxy, through the shared changeQuickRedirect field, whether the call should go
 * elsewhere; when it should, the result comes from accessDispatch and the body below is skipped.
 * None of the methods calls another, except that getFileSize recurses into itself.
 */
package com.lemon.faceu.common.faceutils;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil {
    public static final String TAG = "FileUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void clearDirectory(String pathToDirectory) {
        if (PatchProxy.isSupport(new Object[]{pathToDirectory}, null, changeQuickRedirect, true, 720, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathToDirectory}, null, changeQuickRedirect, true, 720, new Class[]{String.class}, Void.TYPE);
            return;
        }
        File directory = new File(pathToDirectory);
        if (!directory.isDirectory()) {
            Logger2.e(TAG, "file path is not a directory");
            return;
        }
        // list() gives null when the directory cannot be read, so a null listing and an empty one
        // both end the call with nothing to do.
        String[] files = directory.list();
        if (files == null || files.length == 0) {
            return;
        }
        final String path = pathToDirectory;
        Logger2.i(TAG, "delete file in directory:%s", pathToDirectory);
        // Deletion is asynchronous: the names are emitted on the Android main thread and each
        // delete runs on the io scheduler, so this method returns before any file is removed, and
        // the subscription is not kept, so it cannot be cancelled.
        Observable.fromArray(files).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Object fileName) throws Exception {
                if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 724, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 724, new Class[]{String.class}, Void.TYPE);
                } else {
                    // Names from list() are relative, so each one is joined to the directory path
                    // before deletion; for a directory /a holding x.jpg the delete gets /a/x.jpg.
                    IOUtil.safeDeleteFile(path + "/" + fileName);
                }
            }
        });
    }

    public static long getFileSize(File target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, 721, new Class[]{File.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, 721, new Class[]{File.class}, Long.TYPE)).longValue();
        }
        // A path that is not a directory counts as its own length, and File.length() gives 0 for a
        // missing path.
        if (!target.isDirectory()) {
            return target.length();
        }
        long size = 0;
        // Sizes add up recursively: a folder with files of 100 and 200 bytes and a subfolder
        // holding a 50-byte file totals 350, and an unreadable folder, whose listFiles() is null,
        // adds 0.
        File[] subFiles = target.listFiles();
        if (subFiles != null) {
            for (File sub : subFiles) {
                size += getFileSize(sub);
            }
        }
        return size;
    }

    public static List<File> listSortedFiles(String path, final boolean asc) {
        if (PatchProxy.isSupport(new Object[]{path, new Byte(asc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 722, new Class[]{String.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{path, new Byte(asc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 722, new Class[]{String.class, Boolean.TYPE}, List.class);
        }
        File directory = new File(path);
        if (!directory.isDirectory()) {
            Logger2.e(TAG, "path is not a directory:%s", path);
            // Callers get null here and for an empty directory, never an empty list, so they must
            // check for null.
            return null;
        }
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            Logger2.i(TAG, "file is empty");
            return null;
        }
        // Arrays.asList wraps the array in a fixed-size list, so the sort works in place, but
        // callers cannot add or remove entries.
        List<File> sortedFiles = Arrays.asList(files);
        Collections.sort(sortedFiles, new Comparator<File>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(File lhs, File rhs) {
                if (PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 725, new Class[]{File.class, File.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 725, new Class[]{File.class, File.class}, Integer.TYPE)).intValue();
                }
                // Files are ordered only by lastModified, and equal times compare as 0, so
                // Collections.sort, being stable, keeps such files in listing order.
                if (lhs.lastModified() > rhs.lastModified()) {
                    return asc ? -1 : 1;
                } else if (lhs.lastModified() == rhs.lastModified()) {
                    return 0;
                } else {
                    return asc ? 1 : -1;
                }
            }
        });
        return sortedFiles;
    }

    public static Uri getUri(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 723, new Class[]{File.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 723, new Class[]{File.class}, Uri.class);
        }
        Uri uri = null;
        // A null file yields a null Uri.
        if (file == null) {
            return uri;
        }
        // From API 24 a content Uri from FileProvider is returned; getUriForFile throws
        // IllegalArgumentException when the file lies outside the provider's configured paths, and
        // then the error is logged and a plain file Uri is returned instead.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                return FileProvider.getUriForFile(FuCore.getInstance().getContext(), "com.lemon.yoka.provider", file);
            } catch (IllegalArgumentException e) {
                Logger2.e(TAG, "FileProvider.getUriForFile error, use Uri.fromFile", e);
                return Uri.fromFile(file);
            }
        } else {
            // Below API 24 the file Uri is returned directly.
            return Uri.fromFile(file);
        }
    }
}
