/*
 * Downloads a plugin archive for a package and version, checks its MD5 against the expected value,
 * renames it with a timestamp and passes it to MiraUtils for installation. There are two download
 * paths. download() builds a DownloadRequest that a new DownloadExecutor runs.
 * doDownloadWithSocailBaseDownloader() drives the socialbase Downloader with five retries and
 * installs only when pluginSource is 0. Both paths attach the same version interceptor, which
 * compares the request with the installed plugin and with archives already on disk, and both
 * report progress and errors through the TTModuleConfigure monitor listener. One instance holds
 * the application context for the process.
 */
package com.ss.android.saveu.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bytedance.base.utils.FileUtils;
import com.bytedance.base.utils.Logger;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.ss.android.saveu.DownloadCode;
import com.ss.android.saveu.MiraUtils;
import com.ss.android.saveu.TTModuleConfigure;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class PluginDownloadManager {

    private static final String TAG = "PluginDownloadManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile PluginDownloadManager instance;
    private Context mContext;

    /**
     * Only the context passed on the first successful call is used; later arguments are ignored.
     * Passing an Activity on that first call makes the constructor throw IllegalArgumentException.
     */
    public static PluginDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager(context);
                }
            }
        }

        return instance;
    }

    private PluginDownloadManager(Context context) {
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("context should be application context");
        }

        // Stored for the life of the singleton, which is why only an Application is accepted.
        mContext = context;
    }

    /**
     * Saves the archive as "<packageName>.jar" in the plugin download directory before
     * verification and renaming.
     */
    public void download(String url, final String packageName, final int versionCode, final String md5, boolean onlyWifi, JSONArray backupUrls) {
        DownloadRequest downloadRequest = new DownloadRequest.Builder().setUrl(url)
                .setDownloadDir(MiraUtils.getPluginDownloadPath())
                .setDownloadFilename(String.format("%s.jar", packageName))
                .setOnlyWifi(onlyWifi)
                .setBackupUrls(backupUrls)
                .setPackageName(packageName)
                .addDownloadInterceptor(new DownloadInterceptor() {
                    @Override
                    public boolean intercept() {
                        // An uninstalled plugin has no attribute, so its local version is 0 and
                        // any positive requested version counts as newer.
                        BaseAttribute baseAttribute = PluginPackageManager.getPluginBaseAttribute(packageName);
                        int localVersion;
                        if (baseAttribute != null)
                            localVersion = baseAttribute.mVersionCode;
                        else
                            localVersion = 0;

                        // Example: with version 3 installed, a request for 5 returns true only if
                        // a version-5 archive is already in the download directory, otherwise
                        // false. A request for 3 or lower returns true.
                        if (versionCode > localVersion) {
                            if (isPluginDownloaded(packageName, versionCode)) {
                                return true;
                            }
                            return false;
                        }
                        return true;
                    }
                })
                .setDownloadCallback(new DownloadCallback() {
                    @Override
                    public void onStart() {
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ING, DownloadCode.PROCESS_START, "开始下载");
                        }
                    }

                    @Override
                    public void onFirstStart() {
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ING, DownloadCode.PROCESS_FIRST_START, "开始下载");
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (Logger.debug()) {
                            Logger.d(DownloadUtils.getLoggerTag("TTModuleConfigure"), "download sucess: " + packageName);
                        }
                        // A null or empty digest is treated as a mismatch. The comparison is
                        // case-sensitive, so md5 must use the same letter case as
                        // FileUtils.getMd5.
                        String md5Str = FileUtils.getMd5(file);

                        if (!TextUtils.isEmpty(md5Str) && md5Str.equals(md5)) {
                            //check md5 success
                            if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                                TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_END, DownloadCode.PROCESS_END, "下载成功");
                            }

                            // The timestamp only goes down to the minute, so two successful
                            // downloads of one package in the same minute produce the same target
                            // name.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                            String renamedFilename = String.format("%s_%s.jar", packageName, sdf.format(new Date()));

                            File renamedFile = new File(MiraUtils.getPluginDownloadPath(), renamedFilename);
                            // Moving the file clears the "<packageName>.jar" name for later
                            // downloads. The installer is then given the renamed path.
                            file.renameTo(renamedFile);

                            MiraUtils.installPlugin(mContext, packageName, renamedFile.getPath());
                        } else {
                            if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                                TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ERROR, DownloadCode.PROCESS_ERROR, "check md5 failed");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, String msg) {
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ERROR, DownloadCode.PROCESS_ERROR, msg);
                        }
                    }

                })
                .create();

        // Each call creates its own executor around the application context.
        DownloadExecutor downloadExecutor = new DownloadExecutor(mContext);
        downloadExecutor.execute(downloadRequest);
    }

    /**
     * Same flow as download(), but on the socialbase Downloader. A pluginSource other than 0
     * leaves the verified, renamed archive in the directory without installing it.
     */
    public void doDownloadWithSocailBaseDownloader(String url, final String packageName, final int versionCode, final String md5, boolean onlyWifi, List<String> backupUrls, int pluginSource) {
        AbsDownloadListener absDownloadListener = new AbsDownloadListener() {
            @Override
            public void onFirstStart(DownloadInfo importInfo) {
                // Sends a "download_start" event keyed by the file name; doMonitor turns that name
                // into an underscore key.
                doMonitor(importInfo.getName(), "download_start");

                if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ING, DownloadCode.PROCESS_FIRST_START, "开始下载");
                }
            }

            @Override
            public void onStart(DownloadInfo importInfo) {

                if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ING, DownloadCode.PROCESS_START, "开始下载");
                }
            }

            @Override
            public void onSuccessed(DownloadInfo importInfo) {
                // Without info there is no path or name to verify, so nothing is reported or
                // installed.
                if (importInfo == null) {
                    return;
                }

                Logger.d(DownloadUtils.getLoggerTag("PluginDownloadManager"), String.format("download sucess : %s", importInfo.getName()));
                doMonitor(importInfo.getName(), "download_success");

                // The file is found from the save path and name the downloader reports, not from
                // the name requested below.
                File file = new File(importInfo.getSavePath(), importInfo.getName());
                String md5Str = FileUtils.getMd5(file);

                if (!TextUtils.isEmpty(md5Str) && md5Str.equals(md5)) {
                    //check md5 success

                    if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                        TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_END, DownloadCode.PROCESS_END, "下载成功");
                        // After the success event, a second event carries the downloader's
                        // recorded download time as a string.
                        TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_END, DownloadCode.PROCESS_DOWNLOAD_TIME, String.valueOf(importInfo.getDownloadTime()));
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                    String renamedFilename = String.format("%s_%s.jar", packageName, sdf.format(new Date()));

                    File renamedFile = new File(MiraUtils.getPluginDownloadPath(), renamedFilename);
                    file.renameTo(renamedFile);

                    // Only source 0 triggers installation.
                    if (pluginSource == 0) {
                        MiraUtils.installPlugin(mContext, packageName, renamedFile.getPath());
                    }
                } else {
                    if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                        TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ERROR, DownloadCode.PROCESS_ERROR, "check md5 failed");
                    }
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(packageName, versionCode, DownloadCode.DOWNLOAD_ERROR, DownloadCode.PROCESS_ERROR, e.getMessage());
                }
            }
        };

        // Same version rule as the interceptor in download(): true when the request is not newer
        // than the installed version, or when a matching archive is already downloaded.
        IDownloadInterceptor downloadInterceptor = new IDownloadInterceptor() {
            @Override
            public boolean intercepte() {
                BaseAttribute baseAttribute = PluginPackageManager.getPluginBaseAttribute(packageName);
                int localVersion;
                if (baseAttribute != null)
                    localVersion = baseAttribute.mVersionCode;
                else
                    localVersion = 0;

                if (versionCode > localVersion) {
                    if (isPluginDownloaded(packageName, versionCode)) {
                        return true;
                    }
                    return false;
                }
                return true;
            }
        };

        // Forwards the downloader's status logs to the separate plugin download monitor listener,
        // if one is set.
        IDownloadDepend downloadDepend = new IDownloadDepend() {
            @Override
            public void monitorLogSend(DownloadInfo downloadInfo, BaseException e, int i) {
                if (TTModuleConfigure.getInstance(mContext).getPluginDownloadMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getPluginDownloadMonitorListener().onPluginStatusLogSend(downloadInfo, e, i);
                }
            }
        };

        // From here on the socialbase Downloader is set up with the same name and directory as
        // download() uses.
        Logger.d(DownloadUtils.getLoggerTag(TAG), String.format("download start : %s", packageName));

        // Uses PluginApplication's context rather than mContext.
        Downloader.with(PluginApplication.getAppContext())
                .url(url)
                .name(String.format("%s.jar", packageName))
                .onlyWifi(onlyWifi)
                .savePath(MiraUtils.getPluginDownloadPath())
                .retryCount(5)
                .backUpUrls(backupUrls)
                .subThreadListener(absDownloadListener)
                .interceptor(downloadInterceptor)
                .depend(downloadDepend)
                .download();
    }

    /**
     * Builds an event key from a file name, for example "a.b.jar" becomes "a_b", and sends it with
     * zero values. Empty input sends nothing.
     */
    private void doMonitor(String name, String action) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(action)) {
            String packageName = getPackagename(name);
            // The dot is escaped because replaceAll takes a regex, where an unescaped "." would
            // replace every character.
            packageName = packageName.replaceAll("\\.", "_");
            if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                TTModuleConfigure.getInstance(mContext).getMonitorListener().onEvent(mContext, packageName, action, 0L, 0L, null);
            }
        }
    }

    /**
     * Cuts at the first ".jar", so "a.jarx.jar" gives "a". Names that do not end in ".jar" are
     * returned unchanged, and empty names give null.
     */
    private String getPackagename(String pluginName) {
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }

        if (pluginName.endsWith(".jar")) {
            return pluginName.substring(0, pluginName.indexOf(".jar"));
        }

        return pluginName;
    }

    /**
     * Delegates to the executor's static handler, so it affects the executor-based path of
     * download().
     */
    public void handleNetworkChanged(boolean isWifi) {
        DownloadExecutor.handleNetworkChanged(mContext, isWifi);
    }


    /**
     * Checks whether the given plugin version is already in the download directory.
     */
    private boolean isPluginDownloaded(final String packageName, int version) {
        // listFiles returns null when the directory is missing or unreadable. The loop's
        // NullPointerException is then caught below and yields false.
        try {
            String downloadPath = MiraUtils.getPluginDownloadPath();
            File downloadDir = new File(downloadPath);
            File files[] = downloadDir.listFiles();
            for (File file : files) {
                String filename = file.getName();
                // The file-name substring is only a cheap prefilter. The archive is then parsed so
                // that its declared package name and versionCode must both match exactly, for
                // example a renamed "<packageName>_<timestamp>.jar" with versionCode 5 matches a
                // request for 5.
                if (filename.contains(packageName)) {
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                    if (packageInfo != null && TextUtils.equals(packageInfo.packageName, packageName) && packageInfo.versionCode == version)
                        return true;
                }
            }
        } catch (Exception e) {
            // Any failure while scanning or parsing counts as not downloaded, so the interceptor
            // returns false.
            return false;
        }

        return false;
    }


}
