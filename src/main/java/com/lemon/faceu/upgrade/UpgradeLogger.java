/*
 * Static front for upgrade logging and event reporting: calls are forwarded to one swappable
 * UpgradeConfig.Logger, which starts as a private Logcat-backed implementation and can be replaced
 * with setLogger. The info and error methods add "Upgrade-" to the tag before forwarding, so a
 * caller passing "UpgradeManager" logs under "Upgrade-UpgradeManager". Each forwarding method
 * first asks PatchProxy whether a hot-fix redirect claims the call and, if so, dispatches there
 * instead of running its own body.
 */
package com.lemon.faceu.upgrade;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class UpgradeLogger {
    /**
     * Hot-fix redirect slot passed to each PatchProxy call in the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and shared by every caller; it starts as Logcat so logging works before any setLogger
     * call.
     */
    private static UpgradeConfig.Logger logger = new LogcatLogger();

    UpgradeLogger() {
    }

    /**
     * A null argument is ignored and the current logger is kept, so a config whose logger is unset
     * leaves the Logcat default, or a logger set earlier, in place.
     */
    public static void setLogger(UpgradeConfig.Logger newLogger) {
        if (newLogger == null) {
            return;
        }
        logger = newLogger;
    }

    /**
     * The true flag and null target in the PatchProxy calls mark a static-method dispatch, since
     * there is no instance to pass.
     */
    public static void info(String tag, String content, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, content, throwable}, null, changeQuickRedirect, true, 3297, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, content, throwable}, null, changeQuickRedirect, true, 3297, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            logger.info("Upgrade-" + tag, content, throwable);
        }
    }

    /**
     * Behaves like the three-argument info but always passes a null throwable, so no throwable
     * reaches the logger.
     */
    public static void info(String tag, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, 3298, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, 3298, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            logger.info("Upgrade-" + tag, content, null);
        }
    }

    public static void error(String tag, String content, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, content, throwable}, null, changeQuickRedirect, true, 3299, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, content, throwable}, null, changeQuickRedirect, true, 3299, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
            logger.error("Upgrade-" + tag, content, throwable);
        }
    }

    /**
     * The tag is not prefixed here; instead "Upgrade-postException" is prepended straight onto the
     * content, so "installApp error" arrives as "Upgrade-postExceptioninstallApp error".
     */
    public static void postException(String content, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{content, throwable}, null, changeQuickRedirect, true, 3300, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, throwable}, null, changeQuickRedirect, true, 3300, new Class[]{String.class, Throwable.class}, Void.TYPE);
        } else {
            logger.postException("Upgrade-postException" + content, throwable);
        }
    }

    /**
     * The event name and params pass through unchanged, with no prefix.
     */
    public static void reportEventWithParams(String event, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{event, params}, null, changeQuickRedirect, true, 3301, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, null, changeQuickRedirect, true, 3301, new Class[]{String.class, Map.class}, Void.TYPE);
        } else {
            logger.reportEventWithParams(event, params);
        }
    }

    public static void reportEvent(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, 3302, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, 3302, new Class[]{String.class}, Void.TYPE);
        } else {
            logger.reportEvent(event);
        }
    }

    /**
     * Default Logger that writes everything to Logcat and sends nothing elsewhere, so with it
     * installed, event reports appear only in the device log.
     */
    private static class LogcatLogger implements UpgradeConfig.Logger {
        /**
         * This class has its own redirect slot, separate from the outer class's; the calls below
         * pass this and false because they are instance methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private LogcatLogger() {
        }

        @Override // com.lemon.faceu.upgrade.UpgradeConfig.Logger
        public void info(String tag, String content, Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 3303, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 3303, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            } else {
                Log.i(tag, content, throwable);
            }
        }

        @Override // com.lemon.faceu.upgrade.UpgradeConfig.Logger
        public void error(String tag, String content, Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 3304, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, content, throwable}, this, changeQuickRedirect, false, 3304, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
            } else {
                Log.e(tag, content, throwable);
            }
        }

        @Override // com.lemon.faceu.upgrade.UpgradeConfig.Logger
        public void postException(String content, Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{content, throwable}, this, changeQuickRedirect, false, 3305, new Class[]{String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{content, throwable}, this, changeQuickRedirect, false, 3305, new Class[]{String.class, Throwable.class}, Void.TYPE);
            } else {
                // The tag is fixed here because postException receives none; through the outer
                // class, the content already starts with "Upgrade-postException" as well.
                Log.e("Upgrade-postException", content, throwable);
            }
        }

        @Override // com.lemon.faceu.upgrade.UpgradeConfig.Logger
        public void reportEventWithParams(String event, Map<String, String> params) {
            if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, 3306, new Class[]{String.class, Map.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, 3306, new Class[]{String.class, Map.class}, Void.TYPE);
            } else {
                // params must be non-null because toString is called on it; a HashMap prints as
                // {key=value}, so the not-init report logs like
                // upgrade_check_info_not_init:{activity=MainActivity}.
                Log.i("Upgrade-eventReport", event + ":" + params.toString());
            }
        }

        @Override // com.lemon.faceu.upgrade.UpgradeConfig.Logger
        public void reportEvent(String event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3307, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3307, new Class[]{String.class}, Void.TYPE);
            } else {
                Log.i("Upgrade-eventReport", event);
            }
        }
    }
}
