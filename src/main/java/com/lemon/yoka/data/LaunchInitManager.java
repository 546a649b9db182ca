/*
 * Runs the app's startup initialization in stages on one LaunchInitManager object, and the most
 * recently constructed one is reachable through the static getInstance. initApp does the base
 * setup: the channel constant, the FuCore instance, PatchManager parameters, a
 * foreground/background listener and the image loader. initMainProcess runs at most once per
 * object, guarded by the initialized flag. It sets up file logging, listeners and plugins, the
 * filter, graphics and camera logging stacks, and remote settings, and it resets the config
 * version when an old-user flag or a changed locale calls for it. initMainProcess and
 * initBackgroundTasks use FuCore.getInstance() and ImageLoader.getInstance(), which initApp
 * prepares first through FuCore.initInstance and ImageLoader.init. initInBackground posts one
 * LaunchInitTask to ThreadCenter's IO pool, and that task runs initBackgroundTasks off the calling
 * thread.
 */
package com.lemon.yoka.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.crash.util.NpthLog;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.dataprovider.reqeuest.ConfigVersionImpl;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.diagnostics.BuildInfo;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.config3.ChannelProperties;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.core.ForegroundTracker;
import com.lemon.faceu.common.core.PluginLoader;
import com.lemon.faceu.common.event.GoBackgroundEvent;
import com.lemon.faceu.common.event.GoForegroundEvent;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.hotfix.PatchManager;
import com.lemon.faceu.monitor.NoOpReporter;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.common.ImageLoaderHolder;
import com.lemon.faceu.sdk.app.AppContext2;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.CacheDirListener;
import com.lemon.faceu.sdk.utils.CrashLogSaver;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.SdkConstants;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.libgraphic.LMGraphic;
import com.lemon.ltcommon.crash.RepeatedStartupCrashProtector;
import com.lemon.yoka.analytics.AnalyticsInitializer;
import com.lemon.yoka.analytics.NetModuleInit;
import com.lemon.yoka.capture.StickerStatistics;
import com.lemon.yoka.remotesettings.RemoteSettingsRequest;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.tag.StatsTagHolder;
import com.lemon.yoka.userguide.UserGuideManager;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.config.GlobalFlags;
import com.lm.camerabase.utils.Logger3;
import com.lm.camerabase.utils.ThrowableCallback;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.lm.cvlib.CvlibConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;

import java.io.File;

import me.ele.uetool.n;

/*
launchInitManger
 */

public class LaunchInitManager {
    /**
     * PatchProxy reads this Robust redirect field at the top of most methods. While it holds no
     * redirect for a method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LaunchInitManger";
    /**
     * Set to true on the first call to initMainProcess, before any step runs. If a later step
     * throws, the flag stays true, so further calls never retry the sequence.
     */
    private boolean initialized = false;
    private Context mContext;
    private Handler handler;
    /**
     * Guards initInBackground so that a LaunchInitTask is posted at most once per object.
     */
    private boolean initScheduled;
    /**
     * Holds the last object built by the constructor. It stays null until the first construction.
     */
    private static LaunchInitManager instance;

    /**
     * Publishes this object as the static instance before the context is stored. Constructing a
     * second manager replaces the one that getInstance returns.
     */
    public LaunchInitManager(Context context) {
        instance = this;
        this.mContext = context;
    }

    /**
     * Has no lazy creation: it returns null until some caller has run the constructor.
     */
    public static LaunchInitManager getInstance(){
        return instance;
    }

