/*
 * Static helpers for file paths, text and byte I/O, deletion, copying, zipping and media metadata,
 * gathered in one class with no instance state. Every public method except releaseRetriever first
 * asks PatchProxy.isSupport with its arguments and a per-method integer, and when that returns
 * true the result of PatchProxy.accessDispatch is returned and the body never runs. Several
 * methods delegate to each other: the String overloads of the delete helpers build a File and call
 * the File overloads, writeLinesToPath splits a path for writeLinesToFile, which relies on
 * createFile, copyDirectory recurses into copyFile, and unzipStream calls unzipEntries with an
 * empty entry name. Some methods log failures through Logger2 and report them as null, false or an
 * empty result, while copyFile, copyDirectory, unzipEntries and writeLinesToFile throw
 * IOException.
 */
package com.lemon.faceu.sdk.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.annotation.WorkerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class IOUtils {
    private static final String TAG = "IOUtils";
    /**
     * Passed unchanged to every PatchProxy call; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Always a forward slash, whatever File.separator is, so the string-based path helpers below
     * split only on '/'.
     */
    public static final String separator = "/";
    public static final char separatorChar = '/';

    public static String getSDPath() {
        // When PatchProxy.isSupport reports support for this method's integer, the dispatched
        // value replaces the body; the same guard opens each public method below except
        // releaseRetriever.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3101, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3101, new Class[0], String.class);
        }
        File sdDir = null;
        // getExternalStorageState returns "mounted" only for read-write mounted storage; any other
        // state, read-only included, makes the method return "" rather than null.
        if (Environment.getExternalStorageState().equals("mounted")) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir != null) {
            return sdDir.toString();
        }
        return "";
    }

    public static String getFileName(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3102, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3102, new Class[]{String.class}, String.class);
        }
        // Only the last '/' counts: "a/b/c.txt" gives "c.txt", "a/b/" gives "", and a path with no
        // '/' comes back unchanged; a null path throws NullPointerException.
        int seperatorPos = filePath.lastIndexOf(separator);
        if (seperatorPos >= 0) {
            return filePath.substring(seperatorPos + 1, filePath.length());
        }
        return filePath;
    }

    public static String getDirPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3103, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3103, new Class[]{String.class}, String.class);
        }
        int len = path.length();
        int pos = path.lastIndexOf('/');
        // A path with no '/' or ending in '/' is returned as it is, so "dir/" stays "dir/" and ""
        // stays "".
        if (pos != -1 && path.charAt(len - 1) != '/') {
            // 47 is the char code of '/', so this asks whether the last '/' is also the first and
            // leads the path: "/a" gives "/" so the root is kept, while "/a/b" gives "/a" and
            // "a/b" gives "a".
            if (path.indexOf(47) != pos || path.charAt(0) != '/') {
                return path.substring(0, pos);
            }
            return path.substring(0, pos + 1);
        }
        return path;
    }

    public static String readStream(InputStream is) throws IOException {
        if (PatchProxy.isSupport(new Object[]{is}, null, changeQuickRedirect, true, 3104, new Class[]{InputStream.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{is}, null, changeQuickRedirect, true, 3104, new Class[]{InputStream.class}, String.class);
        }
        // Passes autoClose as false, so the caller keeps ownership of the stream and must close
        // it.
        return readStream(is, false);
    }

    /**
     * autoClose decides ownership: true closes the reader, and with it the wrapped stream, in the
     * finally block; false leaves both open.
     */
    public static String readStream(InputStream is, boolean autoClose) throws IOException {
        if (PatchProxy.isSupport(new Object[]{is, Byte.valueOf(autoClose ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3105, new Class[]{InputStream.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{is, Byte.valueOf(autoClose ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3105, new Class[]{InputStream.class, Boolean.TYPE}, String.class);
        }
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Decodes with the platform default charset, and each line is re-emitted with "\n"
            // whatever its original terminator, so "a\r\nb" becomes "a\nb\n" and non-empty text
            // always ends in "\n".
            br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } finally {
            // The close runs even when readLine throws; an IOException from close itself
            // propagates to the caller.
            if (autoClose && br != null) {
                br.close();
            }
        }
    }

    /**
     * Overwrites the file and writes each line followed by "\n", encoded in the default charset.
     * Every Exception is logged and passed to the caller as an IOException.
     */
    public static void writeLinesToFile(String path, String name, List<String> lines) throws IOException {
        if (PatchProxy.isSupport(new Object[]{path, name, lines}, null, changeQuickRedirect, true, 3106, new Class[]{String.class, String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, name, lines}, null, changeQuickRedirect, true, 3106, new Class[]{String.class, String.class, List.class}, Void.TYPE);
            return;
        }
        BufferedOutputStream bos = null;
        try {
            // createFile creates the parent directories and returns null when an argument is null
            // or directory creation fails; the generic Exception thrown next is then wrapped into
            // an IOException by the catch below.
            File file = createFile(path, name);
            if (file == null) {
                throw new Exception("create file failed");
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            for (int i = 0; i < lines.size(); i++) {
                // getBytes with no charset uses the platform default; an empty list still leaves
                // an empty file, because opening the FileOutputStream truncates earlier contents.
                bos.write(lines.get(i).getBytes());
                bos.write("\n".getBytes());
            }
            StringUtils.safeClose(bos);
        } catch (Exception e) {
            Logger2.error(TAG, "writeLinesToFile failed!", e);
            StringUtils.safeClose(bos);
            // An IOException passes through unchanged; other exceptions, such as the null-file one
            // above or a NullPointerException from a null element in lines, are wrapped so callers
            // only ever see IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } catch (Throwable th) {
            StringUtils.safeClose(bos);
            throw th;
        }
    }

    public static List<String> readLinesFromFile(String path) throws IOException {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3107, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3107, new Class[]{String.class}, List.class);
        }
        List<String> lines = new ArrayList<>();
        File file = new File(path);
        if (!file.exists()) {
            // A missing file yields an empty, mutable list, the same result as an empty file, so
            // callers cannot tell the two apart.
            return lines;
        }
        BufferedReader br = null;
        try {
            // Uses the default charset, and readLine drops the "\n", "\r" or "\r\n" terminators,
            // so the list holds bare lines.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
            }
            StringUtils.safeClose(br);
        } catch (Exception e) {
            Logger2.error(TAG, "readLinesFromFile failed!", e);
            StringUtils.safeClose(br);
        } catch (Throwable th) {
            StringUtils.safeClose(br);
            throw th;
        }
        return lines;
    }

    public static boolean safeDeleteFileOrDir(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3108, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3108, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(path)) {
            return false;
        } else {
            return safeDeleteFileOrDir(new File(path));
        }
    }

    public static boolean safeDeleteFileOrDir(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 3109, new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 3109, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        }
        // Deletes depth first, children before the directory, because File.delete fails on a
        // non-empty directory. A null listFiles result skips to deleting the directory itself,
        // which then fails if it still has children.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File f : fileList) {
                    // Stops at the first child that cannot be deleted: earlier siblings are
                    // already gone, while later siblings and the directory stay in place.
                    if (!safeDeleteFileOrDir(f)) {
                        return false;
                    }
                }
            }
        }
        // A plain file, or a path that does not exist, goes straight to safeDeleteFile.
        return safeDeleteFile(file);
    }

    public static boolean safeDeleteFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 3110, new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 3110, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        } else if (file == null) {
            // A null File counts as already deleted and returns true, whereas the String overload
            // returns false for an empty path.
            return true;
        } else {
            boolean lSafeRenameSucc = false;
            boolean lDelResult = true;
            // Move the file to a unique temporary name first, then delete it there
            String tmpPath = file.getAbsolutePath() + "_rename_to_tmp_when_" + System.currentTimeMillis();
            File tmpFile = new File(tmpPath);
            // The rename is tried only when the source exists and the timestamped name is free. If
            // the rename succeeds but the delete fails, the file remains under the temporary name
            // and false is returned.
            if (file.exists() && !tmpFile.exists() && file.renameTo(tmpFile)) {
                lSafeRenameSucc = true;
                lDelResult = tmpFile.delete();
            }
            // Covers a failed or skipped rename, including a file that does not exist, where the
            // direct delete then returns false.
            if (!lSafeRenameSucc) {
                lDelResult = file.delete();
            }
            Logger2.info(TAG, "delete file %s, result: %b", file.getPath(), Boolean.valueOf(lDelResult));
            return lDelResult;
        }
    }

    public static boolean safeDeleteFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3111, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3111, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(path)) {
            return false;
        } else {
            return safeDeleteFile(new File(path));
        }
    }

    public static String readAssetFile(Context context, String assetFileName) {
        if (PatchProxy.isSupport(new Object[]{context, assetFileName}, null, changeQuickRedirect, true, 3112, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, assetFileName}, null, changeQuickRedirect, true, 3112, new Class[]{Context.class, String.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        char[] buf = new char[1024];
        try {
            // Opens the asset through the context's AssetManager and copies raw chars in 1024-char
            // chunks with the default charset, so unlike readStream the line breaks are kept
            // exactly as stored.
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(assetFileName)));
            while (true) {
                int len = br.read(buf);
                if (len == -1) {
                    break;
                }
                sb.append(buf, 0, len);
            }
            String content = sb.toString();
            StringUtils.safeClose(br);
            return content;
        } catch (Exception e) {
            Logger2.error(TAG, "can't find file[%s] in assets, errMsg: %s", assetFileName, e.getMessage());
            StringUtils.safeClose(br);
            return null;
        } catch (Throwable th) {
            StringUtils.safeClose(br);
            throw th;
        }
    }

    public static boolean copyFileFromAssets(Context context, String srcFileName, String dstFileName) {
        if (PatchProxy.isSupport(new Object[]{context, srcFileName, dstFileName}, null, changeQuickRedirect, true, 3113, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, srcFileName, dstFileName}, null, changeQuickRedirect, true, 3113, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        InputStream isAssets = null;
        OutputStream osFile = null;
        // Copies in 8 KB chunks. The destination is created or truncated, and its parent directory
        // must already exist because nothing here creates it.
        byte[] bBuffer = new byte[8192];
        try {
            isAssets = context.getResources().getAssets().open(srcFileName);
            osFile = new FileOutputStream(new File(dstFileName));
            while (true) {
                int totalRead = isAssets.read(bBuffer);
                // End of stream (-1) closes both streams and reports success; an empty asset
                // therefore produces an empty destination file and true.
                if (totalRead <= 0) {
                    StringUtils.safeClose(isAssets);
                    StringUtils.safeClose(osFile);
                    return true;
                }
                osFile.write(bBuffer, 0, totalRead);
            }
        } catch (IOException e) {
            Logger2.error(TAG, "copy file failed, " + e.getMessage());
            StringUtils.safeClose(isAssets);
            StringUtils.safeClose(osFile);
            return false;
        } catch (Throwable th) {
            StringUtils.safeClose(isAssets);
            StringUtils.safeClose(osFile);
            throw th;
        }
    }

    public static String readStringFromFile(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3114, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3114, new Class[]{String.class}, String.class);
        }
        // Reads the whole file with the default charset and keeps line breaks, because it appends
        // raw char chunks rather than lines.
        File file = new File(path);
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        char[] buf = new char[1024];
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while (true) {
                int len = br.read(buf);
                if (len == -1) {
                    break;
                }
                sb.append(buf, 0, len);
            }
            StringUtils.safeClose(br);
        } catch (Exception e) {
            Logger2.error(TAG, "read file failed, " + path + e.getMessage());
            StringUtils.safeClose(br);
        } catch (Throwable th) {
            StringUtils.safeClose(br);
            throw th;
        }
        return sb.toString();
    }

    public static void renameFile(String oldName, String newName) {
        if (PatchProxy.isSupport(new Object[]{oldName, newName}, null, changeQuickRedirect, true, 3115, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldName, newName}, null, changeQuickRedirect, true, 3115, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // File.renameTo reports failure by returning false rather than throwing; here that is only
        // logged, so callers get no signal, unlike renameFile(File, File), which returns the
        // result.
        boolean lRst = new File(oldName).renameTo(new File(newName));
        if (!lRst) {
            Logger2.error(TAG, "rename file failed, oldname: %s, newName: %s", oldName, newName);
        }
    }

    /**
     * Writes each source file as a flat entry into zippedFile, overwriting any existing archive,
     * and returns true only when every file was added and the archive closed; the annotation marks
     * it for worker threads because the I/O blocks.
     */
    @WorkerThread
    public static boolean zipFiles(String[] srcFiles, String zippedFile) {
        if (PatchProxy.isSupport(new Object[]{srcFiles, zippedFile}, null, changeQuickRedirect, true, 3116, new Class[]{String[].class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{srcFiles, zippedFile}, null, changeQuickRedirect, true, 3116, new Class[]{String[].class, String.class}, Boolean.TYPE)).booleanValue();
        }
        ZipOutputStream zos = null;
        BufferedInputStream in = null;
        try {
            // Output runs file, then buffer, then zip. Closing zos at the end writes the zip
            // central directory, and an archive without it cannot be read.
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zippedFile)));
            byte[] data = new byte[2048];
            for (int i = 0; i < srcFiles.length; i++) {
                Logger2.verbose("Compress", "Adding: " + srcFiles[i]);
                in = new BufferedInputStream(new FileInputStream(srcFiles[i]), 2048);
                // Entry names keep only the part after the last '/', so "/x/a.log" and "/y/a.log"
                // both become "a.log"; putNextEntry then throws ZipException for the second, and
                // the whole call returns false.
                ZipEntry zentry = new ZipEntry(srcFiles[i].substring(srcFiles[i].lastIndexOf("/") + 1));
                zos.putNextEntry(zentry);
                while (true) {
                    int count = in.read(data, 0, 2048);
                    if (count == -1) {
                        break;
                    }
                    zos.write(data, 0, count);
                }
                in.close();
            }
            zos.close();
            return true;
        } catch (Exception e) {
            StringUtils.safeClose(in);
            StringUtils.safeClose(zos);
            return false;
        }
    }

    public static void unzipStream(InputStream stream, File destDir) throws IOException {
        if (PatchProxy.isSupport(new Object[]{stream, destDir}, null, changeQuickRedirect, true, 3117, new Class[]{InputStream.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stream, destDir}, null, changeQuickRedirect, true, 3117, new Class[]{InputStream.class, File.class}, Void.TYPE);
        } else {
            // The empty entry name means full extraction into destDir, and unzipEntries closes the
            // caller's stream when it finishes or fails.
            unzipEntries("", stream, destDir);
        }
    }

    public static void unzipEntries(String entryName, InputStream stream, File destDir) throws IOException {
        File dir;
        if (PatchProxy.isSupport(new Object[]{entryName, stream, destDir}, null, changeQuickRedirect, true, 3118, new Class[]{String.class, InputStream.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entryName, stream, destDir}, null, changeQuickRedirect, true, 3118, new Class[]{String.class, InputStream.class, File.class}, Void.TYPE);
            return;
        }
        // The ZipInputStream wraps the caller's stream, and closing it in the finally block closes
        // that stream as well, on return or on error.
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(stream));
        try {
            byte[] buffer = new byte[8192];
            // Canonical paths resolve "..", "." and symbolic links, so the containment test below
            // compares real locations. destPrefix gets a trailing separator so that a sibling such
            // as "/data/out2" does not count as inside "/data/out".
            String destPath = destDir.getCanonicalPath();
            String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    return;
                }
                // An empty entry name extracts every entry
                if (StringUtils.isEmpty(entryName) || entryName.compareTo(entry.getName()) == 0) {
                    String name = entry.getName();
                    File entryFile = new File(destDir, name);
                    String entryPath = entryFile.getCanonicalPath();
                    // An entry that resolves outside destDir, such as "../x.txt", aborts the whole
                    // extraction with IOException; files extracted before it remain.
                    if (!entryPath.equals(destPath) && !entryPath.startsWith(destPrefix)) {
                        throw new IOException("Zip entry is outside of the target directory: " + name);
                    }
                    // A directory entry needs only its own directory. A file entry needs its
                    // parent, which may not exist yet when the archive lists no directory entries.
                    if (entry.isDirectory()) {
                        dir = entryFile;
                    } else {
                        dir = entryFile.getParentFile();
                    }
                    // mkdirs returns false for a directory that already exists, so isDirectory is
                    // checked first; a path blocked by a regular file ends in
                    // FileNotFoundException.
                    if (dir.isDirectory() || dir.mkdirs()) {
                        if (!entry.isDirectory()) {
                            // Overwrites any existing file. zis.read returns -1 at the end of the
                            // current entry rather than the archive, so this loop copies exactly
                            // one entry.
                            FileOutputStream fos = new FileOutputStream(entryFile);
                            try {
                                while (true) {
                                    int count = zis.read(buffer);
                                    if (count == -1) {
                                        break;
                                    }
                                    fos.write(buffer, 0, count);
                                }
                            } finally {
                                fos.close();
                            }
                        } else {
                            // A directory entry writes nothing, and the loop moves on to the next
                            // entry.
                            continue;
                        }
                    } else {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    }
                }
            }
        } finally {
            zis.close();
        }
    }

    public static boolean renameFile(File srcFile, File dstFile) {
        if (PatchProxy.isSupport(new Object[]{srcFile, dstFile}, null, changeQuickRedirect, true, 3119, new Class[]{File.class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{srcFile, dstFile}, null, changeQuickRedirect, true, 3119, new Class[]{File.class, File.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = true;
        // A null source counts as success and returns true without renaming; a null dstFile with a
        // non-null source makes renameTo throw NullPointerException.
        if (srcFile != null) {
            result = srcFile.renameTo(dstFile);
            Logger2.debug(TAG, "rename file %s -> %s, result: %b", srcFile.getAbsolutePath(), dstFile.getAbsolutePath(), Boolean.valueOf(result));
        }
        return result;
    }

    public static boolean isFileExist(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3120, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3120, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        File f = new File(path);
        // Also true for directories, since File.exists does not tell files and directories apart.
        return f.exists();
    }

    public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        if (PatchProxy.isSupport(new Object[]{sourceLocation, targetLocation}, null, changeQuickRedirect, true, 3121, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourceLocation, targetLocation}, null, changeQuickRedirect, true, 3121, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        // The result of StringUtils.mkdirs is not checked here; if the target is still missing,
        // the first copyFile into it throws FileNotFoundException.
        StringUtils.mkdirs(targetLocation.getPath());
        // sourceLocation must be an existing, readable directory: otherwise listFiles returns null
        // and children.length throws NullPointerException.
        File[] children = sourceLocation.listFiles();
        // Subdirectories recurse and files are copied one by one; the first IOException stops the
        // walk and leaves a partial tree in the target.
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory()) {
                copyDirectory(children[i], new File(targetLocation, children[i].getName()));
            } else {
                copyFile(children[i], new File(targetLocation, children[i].getName()));
            }
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        if (PatchProxy.isSupport(new Object[]{source, target}, null, changeQuickRedirect, true, 3122, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source, target}, null, changeQuickRedirect, true, 3122, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        FileInputStream isFile = null;
        FileOutputStream osFile = null;
        byte[] bBuffer = new byte[1024];
        // The first IOException is held until both streams are closed in finally and is then
        // rethrown, so callers see the original error only after cleanup; an existing target is
        // truncated and overwritten.
        IOException exception = null;
        try {
            isFile = new FileInputStream(source);
            osFile = new FileOutputStream(target);
            while (true) {
                int totalRead = isFile.read(bBuffer);
                if (totalRead <= 0) {
                    break;
                }
                osFile.write(bBuffer, 0, totalRead);
            }
        } catch (IOException ex) {
            exception = ex;
        } finally {
            StringUtils.safeClose(isFile);
            StringUtils.safeClose(osFile);
        }
        if (exception != null) {
            throw exception;
        }
    }

    public static boolean copyFileSafely(File source, File target) {
        if (PatchProxy.isSupport(new Object[]{source, target}, null, changeQuickRedirect, true, 3123, new Class[]{File.class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{source, target}, null, changeQuickRedirect, true, 3123, new Class[]{File.class, File.class}, Boolean.TYPE)).booleanValue();
        }
        FileInputStream isFile = null;
        FileOutputStream osFile = null;
        byte[] bBuffer = new byte[1024];
        IOException exception = null;
        try {
            isFile = new FileInputStream(source);
            osFile = new FileOutputStream(target);
            while (true) {
                int totalRead = isFile.read(bBuffer);
                if (totalRead <= 0) {
                    break;
                }
                osFile.write(bBuffer, 0, totalRead);
            }
        } catch (IOException ex) {
            exception = ex;
        } finally {
            StringUtils.safeClose(isFile);
            StringUtils.safeClose(osFile);
        }
        // Same copy as copyFile, but an IOException becomes false instead of being thrown; true
        // means opening, every read and every write succeeded, and on false a partial target may
        // remain.
        return exception == null;
    }

    /**
     * A bare name has no parent, so createFile gets null, and the failure is logged and thrown
     * with nothing written.
     */
    public static void writeLinesToPath(String filePath, List<String> lines) throws IOException {
        if (PatchProxy.isSupport(new Object[]{filePath, lines}, null, changeQuickRedirect, true, 3124, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath, lines}, null, changeQuickRedirect, true, 3124, new Class[]{String.class, List.class}, Void.TYPE);
            return;
        }
        File file = new File(filePath);
        // getParent and getName split at the last separator, so "/sdcard/a/log.txt" gives
        // "/sdcard/a" and "log.txt", which createFile joins again with '/'.
        writeLinesToFile(file.getParent(), file.getName(), lines);
    }

    public static File createFile(String path, String name) {
        if (PatchProxy.isSupport(new Object[]{path, name}, null, changeQuickRedirect, true, 3125, new Class[]{String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{path, name}, null, changeQuickRedirect, true, 3125, new Class[]{String.class, String.class}, File.class);
        } else if (path == null || name == null) {
            return null;
        } else {
            if (!StringUtils.mkdirs(path)) {
                Logger2.error(TAG, "create parent directory failed, " + path);
                return null;
            }
            // Joins with '/' even when path already ends with one; "a/" and "b" give "a//b", which
            // java.io.File normalises to "a/b".
            return new File(path + separatorChar + name);
        }
    }

    public static String joinPath(String path, String subPath) {
        if (PatchProxy.isSupport(new Object[]{path, subPath}, null, changeQuickRedirect, true, 3126, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path, subPath}, null, changeQuickRedirect, true, 3126, new Class[]{String.class, String.class}, String.class);
        }
        // getAbsolutePath resolves a relative result against the working directory, so "x" and "y"
        // become "<cwd>/x/y", while ".." segments are kept rather than resolved.
        return new File(path, subPath).getAbsolutePath();
    }

    public static String getChildPath(File parentFile, String subPath) {
        if (PatchProxy.isSupport(new Object[]{parentFile, subPath}, null, changeQuickRedirect, true, 3127, new Class[]{File.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{parentFile, subPath}, null, changeQuickRedirect, true, 3127, new Class[]{File.class, String.class}, String.class);
        }
        // Same as joinPath but with a File parent; a null parentFile makes File treat subPath on
        // its own.
        return new File(parentFile, subPath).getAbsolutePath();
    }

    public static String getFileExtension(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3128, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3128, new Class[]{String.class}, String.class);
        }
        String ext = null;
        if (!StringUtils.isEmpty(filePath)) {
            // Looks for the last '.' in the whole path, not just the name: "a/b.c" gives "c",
            // "a.b/c" gives "b/c", and a trailing dot or no dot at all gives null.
            int index = filePath.lastIndexOf('.');
            if (index > -1 && index < filePath.length() - 1) {
                ext = filePath.substring(index + 1);
            }
        }
        return ext;
    }

    public static String getFileNameWithoutExtension(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3129, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3129, new Class[]{String.class}, String.class);
        }
        String filename = getFileNameFromPath(filePath);
        if (!StringUtils.isEmpty(filename)) {
            // Strips from the last '.' of the name: "dir/a.tar.gz" gives "a.tar", "x." gives "x",
            // and ".hidden" gives "".
            int index = filename.lastIndexOf('.');
            if (index > -1 && index < filename.length()) {
                filename = filename.substring(0, index);
            }
        }
        return filename;
    }

    public static String getFileNameFromPath(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3130, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3130, new Class[]{String.class}, String.class);
        } else if (!StringUtils.isEmpty(filePath)) {
            // Unlike getFileName, input that StringUtils.isEmpty rejects is returned as it is
            // instead of being searched; "a/b/" still gives "".
            int index = filePath.lastIndexOf('/');
            if (index > -1 && index < filePath.length()) {
                return filePath.substring(index + 1);
            }
        }
        return filePath;
    }

    public static String getParentDirPath(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3131, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3131, new Class[]{String.class}, String.class);
        }
        String parentDir = null;
        if (!StringUtils.isEmpty(filePath)) {
            // Cuts at the last '/' and then strips any '/' left at the end: "a//b" gives "a", "/b"
            // gives "", and a name with no '/' gives null.
            int index = filePath.lastIndexOf('/');
            if (index > -1 && index < filePath.length()) {
                parentDir = filePath.substring(0, index);
            }
        }
        if (!StringUtils.isEmpty(parentDir)) {
            while (parentDir.endsWith("/")) {
                parentDir = parentDir.substring(0, parentDir.length() - 1);
            }
        }
        return parentDir;
    }

    public static String getParentDirName(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3132, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3132, new Class[]{String.class}, String.class);
        }
        // Takes the last segment of the parent path: "/x/y/z.txt" gives "y", while a parent with
        // no '/', such as "y" from "y/z.txt", is returned whole.
        String parentName = getParentDirPath(filePath);
        if (!StringUtils.isEmpty(parentName)) {
            int index = parentName.lastIndexOf('/');
            if (index > -1 && index < filePath.length()) {
                parentName = parentName.substring(index + 1);
            }
        }
        return parentName;
    }

    public static long getFileLastModified(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3133, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3133, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        // File.lastModified returns 0 for a missing file or an I/O error, so 0 cannot be told
        // apart from an unknown time.
        return new File(filePath).lastModified();
    }

    public static int getVideoDuration(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 3134, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 3134, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // Returns 0 when the source cannot be opened or the metadata value is absent, and the
        // retriever is released on both of those paths.
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
        } catch (Exception e) {
            Logger2.error(TAG, "setDataSource exception %s", e.getMessage());
            releaseRetriever(retriever);
            return 0;
        }
        // A null value leaves duration at 0; otherwise the string from key 9 is parsed as a
        // decimal int.
        String durationStr = retriever.extractMetadata(9);
        if (durationStr != null) {
            duration = Integer.parseInt(durationStr);
        }
        releaseRetriever(retriever);
        return duration;
    }

    /**
     * Releases the retriever; MediaMetadataRetriever.release declares IOException from API 29 on.
     */
    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            // Catching Exception keeps a failed release from reaching getVideoDuration's callers;
            // the failure is only logged.
            retriever.release();
        } catch (Exception e) {
            Logger2.error(TAG, "release retriever exception %s", e.getMessage());
        }
    }

    public static boolean writeBytesToFile(byte[] data, File dstFile) {
        if (PatchProxy.isSupport(new Object[]{data, dstFile}, null, changeQuickRedirect, true, 3135, new Class[]{byte[].class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data, dstFile}, null, changeQuickRedirect, true, 3135, new Class[]{byte[].class, File.class}, Boolean.TYPE)).booleanValue();
        }
        FileOutputStream fos = null;
        // The target is truncated and fully rewritten; retValue becomes true only after both write
        // and flush succeed, so an IOException leaves it false.
        boolean retValue = false;
        try {
            fos = new FileOutputStream(dstFile);
            fos.write(data);
            fos.flush();
            retValue = true;
        } catch (IOException e) {
        } finally {
            StringUtils.safeClose(fos);
        }
        return retValue;
    }

    public static String getFileMd5(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3136, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3136, new Class[]{String.class}, String.class);
        }
        FileInputStream fis = null;
        File file = new File(path);
        try {
            fis = new FileInputStream(file);
            // Maps the whole file read-only and feeds the mapping to MD5 in a single update, then
            // hex-encodes the digest with StringUtils.toHexString. Any failure, a missing file
            // included, returns null after the stack trace is printed.
            MappedByteBuffer buffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return StringUtils.toHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // fis is closed here on every path; a MappedByteBuffer stays valid after its channel
            // is closed, so closing does not affect a mapping already digested.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
