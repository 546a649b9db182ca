/*
 * Installs one effect package bundled in the app's assets into the app's private files directory
 * and reports the outcome through a callback. start records the LocalEffectInfo and listener, then
 * hands the work to a background IO task. That task reuses an existing
 * files/effect/<id>_<version>_d folder if there is one. Otherwise it copies the asset zip into the
 * common cache, extracts it into a uniquely named temp folder under files/effectcache/, moves its
 * first subfolder to the final path and drops the cached zip. The unzip URL is written back onto
 * the info, and the listener's onFinish runs on the worker thread. Once started with a non-null
 * info, an instance cannot be started again.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileReaderBase;
import com.lemon.faceu.sdk.state.StateMachine;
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

public class FilterLoaderLocalData {
    /**
     * Checked at the top of each method: when PatchProxy.isSupport accepts the call,
     * accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both paths are built when the class is first loaded, so FuCore must already hold a Context
     * by then; they resolve to effectcache/ and effect/ under the app's private files directory.
     */
    private static final String FILTER_CACHE_PATH = FuCore.getInstance().getContext().getFilesDir() + File.separator + "effectcache/";
    private static final String FILTER_PATH = FuCore.getInstance().getContext().getFilesDir() + File.separator + "effect/";
    private static final String TAG = "FilterLoaderLocalData";
    /**
     * Non-null once start has accepted an info; it doubles as the guard against a second start and
     * supplies id, version and zip name to every later step.
     */
    LocalEffectInfo mFilterInfo = null;
    IFilterLoaderResult mListener = null;
    private String mUrlPrefix = "local://";
    /**
     * Temp extraction root, set by runInThread and deleted after a successful move or after a
     * failure; mTmpContentPath is the subfolder of it that gets moved into place.
     */
    File mTmpContWrapPath;
    File mTmpContentPath;
    StateMachine mStateMachine;

    public interface IFilterLoaderResult {
        /**
         * Called once per started load, from the background task, with the same info object; on
         * success its unzip URL has already been set.
         */
        void onFinish(IEffectInfo iEffectInfo, boolean success);
    }

    public void start(LocalEffectInfo filterInfo, IFilterLoaderResult listener) {
        if (PatchProxy.isSupport(new Object[]{filterInfo, listener}, this, changeQuickRedirect, false, 243, new Class[]{LocalEffectInfo.class, IFilterLoaderResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterInfo, listener}, this, changeQuickRedirect, false, 243, new Class[]{LocalEffectInfo.class, IFilterLoaderResult.class}, Void.TYPE);
        } else if (this.mFilterInfo != null) {
            throw new RuntimeException("this object can't use twice, please instantiate another object!");
        } else if (filterInfo != null) {
            this.mFilterInfo = filterInfo;
            this.mListener = listener;
            execute();
        }
    }

    void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 244, new Class[0], Void.TYPE);
        } else {
            unzip();
        }
    }

    void unzip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 245, new Class[0], Void.TYPE);
        } else {
            // The work runs as an IO-typed task named unzip_local_filter, so start returns before
            // the files exist and the result only arrives through the listener.
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 252, new Class[0], Void.TYPE);
                        return;
                    }
                    boolean result = false;
                    // Example: resource 10026 at version 1 gives <files>/effect/10026_1_d, the
                    // same path renameTmpToReal produces.
                    String unzipUrl = FilterLoaderLocalData.FILTER_PATH + FilterLoaderLocalData.this.mFilterInfo.getResourceId() + "_" + FilterLoaderLocalData.this.mFilterInfo.getVersion() + "_d";
                    final File dir = new File(unzipUrl);
                    // An existing folder is taken as already installed; its contents are not
                    // checked and nothing is copied.
                    if (dir.exists()) {
                        FilterLoaderLocalData.this.mFilterInfo.setUnzipUrl(unzipUrl);
                        result = true;
                    } else {
                        result = FilterLoaderLocalData.this.runInThread();
                        if (result) {
                            // The move into place only happens after extraction has found a
                            // resource folder.
                            result = FilterLoaderLocalData.this.finishUnzip();
                        }
                        if (!result) {
                            Logger2.info("FilterLoaderLocalData", "run: delete file" + unzipUrl + " cause unzip failed!");
                            // Cleanup on any failure removes the final folder and the whole temp
                            // wrapper; mTmpContWrapPath is still null if the failure came before
                            // it was assigned, for example when the asset copy failed.
                            dir.delete();
                            if (FilterLoaderLocalData.this.mTmpContWrapPath != null) {
                                IOUtil.deleteRecursively(FilterLoaderLocalData.this.mTmpContWrapPath.getAbsolutePath());
                            }
                        }
                    }
                    // Exactly one of the two callbacks runs per task.
                    if (result) {
                        FilterLoaderLocalData.this.finishSuccess();
                    } else {
                        FilterLoaderLocalData.this.finishFailed();
                    }
                }
            }, "unzip_local_filter", TaskType.IO);
        }
    }

    // Copies the asset zip into the cache and unpacks it into a temporary folder.
    private boolean runInThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 246, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String url = mUrlPrefix + this.mFilterInfo.getLocalZipName();
        long id = this.mFilterInfo.getResourceId();
        // The hashed key names the zip's entry in the common cache; copyZipToCache writes it and
        // both streams below read it.
        String zipPathName = IOUtil.getHashedName(url);
        if (!copyZipToCache(zipPathName)) {
            return false;
        }
        String baseUrl = FILTER_CACHE_PATH + this.mFilterInfo.getResourceId() + "_" + this.mFilterInfo.getVersion();
        // Millis plus this object's hashCode make the temp folder name unique per load, so two
        // loaders of the same id and version are unlikely to extract into the same place.
        this.mTmpContWrapPath = new File(baseUrl + "_temp" + System.currentTimeMillis() + hashCode());
        if (this.mTmpContWrapPath.exists()) {
            IOUtils.safeDeleteFile(this.mTmpContWrapPath);
        }
        Map<String, ArrayList<MResFileReaderBase.FileItem>> map = null;
        InputStream zipIn = CacheFactory.getStream(CacheFactory.getCommonCache(), zipPathName, null);
        boolean result = true;
        try {
            // The first stream is consumed just to list the zip's entries; that list is then
            // handed to unzipToAFile.
            map = MResFileReaderBase.getFileListFromZip(zipIn);
        } catch (Exception e) {
            result = false;
            Logger2.error(TAG, "Exception on get file list from zip, errorMsg:%s, filterId:%d, url:%s", e.getMessage(), Long.valueOf(id), url);
        } finally {
            StringUtils.safeClose(zipIn);
        }
        if (!result || map == null) {
            return false;
        }
        // A fresh stream is opened because the first one was read through and closed.
        InputStream unzipIn = CacheFactory.getStream(CacheFactory.getCommonCache(), zipPathName, null);
        try {
            result = false;
            // A missing cache entry yields null here and counts as failure rather than raising an
            // exception.
            if (unzipIn != null) {
                MResFileReaderBase.unzipToAFile(unzipIn, this.mTmpContWrapPath, map);
                result = true;
            }
        } catch (Exception e2) {
            Logger2.error(TAG, "Exception on unzip filterId=" + id + " key=" + zipPathName + " " + e2.getMessage());
        } finally {
            StringUtils.safeClose(unzipIn);
        }
        if (!result) {
            return false;
        }
        File[] subFileList = this.mTmpContWrapPath.listFiles();
        if (subFileList == null) {
            Logger2.error(TAG, "unzip file? have not file");
            return false;
        }
        // More than one top-level entry is only logged; the search below still picks a folder.
        if (subFileList.length != 1) {
            Logger2.error(TAG, "zip file have multiple files, filterId=" + id + " count: " + subFileList.length);
        }
        // The first folder inside the unpacked zip holds the resources.
        this.mTmpContentPath = null;
        int length = subFileList.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            File f = subFileList[i];
            // Plain files at the top level are skipped; the first directory in listFiles order
            // wins.
            if (!f.isDirectory()) {
                i++;
            } else {
                this.mTmpContentPath = f;
                break;
            }
        }
        if (this.mTmpContentPath == null) {
            Logger2.error(TAG, "res folder can't found!");
            return false;
        }
        return true;
    }

    boolean finishUnzip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 247, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The cached zip is removed only after the content is in its final place; if the rename
        // fails, the cache copy stays.
        if (!renameTmpToReal()) {
            return false;
        }
        String zipPathName = IOUtil.getHashedName(this.mUrlPrefix + this.mFilterInfo.getLocalZipName());
        if (CacheFactory.contains(CacheFactory.getCommonCache(), zipPathName)) {
            CacheFactory.getCommonCache().remove(zipPathName);
        }
        return true;
    }

    void finishSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 248, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info("FilterLoaderLocalData", "loader filter finish success");
        // A null listener makes the load silent; the info's unzip URL is still set.
        if (this.mListener != null) {
            this.mListener.onFinish(this.mFilterInfo, true);
        }
    }

    void finishFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 249, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info("FilterLoaderLocalData", "filter download finish failed");
        if (this.mListener != null) {
            this.mListener.onFinish(this.mFilterInfo, false);
        }
    }

    boolean renameTmpToReal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String baseUrl = FILTER_PATH + this.mFilterInfo.getResourceId() + "_" + this.mFilterInfo.getVersion() + "_d";
        // An older folder at the target is deleted first so the rename has a free destination; if
        // that deletion fails, the whole load fails.
        if (IOUtil.isFileExist(baseUrl)) {
            if (!IOUtil.deleteRecursively(baseUrl)) {
                Logger2.error(TAG, "remove directory failed, " + baseUrl);
                return false;
            }
        }
        // Only the chosen subfolder moves; anything else the zip held stays in the wrapper and is
        // deleted with it on the next line.
        if (!this.mTmpContentPath.renameTo(new File(baseUrl))) {
            Logger2.error(TAG, "rename to %s failed!", baseUrl);
            return false;
        }
        IOUtil.deleteRecursively(this.mTmpContWrapPath.getAbsolutePath());
        // The unzip URL is set only after the move succeeded.
        this.mFilterInfo.setUnzipUrl(baseUrl);
        return true;
    }

    public boolean copyZipToCache(String pathName) {
        if (PatchProxy.isSupport(new Object[]{pathName}, this, changeQuickRedirect, false, 251, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathName}, this, changeQuickRedirect, false, 251, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = true;
        InputStream zipIn = null;
        try {
            // The asset is opened by getLocalZipName exactly as given.
            zipIn = FuCore.getInstance().getContext().getResources().getAssets().open(this.mFilterInfo.getLocalZipName());
            CacheFactory.copyStreamToCache(zipIn, CacheFactory.getCommonCache(), pathName, false);
        } catch (IOException e) {
            Logger2.error(TAG, "copy zip from assert failed, errMsg: " + e.getMessage());
            result = false;
        } catch (Throwable th) {
            StringUtils.safeClose(zipIn);
            throw th;
        }
        StringUtils.safeClose(zipIn);
        return result;
    }
}
