/*
 * Checks the ffmpeg command line GifEncoder builds when a clip is saved as a GIF, by running the
 * encoder through BoundFFmpeg and comparing the first recorded command word for word.
 */
package com.lemon.faceu.common.ffmpeg;

import android.content.Context;

import com.lemon.faceu.common.core.FuCore;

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
public class GifEncoderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aClipIsExportedAsAGifThroughTheBoundFFmpegService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FuCore.initInstance(context);
        BoundFFmpeg.bind(context);
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        File gif = new File(folder.getRoot(), "clip.mp4.gif");
        // As the video result screen saves a GIF.
        GifEncoder encoder = new GifEncoder(video.getAbsolutePath(), null, gif.getAbsolutePath(), false);
        // BoundFFmpeg.run is expected to give back the GIF path, and the command it ran is kept at
        // index 0 of its list.
        assertEquals(gif.getAbsolutePath(), BoundFFmpeg.run(encoder));
        // the clip from its start, scaled to 240x240 through a palette of its own colours, written as a GIF
        assertEquals("ffmpeg -ss 0 -i " + video + " -filter_complex scale=240:240:flags=lanczos[r];[r]split[r1][r2];"
                + "[r1]palettegen=stats_mode=diff:max_colors=250[p];[r2][p]paletteuse=dither=none:diff_mode=rectangle -f gif " + gif + " ",
                BoundFFmpeg.commands.get(0));
    }
}
