/*
 * Event reporting a share outcome as RESULT_FAILURE (0), RESULT_SUCCESS (1) or RESULT_CANCEL (2).
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public class ShareResultEvent extends Event {
    public static final String ID = "ShareResultEvent";

    public static final int RESULT_FAILURE = 0;
    public static final int RESULT_SUCCESS = RESULT_FAILURE + 1;
    public static final int RESULT_CANCEL = RESULT_SUCCESS + 1;
    /**
     * The constructor always replaces this failure default with its argument, which is not
     * range-checked.
     */
    public int ret = RESULT_FAILURE;


    public ShareResultEvent(int result) {
        this.id = ID;
        this.ret = result;
    }
}
