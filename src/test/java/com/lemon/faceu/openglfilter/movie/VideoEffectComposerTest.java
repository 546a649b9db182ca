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
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getAbsolutePath()), format, new byte[3 * 1024]);
        File output = new File(dir, "export.mp4");

        final AtomicInteger watermarked = new AtomicInteger();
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
        for (int i = 0; i < 1000 && finished[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(output.getAbsolutePath(), finished[0]);
        assertTrue(output.exists());
        assertTrue(watermarked.get() > 0);
    }

    /** The phone's codecs: a decoder shows each frame it renders on its output surface, as a device's decoder does. */
    @Implements(MediaCodec.class)
    public static class Codec extends RecordingDevice.Encoder {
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
