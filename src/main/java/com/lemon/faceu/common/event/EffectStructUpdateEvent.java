/*
 * Event reporting an outcome as a success flag plus an optional error code; both constructors tag
 * the inherited id with ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 道具的结构化数据更新完成
 */
public class EffectStructUpdateEvent extends Event {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ID = "EffectStructUpdateEvent";

    private boolean success;
    private int errorCode;

    /**
     * errorCode stays 0 when this constructor is used.
     */
    public EffectStructUpdateEvent(boolean success) {
        this.success = success;
        id = ID;
    }

    public EffectStructUpdateEvent(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
        id = ID;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
