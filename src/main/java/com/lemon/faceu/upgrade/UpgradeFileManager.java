/*
 * Keeps the downloaded upgrade APK in a private "upgrade" folder: it builds the file name from the
 * current UpgradeInfo's download URL, downloads into a temporary file, checks its MD5 and then
 * moves it into place. Until setUpgradeInfo supplies an offer, the other methods find no APK and
 * downloadApk returns null. The instance monitor guards upgradeInfo, while a separate lock keeps
 * whole downloads on one instance from overlapping. Progress, success and failure go to the
 * optional DownloadCallback.
 */
package com.lemon.faceu.upgrade;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class UpgradeFileManager {
    private static final String TAG = "UpgradeFileManager";
    /**
     * When PatchProxy reports a patch for a method through this field, the patched result is
     * returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private File upgradeDir;
    /**
     * Held for all of downloadApk so downloads run one at a time; being separate from the instance
     * monitor, it leaves getDownloadedApkFile and setUpgradeInfo unblocked while a download runs.
     */
    private Object downloadLock;
    private UpgradeInfo upgradeInfo;
    private UpgradeConfig appInfo;

    UpgradeFileManager(UpgradeConfig appInfo) {
        downloadLock = new Object();
        this.appInfo = appInfo;

        // API 24 and up keeps the folder under internal files; older releases use the app's
        // external files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            upgradeDir = new File(appInfo.application.getFilesDir(), "upgrade");
        } else {
            upgradeDir = new File(appInfo.application.getExternalFilesDir(""), "upgrade");
        }
        if (!upgradeDir.exists())
            upgradeDir.mkdirs();
    }

    /**
     * Replacing the offer changes which file name the other methods look for; a download already
     * running keeps the URL and MD5 it copied.
     */
    synchronized void setUpgradeInfo(UpgradeInfo info) {
        upgradeInfo = info;
    }

    boolean hasDownloadedApk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3275, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3275, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getDownloadedApkFile() != null;
    }

    /**
     * Looks only for the final file named from the current URL, never the _temp file, so a
     * half-finished download counts as absent.
     */
    synchronized File getDownloadedApkFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3276, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3276, new Class[0], File.class);
        } else if (upgradeInfo == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(upgradeInfo.downloadUrl)) {
                UpgradeLogger.error(TAG, "invoke method hasDownloadApk , but the download_url is null", null);
                return null;
            } else {
                File file = new File(upgradeDir, getApkFileName(upgradeInfo.downloadUrl));
                return file.exists() ? file : null;
            }
        }
    }

    /**
     * Deletes each direct child of upgradeDir but keeps the folder; a subfolder that still holds
     * entries fails delete and is left to deleteOnExit.
     */
    synchronized void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3277, new Class[0], Void.TYPE);
        } else if (upgradeDir.exists()) {
            File[] files = upgradeDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFile(file);
                }
            }
        }
    }

    /**
     * Null and missing files are ignored; when delete fails, the file is only marked for removal
     * at VM exit.
     */
    private void deleteFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 3278, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 3278, new Class[]{File.class}, Void.TYPE);
        } else if (file != null && file.exists()) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    private DownloadCallback downloadCallback;

    void setDownloadCallback(DownloadCallback callback) {
        downloadCallback = callback;
    }

    /**
     * Returns the download URL on success, and null when the APK is already present, no URL is
     * known, or any step fails; the request runs synchronously on the calling thread.
     */
    String downloadApk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0], String.class);
        }
        synchronized (downloadLock) {
            // Checked inside the lock, so a caller that waited behind a finished download returns
            // null instead of fetching again.
            if (hasDownloadedApk()) {
                return null;
            }

            UpgradeLogger.info(TAG, "download apk begin", null);

            String download_url;
            String expectedMd5;
            // The URL and MD5 are copied under the instance lock so setUpgradeInfo can't swap them mid-read.
            synchronized (UpgradeFileManager.this) {
                download_url = upgradeInfo != null ? upgradeInfo.downloadUrl : null;
                expectedMd5 = upgradeInfo != null ? upgradeInfo.md5 : null;
            }
            if (TextUtils.isEmpty(download_url)) {
                return null;
            }
            long startTime = SystemClock.elapsedRealtime();
            UpgradeLogger.reportEvent("upgrade_downloadapk_start");
            Request request = new Request.Builder().url(download_url).build();
            String fileName = getApkFileName(download_url);
            File file = new File(upgradeDir, fileName);
            // Data lands in fileName_temp first, so the final name only ever holds a file whose
            // MD5 matched.
            File tmpFile = new File(upgradeDir, fileName + "_temp");
            try {
                Response response = HttpClientFactory.createClient().newCall(request).execute();
                writeResponseToFile(response, tmpFile);

                // A mismatch, including a missing expected MD5, throws into the catch block, which
                // removes both files.
                String tmpFileMd5 = Md5Utils.getFileMd5(tmpFile);
                if (!tmpFileMd5.equalsIgnoreCase(expectedMd5))
                    throw new Throwable("md5 check  error , tmpFile md5 =" + tmpFileMd5 + ", info md5 =" + expectedMd5);

                // When rename fails, the bytes are copied and the temp file removed, reaching the
                // same end state.
                if (!tmpFile.renameTo(file)) {
                    copyFile(tmpFile, file);
                    deleteFile(tmpFile);
                    UpgradeLogger.info(TAG, "renameTo fail . path =" + file.getAbsolutePath());
                }
                // onSuccess runs on the download thread while downloadLock is still held.
                if (downloadCallback != null)
                    downloadCallback.onSuccess();
                UpgradeLogger.info(TAG, "download apk success . path =" + file.getAbsolutePath(), null);
                Map<String, String> data = new HashMap<>(1);
                data.put("time", SystemClock.elapsedRealtime() - startTime + "");
                UpgradeLogger.reportEventWithParams("upgrade_downloadapk_success", data);
                return download_url;
            } catch (Throwable t) {
                deleteFile(file);
                deleteFile(tmpFile);
                UpgradeLogger.error(TAG, "download apk error", t);
                UpgradeLogger.postException("download apk error", t);
                if (downloadCallback != null) {
                    // Being offline at the moment of failure is reported as onNetworkUnavailable;
                    // any other failure is reported as onError.
                    if (!NetworkUtils2.isNetworkConnected(appInfo.application))
                        downloadCallback.onNetworkUnavailable();
                    else
                        downloadCallback.onError();
                }
                UpgradeLogger.reportEvent("upgrade_downloadapk_fail");
                return null;
            }
        }
    }

    /**
     * Copies the whole source in one transferFrom call from position 0; the nested finally closes
     * out even if closing in throws.
     */
    private void copyFile(File src, File target) throws IOException {
        if (PatchProxy.isSupport(new Object[]{src, target}, this, changeQuickRedirect, false, 3280, new Class[]{File.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{src, target}, this, changeQuickRedirect, false, 3280, new Class[]{File.class, File.class}, Void.TYPE);
            return;
        }
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(target).getChannel();
            out.transferFrom(in, 0, in.size());
        } finally {
            try {
                if (in != null) in.close();
            } finally {
                if (out != null) out.close();
            }
        }
    }

    private String getApkFileName(String download_url) {
        if (PatchProxy.isSupport(new Object[]{download_url}, this, changeQuickRedirect, false, 3281, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{download_url}, this, changeQuickRedirect, false, 3281, new Class[]{String.class}, String.class);
        }
        String fileName = download_url.substring(download_url.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(fileName) && !fileName.endsWith(".apk"))
            fileName += ".apk";
        return fileName;
    }

    /**
     * Streams the body through a 1 KB buffer, reporting whole-percent progress only when it
     * changes; the response is closed in finally in every case.
     */
    private void writeResponseToFile(Response response, File file) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{response, file}, this, changeQuickRedirect, false, 3282, new Class[]{Response.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, file}, this, changeQuickRedirect, false, 3282, new Class[]{Response.class, File.class}, Void.TYPE);
            return;
        }
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        byte[] buf = new byte[1024];
        try {
            is = new BufferedInputStream(response.body().byteStream());
            os = new BufferedOutputStream(new FileOutputStream(file));

            // contentLength is -1 when unknown, and then no progress is reported.
            long total = response.body().contentLength();
            long cur = 0;
            int tmpProgress;
            int progress = 0;
            int read;
            while ((read = is.read(buf)) != -1) {
                os.write(buf, 0, read);
                cur += read;
                if (total >= 0 && downloadCallback != null) {
                    // Example: total 2000 and cur 10 give 0.5 percent, cast to 0 and raised to 1;
                    // cur 2000 gives exactly 100 through the equality test rather than float math.
                    tmpProgress = total == cur ? 100 : (int) ((cur * 1f / total) * 100);
                    // report at least 1% once data has arrived
                    if (tmpProgress == 0) tmpProgress = 1;
                    if (progress != tmpProgress) {
                        progress = tmpProgress;
                        downloadCallback.onProgress(progress);
                    }
                }
            }
            os.flush();
        } catch (Throwable t) {
            throw t;
        } finally {
            response.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called on the downloading thread; onProgress gets values from 1 to 100, and a failed
     * download ends with one call to either onNetworkUnavailable or onError.
     */
    interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess();

        void onNetworkUnavailable();

        void onError();
    }
}
