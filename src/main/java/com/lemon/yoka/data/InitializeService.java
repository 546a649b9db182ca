/*
 * Runs app startup initialization on its own thread, started by launch(); run() hands off to
 * initialize(), which calls the private helpers in a fixed order. That order is device info, the
 * face-mode and A/B flags, module lifecycle, storage directories, monitor setup, native libraries,
 * background managers, a delayed installed-app report and the DataCenter stats handler. Upgrade
 * setup comes last, and only when VersionConfig.isAgreementRequired() returns true. Each method
 * first asks PatchProxy whether a redirect is registered via changeQuickRedirect; if so it
 * dispatches there and skips its own body. launch() does not wait for the thread, so callers
 * cannot assume this setup has finished.
 */
package com.lemon.yoka.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.StatsReporter;
import com.lemon.faceu.common.compatibility.LocalCameraInfo;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.monitor.MonitorConfig;
import com.lemon.faceu.monitor.NoOpReporter;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.faceu.upgrade.UpgradeConfig;
import com.lemon.faceu.upgrade.UpgradeManager;
import com.lemon.yoka.ablib.AbLibManager;
import com.lemon.yoka.advertisement.splash.SplashAdRequester;
import com.lemon.yoka.effect2.BeautyConfigManager;
import com.lemon.yoka.report.StatsManager;
import com.lm.cvlib.CvlibConfig;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.TeaAgent;

import java.io.File;
import java.util.Map;

/**
 * Runs the startup initialization work on a background thread.
 */
public class InitializeService extends Thread {

    /**
     * Public static consulted by the PatchProxy guard in each method of this class; each anonymous
     * class below declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only by the error log in loadNativeLibs.
     */
    private static final String TAG = "InitializeService";

    public InitializeService() {
        // A fixed thread name lets this startup work be picked out in thread listings.
        super("InitializeThread");
    }

