/*
 * Runs grid composition for the circular template without a real encoder. A small text file posing
 * as the clip is given 480x480 through the shadow metadata retriever, and BoundFFmpeg is bound so
 * its recorded commands can be read afterward. The test pumps the main looper until the listener
 * reports a path or a failure, for up to 10 s. It then matches the first recorded ffmpeg command:
 * the input must be the clip and the output the reported path. The mask file it names must decode
 * to 480x480. Native graphics mode lets BitmapFactory read that file's real bounds.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.lemon.faceu.common.ffmpeg.BoundFFmpeg;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;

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
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridVideoComposerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aClipShotInTheCircleFrameIsMaskedThroughTheBoundFFmpegService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FuCore.initInstance(context);
        // The existing comment covers why the directory is made; FuCore is set up before it and
        // BoundFFmpeg is bound after.
        new File(Constants.TEMP_DIR).mkdirs(); // as InitializeService does at the start
        BoundFFmpeg.bind(context);
        File clip = folder.newFile("clip.mp4");
        // The file's contents are arbitrary text; its width and height come from the metadata
        // registered for this path.
        Files.write(clip.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        // Capacity 2; add would throw on a third callback.
        final BlockingQueue<String> heard = new ArrayBlockingQueue<>(2);
        GridCameraManager manager = GridCameraManager.getInstance();
        manager.setListener(new GridCameraManager.ComposeListener() {
            public void onComposeStart() { }
            public void onComposeFailed() { heard.add("failed"); }
            public void onComposeSuccess(String path) { heard.add(path); }
        });

        // As the camera screen records into the circle frame.
        manager.setGridStruct(GridTemplates.getTemplate(3));
        manager.add(clip.getAbsolutePath());

        long deadline = System.currentTimeMillis() + 10000;
        // Idling the main looper on each pass lets work posted there run, including a listener
        // call posted to the main thread.
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String composed = heard.poll();
        // The composed path must be a new .mp4, not the input clip; a null result fails with
        // "null" as the message.
        assertTrue(composed, composed != null && composed.endsWith(".mp4") && !composed.equals(clip.getAbsolutePath()));
        // the clip as it is under the frame's mask, drawn at the clip's own size, into the new file
        Matcher command = Pattern.compile("ffmpeg -threads \\d+ -i (\\S+) -filter_complex movie=(\\S+)\\[mask\\];\\[0:v\\]\\[mask\\]overlay=0:0\\[o\\] "
                + "-map \\[o\\] -shortest -c:v libx264 -preset ultrafast -y (\\S+) ").matcher(BoundFFmpeg.commands.get(0));
        // matches() needs the whole command, up to and including the single space after the output
        // path. Group 1 is the input, group 2 the mask file after "movie=", and group 3 the
        // output.
        assertTrue(BoundFFmpeg.commands.get(0), command.matches());
        assertEquals(clip.getAbsolutePath(), command.group(1));
        assertEquals(composed, command.group(3));
        BitmapFactory.Options mask = new BitmapFactory.Options();
        mask.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read into outWidth and outHeight, and no
        // bitmap is returned.
        BitmapFactory.decodeFile(command.group(2), mask);
        assertEquals(480, mask.outWidth);
        assertEquals(480, mask.outHeight);
        // The listener is removed only after every assertion passes.
        manager.clearListener();
    }
}
