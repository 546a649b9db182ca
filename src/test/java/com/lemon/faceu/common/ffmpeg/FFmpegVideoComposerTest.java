package com.lemon.faceu.common.ffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.movie.MovieSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FFmpegVideoComposerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aVideoIsExportedWithItsWatermarkThroughTheBoundFFmpegService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FuCore.initInstance(context);
        FilterCore.initialize(context, null);
        // Android binds the FFmpegCommandService that the manifest declares.
        Intent bind = new Intent(context, FFmpegCommandService.class).setAction(FFmpegApi.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, FFmpegCommandService.class),
                Robolectric.buildService(FFmpegCommandService.class).create().get().onBind(bind));
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        File output = new File(folder.getRoot(), "export.mp4");
        final BlockingQueue<String> heard = new ArrayBlockingQueue<>(1);

        // As the decorate screen saves a video with the overlay it drew and the built-in watermark.
        FFmpegVideoComposer composer = new FFmpegVideoComposer(video.getAbsolutePath(), output.getAbsolutePath(),
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888), null, true, false, "default", 1);
        composer.setListener(new MovieSession.MovieListener() {
            @Override
            public void onError(String path) { // the saved file, as VideoDecorateFragment reads it
                heard.add(path);
            }

            @Override
            public void onComplete() { // the failure
                heard.add("failed");
            }
        });
        composer.start();

        long deadline = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(output.getAbsolutePath(), heard.poll());
        assertEquals("frames", new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8));
    }
}
