/*
 * Provides static file-system helpers for a camera app. They decide where captured media is saved,
 * build per-user and internal directories, create uniquely named files, copy, move and delete
 * files and trees, zip and unzip archives, write text lists, and register images and videos with
 * the Android media store. Per-user paths come from an md5 of the uid joined with a per-uid number
 * kept in the "user" SharedPreferences, so getUserDir, getInternalUserDir, getDatabaseDir,
 * getFilesDir and getVideoTmpDir all rely on getOrCreateUserId. Media registration runs from
 * scanFileToMediaStore to a background task, then scanMediaFile, which picks the image or video
 * insert by extension. Every method first asks PatchProxy whether a patch replaces it and, if so,
 * returns the patched result instead of running its own body.
 */
package com.lemon.faceu.common.faceutils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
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
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class IOUtil {
    /**
     * Hot-patch hook passed to every PatchProxy.isSupport call in this class; when isSupport
     * returns true the method returns PatchProxy.accessDispatch's value and skips its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "IOUtil";

    /**
     * Written by generateYokaFileName and tested by isYokaFileName; YOKA_SS_PREFIX starts with
     * this text, so any name that matches isYokaScreenshotName also matches isYokaFileName.
     */
    private static final String YOKA_PREFIX = "yoka_";
    private static final String YOKA_SS_PREFIX = "yoka_ss_";

    /**
     * Package names probed by getCameraDir in array order; the index of the first installed
     * package selects the switch case there, so reordering or inserting entries changes which
     * folder each device gets, and entry 0 serves only as the fallback when nothing matches.
     */
    private static final String[] CAMERA_PACKAGES = new String[]{
            "com.htc",
            "com.meizu.mstore",
            "com.sonyericsson.android.camera",
            "com.yulong.android.settings.backup",
            "com.bbk.account",
            "com.gionee.account",
    };

    /**
     * 获取路径
     */
    public static String getGalleryPath(boolean calc) {
        // For a boolean argument the dispatch boxes it as a Byte of 1 or 0; when a patch takes
        // over, the body below never runs.
        if (PatchProxy.isSupport(new Object[]{new Byte(calc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 791, new Class[]{Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(calc ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 791, new Class[]{Boolean.TYPE}, String.class);
        }
        // A path the user chose earlier, stored in the account preferences, takes priority; when
        // the key is unset the default "" falls through to the directory checks.
        String path = FuCore.getInstance().getAccountInfoStorage().getPreferences().getString("USER_INFO_GALLERY_PATH", "");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        // LOCAL_CAMERA_DIR is returned only if it already exists on disk, while DCIM_CAMERA_DIR is
        // returned without any existence check.
        File yokaDir = new File(Constants.LOCAL_CAMERA_DIR);
        if (yokaDir.exists()) {
            return yokaDir.getAbsolutePath();
        } else {
            return Constants.DCIM_CAMERA_DIR;
        }
    }

    /**
     * 获取系统相机目录，有则返回路径无则返回空
     */
    public static String getCameraDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 792, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 792, new Class[]{Context.class}, String.class);
        }
        // Stays 0 when none of the probed packages is installed, which sends the switch to case 0
        // and the /DCIM/100MEDIA folder.
        int curIndex = 0;
        // 从下标 1 开始查找，找不到时按下标 0 处理
        int index = 1;
        while (index < CAMERA_PACKAGES.length) {
            try {
                // PackageManager.getPackageInfo throws NameNotFoundException for a package that is
                // not installed; the catch swallows it and the loop moves on to the next index.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(CAMERA_PACKAGES[index], 0);
                if (packageInfo != null) {
                    // First hit wins: if the packages at indexes 2 and 4 are both installed,
                    // curIndex becomes 2 and only /DCIM/100ANDRO is checked.
                    curIndex = index;
                    break;
                }
            } catch (Throwable ignore) {

            }

            ++index;
        }

        // Every case checks existence only; when the chosen folder is missing, the result stays ""
        // rather than null, so callers test for an empty string.
        String cameraPath = "";
        switch (curIndex) {
            case 0: {
                File camera1 = new File(Constants.SDCARD_PATH, "/DCIM/100MEDIA");
                if (camera1.exists()) {
                    cameraPath = camera1.getAbsolutePath();
                }
                break;
            }
            // Case 1 (and case 4 below) tries two folders in order; the break inside the first if
            // skips the second candidate once the first exists.
            case 1: {
                File camera1 = new File(Constants.SDCARD_PATH, "/Camera");
                if (camera1.exists()) {
                    cameraPath = camera1.getAbsolutePath();
                    break;
                }
                File camera2 = new File(Constants.SDCARD_PATH, "/DCIM");
                if (camera2.exists()) {
                    cameraPath = camera2.getAbsolutePath();
                }
                break;
            }
            case 2: {
                File camera = new File(Constants.SDCARD_PATH, "/DCIM/100ANDRO");
                if (camera.exists()) {
                    cameraPath = camera.getAbsolutePath();
                }
                break;
            }
            case 3: {
                File camera = new File(Constants.SDCARD_PATH, "/Camera");
                if (camera.exists()) {
                    cameraPath = camera.getAbsolutePath();
                }
                break;
            }
            case 4: {
                File camera1 = new File(Constants.SDCARD_PATH, "/相机");
                if (camera1.exists()) {
                    cameraPath = camera1.getAbsolutePath();
                    break;
                }
                File camera2 = new File(Constants.SDCARD_PATH, "/相机/照片");
                if (camera2.exists()) {
                    cameraPath = camera2.getAbsolutePath();
                }
                break;
            }
            case 5: {
                File camera1 = new File(Constants.SDCARD_PATH, "/照相机/Camera");
                if (camera1.exists()) {
                    cameraPath = camera1.getAbsolutePath();
                }
                break;
            }
            // With the six-entry array curIndex can only be 0 to 5, so this branch applies only if
            // CAMERA_PACKAGES grows past six entries.
            default:
                cameraPath = "";
                break;
        }
        return cameraPath;
    }

    /**
     * Builds the user-facing "saved to" message ("已保存至" plus a folder, or "保存失败" for save failed)
     * by resolving the save folder the same way getGalleryPath does, then mapping the known preset
     * directories to fixed labels; any other stored path gets the failure text.
     */
    public static String getSaveLocationText(boolean changed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 793, new Class[]{Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 793, new Class[]{Boolean.TYPE}, String.class);
        }
        String path = FuCore.getInstance().getAccountInfoStorage().getPreferences().getString("USER_INFO_GALLERY_PATH", "");
        if (TextUtils.isEmpty(path)) {
            File yokaDir = new File(Constants.LOCAL_CAMERA_DIR);
            if (yokaDir.exists()) {
                // Strips SDCARD_PATH so the label shows a path relative to the storage root; for
                // example a directory at <sdcard>/A/B displays as /A/B.
                return "已保存至" + Constants.LOCAL_CAMERA_DIR.replace(Constants.SDCARD_PATH, "");
            } else {
                return "已保存至/DCIM/Camera";
            }
        } else if (Constants.DCIM_CAMERA_DIR.equals(path)) {
            return "已保存至/DCIM/Camera";
        } else if (Constants.YOKA_GALLERY_DIR.equals(path)) {
            return "已保存至/Yoka/Yoka";
        } else if (Constants.LOCAL_CAMERA_DIR.equals(path)) {
            return "已保存至/相机";
        } else {
            return "保存失败";
        }
    }

    /**
     * Produces "yoka_" followed by 14 digits for year through second; Locale.US keeps the digits
     * ASCII on any device locale, and two calls within the same second return the same name.
     */
    public static String generateYokaFileName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 794, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 794, new Class[0], String.class);
        }
        return YOKA_PREFIX + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    public static boolean isYokaFileName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 795, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 795, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Uses contains, not startsWith, so the prefix may appear anywhere in the name; a null
        // name throws NullPointerException.
        return name.contains(YOKA_PREFIX);
    }

    public static boolean isYokaScreenshotName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 796, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 796, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return name.contains(YOKA_SS_PREFIX);
    }

    /**
     * Shared by newJpgFile and newFileWithSuffix, seeded once with the class-load time;
     * package-private, so other classes in this package can reach it.
     */
    static Random random = new Random(System.currentTimeMillis());

    @NonNull
    public static String getHashedName(String inputName) {
        if (PatchProxy.isSupport(new Object[]{inputName}, null, changeQuickRedirect, true, 797, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputName}, null, changeQuickRedirect, true, 797, new Class[]{String.class}, String.class);
        }
        return FuUtil.md5(inputName);
    }

    /**
     * 应用内部缓存目录
     * 程序卸载或者应用数据清除时，一并删除
     * 输出路径为：<dataDir>/Yoka
     */
    public static String getInternalYokaDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 798, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 798, new Class[0], String.class);
        }
        // The app's private data directory; a failed mkdirs is only logged and the path is still
        // returned, so the failure surfaces later when something is written under it.
        final String europDir = FuCore.getInstance().getContext().getApplicationInfo().dataDir + "/Yoka";
        if (!StringUtils.mkdirs(europDir)) {
            Logger2.error(TAG, "create app internal directory failed!|dir:" + europDir);
        }
        return europDir;
    }

    /**
     * Returns a number stored per uid in the "user" preferences, with -1 as the sentinel for
     * absent; the first call stores FuUtil.getCurrentSeconds() and later calls return that same
     * value, which keeps the hashed user directory names stable until those preferences are
     * cleared.
     */
    private static int getOrCreateUserId(Context applicationContext, String uid) {
        if (PatchProxy.isSupport(new Object[]{applicationContext, uid}, null, changeQuickRedirect, true, 799, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{applicationContext, uid}, null, changeQuickRedirect, true, 799, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        }
        SharedPreferences sp = applicationContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        int id = sp.getInt(uid, -1);
        if (id != -1) {
            return id;
        }

        id = FuUtil.getCurrentSeconds();
        SharedPreferences.Editor ed = sp.edit();
        // uid + "" is the same key that getInt read above, so the next call finds this value.
        ed.putInt(uid + "", id);
        // commit writes synchronously, so the id is persisted before any directory name derived
        // from it is used.
        ed.commit();
        return id;
    }

    /**
     * 当前用户自己目录
     */
    public static String getUserDir(Context applicationContext, String uid) {
        if (PatchProxy.isSupport(new Object[]{applicationContext, uid}, null, changeQuickRedirect, true, 800, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{applicationContext, uid}, null, changeQuickRedirect, true, 800, new Class[]{Context.class, String.class}, String.class);
        }
        // For uid "42" with stored id 123, the directory name is md5("42_123") under
        // USER_ROOT_DIR.
        String hashedUid = FuUtil.md5(uid + "_" + getOrCreateUserId(applicationContext, uid));
        final String europUserDir = Constants.USER_ROOT_DIR
                + "/" + hashedUid;

        // Failure to create the directory is only logged; the path is returned regardless.
        if (!StringUtils.mkdirs(europUserDir)) {
            Logger2.error(TAG, "create user directory failed! dir:" + europUserDir);
        }

        return europUserDir;
    }

    /**
     * 用户内部缓存目录，区别于 sdcard 上
     */
    public static String getInternalUserDir(Context applicationContext, String uid) {
        if (PatchProxy.isSupport(new Object[]{applicationContext, uid}, null, changeQuickRedirect, true, 801, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{applicationContext, uid}, null, changeQuickRedirect, true, 801, new Class[]{Context.class, String.class}, String.class);
        }
        // Uses the same hash as getUserDir, so a user's external and internal directories share
        // their last path component under different roots.
        String hashedUid = FuUtil.md5(uid + "_" + getOrCreateUserId(applicationContext, uid));
        final String dir = getInternalYokaDir() + "/" + hashedUid;

        if (!StringUtils.mkdirs(dir)) {
            Logger2.error(TAG, "create user directory failed!|+dir:" + dir);
        }

        return dir;
    }

    /**
     * 读取记录得字符串，采用字符流来读取的
     */
    public static String readStringFromFile(String strFile) {
        if (PatchProxy.isSupport(new Object[]{strFile}, null, changeQuickRedirect, true, 802, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{strFile}, null, changeQuickRedirect, true, 802, new Class[]{String.class}, String.class);
        }
        // InputStreamReader without a charset decodes with the platform default; any exception,
        // such as a missing file, is logged, and whatever was read so far is returned, which is ""
        // when the file cannot be opened.
        File readFile = new File(strFile);
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        char[] buf = new char[1024];
        int length = 0;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(readFile)));
            while ((length = reader.read(buf)) != -1) {
                result.append(buf, 0, length);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "read file failed, " + strFile + e.getMessage());
        } finally {
            StringUtils.safeClose(reader);
        }

        return result.toString();

    }

    /**
     * 更改文件名，注意：使用本方法一定要谨慎
     */
    public static void renameFile(String oldFileName, String newFileName) {
        if (PatchProxy.isSupport(new Object[]{oldFileName, newFileName}, null, changeQuickRedirect, true, 803, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldFileName, newFileName}, null, changeQuickRedirect, true, 803, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        File oldFile = new File(oldFileName);
        File newFile = new File(newFileName);


        // File.renameTo reports failure by returning false rather than throwing (it can fail, for
        // example, across file systems); here the failure is only logged, so the caller cannot
        // tell.
        if (!oldFile.renameTo(newFile)) {
            Logger2.error(TAG, "rename file failed, oldname: %s, newName: %s", oldFileName, newFileName);
        }
    }

    public static String getVideoTmpDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 804, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 804, new Class[0], String.class);
        }
        // The path needs the current uid, so this throws an unchecked exception until account
        // storage exists; getUserDir creates the user directory, but the "video_tmp" subdirectory
        // is not created here.
        if (!FuCore.getInstance().hasAccountInfoStorage()) {
            throw new RuntimeException("Account not ready!");
        }

        return getUserDir(FuCore.getInstance().getContext(), FuCore.getInstance().getAccountInfoStorage().getUid()) + "/video_tmp";
    }

    /**
     * 在dir目录下生成一个jpg文件
     */
    public static File newJpgFile(String dir) {
        if (PatchProxy.isSupport(new Object[]{dir}, null, changeQuickRedirect, true, 805, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dir}, null, changeQuickRedirect, true, 805, new Class[]{String.class}, File.class);
        }
        File file;
        boolean exist;
        // The mkdirs result is ignored; the loop only checks that the name is not already taken
        // and does not create the file.
        StringUtils.mkdirs(dir);
        do {
            // nextInt(1000000) gives 0 to 999999, so each candidate name is the md5 of text such
            // as "<millis>-4821", retried until no file with that name exists.
            int nextInt = random.nextInt(1000000);
            String name = FuUtil.md5(System.currentTimeMillis() + "-" + nextInt);
            file = new File(dir + "/" + name + ".jpg");
            exist = file.exists();
        } while (exist);

        return file;
    }

    /**
     * 在dir目录下生成一个suffix文件
     */
    public static File newFileWithSuffix(String dir, String suffix) {
        if (PatchProxy.isSupport(new Object[]{dir, suffix}, null, changeQuickRedirect, true, 806, new Class[]{String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dir, suffix}, null, changeQuickRedirect, true, 806, new Class[]{String.class, String.class}, File.class);
        }
        File file;
        boolean exist;
        StringUtils.mkdirs(dir);
        do {
            int nextInt = random.nextInt(1000000);
            // The suffix is appended verbatim, so callers include the dot: ".mp4" gives
            // "<md5>.mp4", while "mp4" would give "<md5>mp4".
            String name = FuUtil.md5(System.currentTimeMillis() + "-" + nextInt) + suffix;
            file = new File(dir + "/" + name);
            exist = file.exists();
        } while (exist);

        return file;
    }

    /**
     * 压缩文件至某路径
     */
    @WorkerThread
    public static boolean compressFiles(String[] sFileNames, String zipFile) {
        if (PatchProxy.isSupport(new Object[]{sFileNames, zipFile}, null, changeQuickRedirect, true, 807, new Class[]{String[].class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sFileNames, zipFile}, null, changeQuickRedirect, true, 807, new Class[]{String[].class, String.class}, Boolean.TYPE)).booleanValue();
        }

        // 缓冲区
        byte[] buffer = new byte[2048];

        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        BufferedInputStream bi = null;
        try {
            // 输出流
            fos = new FileOutputStream(zipFile);

            // 压缩实例
            zos = new ZipOutputStream(new BufferedOutputStream(fos));

            // Each input becomes a top-level entry named after the text following its last "/", so
            // "/a/b/c.txt" is stored as "c.txt"; two inputs with the same base name make
            // putNextEntry throw a ZipException, which ends in false.
            for (int i = 0; i < sFileNames.length; i++) {
                Logger2.verbose("Compress", "Adding: "
                        + sFileNames[i]);
                // bi holds only the current file's stream; each one is closed at the end of its
                // iteration, and the finally block covers the one open when an exception occurs.
                FileInputStream fi = new FileInputStream(sFileNames[i]);
                bi = new BufferedInputStream(fi, 2048);
                String entryName = (sFileNames[i].substring(sFileNames[i].lastIndexOf("/") + 1));
                zos.putNextEntry(new ZipEntry(entryName));
                int length;
                while ((length = bi.read(buffer, 0, 2048)) != -1) {
                    zos.write(buffer, 0, length);
                }
                // 关闭资源
                bi.close();
            }

            // 关闭资源
            zos.close();
            // Any exception, including a missing input file, returns false and can leave a partly
            // written archive at zipFile.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // These closes repeat the close of zos on the success path; closing an already closed
            // stream has no effect here.
            StringUtils.safeClose(bi);
            StringUtils.safeClose(zos);
            StringUtils.safeClose(fos);
        }
    }

    /**
     * 解压到某路径下
     */
    public static void unzip(InputStream fromStream, File toDir) throws IOException {
        if (PatchProxy.isSupport(new Object[]{fromStream, toDir}, null, changeQuickRedirect, true, 808, new Class[]{InputStream.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromStream, toDir}, null, changeQuickRedirect, true, 808, new Class[]{InputStream.class, File.class}, Void.TYPE);
        } else {
            // An empty entry name tells unzipEntry to extract every entry.
            unzipEntry("", fromStream, toDir);
        }
    }

    /**
     * 解压 zip 中名称与 entry 相同的条目，entry 为空时解压全部
     *
     * @param entry 要解压的条目名
     * @param toDir 解压到某个文件夹下
     */
    public static void unzipEntry(String entry, InputStream fromStream, File toDir) throws IOException {
        if (PatchProxy.isSupport(new Object[]{entry, fromStream, toDir}, null, changeQuickRedirect, true, 809, new Class[]{String.class, InputStream.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entry, fromStream, toDir}, null, changeQuickRedirect, true, 809, new Class[]{String.class, InputStream.class, File.class}, Void.TYPE);
            return;
        }

        // Closing zis in the finally block also closes the caller's fromStream through the
        // wrappers, so the caller cannot reuse it afterwards.
        BufferedInputStream inputStream = new BufferedInputStream(fromStream);
        ZipInputStream zis = new ZipInputStream(inputStream);
        try {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            // Each entry's canonical path must equal this directory or start with it plus a
            // separator: with toDir /data/x, the entry "../y" resolves to /data/y and throws, and
            // adding the separator keeps /data/xy from passing as a child of /data/x.
            String canonicalDir = toDir.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                // compareTo(...) != 0 means only an exact, case-sensitive name match is extracted;
                // the loop keeps going after a match, so a later duplicate entry overwrites the
                // earlier file.
                if (!StringUtils.isEmpty(entry) && entry.compareTo(ze.getName()) != 0) {
                    continue;
                }

                File file = new File(toDir, ze.getName());
                String canonicalFile = file.getCanonicalPath();
                if (!canonicalFile.equals(canonicalDir)
                        && !canonicalFile.startsWith(canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator)) {
                    throw new IOException("Zip entry is outside of the target dir: " + ze.getName());
                }
                // A directory entry is created itself, and a file entry gets its parent created;
                // if creation fails this throws FileNotFoundException before any data is written.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                // FileOutputStream truncates an existing file; zis.read returns -1 at the end of
                // the current entry, not the whole archive, so the inner loop copies exactly one
                // entry.
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }

    }

    /**
     * A null srcFile returns true without doing anything; otherwise the result is File.renameTo's,
     * which throws NullPointerException if destFile is null.
     */
    public static boolean moveFile(File srcFile, File destFile) {
        if (PatchProxy.isSupport(new Object[]{srcFile, destFile}, null, changeQuickRedirect, true, 810, new Class[]{File.class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{srcFile, destFile}, null, changeQuickRedirect, true, 810, new Class[]{File.class, File.class}, Boolean.TYPE)).booleanValue();
        }
        boolean ret = true;
        if (null != srcFile) {
            ret = srcFile.renameTo(destFile);
            Logger2.debug(TAG, "rename file %s -> %s, result: %b", srcFile.getAbsolutePath(), destFile.getAbsolutePath(), ret);
        }
        return ret;
    }

    /**
     * 通知媒体库扫描文件
     */
    public static void scanFileToMediaStore(final Context context, final String targetPath) {
        if (PatchProxy.isSupport(new Object[]{context, targetPath}, null, changeQuickRedirect, true, 811, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, targetPath}, null, changeQuickRedirect, true, 811, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            // Without a context neither the media-store task nor the broadcast below happens.
            if (context == null) {
                Logger2.error(IOUtil.TAG, "scanFileToMediaSotre context is null");
                return;
            }

            // The insert and the system scan broadcast run on a ThreadCenter IO task, off the
            // calling thread.
            ThreadCenter.postTaskWithPriority(new Runnable() {
                // The anonymous Runnable has its own patch hook and dispatches as an instance
                // method, passing this and false instead of null and true.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 848, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 848, new Class[0], Void.TYPE);
                        return;
                    }
                    // Adds a MediaStore row only for the recognised image or video extensions,
                    // then always broadcasts the system scan intent for the same path.
                    scanMediaFile(context.getContentResolver(), targetPath);

                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(FileUtil.getUri(new File(targetPath)));
                    context.sendBroadcast(scanIntent);
                }
            }, "scanFileToMediaStore", TaskType.IO);

            // Sent on the calling thread right after posting the task, without waiting for it, so
            // receivers of this app-specific broadcast cannot assume the media-store insert has
            // already happened.
            Intent scanIntent = new Intent("com.lemon.faceu.action.scan_file");
            scanIntent.putExtra("com.lemon.faceu.action.scan_file_key", targetPath);
            context.sendBroadcast(scanIntent);
        }
    }

    public static boolean isFileExist(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 812, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 812, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Mirrors fromDir into toDir depth-first, overwriting files of the same name; fromDir must be
     * an existing, listable directory, because listFiles returns null otherwise and the loop would
     * throw.
     */
    public static void copyDir(File fromDir, File toDir)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{fromDir, toDir}, null, changeQuickRedirect, true, 813, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromDir, toDir}, null, changeQuickRedirect, true, 813, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        StringUtils.mkdirs(toDir.getPath());

        File[] files = fromDir.listFiles();

        for (int i = 0; i < files.length; ++i)
            if (files[i].isDirectory())
                copyDir(files[i], new File(toDir, files[i].getName()));
            else
                copyFile(files[i], new File(toDir, files[i].getName()));
    }

    /**
     * 拷贝文件，出错时抛出 IOException
     *
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (PatchProxy.isSupport(new Object[]{src, dst}, null, changeQuickRedirect, true, 814, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src, dst}, null, changeQuickRedirect, true, 814, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        // The IOException is held until both streams are closed in finally, then rethrown, so a
        // failed copy never leaves the streams open; dst is truncated on open.
        IOException ex = null;

        try {
            fileInputStream = new FileInputStream(src);
            fileOutputStream = new FileOutputStream(dst);
            byte buffer[] = new byte[1024];
            int length;

            // FileInputStream.read returns -1 at end of file and never 0 for a non-empty buffer,
            // so "> 0" ends the loop exactly at EOF.
            while ((length = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            ex = e;
        } finally {
            StringUtils.safeClose(fileInputStream);
            StringUtils.safeClose(fileOutputStream);
        }

        if (ex != null) {
            throw ex;
        }
    }

    /**
     * Same copy as copyFile, but any IOException is reported as false instead of being thrown.
     */
    public static boolean copyFileSafely(File src, File dst) {
        if (PatchProxy.isSupport(new Object[]{src, dst}, null, changeQuickRedirect, true, 815, new Class[]{File.class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{src, dst}, null, changeQuickRedirect, true, 815, new Class[]{File.class, File.class}, Boolean.TYPE)).booleanValue();
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        IOException ex = null;

        try {
            fileInputStream = new FileInputStream(src);
            fileOutputStream = new FileOutputStream(dst);
            byte buffer[] = new byte[1024];
            int length;

            while ((length = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            ex = e;
        } finally {
            StringUtils.safeClose(fileInputStream);
            StringUtils.safeClose(fileOutputStream);
        }

        return ex == null;
    }

    /**
     * 获取数据库的路径
     */
    public static String getDatabaseDir(Context context, String uid) {
        if (PatchProxy.isSupport(new Object[]{context, uid}, null, changeQuickRedirect, true, 816, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uid}, null, changeQuickRedirect, true, 816, new Class[]{Context.class, String.class}, String.class);
        }
        // getInternalUserDir creates the user directory, but the "databases" subdirectory is only
        // named here, not created.
        return getInternalUserDir(context, uid) + File.separator + "databases";
    }

    public static boolean deleteRecursively(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 817, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 817, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }

        // A path that does not exist counts as already deleted and returns true.
        if (!isFileExist(path))
            return true;

        File fileOrDirectory = new File(path);
        boolean hasError = false;

        // listFiles returns null for a plain file, so a file path skips the loop and goes straight
        // to the final delete.
        File[] fileList = fileOrDirectory.listFiles();
        if (fileList != null) {
            for (File child : fileList) {
                if (child.isDirectory()) {
                    if (!deleteRecursively(child.getAbsolutePath())) {
                        Logger2.error(TAG, "delete file failed: " + child.getPath());
                        hasError = true;
                    }
                } else {
                    if (!child.delete()) {
                        Logger2.error(TAG, "delete file failed: " + child.getPath());
                        hasError = true;
                    }
                }
            }
        }

        // Any failed child delete leaves the path itself in place and returns false, though the
        // remaining siblings are still attempted; only a fully emptied tree is removed with
        // IOUtils.safeDeleteFile.
        if (!hasError) {
            boolean ret = IOUtils.safeDeleteFile(new File(path));
            if (!ret) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Streams an asset to destPath in 8 KB chunks, creating or truncating the file; the parent
     * directory must already exist.
     */
    public static boolean copyFileFromAssets(Context context, String assetsPath, String destPath) {
        if (PatchProxy.isSupport(new Object[]{context, assetsPath, destPath}, null, changeQuickRedirect, true, 818, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, assetsPath, destPath}, null, changeQuickRedirect, true, 818, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        byte[] data = new byte[8192];
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            inputStream = context.getResources().getAssets().open(assetsPath);
            fileOutputStream = new FileOutputStream(new File(destPath));

            int length;
            while ((length = inputStream.read(data)) > 0) {
                fileOutputStream.write(data, 0, length);
            }

            // The finally block still runs after this return, so both streams are closed before
            // the caller sees true.
            return true;
        } catch (IOException e) {
            Logger2.error(IOUtil.TAG, "copy file failed, " + e.getMessage());
        } finally {
            StringUtils.safeClose(inputStream);
            StringUtils.safeClose(fileOutputStream);
        }

        // Reached only after an IOException, which may leave a partly written file at destPath.
        return false;
    }

    /**
     * 获取用户文件目录
     */
    public static String getFilesDir(Context context, String uid) {
        if (PatchProxy.isSupport(new Object[]{context, uid}, null, changeQuickRedirect, true, 819, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uid}, null, changeQuickRedirect, true, 819, new Class[]{Context.class, String.class}, String.class);
        }
        return getInternalUserDir(context, uid) + File.separator + "files";
    }

    public static boolean createNoMediaFile(String dir) {
        if (PatchProxy.isSupport(new Object[]{dir}, null, changeQuickRedirect, true, 820, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir}, null, changeQuickRedirect, true, 820, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // A .nomedia file tells the Android media scanner to skip the folder; if
        // IOUtils.createFile gives null, nothing is created and the method still returns true.
        File screenShotNoMedia = IOUtils.createFile(dir, ".nomedia");
        if (screenShotNoMedia != null) {
            try {
                // createNewFile returns false when the file already exists, which is only logged;
                // only an IOException makes the method return false.
                if (!screenShotNoMedia.createNewFile()) {
                    Logger2.error(IOUtil.TAG, "create nomedia failed");
                }
            } catch (IOException e) {
                Logger2.errorWithTrace(TAG, "create nomedia failed", e);
                return false;
            }
        }

        return true;
    }

    /**
     * 安全删除文件
     */
    public static boolean safeDeleteFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 821, new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 821, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        }
        // A null file returns true; File.delete only removes a directory when it is empty.
        boolean ret = true;
        if (null != file) {
            ret = file.delete();
            Logger2.info(TAG, "delete file %s, result: %b", file.getAbsoluteFile(), ret);
        }
        return ret;
    }

    /**
     * 安全删除文件或目录
     */
    public static boolean safeDeleteFileOrDir(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 822, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 822, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty name returns false without touching the file system.
        if (!StringUtils.isEmpty(fileName)) {
            File f = new File(fileName);
            return safeDeleteFileOrDir(f);
        } else {
            return false;
        }
    }

    /**
     * 递归删除文件或文件夹
     */
    public static boolean safeDeleteFileOrDir(File dirOrFile) {
        if (PatchProxy.isSupport(new Object[]{dirOrFile}, null, changeQuickRedirect, true, 823, new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dirOrFile}, null, changeQuickRedirect, true, 823, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        }
        // Children are deleted first so the directory is empty when its own delete runs; their
        // results are ignored, and only the final delete of dirOrFile decides the return value,
        // which is false if any child survived.
        boolean ret = true;
        if (dirOrFile.isDirectory()) {
            File[] children = dirOrFile.listFiles();
            if (null != children) {
                for (File child : children) {
                    safeDeleteFileOrDir(child);
                }
            }
        }
        ret = safeDeleteFile(dirOrFile);
        return ret;
    }

    public static boolean safeDeleteFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 824, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 824, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty name returns false; otherwise the call goes to the File overload.
        if (!StringUtils.isEmpty(fileName)) {
            File f = new File(fileName);
            return safeDeleteFile(f);
        } else {
            return false;
        }
    }

    public static void writeListToFile(String pathName, List<String> pathList) throws IOException {
        if (PatchProxy.isSupport(new Object[]{pathName, pathList}, null, changeQuickRedirect, true, 825, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathName, pathList}, null, changeQuickRedirect, true, 825, new Class[]{String.class, List.class}, Void.TYPE);
        } else {
            // Splits the path into parent and name; a bare name like "list.txt" has a null parent,
            // so getFileInDir returns null and writeLinesToFile logs the failure without writing
            // or throwing.
            File file = new File(pathName);
            writeLinesToFile(file.getParent(), file.getName(), pathList);
        }
    }

    public static void writeLinesToFile(String dir, String fileName, List<String> pathList) throws IOException {
        if (PatchProxy.isSupport(new Object[]{dir, fileName, pathList}, null, changeQuickRedirect, true, 826, new Class[]{String.class, String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dir, fileName, pathList}, null, changeQuickRedirect, true, 826, new Class[]{String.class, String.class, List.class}, Void.TYPE);
            return;
        }
        // Despite the throws clause, every exception is caught and only logged, so callers do not
        // see failures.
        BufferedOutputStream out = null;
        try {
            File strFile = IOUtil.getFileInDir(dir, fileName);
            if (strFile == null) {
                throw new Exception("create file failed");
            }

            out = new BufferedOutputStream(new FileOutputStream(strFile));
            // Each string is encoded with the platform default charset and ends with "\n"; the
            // file is overwritten, and an empty list leaves an empty file.
            for (int i = 0; i < pathList.size(); ++i) {
                out.write(pathList.get(i).getBytes());
                out.write("\n".getBytes());
            }

        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "writeLinesToFile failed!", e);
        } finally {
            StringUtils.safeClose(out);
        }
    }

    public static File getFileInDir(String dir, String name) {
        if (PatchProxy.isSupport(new Object[]{dir, name}, null, changeQuickRedirect, true, 827, new Class[]{String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dir, name}, null, changeQuickRedirect, true, 827, new Class[]{String.class, String.class}, File.class);
        }
        // Creates the directory but not the file; a null argument or a false result from
        // StringUtils.mkdirs makes this return null.
        if (dir == null || name == null) {
            return null;
        }

        if (!StringUtils.mkdirs(dir)) {
            Logger2.error(TAG, "create parent directory failed, " + dir);
            return null;
        }

        // Joined with a literal "/"; for example dir "/a" and name "b.txt" give "/a/b.txt".
        String fileName = dir + "/" + name;
        return new File(fileName);
    }

    public static String joinPath(String dir, String name) {
        if (PatchProxy.isSupport(new Object[]{dir, name}, null, changeQuickRedirect, true, 828, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dir, name}, null, changeQuickRedirect, true, 828, new Class[]{String.class, String.class}, String.class);
        }
        // A relative dir resolves against the process working directory when made absolute.
        return new File(dir, name).getAbsolutePath();
    }

    public static String joinPathWithFile(File dir, String name) {
        if (PatchProxy.isSupport(new Object[]{dir, name}, null, changeQuickRedirect, true, 829, new Class[]{File.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dir, name}, null, changeQuickRedirect, true, 829, new Class[]{File.class, String.class}, String.class);
        }
        return new File(dir, name).getAbsolutePath();
    }

    public static String getFileExtension(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 830, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 830, new Class[]{String.class}, String.class);
        }
        String extensionName = null;
        if (!StringUtils.isEmpty(filePath)) {
            // Takes the text after the last dot: "x/b.tar.gz" gives "gz", "file." and "file" give
            // null, and the case is kept, so "A.JPG" gives "JPG".
            int pos = filePath.lastIndexOf('.');

            if (pos > -1 && pos < (filePath.length() - 1)) {
                extensionName = filePath.substring(pos + 1);
            }
        }
        return extensionName;
    }

    public static String getFileNameWithoutExtension(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 831, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 831, new Class[]{String.class}, String.class);
        }

        // Strips the directory first, then everything from the last dot: "/v/clip.mp4" gives
        // "clip", ".hidden" gives "", and a name without a dot comes back unchanged.
        String name = IOUtil.getFileName(fileName);
        String rtNameWOExtension = name;
        if (!StringUtils.isEmpty(name)) {
            int pos = name.lastIndexOf('.');

            if (pos > -1 && pos < (name.length())) {
                rtNameWOExtension = name.substring(0, pos);
            }
        }
        return rtNameWOExtension;
    }

    public static String getFileName(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 832, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 832, new Class[]{String.class}, String.class);
        }
        String fileName = filePath;
        if (!StringUtils.isEmpty(filePath)) {
            // Only '/' counts as a separator: "/x/y.jpg" gives "y.jpg", a trailing slash gives "",
            // and a path without a slash is returned as is.
            int pos = filePath.lastIndexOf('/');

            if (pos > -1 && pos < (filePath.length())) {
                fileName = filePath.substring(pos + 1);
            }
        }
        return fileName;
    }

    public static String getParentPath(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 833, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 833, new Class[]{String.class}, String.class);
        }
        String parentPath = null;
        if (!StringUtils.isEmpty(filePath)) {
            // No slash gives null; "/a/b//c" first becomes "/a/b/" and then loses trailing slashes
            // to "/a/b"; "/c" gives "", which skips the trimming.
            int pos = filePath.lastIndexOf('/');

            if (pos > -1 && pos < (filePath.length())) {
                parentPath = filePath.substring(0, pos);
            }
        }
        if (!StringUtils.isEmpty(parentPath)) {
            // 移除/
            while (parentPath.endsWith("/")) {
                parentPath = parentPath.substring(0, parentPath.length() - 1);
            }
        }

        return parentPath;
    }

    public static String getParentName(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 834, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 834, new Class[]{String.class}, String.class);
        }
        // Returns the last component of the parent path, for example "/a/b/c.jpg" gives "b"; when
        // there is no parent, the null or "" from getParentPath is returned.
        String parentPath = getParentPath(filePath);
        String parentName = parentPath;
        if (!StringUtils.isEmpty(parentName)) {
            int pos = parentName.lastIndexOf('/');

            if (pos > -1 && pos < (filePath.length())) {
                parentName = parentName.substring(pos + 1);
            }
        }
        return parentName;
    }

    public static long getLastModified(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 835, new Class[]{String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 835, new Class[]{String.class}, Long.TYPE)).longValue();
        }
        File f = new File(filePath);
        // File.lastModified returns 0 for a missing file.
        return f.lastModified();
    }

    static boolean isImageFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 836, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 836, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        String extension = getFileExtension(filePath);

        if (!StringUtils.isEmpty(extension)) {
            // Exact, case-sensitive match on the extension, so "JPG" or "jpeg" are not treated as
            // images.
            for (String e : new String[]{"jpg", "png", "gif"}) {
                if (extension.equals(e)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isVideoFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 837, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 837, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        String extension = getFileExtension(filePath);

        if (!StringUtils.isEmpty(extension)) {
            // Only a lowercase "mp4" extension counts as video.
            for (String e : new String[]{"mp4"}) {
                if (extension.equals(e)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void scanMediaFile(ContentResolver resolver, String filePath) {
        if (PatchProxy.isSupport(new Object[]{resolver, filePath}, null, changeQuickRedirect, true, 838, new Class[]{ContentResolver.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resolver, filePath}, null, changeQuickRedirect, true, 838, new Class[]{ContentResolver.class, String.class}, Void.TYPE);
            return;
        }
        // Files with any other extension are left out of the media store.
        if (IOUtil.isImageFile(filePath)) {
            IOUtil.insertImageToMediaStore(resolver, filePath);
        } else if (IOUtil.isVideoFile(filePath)) {
            IOUtil.insertVideoToMediaStore(resolver, filePath);
        }
    }

    public static void insertImageToMediaStore(ContentResolver resolver, String filePath) {
        if (PatchProxy.isSupport(new Object[]{resolver, filePath}, null, changeQuickRedirect, true, 839, new Class[]{ContentResolver.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resolver, filePath}, null, changeQuickRedirect, true, 839, new Class[]{ContentResolver.class, String.class}, Void.TYPE);
            return;
        }
        // The display name keeps its extension, and the MIME type is built from the extension:
        // "a.png" gives "image/png", "a.jpg" gives "image/jpg", and no extension gives
        // "image/jpg".
        String displayName = IOUtil.getFileName(filePath);
        String extension = IOUtil.getFileExtension(filePath);

        if (StringUtils.isEmpty(extension)) {
            extension = "jpg";
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, displayName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + extension);
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        // DATE_TAKEN is the insert time in milliseconds, not the file's own timestamp.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger2.error(TAG, "failed to inser image:" + filePath + " to mediastore!");
        }
    }

    public static void insertVideoToMediaStore(ContentResolver resolver, String filePath) {
        if (PatchProxy.isSupport(new Object[]{resolver, filePath}, null, changeQuickRedirect, true, 840, new Class[]{ContentResolver.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resolver, filePath}, null, changeQuickRedirect, true, 840, new Class[]{ContentResolver.class, String.class}, Void.TYPE);
            return;
        }
        long dateTaken = System.currentTimeMillis();

        String extension = IOUtil.getFileExtension(filePath);

        if (StringUtils.isEmpty(extension)) {
            extension = "mp4";
        }

        // DATE_TAKEN stays in milliseconds while DATE_MODIFIED and DATE_ADDED take seconds;
        // 1,234,567 ms becomes 1,234 s through integer division.
        long dateSeconds = dateTaken / 1000;
        File file = new File(filePath);

        // 13 is only an initial capacity; nine values are put below.
        ContentValues values = new ContentValues(13);
        values.put(MediaStore.Video.VideoColumns.TITLE, IOUtil.getFileName(filePath));
        // TITLE keeps the extension and DISPLAY_NAME drops it: "/v/clip.mp4" gives TITLE
        // "clip.mp4" and DISPLAY_NAME "clip".
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, getFileNameWithoutExtension(filePath));
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/" + extension);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, dateSeconds);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Video.Media.DATA, filePath);
        // File.length is 0 for a missing file, and getVideoDuration returns 0 when the file cannot
        // be opened.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.VideoColumns.DURATION, IOUtil.getVideoDuration(filePath));

        try {
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger2.error(TAG, "failed to inser video:" + filePath + " to mediastore!");
        }
    }

    public static int getVideoDuration(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, null, changeQuickRedirect, true, 841, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{videoPath}, null, changeQuickRedirect, true, 841, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // Duration in milliseconds as read from the metadata; 0 when the source cannot be opened
        // or has no duration key.
        int duration = 0;

        MediaMetadataRetriever m = new MediaMetadataRetriever();
        try {
            m.setDataSource(videoPath);
        } catch (Exception e) {
            Logger2.error(TAG, "setDataSource exception %s", e.getMessage());
            IOUtils.releaseRetriever(m);
            return 0;
        }

        String dur = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        if (null != dur) {
            // A non-numeric value throws NumberFormatException, which is not caught here and
            // reaches the caller.
            duration = Integer.parseInt(dur);
        }

        IOUtils.releaseRetriever(m);

        return duration;
    }

    /**
     * Overwrites outputFile with the whole buffer; any IOException returns false, and the stream
     * is closed in every case.
     */
    public static boolean writeBytesToFile(byte[] buf, File outputFile) {
        if (PatchProxy.isSupport(new Object[]{buf, outputFile}, null, changeQuickRedirect, true, 842, new Class[]{byte[].class, File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{buf, outputFile}, null, changeQuickRedirect, true, 842, new Class[]{byte[].class, File.class}, Boolean.TYPE)).booleanValue();
        }
        FileOutputStream bo = null;
        try {
            bo = new FileOutputStream(outputFile);
            bo.write(buf);
            bo.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StringUtils.safeClose(bo);
        }
    }

    public static String getFileMd5(String strId) {
        String result = null;
        // result is initialised before the patch check, but a patched call returns the dispatched
        // value directly.
        if (PatchProxy.isSupport(new Object[]{strId}, null, changeQuickRedirect, true, 843, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{strId}, null, changeQuickRedirect, true, 843, new Class[]{String.class}, String.class);
        }
        File file = new File(strId);

        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only and feeds it to MD5 in one update; FileChannel.map
            // rejects sizes above Integer.MAX_VALUE, which, like a missing file, is caught and
            // yields null.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // The digest is hex-encoded by StringUtils.bytesToHex.
            result = StringUtils.bytesToHex(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String writeConcatListFile(String tmpDir, List<String> srcFiles) {
        if (PatchProxy.isSupport(new Object[]{tmpDir, srcFiles}, null, changeQuickRedirect, true, 844, new Class[]{String.class, List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tmpDir, srcFiles}, null, changeQuickRedirect, true, 844, new Class[]{String.class, List.class}, String.class);
        }
        BufferedOutputStream out = null;
        try {
            // Always writes "list.txt" directly under tmpDir, overwriting any earlier list in that
            // directory.
            File strFile = IOUtil.getFileInDir(tmpDir, "list.txt");
            if (strFile == null) {
                throw new Exception("create file failed");
            }

            out = new BufferedOutputStream(new FileOutputStream(strFile));
            String srcFile = "";

            for (String s : srcFiles) {
                srcFile = s;
                // Each source path is written as one line in the form file '<path>', using the
                // platform default charset.
                out.write(("file '" + srcFile + "'\n").getBytes());
                Logger2.info(TAG, "Writing to list file: file '" + srcFile + "'");
            }
            // The finally block closes and flushes out before the caller receives this path, so
            // the file is complete by then.
            return strFile.getAbsolutePath();

        } catch (Exception e) {
            Logger2.info(TAG, "writeLinesToFile failed!", e);
        } finally {
            StringUtils.safeClose(out);
        }
        // On failure the method returns "/" rather than null, so callers compare against "/" to
        // detect an error.
        return "/";
    }

    /**
     * 判断视频是否有效，能提取到大于 0 的宽度即视为有效
     */
    public static boolean isValidVideo(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, null, changeQuickRedirect, true, 845, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoPath}, null, changeQuickRedirect, true, 845, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isValidVideo = false;
        if (StringUtils.isEmpty(videoPath)) {
            return false;
        }
        MediaMetadataRetriever retr = new android.media.MediaMetadataRetriever();
        try {
            // A missing width key makes parseInt(null) throw NumberFormatException, which is
            // caught below and leaves the result false, as does any setDataSource failure.
            retr.setDataSource(videoPath);
            //宽度
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int wi = Integer.parseInt(width);
            isValidVideo = wi > 0;
        } catch (Exception e) {
            Logger2.info(IOUtil.TAG, "get video info failed");
        } finally {
            IOUtils.releaseRetriever(retr);
        }

        return isValidVideo;
    }

    public static void copyRecursively(String srcDir, String destDir) throws IOException {
        if (PatchProxy.isSupport(new Object[]{srcDir, destDir}, null, changeQuickRedirect, true, 846, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{srcDir, destDir}, null, changeQuickRedirect, true, 846, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        File src = new File(srcDir);
        // A missing source returns silently, and a single file is copied straight to destDir as a
        // file path.
        if (!src.exists()) {
            return;
        }
        File dest = new File(destDir);
        if (src.isFile()) {
            copyFileByChannel(src, dest);
            return;
        }
        // The mkdirs result is ignored, and each child is copied under destDir with the same name,
        // recursing into subdirectories.
        if (!dest.exists()) {
            dest.mkdirs();
        }
        File[] srcFiles = src.listFiles();
        for (File file : srcFiles) {
            copyRecursively(file.getAbsolutePath(), destDir + File.separator + file.getName());
        }
    }

    public static void copyFileByChannel(File src, File dest) throws IOException {
        if (PatchProxy.isSupport(new Object[]{src, dest}, null, changeQuickRedirect, true, 847, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src, dest}, null, changeQuickRedirect, true, 847, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        // Creates the destination's parent directories first, so dest can sit in a folder that
        // does not exist yet.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(src);
            fo = new FileOutputStream(dest);
            in = fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            // A single transferTo call copies in.size() bytes starting at offset 0; exceptions
            // propagate to the caller after the finally block closes the streams and channels.
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
        } finally {
            StringUtils.safeClose(fi);
            StringUtils.safeClose(fo);
            StringUtils.safeClose(in);
            StringUtils.safeClose(out);
        }
    }
}
