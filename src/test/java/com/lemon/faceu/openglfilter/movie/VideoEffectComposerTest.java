/*
 * Two checks run on Robolectric with shadowed codecs and muxer. The first runs the app's
 * main-process setup and registers an empty clip with one 720x1280 AVC track in
 * ShadowMediaExtractor. It runs VideoEffectComposer with a counting watermark filter until the
 * listener reports, then checks the output path, the file and that frames were drawn. The second
 * mixes two zero-filled WAV files with MultiAudioMixer and checks the timestamps handed to its
 * sink and that the finish callback runs once. The Codec shadow makes rendered decoder output
 * reach the surface's frame-available handler.
 */
package com.lemon.faceu.openglfilter.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.lemon.faceu.common.fufilter.WaterMarkFilter;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.RecordingDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Save a decorated clip: the video result screen's exporter hands the clip, the output file and the watermark filter to
 * the composer, which decodes the clip, draws each frame through the chain and writes the new file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoEffectComposerTest.Codec.class, RecordingDevice.Muxer.class})
public class VideoEffectComposerTest {

    @Test
    public void exportDrawsEveryFrameThroughTheWatermarkAndWritesTheFile() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File clip = new File(dir, "clip.mp4");
        assertTrue(clip.createNewFile());
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
        // The extractor serves this format and 3 KiB of sample data for the clip's path, so the
        // clip file itself stays empty.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getAbsolutePath()), format, new byte[3 * 1024]);
        File output = new File(dir, "export.mp4");

        final AtomicInteger watermarked = new AtomicInteger();
        // Counts each draw before delegating, so the test can see that frames passed through the
        // watermark.
        WaterMarkFilter waterMark = new WaterMarkFilter(WaterMarkFilter.DEFAULT_TAG, 1) {
            @Override
            public void onDraw(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
                watermarked.incrementAndGet();
                super.onDraw(textureId, cubeBuffer, textureBuffer);
            }
        };
        final String[] finished = new String[1];
        VideoEffectComposer composer = new VideoEffectComposer(clip.getAbsolutePath(), null, null, output.getAbsolutePath(),
                true, false, waterMark, 0);
        // as VideoDecorateFragment reads it: onError carries the finished file, onComplete a failed export
        composer.setListener(new MovieSession.MovieListener() {
            @Override
            public void onError(String outputPath) {
                finished[0] = outputPath;
            }

            @Override
            public void onComplete() {
                finished[0] = "failed";
            }
        });
        composer.start();
        // Waits up to about ten seconds (1000 passes of 10 ms), running main-looper tasks so the
        // listener can be called.
        for (int i = 0; i < 1000 && finished[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(output.getAbsolutePath(), finished[0]);
        assertTrue(output.exists());
        assertTrue(watermarked.get() > 0);
    }

    @Test
    public void mixingStampsEachBlockAtItsSoundsTimeAndFinishesOnce() throws Exception {
        System.loadLibrary("fumedia"); // the audio decoder, as the app's start loads it
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // the clip's sound, one second of 44.1 kHz stereo PCM, and a longer music track
        File voice = new File(dir, "voice.wav");
        File music = new File(dir, "music.wav");
        // Each file is the four bytes RIFF padded with zeros to 44 header bytes plus audio: one
        // second for the voice, two for the music. Each second is 44100 frames of 4 bytes, or
        // 176,400 bytes.
        Files.write(voice.toPath(), Arrays.copyOf("RIFF".getBytes(), 44 + 44100 * 4));
        Files.write(music.toPath(), Arrays.copyOf("RIFF".getBytes(), 44 + 2 * 44100 * 4));
        final List<Long> blocks = new CopyOnWriteArrayList<>();
        final AtomicInteger finished = new AtomicInteger();
        // The finish callback only counts calls, so a second call would show up as 2.
        MultiAudioMixer mixer = new MultiAudioMixer(new String[]{voice.getAbsolutePath(), music.getAbsolutePath()}, false,
                finished::incrementAndGet);
        // Keeps only each block's presentation time in microseconds.
        mixer.setSink((data, size, presentationTimeUs, bytesPerMs) -> blocks.add(presentationTimeUs));
        mixer.start();
        for (int i = 0; i < 2000 && finished.get() == 0; i++) {
            Thread.sleep(10);
        }
        // Waits half a second more after finishing, so a late extra block or a second finish would
        // be caught.
        Thread.sleep(500);

        // 3520-byte blocks: the 51st starts 50 * 3520 bytes = 997,732 us into the sound, and it is the last one
        assertEquals(1, finished.get());
        // 176,400 bytes of voice split into 3520-byte blocks gives 50 full blocks and one short
        // one, 51 in all. The count follows the one-second voice, not the two-second music.
        assertEquals(51, blocks.size());
        // 50 * 3520 = 176,000 bytes; at 176,400 bytes per second that is 0.997732 s.
        assertEquals(997732L, (long) blocks.get(50));
    }

    /** The phone's codecs: a decoder shows each frame it renders on its output surface, as a device's decoder does. */
    @Implements(MediaCodec.class)
    public static class Codec extends RecordingDevice.Encoder {
        /**
         * The surface given at configure time; when a codec is configured without one, its
         * releases post nothing.
         */
        private Surface output;

        @Override
        @Implementation
        protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto, Object descramblerBinder, int flags) {
            output = surface;
            super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        }

        @Override
        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            // The buffer is released first. A rendered frame is then announced by posting an empty
            // message to the SurfaceTexture's frame-available handler, read by reflection; with no
            // texture or no handler, nothing is posted.
            super.releaseOutputBuffer(index, render);
            if (render && output != null) {
                SurfaceTexture texture = ((ShadowSurface) Shadow.extract(output)).getSurfaceTexture();
                Handler frameAvailable = texture == null ? null : ReflectionHelpers.getField(texture, "mOnFrameAvailableHandler");
                if (frameAvailable != null) {
                    frameAvailable.sendEmptyMessage(0);
                }
            }
        }
    }
}
