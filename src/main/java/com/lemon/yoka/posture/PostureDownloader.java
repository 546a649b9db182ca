/*
 * Downloads the zip for one posture resource, unpacks it and registers its files with
 * PostureManager. start checks the network and marks the resource as downloading. HttpClientHolder
 * then fetches the URL into the common cache and reports back through this object's callbacks. On
 * success the cached zip is extracted to a fresh temp folder, and its single top-level directory
 * is renamed into the resource area. The params JSON in that folder then gives the alignment, the
 * thumbnail and three posture files. A failed download or failed unpacking marks the resource
 * failed, and onSuccess and onFailure also send stats events.
 */
package com.lemon.yoka.posture;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.download.ExtendedDownloadCallback;
import com.lemon.faceu.common.download.HttpClientHolder;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.lemon.yoka.filter.FilterAnalyzeHelper;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostureDownloader implements ExtendedDownloadCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Id whose status and details this downloader updates in PostureManager; it also names the
     * temp and final folders.
     */
    private int resourceId;
    /**
     * URL that is fetched. Its hashed name is also the cache key that unzip reads the zip back
     * from.
     */
    private String downloadUrl;


    private static final String TAG = "PostureDownloader";

    /**
     * 30 * 1000 = 30000, passed to HttpClientHolder.download as the timeout.
     */
    public static final int DOWNLOAD_TIMEOUT = 30 * 1000;
    /**
     * Key under which onSuccess reports the unzip result as the string "true" or "false".
     */
    public static final String UNZIP_SUCCESS_KEY = "posture_unzip_success";
    /**
     * File name expected directly inside the resource folder. Without it, analyzeResource fails.
     */
    private static final String PARAMS_FILE_NAME = "params";
    /**
     * The value for this params key must be exactly LEFT_ALIGN or RIGHT_ALIGN; any other value, or
     * no value, fails the resource.
     */
    public static final String ALIGN_KEY = "align";
    public static final String LEFT_ALIGN = "left";
    public static final String RIGHT_ALIGN = "right";
    /**
     * Added after the per-resource path to name the temporary extraction folder.
     */
    public static final String TEMP_SUFFIX = "_temp";
    /**
     * Joins the resource id and a timestamp in the final folder name.
     */
    private static final String UNDERSCORE = "_";
    /**
     * These params keys name the three posture files and the thumbnail; each value is matched
     * against file names in the resource folder.
     */
    public static final String PATH_WITH_11_KEY = "posturepathwith11";
    public static final String PATH_WITH_916_KEY = "posturepathwith916";
    public static final String PATH_WITH_34_KEY = "posturepathwith34";
    public static final String THUMBNAIL_KEY = "thumbnail";

    /**
     * Stats event names sent through StatsManager.reportWithChannels from onFailure and onSuccess.
     */
    public static final String DOWNLOAD_FAILED_EVENT = "posture_download_failed";
    public static final String DOWNLOAD_SUCCESS_EVENT = "posture_download_success";

    /**
     * Private, so instances come only from create.
     */
    private PostureDownloader(int resourceId, String downloadUrl) {
        this.resourceId = resourceId;
        this.downloadUrl = downloadUrl;
    }

    public static PostureDownloader create(int resourceId, String downloadUrl) {
        // Each method here opens with the same PatchProxy check: when a redirect is installed for
        // that method, the call goes there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{resourceId, downloadUrl}, null, changeQuickRedirect, true, 8552, new Class[]{Integer.TYPE,String.class}, PostureDownloader.class)) {
            return (PostureDownloader) PatchProxy.accessDispatch(new Object[]{resourceId,downloadUrl}, null, changeQuickRedirect, true, 8552, new Class[]{Integer.TYPE,String.class}, PostureDownloader.class);
        }
        return new PostureDownloader(resourceId,downloadUrl);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8553, new Class[0], Void.TYPE);
            return;
        }
        // Without a network connection this returns at once and leaves the status as it was, so
        // nothing is marked downloading or failed.
        Logger2.i(TAG, " start ");

        if (!NetworkUtil.INSTANCE.isConnected()) {
            Logger2.i(TAG, " start -- not network!");
            return;
        }

        // Set before the request is issued, so the resource already reads as downloading when any
        // callback below replaces the status.
        PostureManager.getInstance().updateDownloadStatus(resourceId, DownloadStatus.STATUS_DOWNLOADING);

        startDownload();
    }

    private void startDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8554, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, " startDownload ");
        // This object is passed as the ExtendedDownloadCallback, so the outcome arrives through
        // its callback methods below, keyed to resourceId.
        HttpClientHolder.getInstance().download(downloadUrl,
                DOWNLOAD_TIMEOUT, CacheFactory.getCommonCache(), this);
    }

    /**
     * Returns true only when the zip can be read from the cache, extracts without IOException,
     * holds exactly one top-level entry that is a directory, and passes analyzeResource. Every
     * other path returns false.
     */
    private boolean unzip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8555, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8555, new Class[0], Boolean.TYPE);
        }
        Logger2.i(TAG, " unzip ");
        // 存放的文件夹
        String unzipFilePath = Constants.POSTURE_PATH + File.separator + resourceId;
        // For resource 12 this gives "<POSTURE_PATH>/12_temp<millis><hashCode>", fresh on every call.
        File unzipFile = new File(unzipFilePath + TEMP_SUFFIX + System.currentTimeMillis() + this.hashCode());
        // 文件夹已经存在, 将文件夹删除
        if (unzipFile.exists()) {
            // A folder with the same generated name is removed first, so extraction starts empty.
            IOUtils.safeDeleteFile(unzipFile);
        }
        // 获取压缩包的名字
        String downloadFilePath = IOUtil.getHashedName(downloadUrl);
        // 获取这个压缩包的stream, 需要用stream来解析
        InputStream inputStream = CacheFactory.getStream(CacheFactory.getCommonCache(), downloadFilePath, null);
        // No cached stream under the hashed URL name means nothing can be extracted, so this fails
        // before any extraction.
        if (inputStream == null) {
            return false;
        }
        try {
            // 解压缩到
            FilterAnalyzeHelper.extractZip(inputStream, unzipFile);
        } catch (IOException e) {
            Logger2.e(TAG, " Exception on unzip " + downloadFilePath + e.getMessage());
            return false;
        } finally {
            // Runs on both the success and the exception path, so the cache stream is closed
            // either way.
            StringUtils.safeClose(inputStream);
        }

        File resourceFolder = null;
        // listFiles returns null when the path is not a readable directory, for example when
        // extraction created nothing.
        File[] listFiles = unzipFile.listFiles();
        if (listFiles == null) {
            Logger2.e(TAG, "unzip file? have not file");
            return false;
        }

        // The archive must hold exactly one top-level entry. For example, a folder plus a loose
        // file gives a count of 2 and fails.
        if (listFiles.length != 1) {
            Logger2.e(TAG, "zip file have multiple files, count: " + listFiles.length);
            return false;
        }

        // With one entry the loop only tests that it is a directory; a single plain file leaves
        // resourceFolder null.
        for (File file : listFiles) {
            if (file.isDirectory()) {
                resourceFolder = file;
                break;
            }
        }
        if (resourceFolder == null) {
            Logger2.e(TAG, "res folder can't found!");
            return false;
        }
        // The folder is moved and checked in analyzeResource, which also deletes the temp
        // extraction folder after the move.
        return analyzeResource(resourceFolder);
    }

    /**
     * Handles the download as finished: it unzips and marks the resource failed when unzip returns
     * false. The downloaded status is set inside analyzeResource only on full success.
     */
    @Override
    public void onKeyValue(String url, String filePath) {
        if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, 8556, new Class[]{String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, 8556, new Class[]{String.class,String.class}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "download posture zip success, url: " + url);
        // 不可以解析的话 就这么走
        if (!unzip()) {
            Logger2.i(TAG, "download posture zip success, unzip failure url: " + url);
            PostureManager.getInstance().updateDownloadStatus(resourceId, DownloadStatus.STATUS_FAILED);
        }

    }

    /**
     * Moves srcDir to "<POSTURE_RES_PATH>/<resourceId>_<millis>", then reads params and resolves
     * the four files. Only the full success path records details and sets the downloaded status. A
     * false return changes no status here, and the caller then marks the resource failed.
     */
    private boolean analyzeResource(File srcDir) {
        if (PatchProxy.isSupport(new Object[]{srcDir}, this, changeQuickRedirect, false, 8557, new Class[]{File.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{srcDir}, this, changeQuickRedirect, false, 8557, new Class[]{File.class}, Boolean.TYPE);
        }
        Logger2.i(TAG, " renameAndAnalysis ");
        // 重命名 资源id +  时间戳
        String newDirectoryPath = Constants.POSTURE_RES_PATH
                + File.separator + resourceId + UNDERSCORE + System.currentTimeMillis();

        // 删除下
        if (IOUtil.isFileExist(newDirectoryPath) && !IOUtil.deleteRecursively(newDirectoryPath)) {
            // Reached only when a folder with that timestamped name exists and cannot be removed.
            Logger2.e(TAG, "remove directory failed, " + newDirectoryPath);
            return false;
        }
        // destDir is "<POSTURE_RES_PATH>/<resourceId>_<millis>". For example, resource 12 gives "12_<millis>",
        // so a new download never lands on an existing folder.
        File destDir = new File(newDirectoryPath);
        // If the first rename fails, the parent folders are created and the rename is tried once
        // more. A second failure returns false.
        if (!srcDir.renameTo(destDir)) {
            Logger2.e(TAG, "rename to %s failed， try again!", newDirectoryPath);
            destDir.getParentFile().mkdirs();
            if (!srcDir.renameTo(destDir)) {
                Logger2.e(TAG, "rename to %s failed!", newDirectoryPath);
                return false;
            }
        }
        //删除旧文件夹
        IOUtil.deleteRecursively(srcDir.getParentFile().getAbsolutePath());

        // Listed after the move, so it holds destDir's top-level entries, which are matched below
        // against names from params.
        File[] childFile = destDir.listFiles();
        // 获取params  用来存储对应的模型信息
        File file = new File(destDir.getAbsolutePath() + File.separator + PARAMS_FILE_NAME);
        // Without a params file the resource cannot be described, so the else branch returns
        // false.
        if (file.exists()) {

            String paramJsonString;
            // A read or JSON parse error is logged and returns false, and the caller then marks
            // the resource failed.
            try {
                paramJsonString = IOUtils.readStream(new FileInputStream(file), true);
            } catch (IOException e) {
                Logger2.e(TAG, " posture params read failure!");
                e.printStackTrace();
                return false;
            }
            JSONObject paramJsonObj;
            try {
                paramJsonObj = new JSONObject(paramJsonString);
            } catch (JSONException e) {
                Logger2.e(TAG, "posture params to json error!");
                e.printStackTrace();
                return false;
            }
            boolean isLeft;
            // optString gives an empty string for a missing key, which falls into the invalid
            // branch.
            String align = paramJsonObj.optString(ALIGN_KEY);
            if (LEFT_ALIGN.equals(align)) {
                isLeft = true;
            } else if (RIGHT_ALIGN.equals(align)) {
                isLeft = false;
            } else {
                Logger2.e(TAG, "posture params align invalid!");
                return false;
            }
            // Missing keys come back as empty strings from optString, and the checks below reject
            // them before any file lookup.
            String posturePathWith11 = paramJsonObj.optString(PATH_WITH_11_KEY);
            String posturePathWith916 = paramJsonObj.optString(PATH_WITH_916_KEY);
            String posturePathWith34 = paramJsonObj.optString(PATH_WITH_34_KEY);
            String thumbnail = paramJsonObj.optString(THUMBNAIL_KEY);

            //检测是否生成必须文件

            if (posturePathWith11.isEmpty()) {
                Logger2.e(TAG, " posture params posturePathWith11 not exist!");
                return false;
            }
            if (posturePathWith916.isEmpty()) {
                Logger2.e(TAG, " posture params posturePathWith916 not exist!");
                return false;
            }
            if (posturePathWith34.isEmpty()) {
                Logger2.e(TAG, " posture params posturePathWith34 not exist!");
                return false;
            }
            if (thumbnail.isEmpty()) {
                Logger2.e(TAG, " posture params thumbnail not exist!");
                return false;
            }
            String thumbnailPath = null;
            String postureWith34 = null;
            String postureWith916 = null;
            String postureWith11 = null;
            // Matches each top-level file name against the four names from params. For example,
            // thumbnail "a.png" matches only a file named exactly a.png directly in destDir. If
            // two keys give the same name, the first matching branch takes that file, so the later
            // path stays null and the resource fails.
            for (File f : childFile) {
                if (f.getName().equals(thumbnail)) {
                    thumbnailPath = f.getAbsolutePath();
                } else if (f.getName().equals(posturePathWith34)) {
                    postureWith34 = f.getAbsolutePath();
                } else if (f.getName().equals(posturePathWith916)) {
                    postureWith916 = f.getAbsolutePath();
                } else if (f.getName().equals(posturePathWith11)) {
                    postureWith11 = f.getAbsolutePath();
                }
            }
            // All four files must be found; if any one is missing, this returns false without
            // touching PostureManager.
            if (thumbnailPath == null) {
                Logger2.e(TAG, " posture thumbPath not exist!");
                return false;
            }
            if (postureWith34 == null) {
                Logger2.e(TAG, " posture postureWith34 not exist!");
                return false;
            }
            if (postureWith916 == null) {
                Logger2.e(TAG, " posture postureWith916 not exist!");
                return false;
            }
            if (postureWith11 == null) {
                Logger2.e(TAG, " posture postureWith11 not exist!");
                return false;
            }
            // The paths and alignment are recorded first, so the status turns to downloaded only
            // after the details exist.
            PostureManager.getInstance().updatePostureDetail(resourceId, isLeft, thumbnailPath,
                    postureWith34, postureWith916, postureWith11);
            PostureManager.getInstance().updateDownloadStatus(resourceId, DownloadStatus.STATUS_DOWNLOADED);

            return true;
        } else {
            Logger2.e(TAG, " posture params not exist!");
            return false;
        }
    }


    /**
     * Failure callback that only marks the resource failed. onFailure does the same and also sends
     * a stats event.
     */
    @Override
    public void onMessage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8558, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8558, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "download posture zip failed, url: " + url);
        PostureManager.getInstance().updateDownloadStatus(resourceId, DownloadStatus.STATUS_FAILED);

    }

    // 下载成功上报打点
    @Override
    public void onSuccess(String url, String eTag, int code, Map<String, String> otherInfo) {
        // Unzips like onKeyValue, then reports DOWNLOAD_SUCCESS_EVENT with the resource_id and the
        // unzip result. A null map is replaced, so the report always runs.
        if (PatchProxy.isSupport(new Object[]{url, eTag, code, otherInfo}, this, changeQuickRedirect, false, 8559, new Class[]{String.class,String.class,Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, eTag, code, otherInfo}, this, changeQuickRedirect, false, 8559, new Class[]{String.class,String.class,Integer.TYPE,Map.class}, Void.TYPE);
            return;
        }
        if (otherInfo == null) {
            otherInfo = new HashMap<>();
        }
        Logger2.i(TAG, "download posture zip success, url: " + url);

        // The result is kept so it can be reported under UNZIP_SUCCESS_KEY whether it succeeded or
        // not.
        boolean unZipSuccess = unzip();

        if (!unZipSuccess) {
            Logger2.i(TAG, "download posture zip success, unzip failure url: " + url);
            PostureManager.getInstance().updateDownloadStatus(resourceId, DownloadStatus.STATUS_FAILED);
        }
        if (otherInfo != null) {
            otherInfo.put("resource_id", String.valueOf(resourceId));
        }

        // For example, resource 12 with a failed unzip reports resource_id=12 and
        // posture_unzip_success=false, together with whatever entries the download client put in
        // the map.
        otherInfo.put(UNZIP_SUCCESS_KEY, String.valueOf(unZipSuccess));
        StatsManager.reportWithChannels(DOWNLOAD_SUCCESS_EVENT, otherInfo);
    }

    // 下载失败上报打点
    @Override
    public void onFailure(String url, int code, Map<String, String> otherInfo) {

        // Marks the resource failed, adds resource_id to the map and sends DOWNLOAD_FAILED_EVENT.
        // A null map is replaced first, so resource 12 still reports resource_id=12.
        if (PatchProxy.isSupport(new Object[]{url, code, otherInfo}, this, changeQuickRedirect, false, 8560, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, code, otherInfo}, this, changeQuickRedirect, false, 8560, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        if (null == otherInfo) {
            otherInfo = new HashMap<>();
        }
        Logger2.i(TAG, "download posture zip failed, url: " + url);
        PostureManager.getInstance().updateDownloadStatus(resourceId, DownloadStatus.STATUS_FAILED);
        if (otherInfo != null) {
            otherInfo.put("resource_id", String.valueOf(resourceId));
        }

        StatsManager.reportWithChannels(DOWNLOAD_FAILED_EVENT, otherInfo);
    }

    /**
     * Progress values are not used, so the status stays downloading until a result callback
     * arrives.
     */
    @Override
    public void onFloatValue(float progress) {

    }

}
