/*
 * Works out where the app stores and publishes media. It picks the gallery folder from a saved
 * preference or from camera folders on external storage, builds per-user external and internal
 * directories named from a stored id, generates file names, and registers finished images and
 * videos with the system media store. Every method first asks PatchProxy whether a replacement is
 * registered through changeQuickRedirect, and if so it returns that dispatched result instead of
 * running its own body. User directories all go through getOrCreateUserId, so one key gets the
 * same folder name on later calls. Publishing runs scanFile, then scanFileToMediaStore, which
 * hands the media-store insert and two scan requests to a background IO task.
 */
package com.lemon.faceu.common.faceutils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 针对app内外部存储的操作类
 */
public class FuStorageUtil {

    private static final String TAG = "FuStorageUtil";

    /**
     * Name markers that isFaceuFile and isFaceuSsFile look for anywhere in a name. Every name
     * containing SS_FILE_PREFIX also contains FILE_PREFIX.
     */
    private static final String FILE_PREFIX = "faceu_";
    private static final String SS_FILE_PREFIX = "faceu_ss_";

    /**
     * Checked by every PatchProxy.isSupport call in this class. While it allows no replacement,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取Faceu文件在系统Gallery出现的位置
     */
    public static String getGalleryPath(boolean isMirrorSaved) {
        // This is the dispatch pattern every method here uses. When PatchProxy reports a
        // replacement for this signature, the boolean is boxed as a Byte (1 or 0) and the
        // dispatched String is returned without touching preferences or the file system.
        if (PatchProxy.isSupport(new Object[]{new Byte(isMirrorSaved ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 726, new Class[]{Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(isMirrorSaved ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 726, new Class[]{Boolean.TYPE}, String.class);
        }
        // A non-empty gallery path saved in the account preferences takes priority over any
        // detected folder.
        String galleryPath = FuCore.getInstance().getAccountInfoStorage().getPreferences().getString("USER_INFO_GALLERY_PATH", "");
        if (!TextUtils.isEmpty(galleryPath)) {
            return galleryPath;
        }
        // With no saved path, the localized camera folder is used only if it exists on disk.
        // Otherwise the DCIM camera constant is returned without checking that it exists.
        File cameraDir = new File(Constants.LOCALIZED_CAMERA_PATH);
        return cameraDir.exists() ? cameraDir.getAbsolutePath() : Constants.DCIM_CAMERA_PATH;
    }

    /**
     * The array position of each package name selects a case in getVendorCameraDir's switch, so
     * reordering or inserting entries changes which folder each package maps to.
     */
    private static final String[] GALLERY_PACKAGES = {"com.htc", "com.meizu.mstore", "com.sonyericsson.android.camera", "com.yulong.android.settings.backup", "com.bbk.account", "com.gionee.account"};

    public static String getVendorCameraDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 727, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 727, new Class[]{Context.class}, String.class);
        }
        // 从下标1开始检测,未匹配到时按下标0处理
        int matchedPackageIndex = 0;
        // Probing starts at index 1, so entry 0 is never looked up and only acts as the fallback
        // case.
        int i = 1;
        while (i < GALLERY_PACKAGES.length) {
            try {
                // getPackageInfo throws when the package is not installed. The empty catch
                // swallows that and moves on, so the first installed package in array order wins.
                if (context.getPackageManager().getPackageInfo(GALLERY_PACKAGES[i], 0) != null) {
                    matchedPackageIndex = i;
                    break;
                }
            } catch (Throwable th) {
            }
            i++;
        }
        // Worked example: if only the packages at index 3 and 5 are installed, the loop stops at 3
        // and the result is the "/Camera" folder under external storage. Every case returns ""
        // when none of its candidate folders exist.
        switch (matchedPackageIndex) {
            case 0:
                File cameraDir = new File(Constants.EXTERNAL_STORAGE_PATH, "/DCIM/100MEDIA");
                return cameraDir.exists() ? cameraDir.getAbsolutePath() : "";
            // This is the only case besides 4 with a second candidate. It tries "/Camera" first
            // and falls back to "/DCIM".
            case 1:
                File picDir_2 = new File(Constants.EXTERNAL_STORAGE_PATH, "/Camera");
                if (picDir_2.exists()) {
                    return picDir_2.getAbsolutePath();
                }
                File cameraDir_2 = new File(Constants.EXTERNAL_STORAGE_PATH, "/DCIM");
                return cameraDir_2.exists() ? cameraDir_2.getAbsolutePath() : "";
            case 2:
                File cameraDir_3 = new File(Constants.EXTERNAL_STORAGE_PATH, "/DCIM/100ANDRO");
                return cameraDir_3.exists() ? cameraDir_3.getAbsolutePath() : "";
            case 3:
                File cameraDir_4 = new File(Constants.EXTERNAL_STORAGE_PATH, "/Camera");
                return cameraDir_4.exists() ? cameraDir_4.getAbsolutePath() : "";
            case 4:
                File cameraDir_5 = new File(Constants.EXTERNAL_STORAGE_PATH, "/相机");
                if (cameraDir_5.exists()) {
                    return cameraDir_5.getAbsolutePath();
                }
                File cameraDir_6 = new File(Constants.EXTERNAL_STORAGE_PATH, "/相机/照片");
                return cameraDir_6.exists() ? cameraDir_6.getAbsolutePath() : "";
            case 5:
                File cameraDir_7 = new File(Constants.EXTERNAL_STORAGE_PATH, "/照相机/Camera");
                return cameraDir_7.exists() ? cameraDir_7.getAbsolutePath() : "";
            default:
                return "";
        }
    }

    /**
     * Builds the user-facing "saved to" message, following the same preference-then-folder order
     * as getGalleryPath.
     */
    public static String getSavedPathHint(boolean isMirrorSaved) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMirrorSaved ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 728, new Class[]{Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(isMirrorSaved ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 728, new Class[]{Boolean.TYPE}, String.class);
        }
        String galleryPath = FuCore.getInstance().getAccountInfoStorage().getPreferences().getString("USER_INFO_GALLERY_PATH", "");
        if (TextUtils.isEmpty(galleryPath)) {
            File cameraDir = new File(Constants.LOCALIZED_CAMERA_PATH);
            // With no saved path and an existing localized folder, the external storage root is
            // removed from the shown path. For example, root + "/a/b" is shown as "/a/b".
            return cameraDir.exists() ? "已保存至" + Constants.LOCALIZED_CAMERA_PATH.replace(Constants.EXTERNAL_STORAGE_PATH, "") : "已保存至/DCIM/Camera";
        } else if (Constants.DCIM_CAMERA_PATH.equals(galleryPath)) {
            return "已保存至/DCIM/Camera";
        } else {
            // A saved path is recognized only if it equals one of three constants exactly. Any
            // other saved value, even an existing folder, produces the failure message.
            if (Constants.FACEU_GALLERY_PATH.equals(galleryPath)) {
                return "已保存至/FaceU/FaceU";
            }
            if (Constants.LOCALIZED_CAMERA_PATH.equals(galleryPath)) {
                return "已保存至/相机";
            }
            return "保存失败";
        }
    }

