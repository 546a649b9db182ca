package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * Declares only the ID constant, with no fields or explicit constructor.
 */
public class MediaUpdateEvent extends Event {
    public static final String ID = "MediaUpdateEvent";
}
