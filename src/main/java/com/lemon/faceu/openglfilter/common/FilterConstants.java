package com.lemon.faceu.openglfilter.common;

/**
 * Shared constants of the filter library: the full-screen quad and the logging switches.
 */
public class FilterConstants {
    /**
     * Vertex coordinates of the full-screen quad, drawn as a triangle strip.
     */
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Logs every step of recording and audio mixing.
     */
    public static boolean RECORD_VERBOSE = false;

    /**
     * Logs the timing of pixel read-backs; switched by the debug command.
     */
    public static boolean VOIP_PROFILE = false;
}
