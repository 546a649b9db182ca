/*
 * A track source for a MediaMuxer: it adds its track, writes samples to a given track index, then
 * releases.
 */
package com.lemon.faceu.openglfilter.movie;

import android.media.MediaFormat;
import android.media.MediaMuxer;

public interface MuxerWriter {

    MediaFormat addTrack(MediaMuxer muxer);

    void writeSample(MediaMuxer muxer, int trackIndex, boolean started);

    void release();
}
