/*
 * Declares a track-based media reader. A source reports its duration and its audio, video and
 * total track counts, and seeks by time in microseconds. Tracks are chosen through selectTracks,
 * which answers with an RxJava Observable of Integer, and readPackets, getFrame and remove all
 * work on track indices.
 */
package com.lemon.faceu.sdk.media;

import io.reactivex.Observable;

public interface MediaSource {
    void init() throws MediaException;
    void uninit();
    void prepare() throws MediaException;
    void stopLoad();
    long getDuration();
    void seek(long timeUs) throws MediaException;

    Observable<Integer> selectTracks(int... trackIdxes);
    int[] getTrackIndices() throws MediaException;
    int getTrackCount();
    boolean isTrackSelected(int trackIdx);
    int getAudioTrackCount();
    int getVideoTrackCount();
    TrackInfo getTrackInfo(int trackIndex) throws MediaException;

    void readPackets(int[] trackIndices, int offset, int count) throws MediaException;
    FrameInfo getFrame(int trackIndex);
    void remove(int trackIndex);
    boolean isEndOfStream();
}
