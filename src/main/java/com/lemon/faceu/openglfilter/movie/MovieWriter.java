/*
 * Muxes the output of MuxerWriter tracks into a file with MediaMuxer on a thread of its own.
 * Writers are added with addWriter() before start(), which sets mIsWriting and launches
 * WriteThread. That thread waits for each writer's format, adds the tracks, starts the muxer and
 * pulls samples from every writer about every 10 ms until the flag drops. release() clears the
 * flag and joins the thread, which writes end samples and releases the writers, then stops and
 * releases the muxer.
 */
package com.lemon.faceu.openglfilter.movie;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lemon.faceu.openglfilter.common.FilterConstants;
import com.lemon.faceu.sdk.utils.CrashLogSaver;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(18)
public class MovieWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "Movie.MovieWriter";
    Thread mWriteThread;
    WriteStartListener mListener;
    /**
     * Volatile because start() and release() change it on the caller's thread while WriteThread
     * polls it.
     */
    volatile boolean mIsWriting = false;
    /**
     * Zero means no orientation hint is set on the muxer.
     */
    int mOrientation = 0;
    MediaMuxer mMuxer;
    List<TrackWriter> mWriters;

    static class TrackWriter {
        MuxerWriter writer;
        /**
         * Stays -1 until the muxer assigns an index. Tracks still at -1 get no end-of-stream
         * write.
         */
        int trackIndex;

        public TrackWriter(MuxerWriter writer) {
            this.writer = writer;
            this.trackIndex = -1;
        }
    }

    public interface WriteStartListener {
        void onWriteStart();
    }

    public MovieWriter(File outputFile) throws IOException {
        Logger2.e(TAG, "MovieWriter outputFile: " + outputFile.toString());
        // Format 0 is MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4. The muxer, and with it the
        // output file, is created here even if start() is never called.
        this.mMuxer = new MediaMuxer(outputFile.toString(), 0);
        this.mWriters = new ArrayList<>();
    }

    public MovieWriter(File outputFile, int orientation) throws IOException {
        this(outputFile);
        this.mOrientation = orientation;
    }

    public void addWriter(MuxerWriter writer) {
        if (PatchProxy.isSupport(new Object[]{writer}, this, changeQuickRedirect, false, 2516, new Class[]{MuxerWriter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{writer}, this, changeQuickRedirect, false, 2516, new Class[]{MuxerWriter.class}, Void.TYPE);
        } else if (writer == null) {
        } else {
            // WriteThread iterates mWriters without locking, so adding after start() is rejected.
            // A null writer is silently ignored.
            if (this.mIsWriting) {
                throw new RuntimeException("addWrite call after start");
            }
            this.mWriters.add(new TrackWriter(writer));
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before the thread starts, so its polling loops see it as true from their
        // first check.
        this.mIsWriting = true;
        this.mWriteThread = new WriteThread();
        this.mWriteThread.start();
        Logger2.i(TAG, "start");
    }

    public void setListener(WriteStartListener mListener) {
        this.mListener = mListener;
    }

    public boolean release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2518, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2518, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = true;
        // The thread is joined only while writing, so calling release() before start() or a second
        // time goes straight to the muxer step.
        if (this.mIsWriting) {
            this.mIsWriting = false;
            Logger2.i(TAG, "release");
            try {
                this.mWriteThread.join();
            } catch (InterruptedException e) {
                Logger2.e(TAG, "interrupt when wait thread exit.");
            }
        }
        if (this.mMuxer != null) {
            try {
                // MediaMuxer.stop() throws if the muxer never started, for example when no track
                // got a format. That failure makes the result false, and the finally block always
                // frees the muxer.
                this.mMuxer.stop();
            } catch (Exception e2) {
                Logger2.e(TAG, "exception on stop, " + e2.getMessage());
                CrashLogSaver.saveLogcat("exception on stop mMuxer", e2);
                com.bytedance.crash.util.NpthLog.logCatchError(e2);
                result = false;
            } finally {
                this.mMuxer.release();
            }
            this.mMuxer = null;
        }
        return result;
    }

    class WriteThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        WriteThread() {
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2519, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2519, new Class[0], Void.TYPE);
                return;
            }
            Logger2.i(MovieWriter.TAG, "writeThread enter");
            // The listener runs on the write thread, before any track is added.
            if (MovieWriter.this.mListener != null) {
                MovieWriter.this.mListener.onWriteStart();
            }
            boolean allReady = false;
            // Writers are handled in list order. Each is polled until addTrack() returns a format
            // or mIsWriting drops, so the main loop below runs only when every track has an index.
            for (TrackWriter trackWriter : MovieWriter.this.mWriters) {
                MediaFormat mf;
                // poll until the writer has a format or writing stops
                do {
                    long s = System.currentTimeMillis();
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.d(MovieWriter.TAG, "getMediaFormat start for writer[%s]", trackWriter.writer);
                    }
                    mf = trackWriter.writer.addTrack(MovieWriter.this.mMuxer);
                    if (FilterConstants.RECORD_VERBOSE) {
                        Logger2.d(MovieWriter.TAG, "getMediaFormat end for writer[%s]", trackWriter.writer);
                    }
                    if (mf != null) {
                        Logger2.e(MovieWriter.TAG, "mMuxer.addTrack ");
                        trackWriter.trackIndex = MovieWriter.this.mMuxer.addTrack(mf);
                        Logger2.d(MovieWriter.TAG, "add track : " + mf);
                        allReady = true;
                    }
                    // Sleeps 10 ms only when the poll took under 10 ms, which spaces polls roughly
                    // 10 ms apart.
                    if (mf == null && System.currentTimeMillis() - s < 10) {
                        try {
                            sleep(10L);
                        } catch (InterruptedException e) {
                            Logger2.e(MovieWriter.TAG, "interrupt exception " + e.getMessage());
                        }
                    }
                } while (mf == null && MovieWriter.this.mIsWriting);
            }
            // allReady turns true as soon as any writer yields a format. If none did and writing
            // was stopped, the muxer is never started and only the writers are released; release()
            // then sees stop() fail and returns false.
            if (!allReady && !MovieWriter.this.mIsWriting) {
                for (TrackWriter trackWriter : MovieWriter.this.mWriters) {
                    trackWriter.writer.release();
                }
                return;
            }
            // MediaMuxer needs the orientation hint and all tracks set before start().
            if (MovieWriter.this.mOrientation != 0) {
                MovieWriter.this.mMuxer.setOrientationHint(StringUtils.toOrientationHint(MovieWriter.this.mOrientation));
            }
            MovieWriter.this.mMuxer.start();
            Logger2.i(MovieWriter.TAG, "muxer start");
            while (MovieWriter.this.mIsWriting) {
                long s2 = System.currentTimeMillis();
                for (TrackWriter trackWriter : MovieWriter.this.mWriters) {
                    // false marks a regular pass; the final pass below passes true for each track
                    // that has an index.
                    trackWriter.writer.writeSample(MovieWriter.this.mMuxer, trackWriter.trackIndex, false);
                }
                if (System.currentTimeMillis() - s2 < 10) {
                    try {
                        sleep(10L);
                    } catch (InterruptedException e2) {
                        Logger2.d(MovieWriter.TAG, "interrupt when sleep");
                    }
                }
            }
            // If writing stopped while a later writer was still pending, the muxer started with
            // only the earlier tracks, and this loop ends just those.
            for (TrackWriter trackWriter : MovieWriter.this.mWriters) {
                if (trackWriter.trackIndex != -1) {
                    trackWriter.writer.writeSample(MovieWriter.this.mMuxer, trackWriter.trackIndex, true);
                }
            }
            // Every writer is released here, including any that never got a track.
            for (TrackWriter trackWriter : MovieWriter.this.mWriters) {
                trackWriter.writer.release();
            }
            Logger2.i(MovieWriter.TAG, "writeThread exit");
        }
    }
}
