/*
 * Ties the patch pipeline together: a PatchFetcher supplies the patch list, a PatchDownloader
 * fetches each file, and a RunningPatchExecutor runs the patching through a PatchManipulate. The
 * executor reports back through robustCallback, which logs and forwards results to the optional
 * PatchCallback. Instances come only from Builder. Calls that need a fetcher, downloader or
 * callback are skipped when it is left null, while manipulate and cacheDir fall back to defaults.
 */
package com.bytedance.hotfix.patcher;

import android.content.Context;
import android.util.Log;

import com.bytedance.base.util.Logger;
import com.bytedance.hotfix.patcher.model.PatchInfo;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.RobustCallBack;

import java.util.List;

/**
 * 补丁安装控制器
 * 对外提供控制接口
 * 提供相关配置
 * 获取服务端相关补丁信息
 * 下载补丁
 * 安装补丁
 */
public class Patcher {

    private static final String TAG = "Patcher";

    /**
     * Status codes passed to PatchCallback.onPatchDownloadResult together with the patch md5.
     */
    private static final int DOWNLOAD_START = 0;
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAILURE = 2;

    private Context mContext;
    private PatchFetcher fetcher;
    private PatchDownloader downloader;
    private PatchCallback callback;
    private PatchManipulate manipulate;
    private String cacheDir;

    private RunningPatchExecutor executor;

    private Patcher(Builder pBuilder) {
        if (pBuilder == null) {
            throw new NullPointerException("Build could not be null");
        }

        mContext = pBuilder.mContext;
        fetcher = pBuilder.fetcher;
        downloader = pBuilder.downloader;
        callback = pBuilder.callback;
        // The default manipulate is a PasterGroup given this Patcher, created here so the executor
        // below receives it.
        manipulate = pBuilder.manipulate == null ? new PasterGroup(this) : pBuilder.manipulate;
        // Without an explicit cacheDir the context must be non-null, because its cache directory
        // is used.
        cacheDir = pBuilder.cacheDir == null ? mContext.getCacheDir().getAbsolutePath() : pBuilder.cacheDir;

        // robustCallback is already set here: field initializers run before the constructor body,
        // even though the field is declared further down.
        executor = new RunningPatchExecutor(mContext, manipulate, robustCallback);
    }

    /**
     * 启动补丁安装
     */
    public void start() {
        // RunningPatchExecutor.run sets the running flag that isRunning reports while patching is
        // in progress.
        executor.start();
    }

    /**
     * 是否正在执行
     */
    public boolean isRunning() {
        return executor.isRunning();
    }

    /**
     * 获取补丁列表
     */
    public List<PatchInfo> fetchPatches() {
        // Returns null, not an empty list, when no fetcher is set or the fetcher throws; the
        // exception is only logged.
        List<PatchInfo> patchList = null;
        if (fetcher != null) {
            try {
                patchList = fetcher.fetchPatches();
            } catch (Exception pE) {
                Logger.e(TAG, "fetchPatches failed.", pE);
            }
        }
        return patchList;
    }

    /**
     * 下载补丁
     */
    public boolean download(Patch pPatch) {
        if (downloader != null) {
            try {
                if (callback != null) {
                    callback.onPatchDownloadResult(DOWNLOAD_START, pPatch.getMd5());
                }
                // Reset the downloader's URL index so failover for this patch starts at the first
                // URL instead of where the previous patch stopped.
                downloader.setCurrentUrlPosition(0);
                downloader.downloadPatch(pPatch.getUrl(), pPatch.getLocalPath());

                if (callback != null) {
                    callback.onPatchDownloadResult(DOWNLOAD_SUCCESS, pPatch.getMd5());
                }
                return true;
            } catch (Exception pE) {
                // On failure the exception goes to the log path tagged "download" and the callback
                // gets DOWNLOAD_FAILURE; the method returns false rather than rethrowing.
                if (robustCallback != null) {
                    robustCallback.exceptionNotify(pE, "download");
                }
                if (callback != null) {
                    callback.onPatchDownloadResult(DOWNLOAD_FAILURE, pPatch.getMd5());
                }
            }
        }
        // Also reached when no downloader is set, with no callback events sent.
        return false;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * Robust回调
     */
    private RobustCallBack robustCallback = new RobustCallBack() {
        @Override
        public void onPatchFetched(boolean pIsFetched, boolean pIsPatchApplied, Patch pPatch) {
        }

        @Override
        public void onPatchListFetched(boolean pIsTweakFetched, boolean pIsAllNewPatchApplied, List<Patch> pPatches) {

        }

        @Override
        public void onPatchApplied(boolean isSuccess, Patch patch) {
            // Forwards the executor's apply result for each patch to the optional PatchCallback.
            Log.e(TAG, "onPatchApplied: " + "result: " + isSuccess + "[" + patch.getName() + "]");
            if (callback != null) {
                callback.onPatchResult(isSuccess, patch);
            }
        }

        @Override
        public void logNotify(String log, String where) {
            Log.e(TAG, log + "[" + where + "]");
            if (callback != null) {
                callback.log("logNotify: " + log + "[" + where + "]");
            }
        }

        @Override
        public void exceptionNotify(Throwable throwable, String where) {
            // The callback receives only the throwable's message, which may be null, while Logcat
            // gets its full toString.
            Log.e(TAG, throwable + "[" + where + "]");
            if (callback != null) {
                callback.log("exceptionNotify: " + throwable.getMessage() + "[" + where + "]");
            }
        }
    };

    /**
     * Collects optional collaborators; only the Context is required up front, and build works even
     * if no setter is called.
     */
    public static class Builder {
        private Context mContext;
        private PatchFetcher fetcher;
        private PatchDownloader downloader;
        private PatchCallback callback;
        private PatchManipulate manipulate;
        private String cacheDir;

        public Builder(Context pContext) {
            mContext = pContext;
        }

        public Builder setFetcher(PatchFetcher pFetcher) {
            fetcher = pFetcher;
            return this;
        }

        public Builder setDownloader(PatchDownloader pDownloader) {
            downloader = pDownloader;
            return this;
        }

        public Builder setCallback(PatchCallback pCallback) {
            callback = pCallback;
            return this;
        }

        public Builder setManipulate(PatchManipulate pManipulate) {
            manipulate = pManipulate;
            return this;
        }

        public Builder setCacheDir(String pCacheDir) {
            cacheDir = pCacheDir;
            return this;
        }

        public Patcher build() {
            return new Patcher(this);
        }
    }
}
