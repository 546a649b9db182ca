/*
 * Builds the log archive. It lists the files in Constants.LOG_DIR whose names contain .xlog or
 * .logcat, turns them into full paths, and has IOUtil.compressFiles write them to the zip path
 * given to the constructor. zipLogsAsync wraps this in a deferred Observable subscribed on the io
 * scheduler, so no file work happens until subscription, and then it runs off the calling thread.
 * The single emitted Boolean is the result of compressFiles. An exception during the work reaches
 * the subscriber's error callback instead.
 */
package com.lemon.yoka.basisplatform.log;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Callable;

public class LogZipper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Destination archive path. It is set once by the constructor and read by zipLogFiles.
     */
    String zipPath;

    LogZipper(String save) {
        zipPath = save;
    }

    public Observable<Boolean> zipLogsAsync() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5244, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5244, new Class[0], Observable.class);
        }
        // defer postpones both the Logger2 switch and the compression until subscription, and
        // subscribeOn runs them on an io thread. Observable.just then emits the result that is
        // already computed and completes.
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5247, new Class[0], Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5247, new Class[0], Observable.class);
                }
                Logger2.setFileEnabled(true);
                return Observable.just(zipLogFiles());
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Returns null when File.list fails, for example when the folder does not exist, and an empty
     * array when nothing matches. Either one is passed straight to compressFiles.
     */
    String[] listLogFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5245, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5245, new Class[0], String[].class);
        } else {
            File logDir = new File(Constants.LOG_DIR);
            String[] logFiles = logDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (PatchProxy.isSupport(new Object[]{dir, name}, this, changeQuickRedirect, false, 5248, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir, name}, this, changeQuickRedirect, false, 5248, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
                    } else {
                        // Uses contains, not endsWith, so names such as app.xlog.1 or a.logcat.bak
                        // also match.
                        return name.contains(".xlog") || name.contains(".logcat") ? true : false;
                    }

                }
            });
            if (logFiles != null && logFiles.length > 0) {
                for (int i = 0; i < logFiles.length; i++) {
                    // Concatenating a File uses its path as given. If LOG_DIR is /data/logs, the
                    // entry a.xlog becomes /data/logs/a.xlog.
                    logFiles[i] = logDir + "/" + logFiles[i];
                }
            }
            return logFiles;
        }

    }

    /**
     * Runs synchronously on the caller's thread; zipLogsAsync is the path that moves it onto the
     * io scheduler.
     */
    boolean zipLogFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5246, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5246, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return IOUtil.compressFiles(listLogFiles(), zipPath);
        }
    }
}
