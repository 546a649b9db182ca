/*
 * Resolves working directories and offers file helpers: copying or moving, writing streams, bytes
 * or strings, reading and writing java.util.Properties files by single key or whole map, recursive
 * deletion and pruning of old files. The patch directory always sits under the app cache, while
 * log and cache directories sit under external storage when it is mounted and under the app cache
 * otherwise. Each directory getter builds a path ending in a separator, creates it through
 * createDirs and returns "" if that fails. Most helpers swallow exceptions and report failure
 * through a boolean or a default value, and every stream is released through close, which ignores
 * null and IOException.
 */
package com.ss.android.saveu.iespatch;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EssayFileUtils {

    /**
     * Child directory names: ROOT_DIR is appended to the external storage root, PATCH_DIR to the
     * app cache, and LOG_DIR and CACHE_DIR to whichever base getDir picks.
     */
    public static final String LOG_DIR = "log";
    public static final String CACHE_DIR = "essay_data_cache";
    public static final String ROOT_DIR = "essay_dir";
    public static final String PATCH_DIR = "patch_dir";
    /** * SDCard判断扩展储存器扩展空间是否有效 */
    public static boolean isSDCardAvailable()
    {
        // Only MEDIA_MOUNTED counts as available, so a read-only mount (MEDIA_MOUNTED_READ_ONLY)
        // returns false.
        String external_Storage_State = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(external_Storage_State))
        {
            return true;
        }

        return false;
    }

    public static String getPatchDir(Context context) {
        // Unlike the log and cache directories, this one never moves to external storage.
        return getPatchDir(context, PATCH_DIR);
    }

    public static String getLogDir(Context context){
        return getDir(context,LOG_DIR);
    }

    public static String getCacheDir(Context context){
        return getDir(context,CACHE_DIR);
    }

    /**
     * The base path already ends in a separator, so appending the child gives, with storage
     * mounted at /storage/emulated/0 and child "log", "/storage/emulated/0/essay_dir/log/";
     * callers must check for "" before appending file names.
     */
    public static String getDir(Context context, String child) {
        String dirStr ;
        StringBuilder builder = new StringBuilder();
        if (isSDCardAvailable()) {
            builder.append(getExternalStoragePath());
        }else{
            builder.append(getCachePath(context));
        }

        builder.append(child).append(File.separator);
        String result = builder.toString();
        boolean dirExist = createDirs(result);
        dirStr = dirExist ? result : "";
        return dirStr;
    }

    /**
     * Same shape as getDir but always rooted at the context cache directory, for example
     * "<cacheDir>/patch_dir/".
     */
    public static String getPatchDir(Context context, String dirName) {
        String dirStr ;
        StringBuilder builder = new StringBuilder();
        builder.append(getCachePath(context));
        builder.append(dirName).append(File.separator);
        String result = builder.toString();
        boolean dirExist = createDirs(result);
        dirStr = dirExist ? result : "";
        return dirStr;
    }

    public static String getExternalStoragePath() {

        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The trailing separator lets getDir append a child name directly.
        builder.append(File.separator).append(ROOT_DIR);
        builder.append(File.separator);
        return builder.toString();
    }

    /**
     * Returns true at once when the path is already a directory; mkdirs creates missing parents
     * too, and returns false when a regular file occupies the path.
     */
    public static boolean createDirs(String path)
    {
        boolean flag = true;
        File f = new File(path);
        if ((!f.exists()) || (!f.isDirectory()))
        {
            flag = f.mkdirs();
        }

        return flag;
    }

    public static boolean copyFile(String from, String to, boolean isDelete) {
        return copyFile(new File(from), new File(to), isDelete);
    }

    /**
     * Streams in 1 KB chunks until a read returns 0 or -1; with isDelete set this acts as a move,
     * deleting the source only after the whole copy succeeded and ignoring that delete's result.
     * Returns false for a missing or non-regular source or on any exception, in which case the
     * destination may hold a partial copy; parent directories of the destination are not created.
     */
    public static boolean copyFile(File fromFile, File toFile, boolean isDelete)
    {
        if (fromFile.exists() && fromFile.isFile())
        {

            InputStream ins = null;
            OutputStream outs = null;
            try
            {
                ins = new FileInputStream(fromFile);
                outs = new FileOutputStream(toFile);

                byte[] buffer = new byte[1024];
                while (true)
                {
                    int i = ins.read(buffer);
                    if (i <= 0)
                    {
                        break;
                    }

                    outs.write(buffer, 0, i);
                    outs.flush();
                }

                if(isDelete) {
                    fromFile.delete();
                }

                return true;
            }
            catch (Exception e) {
                return false;
            }
            finally
            {
                close(ins);
                close(outs);
            }
        }

        return false;
    }


    /**
     * True only for a non-empty path that exists and is writable; a path that does not exist yet
     * counts as not writable.
     */
    public static boolean isWriteable(String path)
    {
        try
        {
            if (TextUtils.isEmpty(path))
            {
                return false;
            }

            File file = new File(path);
            boolean isCan = false;
            if (file.exists())
            {
                if (file.canWrite())
                {
                    isCan = true;
                }
            }

            return isCan;
        }
        catch (Exception e)
        {
        }

        return false;
    }


    public static void chmod(String path, String permission)
    {
        try
        {

            // Runtime.exec splits this single string on whitespace, so the permission and path
            // become separate arguments to chmod.
            String command = "chmod " + permission + " " + path;


            Runtime runtime = Runtime.getRuntime();
            // The process is waited on and then destroyed, but its result is ignored. Failures are
            // silently dropped.
            Process process = runtime.exec(command);
            try {
                // Blocks the calling thread until chmod exits.
                process.waitFor();
            } finally {
                process.destroy();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * With isCover false and the file already present, nothing is written and false is returned; a
     * null stream also returns false. The stream is consumed and closed here, so the caller must
     * not reuse it.
     */
    public static boolean writeFile(InputStream data, String fileName, boolean isCover) {

        boolean isSuccess = false;
        // 文件要写入的目的地
        File file = new File(fileName);
        OutputStream os = null;

        try {
            // 需要将之前存在的文件删除掉
            if (isCover && file.exists()) {
                file.delete();
            }

            if (!file.exists() && null != data) {

                File parentFile = new File(file.getParent());
                // Parent directories are created so a nested target path can be written in one
                // call.
                parentFile.mkdirs();
                byte[] buffer = new byte[1024];
                int length = 0;
                //读取用于输入流到缓存中
                os = new FileOutputStream(file);
                while((length = data.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                isSuccess = true;
            }
        } catch (Exception e) {
        } finally {
            // the input stream is closed even when nothing was written
            close(os);
            close(data);
        }
        return isSuccess;
    }

    public static boolean close(Closeable closeable) {
        if(null!=closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
        return true;
    }


    /**
     * When append is false an existing file is recreated empty, so the seek to its length lands at
     * 0; when true it lands at the end. Example: an existing 5-byte file and 3 new bytes give
     * bytes 5..7 with append, or a 3-byte file without.
     */
    public static boolean writeFile(byte[] bytes, String path, boolean append) {

        File file = new File(path);
        RandomAccessFile raf = null;
        boolean success = false;

        try
        {
            if (file.exists())
            {
                if (!append)
                {
                    file.delete();
                    file.createNewFile();
                }
            }
            else
            {
                file.createNewFile();
            }

            if (file.canWrite())
            {
                raf = new RandomAccessFile(file, "rw");

                raf.seek(raf.length());

                byte[] data = bytes;

                raf.write(data);
                success = true;
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            close(raf);
        }

        return success;
    }


    public static boolean writeFile(String data, String path, boolean append) {
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bytes = data.getBytes();

        return writeFile(bytes, path, append);
    }


    /**
     * Read-modify-write: every existing entry is loaded, one key is set, and the whole file is
     * rewritten with the comment as its header. A null value makes Properties.setProperty throw
     * before the output stream opens, so the file is left as it was.
     */
    public static void writeProperties(String propertiesFilePath, String key, String value, String comment) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(propertiesFilePath)) {
            return;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;

        File propertiesFile = new File(propertiesFilePath);

        try {
            if (!propertiesFile.exists() || !propertiesFile.isFile()) {
                propertiesFile.createNewFile();
            }

            fis = new FileInputStream(propertiesFile);

            Properties propertiesFactory = new Properties();

            propertiesFactory.load(fis);

            propertiesFactory.setProperty(key, value);

            // Opening the output stream truncates the file, so it must come after load has read
            // the old entries.
            fos = new FileOutputStream(propertiesFile);

            propertiesFactory.store(fos, comment);



        } catch (Exception e) {
        } finally {
            close(fis);
            close(fos);
        }

    }


    /**
     * An empty key or path returns "" rather than def, as does an IOException; def is returned
     * only when the file loads but lacks the key.
     */
    public static String readProperties(String propertiesFilePath, String key, String def) {

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(propertiesFilePath)) {
            return "";
        }
        FileInputStream fis = null;
        String value = "";
        File propertiesFile = new File(propertiesFilePath);

        try {
            if (!propertiesFile.exists() || !propertiesFile.isFile()) {
                propertiesFile.createNewFile();
            }

            fis = new FileInputStream(propertiesFile);

            Properties propertiesFactory = new Properties();

            propertiesFactory.load(fis);

            value = propertiesFactory.getProperty(key, def);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            close(fis);
        }

        return value;
    }


    /**
     * With isAppend false the file is replaced by exactly the map's entries; with true the map is
     * merged over the loaded entries, and map values win on duplicate keys.
     */
    public static void writeMap(String propertiesFilePath, Map<String, String> map, boolean isAppend,
                                String comment) {

        if (map == null || map.size() == 0 || TextUtils.isEmpty(propertiesFilePath)) {
            return;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;

        File propertiesFile = new File(propertiesFilePath);

        try {
            if (!propertiesFile.exists() || !propertiesFile.isFile()) {
                propertiesFile.createNewFile();
            }

            Properties propertiesFactory = new Properties();

            if (isAppend) {

                fis = new FileInputStream(propertiesFile);

                propertiesFactory.load(fis);
            }

            propertiesFactory.putAll(map);

            fos = new FileOutputStream(propertiesFile);

            propertiesFactory.store(fos, comment);



        } catch (Exception e) {
        } finally {
            close(fis);
            close(fos);
        }
    }


    /**
     * Returns null for an empty path or when loading fails, and an empty map for an empty file; a
     * missing file is created empty first.
     */
    public static Map<String, String> readMap(String propertiesFilePath, String comment) {

        if (TextUtils.isEmpty(propertiesFilePath)) {
            return null;
        }
        FileInputStream fis = null;
        Map<String, String> map = null;
        File propertiesFile = new File(propertiesFilePath);

        try {
            if (!propertiesFile.exists() || !propertiesFile.isFile()) {
                propertiesFile.createNewFile();
            }

            fis = new FileInputStream(propertiesFile);

            Properties propertiesFactory = new Properties();

            propertiesFactory.load(fis);

            // Copies the Properties table into a plain HashMap so callers get an ordinary String
            // map.
            map = new HashMap<String, String>(
                    (Map) propertiesFactory);
        } catch (Exception e) {
        } finally {
            close(fis);
        }

        return map;
    }


    /**
     * Like copyFile, except that the source must only exist: a directory source makes the input
     * stream throw and returns false. With override set the source is deleted after a successful
     * copy, making this a move.
     */
    public static boolean copy(String sourceFilePath, String destFilePath, boolean override) {
        File sFile = new File(sourceFilePath);
        if (!sFile.exists()) {
            return false;
        }

        File dFile = new File(destFilePath);

        FileInputStream fis = null;
        FileOutputStream fos = null;

        byte[] buffer = new byte[1024];

        int len = 0;

        try {
            fis = new FileInputStream(sFile);
            fos = new FileOutputStream(dFile);

            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
            }

        } catch (Exception e) {
            return false;
        } finally {
            close(fis);
            close(fos);
        }

        if (override) {
            sFile.delete();
        }

        return true;

    }


    public static boolean isFileExist(String filePath) {
        // Whitespace-only paths and directories both yield false.
        if (filePath == null || filePath.trim().length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }


    /**
     * An empty path or a missing file counts as already deleted and returns true. Directories are
     * emptied depth first, ignoring each child's delete result; the final return is whether the
     * directory itself was removed, which fails if any child remained.
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return true;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        // A path that exists but is neither a regular file nor a directory returns false.
        if (!file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteFile(f.getAbsolutePath());
            }
        }
        return file.delete();
    }

    public static void deletePatchFile(String patchPath) {
        if (patchPath == null || patchPath.trim().length() == 0) {
            return;
        }
        File patchDir = new File(patchPath);
        if (!patchDir.exists()) {
            return;
        }
        if(!patchDir.isDirectory()) {
            return;
        }
        // Non-recursive: only regular files directly inside the directory are checked, and the
        // match is on the full absolute path.
        File[] files = patchDir.listFiles();
        for (File f : files) {
            if (f.isFile() && f.getAbsolutePath().contains("_robust")) {
                f.delete();
            }
        }
    }


    /**
     * Returns null when the context has no cache directory; the path ends in "/" so names can be
     * appended directly.
     */
    public static String getCachePath(Context context) {
        File cacheDir = context.getCacheDir();

        if (cacheDir == null) {
            return null;
        }

        return cacheDir.getAbsolutePath() + "/";
    }

    /**
     * Returns nothing to the caller: it sorts the non-directory files oldest first by lastModified
     * and deletes all but the ten newest, leaving the given array unchanged.
     */
    public static void getFileSort(File[] files) {
        List<File> fileList = new ArrayList<File>();

        for (File file : files) {
            if (!file.isDirectory())
                fileList.add(file);
        }
        if (fileList.size() > 0) {
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    //        (-1 :left item is earler than right item, 0:equal, 1: left item later than right item)

                    if (f1.lastModified() < f2.lastModified()) {
                        return -1;
                    } else if (f1.lastModified() == f2.lastModified()) {
                        // Equal timestamps compare as 0, and Collections.sort is stable, so tied
                        // files keep their original order.
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        // Example: 13 files give a loop bound of 3, deleting the entries at indexes 0, 1 and 2,
        // the three oldest.
        if (fileList.size() > 10) {
            for (int i = 0; i < fileList.size() - 10; i++) {
                File waitDel = fileList.get(i);
                waitDel.delete();
            }
        }
    }
}