    /**
     * 调整文件生成名字
     * @return 名字字符串
     */
    public static String generateFileName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 729, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 729, new Class[0], String.class);
        } else {
            // The name is the prefix followed by a 14-digit timestamp, 20 characters in all.
            // Locale.US keeps the digits ASCII whatever the device locale. Two calls within the
            // same second return the same name.
            return FILE_PREFIX + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
        }
    }

    /**
     * 判断是否是faceu所存储的文件
     * @param fileName 文件名字字符串
     * @return 是则返回true,否则返回false
     */
    public static boolean isFaceuFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 730, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 730, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // The check is contains, not startsWith, so "faceu_ss_1.jpg" returns true here as well
            // as in isFaceuSsFile. A null fileName throws NullPointerException.
            return fileName.contains(FILE_PREFIX);
        }
    }

    public static boolean isFaceuSsFile(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 731, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 731, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            return fileName.contains(SS_FILE_PREFIX);
        }
    }

    /**
     * 文件名加密字符串
     * @param fileName 文件名
     * @return 加密字符串
     */
    @NonNull
    public static String encodeName(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 732, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 732, new Class[]{String.class}, String.class);
        } else {
            // The result is whatever FuUtil.md5 returns for the name. Equal names therefore give
            // equal encoded names.
            return FuUtil.md5(fileName);
        }
    }

    public static String getInternalFaceuDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 733, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 733, new Class[0], String.class);
        } else {
            // The path is rebuilt under the app's private data directory on every call. It does
            // not depend on the current user.
            String dataDir = FuCore.getInstance().getContext().getApplicationInfo().dataDir + "/FaceU";
            // A failed mkdirs is only logged. Callers still receive the path and must cope with it
            // being missing.
            if (!StringUtils.mkdirs(dataDir)) {
                Logger2.error(TAG, "create app internal directory failed!|dir:" + dataDir);
            }
            return dataDir;
        }
    }

    /**
     * Returns a per-key id stored in the private "user" preferences. -1 means the key has never
     * been seen.
     */
    private static int getOrCreateUserId(Context context, String app_key) {
        if (PatchProxy.isSupport(new Object[]{context, app_key}, null, changeQuickRedirect, true, 734, new Class[]{Context.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, app_key}, null, changeQuickRedirect, true, 734, new Class[]{Context.class, String.class}, Integer.TYPE)).intValue();
        } else {
            SharedPreferences user_preference = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            int appuid = user_preference.getInt(app_key, -1);
            if (appuid != -1) {
                return appuid;
            }
            // On first use, the value from FuUtil.getCurrentSeconds() becomes the id. commit()
            // writes it synchronously, so a following call in the same process reads the same id
            // back.
            int newAppuid = FuUtil.getCurrentSeconds();
            SharedPreferences.Editor edit = user_preference.edit();
            edit.putInt("" + app_key, newAppuid);
            edit.commit();
            return newAppuid;
        }
    }

    /**
     * 获取当前用户的外边文件储存目录
     * @param context context
     * @param app_key app_key
     * @return 用户外部文件储存目录
     */
    public static String getUserDir(Context context, String app_key) {
        if (PatchProxy.isSupport(new Object[]{context, app_key}, null, changeQuickRedirect, true, 735, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, app_key}, null, changeQuickRedirect, true, 735, new Class[]{Context.class, String.class}, String.class);
        } else {
            // The external and internal user directories use the same id and hash. For example,
            // key "abc" with id 5 gives the folder name md5("abc_5") under both roots.
            int appuid = getOrCreateUserId(context, app_key);
            String userDirName = FuUtil.md5(app_key + "_" + appuid);
            String userDir = Constants.USER_ROOT_PATH + "/" + userDirName;
            // mkdirs failure is logged, not thrown, and the path is returned regardless.
            if (!StringUtils.mkdirs(userDir)) {
                Logger2.error(TAG, "create user directory failed! dir:" + userDir);
            }
            return userDir;
        }
    }

    public static String getInternalUserDir(Context context, String userAppKey) {
        if (PatchProxy.isSupport(new Object[]{context, userAppKey}, null, changeQuickRedirect, true, 736, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, userAppKey}, null, changeQuickRedirect, true, 736, new Class[]{Context.class, String.class}, String.class);
        } else {
            int appuid = getOrCreateUserId(context, userAppKey);
            String userDirName = FuUtil.md5(userAppKey + "_" + appuid);
            // getInternalFaceuDir also runs mkdirs on the parent folder, so both levels are
            // created on each call.
            String userDir = getInternalFaceuDir() + "/" + userDirName;
            if (!StringUtils.mkdirs(userDir)) {
                Logger2.error(TAG, "create user directory failed!|+dir:" + userDir);
            }
            return userDir;
        }
    }

    public static String getVideoTmpDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 737, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 737, new Class[0], String.class);
        } else if (FuCore.getInstance().hasAccountInfoStorage()) {
            // The account uid serves as the app key, so each account gets its own temp folder.
            // Only the user directory is created here; the "/video_tmp" child is just appended to
            // the string.
            return getUserDir(FuCore.getInstance().getContext(), FuCore.getInstance().getAccountInfoStorage().getUid()) + "/video_tmp";
        } else {
            // Callers must wait until account storage exists. Before that, this throws instead of
            // returning a shared path.
            throw new RuntimeException("Account not ready!");
        }
    }

    /**
     * One generator seeded with the class-load time is shared by both unique-file methods.
     */
    static Random random = new Random(System.currentTimeMillis());

    /**
     * 创建唯一的文件(不重名)
     * @param dirPath 文件目录名字
     * @return 文件对象
     */
    public static File createUniqueFile(String dirPath) {
        if (PatchProxy.isSupport(new Object[]{dirPath}, null, changeQuickRedirect, true, 738, new Class[]{String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dirPath}, null, changeQuickRedirect, true, 738, new Class[]{String.class}, File.class);
        } else {
            // mkdirs runs first so the existence checks below run against a directory that exists
            // when creation succeeds. Its result is ignored.
            StringUtils.mkdirs(dirPath);
            while (true) {
                // The candidate name hashes the current milliseconds, a dash and a random number
                // from 0 to 999999. The loop retries only while that name already exists, and it
                // returns a File object without creating the file.
                File file = new File(dirPath + "/" + FuUtil.md5((System.currentTimeMillis() + "-") + random.nextInt(1000000)));
                if (!file.exists()) {
                    return file;
                }
            }
        }
    }

    /**
     * 创建有后缀的唯一文件
     * @param dirPath 不包括后缀的目录名
     * @param suffix 后缀名
     * @return 文件对象
     */
    public static File createUniqueFileWithSuffix(String dirPath, String suffix) {
        if (PatchProxy.isSupport(new Object[]{dirPath, suffix}, null, changeQuickRedirect, true, 739, new Class[]{String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dirPath, suffix}, null, changeQuickRedirect, true, 739, new Class[]{String.class, String.class}, File.class);
        } else {
            StringUtils.mkdirs(dirPath);
            while (true) {
                // The suffix is appended as given, so callers include the dot. For example, ".mp4"
                // gives "<hash>.mp4", while "mp4" gives "<hash>mp4".
                File file = new File(dirPath + "/" + (FuUtil.md5((System.currentTimeMillis() + "-") + random.nextInt(1000000)) + suffix));
                if (!file.exists()) {
                    return file;
                }
            }
        }
    }

    public static void scanFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 740, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 740, new Class[]{String.class}, Void.TYPE);
        } else {
            // Uses the core application context, so callers need only the path.
            scanFileToMediaStore(FuCore.getInstance().getContext(), filePath);
        }
    }

    private static void scanFileToMediaStore(final Context context, final String filePath) {
        if (PatchProxy.isSupport(new Object[]{context, filePath}, null, changeQuickRedirect, true, 741, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, filePath}, null, changeQuickRedirect, true, 741, new Class[]{Context.class, String.class}, Void.TYPE);
        } else if (context == null) {
            Logger2.error(TAG, "scanFileToMediaSotre context is null");
        } else if (!TextUtils.isEmpty(filePath)) {
            // Insertion, the scan broadcast and the MediaScannerConnection scan run off the
            // caller's thread as one IO task. Within that task they run in this order.
            ThreadCenter.postTaskWithPriority(new Runnable() {
                // The anonymous class has its own redirect field. Its run() dispatches with this
                // and false, unlike the static methods.
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 752, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 752, new Class[0], Void.TYPE);
                        return;
                    }
                    // Adds the row to the media store before scanning, so the gallery can list the
                    // file even if the scan is slow.
                    FuStorageUtil.insertMediaStore(context.getContentResolver(), filePath);
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(FileUtil.getUri(new File(filePath)));
                    // FLAG_GRANT_READ_URI_PERMISSION lets receivers read the
                    // file URI.
                    scanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.sendBroadcast(scanIntent);
                    FuStorageUtil.scanFileWithMediaScanner(context, filePath);
                }
            }, "scanFileToMediaStore", TaskType.IO);
            // The app's own scan_file broadcast goes out right after posting, on the caller's
            // thread. Receivers may therefore get it before the media-store insert in the
            // background task has run.
            Intent intent = new Intent("com.lemon.faceu.action.scan_file");
            intent.putExtra("com.lemon.faceu.action.scan_file_key", filePath);
            context.sendBroadcast(intent);
        }
    }

    private static void scanFileWithMediaScanner(Context context, String filePath) {
        if (PatchProxy.isSupport(new Object[]{context, filePath}, null, changeQuickRedirect, true, 742, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, filePath}, null, changeQuickRedirect, true, 742, new Class[]{Context.class, String.class}, Void.TYPE);
        } else if (context == null) {
            Logger2.error(TAG, "scanFileToMediaSotre context is null");
        } else {
            File file = new File(filePath);
            // Only existing files are handed to the scanner. A missing path is logged and nothing
            // is scanned.
            if (file.exists()) {
                // Passing null MIME types lets the scanner infer the type from the file extension.
                // The completion callback only logs the scanned path.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onScanCompleted(String path, Uri uri) {
                        if (PatchProxy.isSupport(new Object[]{path, uri}, this, changeQuickRedirect, false, 753, new Class[]{String.class, Uri.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{path, uri}, this, changeQuickRedirect, false, 753, new Class[]{String.class, Uri.class}, Void.TYPE);
                        } else {
                            Logger2.info(FuStorageUtil.TAG, "scan completed:%s", path);
                        }
                    }
                });
            } else {
                Logger2.error(TAG, "scan file, but file is empty");
            }
        }
    }

    public static String getDatabasesDir(Context context, String userAppKey) {
        if (PatchProxy.isSupport(new Object[]{context, userAppKey}, null, changeQuickRedirect, true, 743, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, userAppKey}, null, changeQuickRedirect, true, 743, new Class[]{Context.class, String.class}, String.class);
        } else {
            // Only the user directory is created. The "databases" child is returned as a path
            // string and is not created here.
            return getInternalUserDir(context, userAppKey) + File.separator + "databases";
        }
    }

    public static String getFilesDir(Context context, String userAppKey) {
        if (PatchProxy.isSupport(new Object[]{context, userAppKey}, null, changeQuickRedirect, true, 744, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, userAppKey}, null, changeQuickRedirect, true, 744, new Class[]{Context.class, String.class}, String.class);
        } else {
            // As with getDatabasesDir, the "files" child is not created, only its parent user
            // directory.
            return getInternalUserDir(context, userAppKey) + File.separator + "files";
        }
    }

    public static boolean createNoMediaFile(String dirName) {
        if (PatchProxy.isSupport(new Object[]{dirName}, null, changeQuickRedirect, true, 745, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dirName}, null, changeQuickRedirect, true, 745, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // IOUtils.createFile decides what a null result means. In that case nothing is created
            // and true is still returned.
            File file = IOUtils.createFile(dirName, ".nomedia");
            if (file != null) {
                try {
                    // A false result, for example when .nomedia already exists, is only logged.
                    // The method returns false only when createNewFile throws.
                    if (!file.createNewFile()) {
                        Logger2.error(TAG, "create nomedia failed");
                    }
                } catch (IOException e) {
                    Logger2.errorWithTrace(TAG, "create nomedia failed", e);
                    return false;
                }
            }
            return true;
        }
    }

    static boolean isImageFile(String fullPath) {
        if (PatchProxy.isSupport(new Object[]{fullPath}, null, changeQuickRedirect, true, 746, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fullPath}, null, changeQuickRedirect, true, 746, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Files without an extension are never treated as images, so insertMediaStore skips
            // them.
            String suffix = IOUtils.getFileExtension(fullPath);
            if (StringUtils.isEmpty(suffix)) {
                return false;
            }
            // The extension is compared exactly against lowercase entries, so "jpeg" does not
            // match, and a match depends on the exact text IOUtils.getFileExtension returns.
            for (String str : new String[]{"jpg", "png", "gif"}) {
                if (suffix.equals(str)) {
                    return true;
                }
            }
            return false;
        }
    }

    static boolean isVideoFile(String fullPath) {
        if (PatchProxy.isSupport(new Object[]{fullPath}, null, changeQuickRedirect, true, 747, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fullPath}, null, changeQuickRedirect, true, 747, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            String suffix = IOUtils.getFileExtension(fullPath);
            if (StringUtils.isEmpty(suffix)) {
                return false;
            }
            // Only "mp4" counts as video, compared exactly as in isImageFile.
            String[] videoSuffixes = new String[]{"mp4"};
            int length = videoSuffixes.length;
            int i = 0;
            while (i < length) {
                String videoSuffix = videoSuffixes[i];
                if (suffix.equals(videoSuffix)) {
                    return true;
                }
                i++;
            }
            return false;
        }
    }

    public static void insertMediaStore(ContentResolver cr, String filePath) {
        if (PatchProxy.isSupport(new Object[]{cr, filePath}, null, changeQuickRedirect, true, 748, new Class[]{ContentResolver.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cr, filePath}, null, changeQuickRedirect, true, 748, new Class[]{ContentResolver.class, String.class}, Void.TYPE);
        } else if (isImageFile(filePath)) {
            insertImage(cr, filePath);
        } else if (isVideoFile(filePath)) {
            insertVideo(cr, filePath);
        }
    }

    public static void insertImage(ContentResolver cr, String filePath) {
        if (PatchProxy.isSupport(new Object[]{cr, filePath}, null, changeQuickRedirect, true, 749, new Class[]{ContentResolver.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cr, filePath}, null, changeQuickRedirect, true, 749, new Class[]{ContentResolver.class, String.class}, Void.TYPE);
            return;
        }
        String title = IOUtils.getFileNameFromPath(filePath);
        // The extension becomes the MIME subtype, so "png" gives "image/png". The "jpg" fallback
        // applies only when this is called directly with an extension-less path, since
        // insertMediaStore never routes such paths here.
        String removedDot = IOUtils.getFileExtension(filePath);
        if (StringUtils.isEmpty(removedDot)) {
            removedDot = "jpg";
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_display_name", title);
        values.put("mime_type", "image/" + removedDot);
        values.put("_data", filePath);
        // datetaken is stored in milliseconds. No date_added or date_modified is set for images.
        values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        try {
            // Any exception from the insert, such as a missing permission or an invalid path, is
            // logged and swallowed. Callers cannot tell whether the row was added.
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger2.error(TAG, "failed to inser image:" + filePath + " to mediastore!");
        }
    }

    public static void insertVideo(ContentResolver cr, String filePath) {
        if (PatchProxy.isSupport(new Object[]{cr, filePath}, null, changeQuickRedirect, true, 750, new Class[]{ContentResolver.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cr, filePath}, null, changeQuickRedirect, true, 750, new Class[]{ContentResolver.class, String.class}, Void.TYPE);
            return;
        }
        long nowInMillis = System.currentTimeMillis();
        String extension = IOUtils.getFileExtension(filePath);
        if (StringUtils.isEmpty(extension)) {
            extension = "mp4";
        }
        // datetaken takes milliseconds while date_added and date_modified take seconds. For
        // example, nowInMillis 1500123 gives 1500 for the other two.
        long nowInSeconds = nowInMillis / 1000;
        File videoFile = new File(filePath);
        // 13 is only an initial capacity hint. Nine values are put below.
        ContentValues values = new ContentValues(13);
        // title keeps the extension, while display name drops it. For example, "a/clip.mp4" gives
        // title "clip.mp4" and display name "clip".
        values.put("title", IOUtils.getFileNameFromPath(filePath));
        values.put("_display_name", IOUtils.getFileNameWithoutExtension(filePath));
        values.put("mime_type", "video/" + extension);
        values.put("datetaken", Long.valueOf(nowInMillis));
        values.put("date_modified", Long.valueOf(nowInSeconds));
        values.put("date_added", Long.valueOf(nowInSeconds));
        values.put("_data", filePath);
        // length() is 0 for a missing file, so the row is still inserted with size 0. Duration
        // comes from IOUtils.getVideoDuration.
        values.put("_size", Long.valueOf(videoFile.length()));
        values.put("duration", Integer.valueOf(IOUtils.getVideoDuration(filePath)));
        try {
            cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger2.error(TAG, "failed to inser video:" + filePath + " to mediastore!");
        }
    }

    /**
     * Writes a text list under videoTmpDir with one line per item and returns its absolute path.
     * The directory passed in is expected to be the one used for video temp files.
     */
    public static String createConcatListFile(String videoTmpDir, List<String> idList) {
        if (PatchProxy.isSupport(new Object[]{videoTmpDir, idList}, null, changeQuickRedirect, true, 751, new Class[]{String.class, List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{videoTmpDir, idList}, null, changeQuickRedirect, true, 751, new Class[]{String.class, List.class}, String.class);
        }
        BufferedOutputStream bos = null;
        try {
            // A null result from createFile is turned into an exception so it goes through the
            // same failure path as write errors.
            File listFile = IOUtils.createFile(videoTmpDir, "list.txt");
            if (listFile == null) {
                throw new Exception("create file failed");
            }
            String line = null;
            bos = new BufferedOutputStream(new FileOutputStream(listFile));
            for (String item : idList) {
                // Each item is written inside single quotes: item "a.mp4" becomes the line file
                // 'a.mp4'. getBytes() uses the platform default charset.
                line = "file '" + item + "'\n";
                bos.write(line.getBytes());
                Logger2.info(TAG, "Writing to list file: file '" + item + "'");
            }
            // An empty idList produces an empty list.txt, and its path is still returned.
            return listFile.getAbsolutePath();
        } catch (Exception e) {
            Logger2.info(TAG, "writeLinesToFile failed!", e);
            // On any failure the method returns "/" rather than null, so callers must compare
            // against "/" to detect the error.
            return "/";
        } finally {
            // Closes the stream on both the success and failure paths, including when it was never
            // opened because file creation failed.
            StringUtils.safeClose(bos);
        }
    }
}
