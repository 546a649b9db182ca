/*
 * Named constants for audio sample rates and channel counts, with source-retention annotation
 * types for marking parameters that take them.
 */
package com.lemon.faceu.openglfilter.movie;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaConfig {
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioSample {
    }


    public static final int SAMPLE_RATE_8000 = 8000;//电话采样率
    public static final int SAMPLE_RATE_16000 = 16000;
    public static final int SAMPLE_RATE_44100 = 44100;// CD   采样率

    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioChannel {
    }


    public static final int CHANNEL_COUNT_3 = 3;
    public static final int CHANNEL_COUNT_2 = 2;
    public static final int CHANNEL_COUNT_1 = 1;
    /**
     * Same value as CHANNEL_COUNT_2, so the two are interchangeable.
     */
    public static final int CHANNEL_COUNT_STEREO = 2;

}
