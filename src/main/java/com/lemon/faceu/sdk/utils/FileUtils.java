/*
 * Copies single files or whole directory trees out of the app's packaged assets onto the file
 * system, and deletes files or directory trees. The copy-once methods look up a record with
 * DeviceInfoUtils.getInstallInfo and return early when its copyNeeded flag is false. Otherwise
 * they delegate to copyAssetsFile or copyAssetsPath and call commit on that record only when the
 * copy succeeds. copyAssetsPath walks the asset tree through AssetManager.list and hands each leaf
 * to copyAssetsFile. On failure the destination is cleaned up through deleteFile, which routes
 * directories to deleteDirectoryRecursively. Each static method first offers its call to
 * PatchProxy, and results are logged through Logger2.
 */
package com.lemon.faceu.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Passed to every PatchProxy check in this class; whether a method's own body runs depends on
     * what PatchProxy does with this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FileUtils() {
    }

    public static boolean copyAssetsFileOnce(Context context, String srcAssetsFilePath, String dstFilePath) {
        // When PatchProxy reports a redirect for this method id, its dispatched result is returned
        // and the body below is skipped; every static method in this file opens with the same
        // guard under its own id.
        if (PatchProxy.isSupport(new Object[]{context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3092, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3092, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        } else {
            // The record is fetched with this class and the source asset path; when copyNeeded is
            // false the method reports success without touching dstFilePath.
            DeviceInfoUtils.InstallInfo sp = DeviceInfoUtils.getInstallInfo(context, FileUtils.class, srcAssetsFilePath);
            if (!sp.copyNeeded) {
                return true;
            } else {
                // Passes false as copyIfSameSize, so the asset is rewritten even when a file of
                // the same size already sits at dstFilePath.
                boolean bResult = copyAssetsFile(false, context, srcAssetsFilePath, dstFilePath);
                if (bResult) {
                    // commit runs only after a successful copy; on failure the record is left
                    // untouched and false is returned.
                    sp.commit();
                }

                return bResult;
            }
        }
    }

    public static boolean copyAssetsPathOnce(Context context, String srcAssetsFilePath, String dstFilePath) {
        if (PatchProxy.isSupport(new Object[]{context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3093, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3093, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        } else {
            DeviceInfoUtils.InstallInfo sp = DeviceInfoUtils.getInstallInfo(context, FileUtils.class, srcAssetsFilePath);
            if (!sp.copyNeeded) {
                return true;
            } else {
                File dstFile = new File(dstFilePath);
                // Removes an earlier destination tree so files that are no longer in the assets do
                // not survive; if dstFilePath is a plain file, deleteDirectory returns false and
                // leaves it, and the copy below then overwrites it.
                if (dstFile.exists()) {
                    deleteDirectory(dstFilePath);
                }

                boolean bResult = copyAssetsPath(false, context, srcAssetsFilePath, dstFilePath);
                if (bResult) {
                    sp.commit();
                }

                return bResult;
            }
        }
    }

    /**
     * Streams one asset into dstFilePath through an 8 KB buffer, first creating missing parent
     * directories. It returns true both when the file was written and when the size check skipped
     * it. For example, with copyIfSameSize true, an existing 1024-byte target and an asset stream
     * reporting 1024 available bytes, nothing is written; with 1000 available the file is
     * rewritten. Any Throwable closes the streams, deletes dstFilePath and returns false.
     */
    public static boolean copyAssetsFile(boolean copyIfSameSize, Context context, String srcAssetsFilePath, String dstFilePath) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(copyIfSameSize?1:0)), context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3094, new Class[]{Boolean.TYPE, Context.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Byte((byte)(copyIfSameSize?1:0)), context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3094, new Class[]{Boolean.TYPE, Context.class, String.class, String.class}, Boolean.TYPE);
        } else {
            AssetManager am = context.getAssets();
            InputStream is = null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            boolean copied;
            try {
                is = am.open(srcAssetsFilePath);
                File dstFile = new File(dstFilePath);
                // A dstFilePath with no parent component makes getParentFile() return null, which
                // throws here and is handled by the catch below as a failed copy.
                if (!dstFile.getParentFile().exists()) {
                    dstFile.getParentFile().mkdirs();
                }

                // skip the copy when the flag is set and the target already has the asset's size
                if (!copyIfSameSize || !dstFile.exists() || dstFile.length() != (long)is.available()) {
                    bis = new BufferedInputStream(is);
                    // FileOutputStream truncates an existing file, so leftovers from an earlier
                    // copy are replaced rather than appended to.
                    fos = new FileOutputStream(dstFile);
                    bos = new BufferedOutputStream(fos);
                    byte[] buffer = new byte[8192];

                    int count;
                    // read returns -1 only at end of stream; a zero-byte read writes nothing and
                    // the loop continues.
                    while((count = bis.read(buffer, 0, buffer.length)) >= 0) {
                        bos.write(buffer, 0, count);
                    }

                    // Pushes the buffered tail into fos before finally closes the streams.
                    bos.flush();
                    Logger2.info("FileUtils", "copy assets file done ,src = " + srcAssetsFilePath + ", dst = " + dstFilePath);
                }

                copied = true;
            } catch (Throwable e) {
                closeQuietly(is);
                closeQuietly(fos);
                closeQuietly(bis);
                closeQuietly(bos);
                // Deletes whatever was partly written so a failed copy does not leave a truncated
                // file; deleteFile also removes a directory found at that path.
                deleteFile(dstFilePath);
                Logger2.errorWithTrace("FileUtils", "copy assets file error , src = " + srcAssetsFilePath + " ,dst = " + dstFilePath, e);
                return false;
            } finally {
                // Runs on both the success and the failure path; closeQuietly skips null streams
                // and swallows errors, so closing streams already closed in the catch block has no
                // effect on the result.
                closeQuietly(is);
                closeQuietly(fos);
                closeQuietly(bis);
                closeQuietly(bos);
            }

            return copied;
        }
    }

    /**
     * Copies an asset directory tree or a single asset to dstFilePath. A non-empty result from
     * AssetManager.list means the path is treated as a directory and each entry is copied
     * recursively; a null or empty list means the path is copied as one file. The result is true
     * only if every entry copied.
     */
    public static boolean copyAssetsPath(boolean copyIfSameSize, Context context, String srcAssetsFilePath, String dstFilePath) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(copyIfSameSize?1:0)), context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3095, new Class[]{Boolean.TYPE, Context.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Byte((byte)(copyIfSameSize?1:0)), context, srcAssetsFilePath, dstFilePath}, (Object)null, changeQuickRedirect, true, 3095, new Class[]{Boolean.TYPE, Context.class, String.class, String.class}, Boolean.TYPE);
        } else {
            boolean bRet = false;

            try {
                AssetManager assets = context.getAssets();
                String[] files = assets.list(srcAssetsFilePath);
                if (files != null && files.length > 0) {
                    File dstFile = new File(dstFilePath);
                    if (!dstFile.exists()) {
                        dstFile.mkdirs();
                    }

                    bRet = true;
                    String[] entries = files;
                    int count = files.length;

                    // once one entry fails, the remaining entries are not copied
                    for(int index = 0; index < count; ++index) {
                        String file = entries[index];
                        // At the asset root (empty source path) the entry name alone is the
                        // child's asset path: source "" with entry "a" recurses as "a", while
                        // source "fx" gives "fx" + separator + "a"; both go to dstFilePath +
                        // separator + "a".
                        if (srcAssetsFilePath.equals("")) {
                            bRet = bRet && copyAssetsPath(copyIfSameSize, context, file, dstFilePath + File.separator + file);
                        } else {
                            bRet = bRet && copyAssetsPath(copyIfSameSize, context, srcAssetsFilePath + File.separator + file, dstFilePath + File.separator + file);
                        }
                    }
                } else if (copyAssetsFile(copyIfSameSize, context, srcAssetsFilePath, dstFilePath)) {
                    bRet = true;
                }
            } catch (Throwable e) {
                // copyAssetsFile and the recursive calls catch their own errors, so only failures
                // from getAssets, list or directory setup at this level land here; the whole
                // destination at this level is removed.
                deleteFile(dstFilePath);
                Logger2.errorWithTrace("FileUtils", "copy copyAssetsPath error , src = " + srcAssetsFilePath + " ,dst = " + dstFilePath, e);
            }

            return bRet;
        }
    }

    /**
     * Closes cls when it is non-null and swallows any Throwable, so it can be called on streams
     * that were never opened or are already closed.
     */
    public static void closeQuietly(Closeable cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, (Object)null, changeQuickRedirect, true, 3096, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cls}, (Object)null, changeQuickRedirect, true, 3096, new Class[]{Closeable.class}, Void.TYPE);
        } else {
            try {
                if (cls != null) {
                    cls.close();
                }
            } catch (Throwable ignored) {
                ;
            }

        }
    }

    /**
     * Returns false for a null or empty path; otherwise deletes a file or a whole directory
     * through deleteFileOrDirectory.
     */
    public static boolean deleteFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, (Object)null, changeQuickRedirect, true, 3097, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{filePath}, (Object)null, changeQuickRedirect, true, 3097, new Class[]{String.class}, Boolean.TYPE);
        } else if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            return deleteFileOrDirectory(file);
        }
    }

    /**
     * Returns false when the target is null or does not exist. A directory returns the result of
     * deleteDirectoryRecursively. A file returns true even when delete fails, in which case it is
     * only marked with deleteOnExit for removal when the JVM exits.
     */
    public static boolean deleteFileOrDirectory(File fileOrDir) {
        if (PatchProxy.isSupport(new Object[]{fileOrDir}, (Object)null, changeQuickRedirect, true, 3098, new Class[]{File.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{fileOrDir}, (Object)null, changeQuickRedirect, true, 3098, new Class[]{File.class}, Boolean.TYPE);
        } else if (fileOrDir != null && fileOrDir.exists()) {
            if (fileOrDir.isDirectory()) {
                return deleteDirectoryRecursively(fileOrDir);
            } else {
                if (!fileOrDir.delete()) {
                    fileOrDir.deleteOnExit();
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike deleteFile, a path naming a plain file returns false and leaves the file in place,
     * because deleteDirectoryRecursively only accepts directories.
     */
    public static boolean deleteDirectory(String dirPath) {
        if (PatchProxy.isSupport(new Object[]{dirPath}, (Object)null, changeQuickRedirect, true, 3099, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{dirPath}, (Object)null, changeQuickRedirect, true, 3099, new Class[]{String.class}, Boolean.TYPE);
        } else if (TextUtils.isEmpty(dirPath)) {
            return false;
        } else {
            File dir = new File(dirPath);
            return deleteDirectoryRecursively(dir);
        }
    }

    /**
     * Deletes the children depth-first, then the directory itself. It stops at the first child
     * that cannot be removed: if listing yields a, b, c and b fails, then a is gone, b and c stay,
     * the directory stays and false is returned. A null listFiles result also gives false.
     */
    public static boolean deleteDirectoryRecursively(File path) {
        if (PatchProxy.isSupport(new Object[]{path}, (Object)null, changeQuickRedirect, true, 3100, new Class[]{File.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{path}, (Object)null, changeQuickRedirect, true, 3100, new Class[]{File.class}, Boolean.TYPE);
        } else if (path != null && path.exists()) {
            if (!path.isDirectory()) {
                return false;
            } else {
                File[] files = path.listFiles();
                if (files == null) {
                    return false;
                } else {
                    boolean bRet = true;
                    File[] children = files;
                    int count = files.length;

                    for(int index = 0; index < count; ++index) {
                        File file = children[index];
                        // Entries that are not regular files go to the recursive call, which
                        // returns false for anything that is not a directory and so stops the
                        // loop.
                        if (file.isFile()) {
                            bRet = file.delete();
                        } else {
                            bRet = deleteDirectoryRecursively(file);
                        }

                        if (!bRet) {
                            break;
                        }
                    }

                    // The directory is deleted only after all of its children are gone, since
                    // File.delete fails on a non-empty directory.
                    return !bRet ? false : path.delete();
                }
            }
        } else {
            return false;
        }
    }
}
