/*
 * Downloads one file per request and skips requests already in progress. It checks the optional
 * MD5 and reports the result to a callback that the subclass supplies. A static queue guarded by a
 * static lock is shared by all instances, so duplicates are caught across downloaders. Subclasses
 * decide through interceptDownload whether to skip a request, and through getDownloadCallBack who
 * hears the result.
 */
package com.ss.android.saveu.patch;

import android.content.Context;

import com.bytedance.base.utils.Md5Utils;
import com.bytedance.base.utils.NetworkUtils;
import com.bytedance.base.utils.StringUtils;
import com.bytedance.base.utils.concurrent.LogHelper;
import com.ss.android.saveu.SaveuDependManager;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

@Deprecated
public abstract class TTDownloader {

    private Context mContext;

    private static Object mLock = new Object();

    /**
     * Holds the requests being fetched now and is created lazily under mLock. TTDownloadRequest
     * does not override equals, so contains matches only the same instance.
     */
    private static Queue<TTDownloadRequest> mRunningDownload;

    private TTDownloadRequest mCurDownloadRequest;

    public TTDownloader(Context context) {
        mContext = context;
    }

    /**
     * Remembers the request as current and runs startDownload inside the run method of a started
     * LogHelper. A null request is ignored.
     */
    public void download(final TTDownloadRequest request) {
        if (request == null) {
            return;
        }

        mCurDownloadRequest = request;
        new LogHelper("ttdownloader") {
            @Override
            public void run() {
                startDownload(request);
            }
        }.start();
    }

    private void startDownload(final TTDownloadRequest request) {
        if (request == null) {
            return;
        }

        synchronized (mLock) {
            if (mRunningDownload == null) {
                mRunningDownload = new LinkedList<>();
            }

            // Early duplicate check, made before the subclass interceptor and the field and
            // network checks run.
            if (mRunningDownload.contains(request)) {
                return;
            }
        }

        if (interceptDownload(request)) {
            return;
        }

        if (StringUtils.isEmpty(request.mUrl)
                || StringUtils.isEmpty(request.mFileName)
                || StringUtils.isEmpty(request.mFileDir)
                || request.mMaxLimit <= 0) {
            return;
        }

        boolean isWifi = NetworkUtils.isWifi(mContext.getApplicationContext());
        if (request.mWifiOnly && !isWifi) {
            return; //非wifi状态，且是wifi下载
        }

        boolean isSuccess = false;
        // Checked again together with the add under one lock, so two threads that both passed the
        // first check cannot both download the same request.
        synchronized (mLock) {
            if (mRunningDownload.contains(request)) {
                return;
            }
            mRunningDownload.add(request);
        }

        try {
            // The transfer is delegated with the size limit, url, dir and file name, and every
            // other argument is passed as null.
            boolean downloaded = SaveuDependManager.inst().downloadFile(request.mMaxLimit, request.mUrl, request.mFileDir, null,
                    request.mFileName, null, null, null, null, null, null);
            if (!StringUtils.isEmpty(request.mMd5)) {
                File downloadFile = new File(request.mFileDir, request.mFileName);
                String fileMd5 = Md5Utils.getFileMd5(downloadFile);
                // On an MD5 mismatch the file is deleted and the request counts as failed, even if
                // the download reported success. Any exception also leaves isSuccess false.
                if (fileMd5.equalsIgnoreCase(request.mMd5)) {
                    isSuccess = downloaded;
                } else {
                    downloadFile.delete();
                }
            } else {
                isSuccess = downloaded;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Removed before the callback runs, so the callback can submit the same request again
        // without it being seen as a duplicate.
        synchronized (mLock) {
            mRunningDownload.remove(request);
        }

        DownloadCallBack callBack = getDownloadCallBack();
        if (callBack != null) {
            if (isSuccess) {
                callBack.downloadSuccess(request);
            } else {
                callBack.downloadFailed(request);
            }
        }

        mCurDownloadRequest = null;
    }

    protected abstract DownloadCallBack getDownloadCallBack();

    protected abstract boolean interceptDownload(TTDownloadRequest request);

    public interface DownloadCallBack {
        void downloadFailed(final TTDownloadRequest request);
        void downloadSuccess(final TTDownloadRequest request);
    }
}
