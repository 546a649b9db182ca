package com.lemon.faceu.common.ffmpeg;

import android.content.Context;
import android.graphics.Bitmap;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.openglfilter.common.FilterCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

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
        BoundFFmpeg.bind(context);
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        File output = new File(folder.getRoot(), "export.mp4");
        // As the decorate screen saves a video with the overlay it drew and the built-in watermark.
        FFmpegVideoComposer composer = new FFmpegVideoComposer(video.getAbsolutePath(), output.getAbsolutePath(),
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888), null, true, false, "default", 1);
        assertEquals(output.getAbsolutePath(), BoundFFmpeg.run(composer));
        assertEquals("frames", new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8));
    }
}
