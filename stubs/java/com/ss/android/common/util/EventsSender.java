// Stand-in for the maker's AppLog SDK (com.ss.android.common.util, not served): the debug switch that
// mirrors events to an event-verify host. The verify host is the maker's; the switch and host are kept.
package com.ss.android.common.util;

public class EventsSender {
    private static final EventsSender INSTANCE = new EventsSender();

    private volatile String host;
    private volatile boolean senderEnable;

    public static EventsSender inst() {
        return INSTANCE;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSenderEnable(boolean senderEnable) {
        this.senderEnable = senderEnable;
    }
}
