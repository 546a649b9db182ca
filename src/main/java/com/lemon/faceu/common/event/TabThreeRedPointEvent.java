/*
 * Event telling which tab's red point to change, with the state given as RED_POINT_HIDE (0) or
 * RED_POINT_SHOW (1); the constructor sets both values once.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class TabThreeRedPointEvent extends Event {
    public static final int RED_POINT_HIDE = 0;
    public static final int RED_POINT_SHOW = RED_POINT_HIDE + 1;
    public static final String ID = "TabThreeRedPointEvent";

    public int redPointState;
    public int tabIndex;

    public TabThreeRedPointEvent(int tabIndex, int redPointState) {
        this.id = ID;
        this.tabIndex = tabIndex;
        this.redPointState = redPointState;
    }
}
