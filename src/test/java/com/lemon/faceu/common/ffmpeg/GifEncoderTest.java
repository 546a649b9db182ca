package com.lemon.faceu.common.ffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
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
public class GifEncoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aClipIsExportedAsAGifThroughTheBoundFFmpegService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FuCore.initInstance(context);
        Intent bind = new Intent(context, FFmpegCommandService.class).setAction(FFmpegApi.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, FFmpegCommandService.class),
                Robolectric.buildService(FFmpegCommandService.class).create().get().onBind(bind));
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        File gif = new File(folder.getRoot(), "clip.mp4.gif");
        final BlockingQueue<String> heard = new ArrayBlockingQueue<>(1);

        // As the video result screen saves a GIF.
        GifEncoder encoder = new GifEncoder(video.getAbsolutePath(), null, gif.getAbsolutePath(), false);
        encoder.setListener(new MovieSession.MovieListener() {
            @Override
            public void onError(String path) { // the saved file
                heard.add(path);
            }

            @Override
            public void onComplete() { // the failure
                heard.add("failed");
            }
        });
        encoder.start();

        long deadline = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(gif.getAbsolutePath(), heard.poll());
        assertEquals("frames", new String(Files.readAllBytes(gif.toPath()), StandardCharsets.UTF_8));
    }
}
