package com.bytedance.monitor.app.state;

/**
 * Stand-in for the maker's app-state monitor SDK (not served): it keeps the foreground state the
 * app reports to it, which is all the app's code hands over (AppLifecycle).
 */
public final class AppStateMonitor {
    private static volatile boolean inBackground = true;

    private AppStateMonitor() {
    }

    public static void setInBackground(boolean background) {
        inBackground = background;
    }

    public static boolean isInBackground() {
        return inBackground;
    }
}
