/*
 * Event carrying an integer network state, which the constructor starts at 0 before setting the
 * event id.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * 网络状态改变回调
 */
public class NetworkStateChangeEvent extends Event {
    public static final String ID = "NetworkStateChangeEvent";

    public int networkState;

    public NetworkStateChangeEvent() {
        networkState = 0;
        this.id = ID;
    }
}
