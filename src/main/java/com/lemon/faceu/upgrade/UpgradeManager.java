/*
 * Runs the in-app upgrade flow through one process-wide instance. init wires a config into an info
 * manager and a file manager. On each activity resume it may fetch fresh upgrade info through
 * NetworkUtils2.executeOn and start an APK download. showUpgradeDialog later offers to install
 * that APK. The initialized flag, the resume check and the dialog are handled through a Handler on
 * the main looper. The dialog appears only after init's posted step has run, the info manager asks
 * for it and a downloaded APK exists.
 */
package com.lemon.faceu.upgrade;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class UpgradeManager {
    /**
     * Hot-fix redirect slot; each method first checks PatchProxy with it and, when a patch claims
     * the call, uses the patched result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "UpgradeManager";
    private UpgradeConfig config;
    /**
     * Current dialog, or null before the first show and after the user confirms or cancels; it is
     * touched from runnables posted to the main handler and from the dialog listeners.
     */
    private UpgradeDialog dialog;
    private UpgradeFileManager downloader;
    private Handler mainHandler;
    /**
     * Set true only by the runnable that init posts to the main looper, so it flips after that
     * message is handled; until then the resume check and showUpgradeDialog only report a not-init
     * event.
     */
    private boolean initialized = false;
    private UpgradeInfoManager upgradeInfo;

    /**
     * Unless a patch supplies an instance, this returns the single instance built by
     * SingletonHolder.
     */
    public static UpgradeManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3308, new Class[0], UpgradeManager.class)) {
            return (UpgradeManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3308, new Class[0], UpgradeManager.class);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call replaces config, downloader and upgradeInfo and registers one more lifecycle
     * callback. The logger is installed only after both managers are built, so anything their
     * constructors log goes to the previous logger.
     */
    public void init(final UpgradeConfig upgradeConfig) {
        if (PatchProxy.isSupport(new Object[]{upgradeConfig}, this, changeQuickRedirect, false, 3309, new Class[]{UpgradeConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{upgradeConfig}, this, changeQuickRedirect, false, 3309, new Class[]{UpgradeConfig.class}, Void.TYPE);
            return;
        }
        // Created here so the runnables posted below run on the main thread, whichever thread
        // calls init.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.config = upgradeConfig;
        this.downloader = new UpgradeFileManager(upgradeConfig);
        this.upgradeInfo = new UpgradeInfoManager(upgradeConfig);
        // Hands the downloader the info the info manager holds at construction; a resume-time
        // fetch replaces it later.
        this.downloader.setUpgradeInfo(this.upgradeInfo.getUpgradeInfo());
        UpgradeLogger.setLogger(upgradeConfig.logger);
        // The downloader's cache is cleared only when upgradeInfo reports that no upgrade is
        // available; with one pending, the cache is left alone.
        if (!this.upgradeInfo.isUpgradeAvailable()) {
            this.downloader.clearCache();
        }
        // Only onActivityResumed does any work, so each activity that comes to the foreground
        // triggers a check.
        upgradeConfig.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(final Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3313, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3313, new Class[]{Activity.class}, Void.TYPE);
                } else {
                    // Posting puts this check behind init's own posted runnable when init ran
                    // earlier, so a resume just after init still sees initialized as true.
                    UpgradeManager.this.getMainHandler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3314, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3314, new Class[0], Void.TYPE);
                            } else if (!UpgradeManager.this.initialized) {
                                // Capacity 1 fits the single entry, which records which activity
                                // resumed before init finished.
                                Map<String, String> params = new HashMap<>(1);
                                params.put("activity", activity.getClass().getSimpleName());
                                UpgradeLogger.reportEventWithParams("upgrade_check_info_not_init", params);
                            } else if (UpgradeManager.this.upgradeInfo.canRequestUpgradeInfo()) {
                                NetworkUtils2.executeOn(upgradeConfig, new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3315, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3315, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        // The fetch runs first and the downloader gets the result
                                        // before the checks below, so hasDownloadedApk and
                                        // downloadApk work with the new info.
                                        UpgradeManager.this.upgradeInfo.requestUpgradeInfo();
                                        UpgradeManager.this.downloader.setUpgradeInfo(UpgradeManager.this.upgradeInfo.getUpgradeInfo());
                                        boolean needShowDialog = UpgradeManager.this.upgradeInfo.needShowUpgradeDialog();
                                        boolean hasDownloadApk = UpgradeManager.this.downloader.hasDownloadedApk();
                                        // No download happens when no dialog is needed or an APK
                                        // is already present. A forced update downloads on any
                                        // connected network; otherwise a download starts only on
                                        // Wi-Fi. Example: needShowDialog true, hasDownloadApk
                                        // false, not forced, on mobile data, so the Wi-Fi check
                                        // fails and nothing downloads.
                                        if (!needShowDialog || hasDownloadApk) {
                                            UpgradeLogger.info("UpgradeManager", "update info end , needShowDialog = " + needShowDialog + ",hasDownloadApk=" + hasDownloadApk, null);
                                        } else if (UpgradeManager.this.upgradeInfo.isForceUpdate() && NetworkUtils2.isNetworkConnected(upgradeConfig.application)) {
                                            UpgradeManager.this.downloader.downloadApk();
                                        } else if (NetworkUtils2.isWifiConnected(upgradeConfig.application)) {
                                            UpgradeManager.this.downloader.downloadApk();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // Queued after the lifecycle registration, so initialized turns true only when the main
        // looper reaches this message, not while init is still running.
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3316, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3316, new Class[0], Void.TYPE);
                } else {
                    UpgradeManager.this.initialized = true;
                }
            }
        });
    }

    /**
     * There is no download step here, so until an APK has finished downloading this stays false
     * and the dialog never appears.
     */
    private boolean shouldShowDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!this.initialized) {
            return false;
        } else {
            return this.upgradeInfo.needShowUpgradeDialog() && this.downloader.hasDownloadedApk();
        }
    }

    /**
     * A call before init completes only reports an event. Otherwise the decision is delayed 500 ms
     * and made when the runnable fires, so it uses the state at that moment rather than at the
     * call.
     */
    public void showUpgradeDialog(final FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, this, changeQuickRedirect, false, 3311, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, this, changeQuickRedirect, false, 3311, new Class[]{FragmentManager.class}, Void.TYPE);
        } else if (!this.initialized) {
            UpgradeLogger.reportEvent("upgrade_check_dialog_not_init");
        } else {
            getMainHandler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3317, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3317, new Class[0], Void.TYPE);
                    } else if (UpgradeManager.this.shouldShowDialog()) {
                        // A visible dialog is left alone so repeated calls never stack dialogs; a
                        // hidden leftover is dismissed and replaced by a new one built from the
                        // current info.
                        if (UpgradeManager.this.dialog != null) {
                            if (UpgradeManager.this.dialog.isVisible()) {
                                return;
                            }
                            UpgradeManager.this.dialog.dismissAllowingStateLoss();
                        }
                        UpgradeManager.this.dialog = UpgradeDialog.newInstance(UpgradeManager.this.upgradeInfo.getUpgradeInfo());
                        UpgradeManager.this.dialog.setSureListener(new UpgradeDialog.SureListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.lemon.faceu.upgrade.UpgradeDialog.SureListener
                            public void onSure() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3318, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3318, new Class[0], Void.TYPE);
                                    return;
                                }
                                // The dialog is dismissed and cleared before installing, so even a
                                // failed install leaves no dialog behind and a later
                                // showUpgradeDialog can build a new one.
                                if (UpgradeManager.this.dialog != null) {
                                    UpgradeManager.this.dialog.dismissAllowingStateLoss();
                                    UpgradeManager.this.dialog = null;
                                }
                                // Any Throwable from the install is logged and posted instead of
                                // leaving the listener; the install event is reported only if
                                // installApkDefault returns normally.
                                try {
                                    UpgradeInstaller.installApkDefault(UpgradeManager.this.config.application, UpgradeManager.this.downloader.getDownloadedApkFile());
                                    UpgradeLogger.reportEvent("upgrade_install_app");
                                } catch (Throwable e) {
                                    UpgradeLogger.error("UpgradeManager", "installApp error", e);
                                    UpgradeLogger.postException("installApp error", e);
                                }
                            }
                        });
                        UpgradeManager.this.dialog.setCancelListener(new UpgradeDialog.CancelListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.lemon.faceu.upgrade.UpgradeDialog.CancelListener
                            public void onCancel() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3319, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3319, new Class[0], Void.TYPE);
                                    return;
                                }
                                // The cancel is recorded in upgradeInfo before the dialog is
                                // dropped and the event is reported.
                                UpgradeManager.this.upgradeInfo.markCancelledByUser();
                                UpgradeManager.this.dialog.dismissAllowingStateLoss();
                                UpgradeManager.this.dialog = null;
                                UpgradeLogger.reportEvent("upgrade_cancel_dialog");
                            }
                        });
                        UpgradeManager.this.dialog.setCheckListener(new UpgradeDialog.CheckListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.lemon.faceu.upgrade.UpgradeDialog.CheckListener
                            public void onCheckChanged(boolean isChecked) {
                                if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3320, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3320, new Class[]{Boolean.TYPE}, Void.TYPE);
                                    return;
                                }
                                // The checkbox value goes straight to upgradeInfo; only ticking it
                                // sends an event, and unticking is recorded silently.
                                UpgradeManager.this.upgradeInfo.setDisableDialogByUser(isChecked);
                                if (isChecked) {
                                    UpgradeLogger.reportEvent("upgrade_disable_dialog");
                                }
                            }
                        });
                        // Only a forced update turns off cancelling; otherwise the dialog keeps
                        // its default behaviour.
                        if (UpgradeManager.this.upgradeInfo.isForceUpdate()) {
                            UpgradeManager.this.dialog.setCancelable(false);
                        }
                        try {
                            // Outside-touch cancelling is turned off after show. The show event is
                            // reported only if both steps succeed, and any failure is logged and
                            // posted rather than thrown out of the main-looper runnable.
                            UpgradeManager.this.dialog.show(fragmentManager, "upgradeDialog");
                            UpgradeManager.this.dialog.setCanceledOnTouchOutside(false);
                            UpgradeLogger.reportEvent("upgrade_show_dialog");
                        } catch (Throwable e) {
                            UpgradeLogger.error("UpgradeManager", "show dialog  error", e);
                            UpgradeLogger.postException("show dialog  error", e);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Returns the handler that init created, or creates one on the main looper if mainHandler is
     * still null.
     */
    private Handler getMainHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3312, new Class[0], Handler.class)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3312, new Class[0], Handler.class);
        }
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        return this.mainHandler;
    }

    /**
     * The JVM initializes this holder on the first getInstance call and runs that initialization
     * once, so INSTANCE is built lazily and only a single time.
     */
    static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final UpgradeManager INSTANCE = new UpgradeManager();

        SingletonHolder() {
        }
    }
}
