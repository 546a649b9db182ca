/*
 * A key name for an event type and its two lag values.
 */
package com.bytedance.apm.constant;

/**
 * event types.
 */
public interface EventTypes {
    String EVENT_TYPE = "event_type";
    String EVENT_LAG = "lag";
    String EVENT_LAG_DROP_FRAME = "lag_drop_frame";
}
