package com.lemon.yoka.mainpage;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parts of a phone that record a video, under Robolectric (whose shadows stand for the device): a microphone that
 * delivers its samples in real time, a video encoder fed through its input surface, and a muxer whose file tells the
 * media retriever the video's size. Tests name the two shadows in their @Config and call {@link #microphone()}.
 */
public final class RecordingDevice {
    private RecordingDevice() {
    }

    /** A microphone reads as fast as sound comes in: each read waits for its samples (44.1 kHz, 16-bit, two channels). */
    public static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return waitFor(sizeInBytes);
            }

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                return waitFor(sizeInBytes);
            }
        });
    }

    private static int waitFor(int sizeInBytes) {
        try {
            Thread.sleep(sizeInBytes * 1000L / (44100 * 4));
        } catch (InterruptedException e) {
            return 0;
        }
        return sizeInBytes;
    }

    /** An encoder gives a surface to draw frames into, and ends its output stream when its input ends. */
    @Implements(MediaCodec.class)
    public static class Encoder extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(0));
        }

        @Implementation
        protected void signalEndOfInputStream() {
            int index = native_dequeueInputBuffer(-1);
            native_queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    /** A muxer writes the video track's size into the file, where the media retriever reads it. */
    @Implements(MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        private static final Map<Long, String> PATHS = new ConcurrentHashMap<>();
        @RealObject
        private MediaMuxer muxer;

        @Override
        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            super.__constructor__(path, format);
            PATHS.put((Long) ReflectionHelpers.getField(muxer, "mNativeObject"), path);
        }

        @Implementation
        protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
            Map<String, Object> format = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                format.put(keys[i], values[i]);
            }
            String path = PATHS.get(handle);
            if (path != null && String.valueOf(format.get(MediaFormat.KEY_MIME)).startsWith("video/")) {
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(format.get(MediaFormat.KEY_WIDTH)));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(format.get(MediaFormat.KEY_HEIGHT)));
            }
            return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
        }
    }
}