    /**
     * Each call builds and starts a new thread and returns at once, so a second call runs the
     * whole sequence again in parallel with the first.
     */
    public static void launch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6008, new Class[0], Void.TYPE);
        } else {
            new InitializeService().start();
        }
    }

    @Override
    public void run() {
        // When a redirect is supported, the dispatched call replaces initialize() entirely and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6009, new Class[0], Void.TYPE);
            return;
        }
        initialize();
    }

    /**
     * Steps run strictly in sequence on this thread, so a step that blocks delays every step after
     * it, including the stats handler and upgrade setup.
     */
    private void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6010, new Class[0], Void.TYPE);
            return;
        }
        initDeviceInfo();
        // Fast face mode is the inverse of the CPU check: a device not classed as high-performance
        // gets true, a high-performance one gets false.
        CvlibConfig.useFastFaceMode = !LocalCameraInfo.isHighPerformanceCpu();
        String str = FuCore.getInstance().getOldFlag();
        // Only the exact strings 0 or 1 enable the A/B library; null, empty or any other flag
        // leaves it untouched, and calling equals on the literal keeps a null flag from throwing.
        if ("0".equals(str) || "1".equals(str)) {
            AbLibManager.getInstance().setEnabled(true);
        }
        ModuleLifecycle.init();
        // Runs before the background managers are started below, so these directories already
        // exist when they begin.
        createDirectories();
        initAppModule();
        loadNativeLibs();
        startBackgroundTasks();
        scheduleAppListReport();
        emptyHook();
        // Routes DataCenter reports into StatsManager: events with their data map go through
        // reportWithChannels, while a page view becomes a plain event named after the page.
        DataCenter.getInstance().setHandler(new StatsReporter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reportEvent(String event, Map<String, String> data) {
                if (PatchProxy.isSupport(new Object[]{event, data}, this, changeQuickRedirect, false, 6018, new Class[]{String.class, Map.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{event, data}, this, changeQuickRedirect, false, 6018, new Class[]{String.class, Map.class}, Void.TYPE);
                } else {
                    StatsManager.reportWithChannels(event, data);
                }
            }

            @Override
            public void reportPage(String page) {
                if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 6019, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 6019, new Class[]{String.class}, Void.TYPE);
                } else {
                    StatsManager.reportEvent(page);
                }
            }
        });
        // When no agreement is required, UpgradeManager is not initialized by this class at all.
        if (VersionConfig.isAgreementRequired()) {
            initUpgrade();
        }
    }

    /**
     * Return values of makeDirs are ignored, so a directory that cannot be created does not stop
     * the rest of startup.
     */
    private void createDirectories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6011, new Class[0], Void.TYPE);
            return;
        }
        StringUtils.makeDirs(Constants.ROOT_DIR);
        StringUtils.makeDirs(Constants.CACHE_DIR);
        StringUtils.makeDirs(Constants.LOG_DIR);
        StringUtils.makeDirs(Constants.TEMP_DIR);
        StringUtils.makeDirs(Constants.IMAGE_DIR);
        StringUtils.makeDirs(Constants.VIDEO_DIR);
        StringUtils.makeDirs(Constants.EFFECT_CACHE_DIR);
        StringUtils.makeDirs(Constants.FILTER_DIR);
        StringUtils.makeDirs(Constants.STICKER_DIR);
        StringUtils.makeDirs(Constants.MUSIC_DIR);
        StringUtils.makeDirs(Constants.FONT_DIR);
        StringUtils.makeDirs(Constants.MODEL_DIR);
        StringUtils.makeDirs(Constants.DOWNLOAD_DIR);
        StringUtils.makeDirs(Constants.CONFIG_DIR);
        StringUtils.makeDirs(Constants.CRASH_DIR);
        StringUtils.makeDirs(Constants.AD_DIR);
        StringUtils.makeDirs(Constants.THUMBNAIL_DIR);
        StringUtils.makeDirs(Constants.RESOURCE_DIR);
        StringUtils.makeDirs(Constants.EXPORT_DIR);
        // Unlike the constants above, this path is built at run time from the app's private files
        // directory with an effect/ folder appended.
        StringUtils.makeDirs(FuCore.getInstance().getContext().getFilesDir() + File.separator + "effect/");
        StringUtils.makeDirs(IOUtil.getVideoTmpDir());
    }

    private void initAppModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6012, new Class[0], Void.TYPE);
            return;
        }
        // The monitor configuration is built from the application instance and handed to
        // NoOpReporter to configure itself.
        MonitorConfig config = MonitorConfig.getInstance(FuApplication.getInstance());
        NoOpReporter.getInstance().configure(config);
    }

    private void startBackgroundTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6013, new Class[0], Void.TYPE);
            return;
        }
        // Both managers are started only after the native libraries have been attempted, whether
        // or not loading succeeded.
        BeautyConfigManager.getInstance().start();
        SplashAdRequester.getInstance().start();
    }

    private void emptyHook() {
    }

    private void initDeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6014, new Class[0], Void.TYPE);
            return;
        }
        SvrDeviceInfo.initDeviceInfo();
    }

    private void scheduleAppListReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6015, new Class[0], Void.TYPE);
        } else {
            // Posted at LOW priority under the name initReportApplist with a 2000 ms delay, so the
            // upload check runs about two seconds after this point instead of inside the startup
            // sequence.
            ThreadCenter.postDelayedTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6020, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6020, new Class[0], Void.TYPE);
                    } else {
                        InstalledAppReporter.maybeUpload();
                    }
                }
            }, "initReportApplist", TaskType.LOW, 2000L);
        }
    }

    private void initUpgrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6016, new Class[0], Void.TYPE);
            return;
        }
        // Both ids are read from TeaAgent on every call rather than captured now, so
        // UpgradeManager sees whatever values TeaAgent holds when it asks; getAppId returns the
        // server device id.
        UpgradeConfig config = new UpgradeConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAppId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6021, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6021, new Class[0], String.class);
                }
                return TeaAgent.getServerDeviceId();
            }

            @Override
            public String getInstallId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6022, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6022, new Class[0], String.class);
                }
                return TeaAgent.getInstallId();
            }
        };
        // Runnables given to this poster are not run inline; they are queued on ThreadCenter at
        // BACKGROUND priority under the name iUpgradeTaskPoster.
        config.mainThreadPoster = new UpgradeConfig.MainThreadPoster() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void post(Runnable runnable) {
                if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 6023, new Class[]{Runnable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 6023, new Class[]{Runnable.class}, Void.TYPE);
                } else {
                    ThreadCenter.postTaskWithPriority(runnable, "iUpgradeTaskPoster", TaskType.BACKGROUND);
                }
            }
        };
        config.logger = new UpgradeConfig.Logger() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void info(String tag, String msg, @Nullable Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, this, changeQuickRedirect, false, 6024, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, this, changeQuickRedirect, false, 6024, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                } else {
                    Logger2.info(tag, msg);
                }
            }

            @Override
            public void error(String tag, String msg, @Nullable Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{tag, msg, throwable}, this, changeQuickRedirect, false, 6025, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, msg, throwable}, this, changeQuickRedirect, false, 6025, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                } else if (throwable == null) {
                    Logger2.error(tag, msg);
                } else {
                    Logger2.errorWithTrace(tag, msg, throwable);
                }
            }

            @Override
            public void postException(String msg, @NonNull Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{msg, throwable}, this, changeQuickRedirect, false, 6026, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, throwable}, this, changeQuickRedirect, false, 6026, new Class[]{String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                // The message is logged first, then the throwable is recorded through NpthLog's
                // catch-error path.
                com.bytedance.crash.util.NpthLog.info(msg);
                com.bytedance.crash.util.NpthLog.logCatchError(throwable);
            }

            // Uses the same StatsManager paths as the DataCenter handler, so upgrade events and
            // app events go to the same reporting channels.
            @Override
            public void reportEventWithParams(String event, Map<String, String> data) {
                if (PatchProxy.isSupport(new Object[]{event, data}, this, changeQuickRedirect, false, 6027, new Class[]{String.class, Map.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{event, data}, this, changeQuickRedirect, false, 6027, new Class[]{String.class, Map.class}, Void.TYPE);
                } else {
                    StatsManager.reportWithChannels(event, data);
                }
            }

            @Override
            public void reportEvent(String event) {
                if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6028, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6028, new Class[]{String.class}, Void.TYPE);
                } else {
                    StatsManager.reportEvent(event);
                }
            }
        };
        // Every field is assigned before init is called, so UpgradeManager receives a complete
        // config. appKey is the minimum version code turned into a string (for example 42 becomes
        // "42"), deviceId holds the product name and packageName holds the channel constant.
        config.appName = "1.6.1.1";
        config.appKey = VersionConfig.getMinVersionCode() + "";
        config.application = FuApplication.getInstance();
        config.deviceId = VersionConfig.getProductName();
        config.packageName = Constants.CHANNEL;
        config.versionName = "1.6.1";
        UpgradeManager.getInstance().init(config);
    }

    private void loadNativeLibs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6017, new Class[0], Void.TYPE);
            return;
        }
        // Both loads share one try: if ffmpeg fails, fumedia is never attempted, and the same
        // message is logged whichever library failed.
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("fumedia");
        } catch (Throwable e) {
            Logger2.errorWithTrace(TAG, "load libfumedia.so failed", e);
        }
    }
}
