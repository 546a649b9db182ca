/*
 * Checks FFmpegVideoComposer through the recording service wrapper that BoundFFmpeg.bind installs.
 * One test exports a clip and parses the recorded command to check the inputs, bit rate, output
 * and the mask image handed to FFmpeg. The other holds the task queue's lock while the composer
 * tries to queue its command, and checks that stop from another thread returns at once and that
 * the job never runs or reports.
 */
package com.lemon.faceu.common.ffmpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.movie.MovieSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FFmpegVideoComposerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File video;

    /**
     * Each test starts FuCore and FilterCore, binds the recording service and writes a six-byte
     * file that stands as the clip. The shadowed metadata retriever then supplies its size.
     */
    @Before
    public void bindFFmpegAndWriteAClip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FuCore.initInstance(context);
        FilterCore.initialize(context, null);
        BoundFFmpeg.bind(context);
        video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aVideoIsExportedWithItsWatermarkThroughTheBoundFFmpegService() throws Exception {
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        // The shadowed retriever reports the clip as 360 by 640 for this path, and the composer
        // sizes the mask from that.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        File output = new File(folder.getRoot(), "export.mp4");
        // As the decorate screen saves a video with the overlay it drew and the built-in watermark.
        FFmpegVideoComposer composer = new FFmpegVideoComposer(video.getAbsolutePath(), output.getAbsolutePath(),
                Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888), null, true, false, "default", 1);
        // BoundFFmpeg.run returns the path passed to the listener's onError, so this checks that
        // the export reported its output file.
        assertEquals(output.getAbsolutePath(), BoundFFmpeg.run(composer));

        // the clip under one mask: the overlay scaled to the clip's size with the watermark drawn on it; the fixed bit rate; an mp4
        Matcher command = Pattern.compile("ffmpeg -threads \\d+ -i (\\S+) -i (\\S+) -filter_complex overlay=0:0 .*-vb 1048576 .*-f mp4 (\\S+)")
                .matcher(BoundFFmpeg.commands.get(0));
        assertTrue(BoundFFmpeg.commands.get(0), command.matches());
        assertEquals(video.getAbsolutePath(), command.group(1));
        assertEquals(output.getAbsolutePath(), command.group(3));
        Bitmap mask = BitmapFactory.decodeFile(command.group(2));
        // The mask is 360 by 640, the clip's size, not the 72 by 128 of the overlay passed in, so
        // the overlay was scaled up five times in each direction.
        assertEquals(360, mask.getWidth());
        assertEquals(640, mask.getHeight());
        // The overlay bitmap was created empty, so any pixel with non-zero alpha (the top byte of
        // the ARGB value) has to come from the watermark. The scan stops at the first one found.
        boolean watermark = false;
        for (int x = 0; x < mask.getWidth() && !watermark; x++) {
            for (int y = 0; y < mask.getHeight() && !watermark; y++) {
                watermark = mask.getPixel(x, y) >>> 24 != 0;
            }
        }
        assertTrue(watermark);
    }

    @Test
    public void aStopFromAnotherThreadReturnsAtOnceAndCancelsTheExportBeingPrepared() throws Exception {
        // This composer has no overlay bitmap and no watermark name, and the test does not let it
        // reach FFmpeg.
        FFmpegVideoComposer composer = new FFmpegVideoComposer(video.getAbsolutePath(), new File(folder.getRoot(), "export.mp4").getAbsolutePath(),
                null, null, true, false, null, 0);
        final StringBuilder heard = new StringBuilder();
        composer.setListener(new MovieSession.MovieListener() {
            @Override
            public void onError(String path) {
                heard.append(path);
            }

            @Override
            public void onComplete() {
                heard.append("failed");
            }
        });
        // The number of commands before the start, compared at the end to show that none was
        // added.
        int commands = BoundFFmpeg.commands.size();
        Thread stopper = new Thread(composer::stop);
        // the job is held just as it hands its command to the queue, and the user cancels from another thread meanwhile
        synchronized (FfmpegTaskQueue.getInstance()) {
            composer.start();
            while (composer.ioThread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            // stop runs on a third thread while the lock is still held, and it must end within 2
            // seconds without waiting for the blocked job.
            stopper.start();
            stopper.join(2000);
            assertFalse("stop() waits for the job", stopper.isAlive());
        }
        // Leaving the synchronized block frees the ioThread, which is given up to 5 seconds to
        // finish.
        composer.ioThread.join(5000);
        // The main looper is idled for about one second so that any listener call the job posted
        // would have run before the asserts.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the cancelled export never runs and reports nothing
        assertEquals(commands, BoundFFmpeg.commands.size());
        assertEquals("", heard.toString());
    }
}
