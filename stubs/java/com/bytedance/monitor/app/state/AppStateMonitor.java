// Stand-in for the maker's app-state monitor (com.bytedance.monitor, not served): the foreground or
// background state that the app's lifecycle tracker reports to it.
package com.bytedance.monitor.app.state;

public class AppStateMonitor {
    private static volatile boolean sInBackground = true;

    public static void setInBackground(boolean inBackground) {
        sInBackground = inBackground;
    }
}