    /**
     * 应用启动时的基础初始化
     */
    public void initApp(){
        // Robust's patch hook. When a patch covers this method (the literal number is this
        // method's own id), the call goes to the patch and the body below is skipped. Every method
        // with this guard follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6041, new Class[0], Void.TYPE);
            return;
        }
        // The channel is loaded before FuCore.initInstance and PatchManager setup, so
        // Constants.CHANNEL already holds the configured value while they run.
        loadChannel();
        FuCore.initInstance(mContext);
        initAppLog();
        initDebugTools();
        ImageLoader.init();
    }

    /**
     * 主流程初始化
     */
    public void initMainProcess(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6042, new Class[0], Void.TYPE);
            return;
        }
        // A second call returns here at once, so the steps below run only once per
        // LaunchInitManager.
        if (initialized) {
            return;
        }
        initialized = true;
        // Logging runs before every other step here, so Constants.LOG_PATH and the Logger2 sink
        // exist before the later steps call Logger2.
        initLogging();
        registerSubcorePlugin();
        new NetModuleInit().init(mContext);
        new AnalyticsInitializer().init(mContext);
        startPluginService();
        // When the assist provider is present, the log level is set to 0. The message logged next
        // calls this verbose output.
        if (AssistProviderQuery.isProviderAvailable(mContext)) {
            Logger2.setLogLevel(0);
            Logger2.info(TAG, "have assist, log verbose message");
        }
        Logger2.info(TAG, BuildInfo.info());
        // The mid and end timestamps bracket loadPlugins, so their difference is the time spent
        // loading the externalshare and camera plugins.
        TimeMonitor.appCreateMidTime = System.currentTimeMillis();
        loadPlugins();
        TimeMonitor.appCreateEndTime = System.currentTimeMillis();
        // FilterCore gets the resource cache here, and ImageLoaderHolder gets the ImageLoader that
        // initApp created with ImageLoader.init.
        FilterCore.initialize(mContext, CacheFactory.getResCache());
        ImageLoaderHolder.setImageLoader(ImageLoader.getInstance());
        AppContext2.install(mContext);
        initCameraLog(mContext);
        initRedPoint();
        initStickerSettings();
        resetConfigVersionIfNeeded();
        // Only the exact string "true" from the assist key selects the test server. A missing or
        // different value uses the normal one.
        boolean useTestServer = "true".equals(AssistProviderQuery.getAssistValue("yoka_pref_open_test_settings"));
        // Starts remote settings with the chosen server flag and the 3600L argument passed as is.
        RemoteSettingsRequest.INSTANCE.start(useTestServer, 3600L);
        SceneFilterCache.refresh();
        FilterCategoryManager.INSTANCE.loadCategoriesAsync();
        // LMGraphic takes the application context of FuApplication rather than the mContext this
        // manager stores.
        LMGraphic.init(FuApplication.getInstance().getApplicationContext());
        InitializeService.launch();
        RepeatedStartupCrashProtector.getInstance().install(mContext);
        NoOpReporter.getInstance().reportValue("application_oncreate_time");
        TimeMonitor.appCreateTime = System.currentTimeMillis();

        // Holds the locale saved by the last run. When nothing is stored yet, the empty default is
        // what the current locale is compared against.
        String lastLocal = SysConfigStorage.getInstance().getString("SYS_LAST_LOCAL", "");
        // When the system locale differs from the stored one, the config version is reset and the
        // new locale is saved, so the reset happens once per change. It can come on top of the
        // reset done in resetConfigVersionIfNeeded.
        if (!DeviceInfo.getSystemLocale().equals(lastLocal)) {
            Logger2.info(TAG,"initMainProcess: reset config_version");
            ConfigVersionImpl.getInstance().resetConfigVersion();
            SysConfigStorage.getInstance().setString("SYS_LAST_LOCAL", DeviceInfo.getSystemLocale());
        }
    }

    /**
     * 初始化渠道
     */
    private void loadChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6043, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6043, new Class[0], Void.TYPE);
            return;
        }
        // Reads "channel" from the channel properties and falls back to "DEBUG" when the key is
        // absent.
        String channel = ChannelProperties.getInstance(mContext).getString("channel", "DEBUG");
        // Constants.CHANNEL is overwritten only with a non-empty value. An empty property leaves
        // the existing constant untouched.
        if (!StringUtils.isEmpty(channel)) {
            Constants.CHANNEL = channel;
        }
    }

    /**
     * 初始化 PatchManager 参数
     */
    private void initAppLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6044, new Class[0], Void.TYPE);
            return;
        }
        // Despite the method name, this builds the PatchManager configuration. The install id and
        // the server device id are read from AppLog each time PatchManager asks for them, not
        // copied once here.
        PatchManager.PatchParam argument = new PatchManager.PatchParam() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getInstallId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6058, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6058, new Class[0], String.class);
                }
                return AppLog.getInstallId();
            }

            @Override
            public String getServiceDeviceId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6057, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6057, new Class[0], String.class);
                }
                return AppLog.getServerDeviceId();
            }
        };
        // Routes PatchManager's error and info messages into Logger2. With a Throwable, e uses
        // errorWithTrace and i uses Logger2.i; without one, each falls back to the plain error or
        // info call.
        argument.logListener = new PatchManager.LogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void e(String tag, String msg, Throwable e) {
                if (PatchProxy.isSupport(new Object[]{tag, msg, e}, this, changeQuickRedirect, false, 6060, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, msg, e}, this, changeQuickRedirect, false, 6060, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                } else if (e != null) {
                    Logger2.errorWithTrace(tag, msg, e);
                } else {
                    Logger2.error(tag, msg);
                }
            }

            @Override
            public void i(String tag, String msg, Throwable e) {
                if (PatchProxy.isSupport(new Object[]{tag, msg, e}, this, changeQuickRedirect, false, 6059, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, msg, e}, this, changeQuickRedirect, false, 6059, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                } else if (e != null) {
                    Logger2.i(tag, msg, e);
                } else {
                    Logger2.info(tag, msg);
                }
            }
        };
        // The remaining fields come from FuApplication, DeviceInfo and VersionConfig, and all must
        // be set before PatchManager.init at the end.
        argument.application = FuApplication.getInstance();
        String str = "1.6.1.1".replaceAll("\\.", "");
        argument.updateVersion = Integer.valueOf(str + ("1185".length() >= 3 ? "1185"
                .substring("1185".length() - 3, "1185".length()) : "1185"));
        argument.versionName = DeviceInfo.getVersionName();
        argument.versionCode = String.valueOf(DeviceInfo.getVersionCode());
        // The int is turned into a String by concatenation with an empty string.
        argument.teaId = VersionConfig.getMinVersionCode() + "";
        argument.teaName = VersionConfig.getProductName();
        argument.channel = DeviceInfo.getChannel();
        PatchManager.init(argument);
    }

    /**
     * 按需重置config_version
     */
    private void resetConfigVersionIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6045, new Class[0], Void.TYPE);
            return;
        }
        // Only when FuCore reports the old-user flag is the config version reset. The locale check
        // in initMainProcess can reset it independently.
        if (FuCore.getInstance().isOldUserFlagOne()) {
            ConfigVersionImpl.getInstance().resetConfigVersion();
        }
    }

    private void initStickerSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6046, new Class[0], Void.TYPE);
            return;
        }
        // The stats tag is set from the user guide's group code, so statistics that read
        // StatsTagHolder carry that group.
        StatsTagHolder.setTag(UserGuideManager.getInstance().getGroupCode());
    }

    private void registerSubcorePlugin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6047, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6047, new Class[0], Void.TYPE);
            return;
        }
        // Registers a new SubCoreApp with FuCore under the key "subcoreapp". This step runs right
        // after logging and before the network and analytics modules are started.
        FuCore.getInstance().addListener("subcoreapp", new SubCoreApp());
    }

    private void startPluginService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6048, new Class[0], Void.TYPE);
            return;
        }
        // Despite the method name, the only work is having FuCore load the last login info.
        FuCore.getInstance().loadLastLoginInfo();
    }

    /**
     * 小红点
     */
    private void initRedPoint() {
        // The flag starts true and stays true only when "sys.red.point.showing" is exactly 1. The
        // default of 0, or any other stored value, makes it false.
        boolean showRedPoint = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6049, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6049, new Class[0], Void.TYPE);
            return;
        }
        if (FuCore.getInstance().getCommonPrefs().getInt("sys.red.point.showing", 0) != 1) {
            showRedPoint = false;
        }
        // The red-point flag is stored as StickerStatistics.IS_COLD_LAUNCH.
        StickerStatistics.IS_COLD_LAUNCH = showRedPoint;
        // The first getInstance builds StatsManager, whose constructor posts its one init.
        StatsManager.getInstance();
    }

    /**
     * 加载插件  目前是分享和相机
     */
    private void loadPlugins() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6050, new Class[0], Void.TYPE);
            return;
        }
        // Both plugins load on the calling thread, in this order. The scanner plugin is loaded
        // later in initBackgroundTasks.
        PluginLoader.loadPlugin("externalshare");
        PluginLoader.loadPlugin("camera");
    }

    private void initLogging() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6051, new Class[0], Void.TYPE);
            return;
        }
        // Log files go under the app's private files directory, for example <filesDir>/logs, and
        // the directory is created if it is missing.
        Constants.LOG_PATH = mContext.getFilesDir().getPath() + File.separator + "logs";
        StringUtils.ensureDir(Constants.LOG_PATH);
        // Logger2 writes through a CacheDirListener rooted at LOG_PATH with the "Fu" prefix.
        // Whether Logger2 is enabled depends on the assist flag read by isLogToLogcat.
        Logger2.setLogger(new CacheDirListener(Constants.LOG_PATH, "Fu"));
        Logger2.setEnabled(isLogToLogcat());
        // Crash logcat output goes to the same directory, using the "Fu" prefix and the ".logcat"
        // suffix.
        CrashLogSaver.initLogFile(Constants.LOG_PATH, "Fu", ".logcat");

    }

    public void initInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6052, new Class[0], Void.TYPE);
            return;
        }
        // Repeated calls after the first are ignored. The flag is set before posting, so even a
        // task that has not yet run blocks another post.
        if (this.initScheduled) {
            return;
        }
        this.initScheduled = true;
        // Posts the work under the name "launch-init" as an IO task. The caller returns at once,
        // and initBackgroundTasks runs later on a ThreadCenter thread.
        ThreadCenter.postTaskWithPriority(new LaunchInitTask(), "launch-init", TaskType.IO);
    }

    private void initBackgroundTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6053, new Class[0], Void.TYPE);
            return;
        }
        // Runs on the ThreadCenter IO thread, so every step here happens after initInBackground
        // has returned and in no fixed order relative to the main thread.
        FuCore.getInstance().initContacts();
        String specialCameraPath = IOUtil.getCameraDir(mContext);
        // Constants.CAMERA_PATH is replaced only when IOUtil finds a non-empty camera directory.
        // Otherwise it keeps its existing value.
        if (!TextUtils.isEmpty(specialCameraPath)) {
            Logger2.info(TAG, "get specailCameraPath=" + specialCameraPath);
            Constants.CAMERA_PATH = specialCameraPath;
        }
        PluginLoader.loadPlugin("scanner");
        // Creates a .nomedia file at Constants.NO_MEDIA_PATH.
        IOUtil.createNoMediaFile(Constants.NO_MEDIA_PATH);
        // Copies the stored sticker setting into SdkConstants.sQuality, using 1 when the
        // preference was never written.
        int quality = FuCore.getInstance().getCommonPrefs().getInt("USER_INFO_DYNAMIC_STICKER_CONVERT_TO_3D", 1);
        SdkConstants.sQuality = quality;
    }

    boolean isLogToLogcat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6054, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6054, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String result = AssistProviderQuery.queryValue(this.mContext, "yoka_pref_log_to_logcat");
        // Only a non-empty value that is exactly "true" enables logcat output. An empty value, or
        // anything else such as "TRUE", returns false.
        if (!StringUtils.isEmpty(result)) {
            return result.equals("true");
        }
        return false;
    }

    /**
     * An inner, non-static Runnable, so it holds a reference to the enclosing manager and calls
     * that manager's initBackgroundTasks.
     */
    class LaunchInitTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        LaunchInitTask() {
        }

        @Override // java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6061, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6061, new Class[0], Void.TYPE);
                return;
            }
            LaunchInitManager.this.initBackgroundTasks();
        }
    }

    void initDebugTools() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6055, new Class[0], Void.TYPE);
            return;
        }
        String assistValue = AssistProviderQuery.getAssistValue("yoka_pref_open_test_uetools");
        // The assist flag is read once, when the listener is registered, and captured as a final
        // value. Changing it later has no effect until this runs again.
        final boolean isOpen = "true".equals(assistValue);
        // Every foreground and background transition reported by ForegroundTracker updates the
        // FuCore third-party login flag and posts a matching event on the main looper.
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.ForegroundListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEnterForeground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6062, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6062, new Class[0], Void.TYPE);
                    return;
                }
                // Entering the foreground sets the third-party login flag to true, and entering
                // the background sets it back to false.
                FuCore.getInstance().setThirdPartyLogin(true);
                EventBus.getInstance().post(new GoForegroundEvent(), Looper.getMainLooper());
                // Only when the uetools assist flag was "true" does this call n.bDU() on
                // foreground entry; its counterpart n.bDV() runs on background entry.
                if (isOpen) {
                    n.bDU();
                }
            }

            @Override
            public void onEnterBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6063, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6063, new Class[0], Void.TYPE);
                    return;
                }
                FuCore.getInstance().setThirdPartyLogin(false);
                EventBus.getInstance().post(new GoBackgroundEvent(), Looper.getMainLooper());
                if (isOpen) {
                    n.bDV();
                }
            }
        });
    }

    void initCameraLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6056, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6056, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // ConfigManager is initialized with the context before either logger is applied.
        ConfigManager.init(context);
        // The first logger forwards camerabase logging into Logger2 level by level. The warn
        // overload with a Throwable appends the throwable's toString to the message instead of
        // passing it through, so no stack trace is logged for it.
        ConfigManager.applyConfig(new Logger3() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.lm.camerabase.utils.Logger3
            public void verbose(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6064, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6064, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                Logger2.verbose(tag, content, args);
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void debug(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6065, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6065, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                Logger2.debug(tag, content, args);
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void info(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6066, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6066, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                Logger2.info(tag, content, args);
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void warn(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6067, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6067, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                Logger2.warning(tag, content, args);
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void warn(String tag, String s, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{tag, s, throwable}, this, changeQuickRedirect, false, 6068, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, s, throwable}, this, changeQuickRedirect, false, 6068, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                } else {
                    // Because of the string concatenation, a null throwable gives a message ending
                    // in ", e: null".
                    Logger2.warning(tag, s + ", e: " + throwable);
                }
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void error(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6069, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6069, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                Logger2.error(tag,content,args);
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void error(String tag, String content, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 6070, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 6070, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                Logger2.errorWithTrace(tag, content, throwable);
            }
        });
        // The second logger, given with options, ignores verbose and debug calls, sends info
        // through NpthLog, and turns warnings and errors into new Throwables carrying
        // "tag:content" so NpthLog records them as caught errors.
        ConfigManager.applyConfigWithOptions(new Logger3() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.lm.camerabase.utils.Logger3
            public void verbose(String tag, String content, Object... args) {
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void debug(String tag, String content, Object... args) {
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void info(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6071, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6071, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                // content is used as a String.format pattern with args. A pattern that does not
                // match its arguments throws an IllegalFormatException from this call.
                NpthLog.info(String.format(content, args));
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void warn(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6072, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6072, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                // For warn and error with varargs, args is not formatted into the message; only
                // tag and content reach the new Throwable.
                NpthLog.logWarnCatchError(new Throwable(tag + ":" + content));
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void warn(String tag, String content, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 6073, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 6073, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                // The original throwable becomes the cause of the new one, so its stack trace is
                // kept beneath the "tag:content" message.
                NpthLog.logCatchError(new Throwable(tag + ":" + content, throwable));
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void error(String tag, String content, Object... args) {
                if (PatchProxy.isSupport(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6074, new Class[]{String.class, String.class, Object[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, args}, this, changeQuickRedirect, false, 6074, new Class[]{String.class, String.class, Object[].class}, Void.TYPE);
                    return;
                }
                NpthLog.logCatchError(new Throwable(tag + ":" + content));
            }

            @Override // com.lm.camerabase.utils.Logger3
            public void error(String tag, String content, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 6075, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 6075, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                    return;
                }
                NpthLog.logCatchError(new Throwable(tag + ":" + content, throwable));
            }
        }, new ThrowableCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.lm.camerabase.utils.ThrowableCallback
            public void onThrowable(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 6076, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 6076, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Only the throwable's message is saved to the crash log, with no stack trace. A
                // throwable with no message passes null.
                CrashLogSaver.saveLogcatMessage(throwable.getMessage());
            }
        });
        // After the logging setup, face action detection is switched off and the high-quality flag
        // is copied from the server-provided camera info.
        CvlibConfig.detectFaceAction = false;
        GlobalFlags.highQualityEnabled = SvrDeviceInfo.cameraInfo.enableHighQuality;
    }
}
