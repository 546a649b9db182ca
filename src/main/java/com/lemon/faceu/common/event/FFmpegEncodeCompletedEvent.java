/*
 * Final event with public fields for output path, byte size and duration in milliseconds, all left
 * at their defaults by the constructor.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

public final class FFmpegEncodeCompletedEvent extends Event {
    public static final String ID = "FFmpegEncodeCompletedEvent";

    public String outputPath;
    public long sizeBytes;
    public long durationMs;

    public FFmpegEncodeCompletedEvent() {
        id = ID;
    }
}
