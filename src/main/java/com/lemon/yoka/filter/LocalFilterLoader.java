/*
 * Extracts a filter package shipped inside the app's assets into the filter directory, then
 * reports the outcome once through a LoadCallback. load copies the item and posts one IO task.
 * That task reuses an existing target directory if there is one. Otherwise it copies the zip asset
 * into the common cache, reads its entry list, extracts it into a unique temp directory, renames
 * the content folder into place and drops the cached zip. Each instance keeps the item, callback
 * and temp paths as state, so it serves a single load, and a second call throws. Every method
 * except the constructor first offers the call to a patch through PatchProxy and returns that
 * result when the patch applies.
 */
package com.lemon.yoka.filter;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileReaderBase;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class LocalFilterLoader {
    /**
     * Patch hook consulted by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FilterLoaderLocalData";

    /**
     * Set by load and may be null; in that case finishSuccess and finishFailed only log and set
     * the status.
     */
    LoadCallback mLoadCallback;

    public interface LoadCallback {
        void onLoadFinished(BeautyEffectItem filterDownloadInfo, boolean success);
    }

    com.lemon.faceu.sdk.state.StateMachine mStateMachine;

    /**
     * Item built in load from the caller's argument. Once it is non-null the instance counts as
     * used, which is what makes a second load throw.
     */
    BeautyEffectItem mFilterInfo;

    /**
     * Joined with the asset's relative zip path and hashed into the cache key. runInThread and
     * finishUnzip each rebuild the key this same way, so the two must stay in step.
     */
    private String mUrlPrefix;

    /**
     * Unique temp directory the zip is extracted into; it is deleted after its content folder has
     * been moved out.
     */
    File mTmpContWrapPath;
    /**
     * First subdirectory found inside mTmpContWrapPath; this is the folder that gets renamed to
     * the final filter directory.
     */
    File mTmpContentPath;

    public LocalFilterLoader() {
        mFilterInfo = null;
        mUrlPrefix = "local://";
    }

    public void load(BeautyEffectItem filterDownloadInfo, LoadCallback callback) {
        if(PatchProxy.isSupport(new Object[]{filterDownloadInfo, callback}, this, changeQuickRedirect, false, 6756, new Class[]{BeautyEffectItem.class, LoadCallback.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{filterDownloadInfo, callback}, this, changeQuickRedirect, false, 6756, new Class[]{BeautyEffectItem.class, LoadCallback.class}, Void.TYPE);
            return ;
        }
        if (mFilterInfo != null) {
            throw new RuntimeException("this object can't use twice, please instantiate another object!");
        }

        // A null item returns without invoking the callback and leaves the instance unused, so
        // load may be called again.
        if (null == filterDownloadInfo) return;

        // The callback receives this new item, not the argument, so the status and unzip path set
        // later appear on it.
        mFilterInfo = new BeautyEffectItem(filterDownloadInfo);
        mLoadCallback = callback;
        execute();
    }

    void execute() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6757, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6757, new Class[0], Void.TYPE);
            return ;
        }
        unzip();
    }

    void unzip() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], Void.TYPE);
            return ;
        }

        // The work runs as a posted IO task, so load returns before extraction and the callback is
        // invoked from inside that task.
        ThreadCenter.postTaskWithPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6765, new Class[0], Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6765, new Class[0], Void.TYPE);
                    return ;
                }

                // For effect id 12 and version 3 this is FILTER_DIR + "/12_3_d". renameTmpToReal
                // builds the same path, and the two must agree.
                String savePath = Constants.FILTER_DIR + "/" + mFilterInfo.getEffectId() + "_" + mFilterInfo.getVersion() + "_d";
                File saveFile = new File(savePath);

                // 解压之前先判断目标文件是否存在，如果不存在，则执行解压，如果存在，则直接返回成功
                if (saveFile.exists()) {
                    // An existing directory counts as success without its contents being checked
                    // or the asset being copied again.
                    mFilterInfo.setUnzipUrl(savePath);
                    finishSuccess();
                } else {
                    // Either failure reports through finishFailed; temp files or a cached zip left
                    // by the failed step are not removed here.
                    if (!runInThread()) {
                        finishFailed();
                    } else if (!finishUnzip()) {
                        finishFailed();
                    } else {
                        finishSuccess();
                    }
                }
            }
        }, "unzip_local_filter", TaskType.IO);
    }

    /**
     * Copies the asset zip into the cache, extracts it into a fresh temp directory and records the
     * content folder in mTmpContentPath. It returns false at the first failing step, in which case
     * mTmpContentPath must not be relied on.
     */
    private boolean runInThread() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6759, new Class[0], Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6759, new Class[0], Boolean.TYPE);
        }

        long filterId = mFilterInfo.getEffectId();
        String url = mUrlPrefix + mFilterInfo.getZipRelUrl();
        // The hash of the prefixed path is the cache key under which the zip copy is stored and
        // later read twice.
        String urlHash = IOUtil.getHashedName(url);
        if (!copyZipToCache(urlHash)) {
            return false;
        }

        // 先解压到临时目录，成功后再重命名为目标目录
        String tmpContWrapDir = Constants.TEMP_DIR + "/" + mFilterInfo.getEffectId() + "_" + mFilterInfo.getVersion();
        // The current time and this object's hashCode make the name distinct per attempt, giving
        // 12_3_temp followed by both numbers for effect 12, version 3.
        tmpContWrapDir += "_temp" + System.currentTimeMillis() + hashCode();

        mTmpContWrapPath = new File(tmpContWrapDir);
        if (mTmpContWrapPath.exists()) {
            IOUtils.safeDeleteFile(mTmpContWrapPath);
        }

        // The first read of the cached zip only builds the entry list. That stream is consumed, so
        // extraction opens a second one below.
        InputStream inputStream = CacheFactory.getStream(CacheFactory.getCommonCache(), urlHash, null);
        Map<String, ArrayList<MResFileReaderBase.FileItem>> fileList = null;

        try {
            fileList = MResFileReaderBase.getFileListFromZip(inputStream);
        } catch (Exception e) {
            Logger2.error(TAG, "Exception on get file list from zip, errorMsg:%s, filterId:%d, url:%s", e.getMessage(), filterId, url);
        } finally {
            StringUtils.safeClose(inputStream);
        }

        // A null list, for example after the listing threw, stops before any extraction.
        if (null == fileList) {
            return false;
        }

        InputStream unzipInputStream = CacheFactory.getStream(CacheFactory.getCommonCache(), urlHash, null);
        boolean unzipRet = false;
        try {
            if (unzipInputStream == null) {
                return false;
            }

            // Writes the listed entries under mTmpContWrapPath; any exception leaves unzipRet
            // false.
            MResFileReaderBase.unzipToAFile(unzipInputStream, mTmpContWrapPath, fileList);
            unzipRet = true;
        } catch (Exception e) {
            Logger2.error(TAG, "Exception on unzip " + urlHash + " " + e.getMessage());
        } finally {
            StringUtils.safeClose(unzipInputStream);
        }

        if (!unzipRet) {
            return false;
        }

        File tmpDir = mTmpContWrapPath;
        File[] files = tmpDir.listFiles();
        // listFiles returns null when the path is not a readable directory, for example when
        // extraction created nothing.
        if (files == null) {
            Logger2.error(TAG, "unzip file? have not file");
            return false;
        }

        // Several top-level entries are only logged; the loop below still picks a directory among
        // them.
        if (files.length != 1) {
            Logger2.error(TAG, "zip file have multiple files, count: " + files.length);
        }

        mTmpContentPath = null;
        // Takes the first directory in listFiles order, which File does not guarantee; plain files
        // at the top level are skipped.
        for (File file : files) {
            if (file.isDirectory()) {
                mTmpContentPath = file;
                break;
            }
        }

        // A zip with only files at its top level has no content folder and fails here.
        if (null == mTmpContentPath) {
            Logger2.error(TAG, "res folder can't found!");
            return false;
        }

        return true;
    }

    /**
     * Moves the content folder into place, then removes the cached zip copy. If the rename fails,
     * the cached copy stays.
     */
    boolean finishUnzip() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6760, new Class[0], Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6760, new Class[0], Boolean.TYPE);
        }

        if (!renameTmpToReal()) {
            return false;
        }

        String url = mUrlPrefix + mFilterInfo.getZipRelUrl();
        // Must match the key used in runInThread, otherwise the cached zip would not be found for
        // removal.
        String urlHash = IOUtil.getHashedName(url);
        if (CacheFactory.contains(CacheFactory.getCommonCache(), urlHash)) {
            CacheFactory.getCommonCache().remove(urlHash);
        }

        return true;
    }

    void finishSuccess() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6761, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6761, new Class[0], Void.TYPE);
            return ;
        }

        Logger2.info(TAG, "loader filter finish success");
        // The status is set before the callback runs, so the callback sees it on the item;
        // finishFailed writes a different code.
        mFilterInfo.setDownloadStatus(3);
        if (null != mLoadCallback) {
            mLoadCallback.onLoadFinished(mFilterInfo, true);
        }
    }

    void finishFailed() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6762, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6762, new Class[0], Void.TYPE);
            return ;
        }

        Logger2.info(TAG, "filter download finish failed");
        mFilterInfo.setDownloadStatus(2);
        if (null != mLoadCallback) {
            mLoadCallback.onLoadFinished(mFilterInfo, false);
        }
    }

    /**
     * 将解压后的临时目录重命名为真实可用的目录，如果目标目录已存在，先将其删除。
     *
     * @return 重命名是否成功
     */
    boolean renameTmpToReal() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6763, new Class[0], Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6763, new Class[0], Boolean.TYPE);
        }

        String saveDir = Constants.FILTER_DIR +
                "/" + mFilterInfo.getEffectId() + "_" + mFilterInfo.getVersion() + "_d";
        if (IOUtil.isFileExist(saveDir)) {
            // A failed delete stops here and leaves the temp directories in place.
            if (!IOUtil.deleteRecursively(saveDir)) {
                Logger2.error(TAG, "remove directory failed, " + saveDir);
                return false;
            }
        }

        File realDir = new File(saveDir);
        // If this rename fails, the old target has already been deleted, so no filter directory
        // exists until a later load succeeds.
        if (!mTmpContentPath.renameTo(realDir)) {
            Logger2.error(TAG, "rename to %s failed!", saveDir);
            return false;
        }

        // Removes the now emptied wrapper. Its result is ignored, so a leftover wrapper does not
        // fail the load.
        IOUtil.deleteRecursively(mTmpContWrapPath.getAbsolutePath());

        // The unzip path is set only after the rename, so on any failure it keeps whatever value
        // the item already had.
        mFilterInfo.setUnzipUrl(saveDir);

        return true;
    }

    /**
     * url is the cache key. The asset itself is always opened from mFilterInfo.getZipRelUrl(). Only
     * IOException is caught.
     */
    public boolean copyZipToCache(String url) {
        if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 6764, new Class[]{String.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 6764, new Class[]{String.class}, Boolean.TYPE);
        }

        InputStream inputStream = null;
        try {
            // The relative zip path is opened from the app's assets without the prefix; a missing
            // asset throws IOException, and the method returns false.
            inputStream = FuCore.getInstance().getContext().getResources().getAssets().open(mFilterInfo.getZipRelUrl());
            CacheFactory.copyStreamToCache(inputStream, CacheFactory.getCommonCache(), url, false);
        } catch (IOException e) {
            Logger2.error(TAG, "copy zip from assert failed, errMsg: " + e.getMessage());
            return false;
        } finally {
            StringUtils.safeClose(inputStream);
        }

        return true;
    }
}
