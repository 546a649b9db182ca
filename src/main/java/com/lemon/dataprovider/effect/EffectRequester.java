/*
 * Runs one effect download for a Request2. It checks connectivity, asks the shared HTTP client to
 * download the url into the common cache, and, when the client reports back, unpacks the cached
 * zip to effect/<resourceId> under the app's files directory. The instance is its own download
 * callback: downloadEffect sets targetPath during that callback, and the path is then passed to
 * Callback2.onSuccess. Outcomes go back to the manager through Callback2, and most paths are also
 * reported through EffectRequestReport. Unzipping happens in a uniquely named temp folder under
 * effectcache/, and only the resource folder found there is renamed into place.
 */
package com.lemon.dataprovider.effect;

import android.support.annotation.NonNull;

import com.lemon.dataprovider.common.DataProviderLog;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.download.ExtendedDownloadCallback;
import com.lemon.faceu.common.download.HttpClientHolder;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileReaderBase;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class EffectRequester implements ExtendedDownloadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Requester";

    /**
     * Reported as the response code when no HTTP request was made at all, as in the offline path
     * of start.
     */
    private static final int NO_RESPONSE_CODE = -1;

    /**
     * 超时时间
     */
    public static final int TIMEOUT_MS = 30 * 1000;

    /**
     * 网络未连接消息
     */
    public static final String NETWORK_ERROR_MSG = "network not connect";

    /**
     * 请求参数
     */
    private EffectRequestManager.Request2 request;

    /**
     * 请求监听
     */
    private Callback2 callback;

    /**
     * Null until downloadEffect runs; set even when unpacking later fails, but only handed on
     * through onSuccess.
     */
    private String targetPath;

    private EffectRequester(EffectRequestManager.Request2 request, Callback2 callback) {
        this.request = request;
        this.callback = callback;
    }

    static EffectRequester create(@NonNull EffectRequestManager.Request2 request, @NonNull Callback2 callback) {
        if (PatchProxy.isSupport(new Object[]{request, callback}, null, changeQuickRedirect, true, 224, new Class[]{EffectRequestManager.Request2.class, Callback2.class}, EffectRequester.class)) {
            return (EffectRequester) PatchProxy.accessDispatch(new Object[]{request, callback}, null, changeQuickRedirect, true, 224, new Class[]{EffectRequestManager.Request2.class, Callback2.class}, EffectRequester.class);
        }

        return new EffectRequester(request, callback);
    }

    /**
     * In the offline branch, onFailure runs synchronously on the caller's thread, which from the
     * manager's startRequest still holds the manager's lock. onStart is skipped in that case.
     */
    void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 225, new Class[0], Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " start ");
        if (!NetworkUtil.INSTANCE.isConnected()) {
            Logger2.i(TAG, " start network is not connect!");
            callback.onFailure(request);
            EffectRequestReport.reportDownloadFailure(request.resourceId, NO_RESPONSE_CODE, NETWORK_ERROR_MSG);
            return;
        }
        callback.onStart(request);
        // Downloads into the common cache; downloadEffect later reads the file back from that
        // cache using the hashed url as its key, so both must use the same cache.
        HttpClientHolder.getInstance().download(request.url, TIMEOUT_MS, CacheFactory.getCommonCache(), this);
    }

    @Override
    public void onFloatValue(float v) {

    }

    @Override
    public void onSuccess(String url, String filePath, int statusCode, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{url, filePath, new Integer(statusCode), params}, this, changeQuickRedirect, false, 226, new Class[]{String.class, String.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, filePath, new Integer(statusCode), params}, this, changeQuickRedirect, false, 226, new Class[]{String.class, String.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " onSuccess url : " + url);

        boolean isSuccess;
        String responseCode = null;
        String responseSize = null;
        String duration = null;
        long successTime = System.currentTimeMillis();

        isSuccess = checkDownloadResult();

        // Milliseconds spent unpacking and moving; for example, 120 ms of unzip work gives
        // claimTime 120.
        int claimTime = (int) (System.currentTimeMillis() - successTime);

        if (isSuccess) {
            if (params != null) {
                duration = params.get("duration");
                responseSize = params.get("response_size");
            } else {
                DataProviderLog.i(TAG, " download params is null, url : " + request.url);
            }
            EffectRequestReport.reportDownloadSuccess(request.resourceId, duration, responseSize, true, claimTime);
            callback.onSuccess(request, targetPath);
        } else {
            if (params != null) {
                responseCode = params.get("response_code");
                responseSize = params.get("response_size");
            } else {
                DataProviderLog.i(TAG, " download params is null, url : " + request.url);
            }
            // The failure report reuses reportDownloadSuccess with false, passing response_code in
            // the slot where the success branch passes duration.
            EffectRequestReport.reportDownloadSuccess(request.resourceId, responseCode, responseSize, false, claimTime);
            callback.onFailure(request);
        }
    }

    @Override
    public void onFailure(String url, int errCode, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(errCode), params}, this, changeQuickRedirect, false, 227, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(errCode), params}, this, changeQuickRedirect, false, 227, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " onFailed url : " + url);
        callback.onFailure(request);
        String exception = null;
        if (params != null) {
            exception = params.get("exception");
        }

        EffectRequestReport.reportDownloadFailure(request.resourceId, errCode, exception);
    }

    @Override
    public void onKeyValue(String url, String filePath) {
        if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, 228, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, 228, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " onSuccess url : " + url);

        if (checkDownloadResult()) {
            callback.onSuccess(request, targetPath);
        } else {
            callback.onFailure(request);
        }
    }

    @Override
    public void onMessage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 229, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 229, new Class[]{String.class}, Void.TYPE);
            return;
        }
        DataProviderLog.i(TAG, " onFailed url : " + url);
        callback.onFailure(request);
    }

    private boolean checkDownloadResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 230, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 230, new Class[0], Boolean.TYPE);
        }
        return downloadEffect();
    }

    /**
     * Every failure path returns false, and from there the caller sends onFailure; on success
     * targetPath holds the final folder.
     */
    boolean downloadEffect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 231, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 231, new Class[0], Boolean.TYPE);
        }

        // For resource 42 this gives <filesDir>/effect/42. Any existing copy is removed first, and
        // the method fails if that removal fails.
        targetPath = FuCore.getInstance().getContext().getFilesDir() + File.separator +"effect/" + request.resourceId;
        if (IOUtil.isFileExist(targetPath)) {
            if (!IOUtil.deleteRecursively(targetPath)) {
                DataProviderLog.e(TAG, "remove directory failed, " + targetPath);
                return false;
            }
        }

        String unZipPath =  FuCore.getInstance().getContext().getFilesDir() + File.separator +"effectcache/" + request.resourceId;
        // The name appends "_temp", the current millis and this object's hashCode to
        // effectcache/<id>, so two requesters for the same id unpack into different folders.
        File unzipDir = new File(unZipPath + "_temp" + System.currentTimeMillis() + hashCode());
        if (unzipDir.exists()) {
            IOUtils.safeDeleteFile(unzipDir);
        }

        // unzip
        String url = request.url;
        long resourceId = request.resourceId;
        boolean result = false;
        File unzipFldr = null;
        String CACHEKEY = IOUtil.getHashedName(url);
        Map<String, ArrayList<MResFileReaderBase.FileItem>> entries = null;
        // The first stream is only used to list the zip entries; a second stream is opened below
        // for the extraction itself.
        InputStream stream = CacheFactory.getStream(CacheFactory.getCommonCache(), CACHEKEY, null);
        try {
            entries = MResFileReaderBase.getFileListFromZip(stream);
        } catch (Exception e) {
            Logger2.e(TAG, "Exception on get file list from zip, errorMsg:%s, filterId:%d, url:%s", e.getMessage(), resourceId, url);
        } finally {
            StringUtils.safeClose(stream);
        }
        // If listing threw, entries stays null and the method fails before anything is written
        // into unzipDir.
        if (entries == null) {
            return result;
        }
        stream = CacheFactory.getStream(CacheFactory.getCommonCache(), CACHEKEY, null);
        try {
            // A missing cache entry leaves result false, which triggers the cleanup below.
            if (stream != null) {
                MResFileReaderBase.unzipToAFile(stream, unzipDir, entries);
                result = true;
            }
        } catch (Exception e) {
            DataProviderLog.e(TAG, "Exception on unzip " + CACHEKEY + " " + e.getMessage());
        } finally {
            StringUtils.safeClose(stream);
        }
        if (!result) {
            IOUtil.deleteRecursively(unzipDir.getAbsolutePath());
            return result;
        }
        // Reset so that each later early return reports failure until moveToTarget succeeds.
        result = false;

        File[] unzippedFiles = unzipDir.listFiles();
        // listFiles returns null when unzipDir does not exist or cannot be read.
        if (unzippedFiles == null) {
            DataProviderLog.e(TAG, "unzip file? have not file");
            return result;
        }
        // Extra top-level entries are only logged, not rejected.
        if (unzippedFiles.length != 1) {
            DataProviderLog.e(TAG, "zip file have multiple files, count: " + unzippedFiles.length);
        }
        // Takes the first directory in listFiles order, which java.io.File does not specify.
        for (File f : unzippedFiles) {
            if (f.isDirectory()) {
                unzipFldr = f;
                break;
            }
        }
        if (unzipFldr == null) {
            DataProviderLog.e(TAG, "res folder can't found!");
            IOUtil.deleteRecursively(unzipDir.getAbsolutePath());
            return result;
        }
        result = moveToTarget(unzipFldr, targetPath);
        // The temp root is removed whether or not the move succeeded.
        IOUtil.deleteRecursively(unzipDir.getAbsolutePath());
        if (result) {
            return result;
        } else {
            DataProviderLog.e(TAG, "rename to %s failed!" + targetPath);
            return result;
        }
    }

    /**
     * Clears targetPath again before renaming. File.renameTo returns false rather than throwing,
     * for example when the target still exists or lies on another filesystem; both paths here sit
     * under getFilesDir.
     */
    boolean moveToTarget(File unzipDir, String targetPath) {
        if (PatchProxy.isSupport(new Object[]{unzipDir, targetPath}, this, changeQuickRedirect, false, 232, new Class[]{File.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{unzipDir, targetPath}, this, changeQuickRedirect, false, 232, new Class[]{File.class, String.class}, Boolean.TYPE);
        }
        boolean result = false;
        if (IOUtil.isFileExist(targetPath) && !IOUtil.deleteRecursively(targetPath)) {
            DataProviderLog.e(TAG, "remove directory failed, " + targetPath);
            return result;
        }
        if (!unzipDir.renameTo(new File(targetPath))) {
            DataProviderLog.e(TAG, "rename to %s failed!" + targetPath);
            return result;
        } else {
            result = true;
        }
        IOUtil.deleteRecursively(unzipDir.getAbsolutePath());
        return result;
    }

    /**
     * Implemented by the manager's listener, which frees a slot and pulls the next pending request
     * on every onSuccess or onFailure, so each Request2 should receive exactly one of them.
     */
    interface Callback2 {
        /**
         * 开始请求
         */
        void onStart(EffectRequestManager.Request2 request);

        /**
         * 请求成功
         */
        void onSuccess(EffectRequestManager.Request2 request, String targetPath);

        /**
         * 请求失败
         */
        void onFailure(EffectRequestManager.Request2 request);
    }
}
