/*
 * Checks that GIF exports asked for back to back run one after another, in the order they were
 * asked. Two exportGif calls go in before any work runs. The test then pumps the Robolectric main
 * looper until a callback arrives. It expects only the first export to have been reported, and the
 * first command recorded by BoundFFmpeg to name first.gif as its output.
 */
package com.lemon.faceu.common.ffmpeg;

import android.content.Context;
import android.os.Looper;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FfmpegTaskQueueTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void twoExportsQueuedTogetherRunOneAtATimeFirstComeFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FuCore and the BoundFFmpeg binding are set up before any export is queued, in the same
        // order GifEncoderTest uses.
        FuCore.initInstance(context);
        BoundFFmpeg.bind(context);
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        // A copy-on-write list, so names added from another thread are seen by the polling loop.
        final List<String> heard = new CopyOnWriteArrayList<>();
        // two GIFs asked for before the queue's thread runs
        for (final String name : new String[]{"first.gif", "second.gif"}) {
            FFmpegHelper.getInstance().exportGif(video.getAbsolutePath(), null, 0, -1, 240, 240, -1,
                    new File(folder.getRoot(), name).getAbsolutePath(), false, new FFmpegHelper.FFmpegCallback() {
                        @Override
                        public void onSuccess() {
                            heard.add(name);
                        }

                        @Override
                        public void onFailure() {
                            heard.add(name + " failed");
                        }
                    });
        }
        // Polls for up to ten seconds and runs main-looper tasks on each pass. The loop stops at
        // the first callback, so the assertion sees the state right after the first export
        // reports.
        long deadline = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the first is run and reported; the second waits its turn (the service takes one command a process)
        assertEquals("[first.gif]", heard.toString());
        // The recorded command ends with the output path and a trailing space, as in the full
        // command GifEncoderTest checks. The command string also serves as the failure message.
        assertTrue(BoundFFmpeg.commands.get(0), BoundFFmpeg.commands.get(0).endsWith("first.gif "));
    }
}
