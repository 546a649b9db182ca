/*
 * Checks ShareResourceGenerator end to end. With sharing enabled, it uploads a recorded video and
 * its cover for a share link and returns the uploaded URLs. Without sharing, it returns the clip's
 * frame as the thumbnail. The generator answers through ResultCallback after background work, so
 * each test polls until a deadline, advancing the main Looper between real sleeps.
 */
package com.lemon.share.http;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareResourceGeneratorTest {

    @Test
    public void uploadsTheVideoAndItsCoverForTheShareLink() throws Exception {
        // the app's main start: the network stack and the signed-in account
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // a recorded clip on the device: its bytes, and the frames and duration the decoder gives for it
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The file content only has to read back byte for byte, because the media data comes from
        // the shadow retriever below.
        Files.write(video.toPath(), "clip bytes".getBytes("UTF-8"));
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The shadow retriever serves this bitmap as the frame for this path and the duration
        // below as its metadata, since the file holds no real video.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 100000, frame);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        // Slot 0 is the title and slot 1 the cover URL. Slot 2 is the outcome: "done" on success,
        // "failed" if onComplete comes first.
        final String[] result = new String[3];
        new ShareResourceGenerator.Builder().setVideoPath(video.getPath()).setExtractThumb(true, 32, 32)
                .setShareEnabled(true).build().generate(new ShareResourceGenerator.ResultCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, String title, String coverUrl, int width, int height, String videoId) {
                        result[0] = title;
                        result[1] = coverUrl;
                        result[2] = "done";
                    }

                    @Override
                    public void onComplete() {
                        result[2] = "failed";
                    }
                });
        long deadline = System.currentTimeMillis() + 20000;
        // Idling runs callbacks posted to the main Looper, and the sleep gives background work
        // real time. The loop ends at the first outcome or after 20 seconds.
        while (result[2] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("done", result[2]);
        // the video went to the CDN at the url the token server gave (the share title)
        assertNotNull(result[0]);
        // The title is expected to be the uploaded video's URL, so reading it back must give the
        // same bytes.
        assertArrayEquals(Files.readAllBytes(video.toPath()), read(result[0]));
        // and the cover is the first frame, as a JPEG
        assertEquals(64, android.graphics.BitmapFactory.decodeByteArray(read(result[1]), 0, read(result[1]).length).getWidth());
    }

    @Test
    public void aClipWithoutDurationStillGivesItsFrameAsTheThumb() throws Exception {
        // the decoder gives the clip's first frame but no duration
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "short.mp4");
        Files.write(video.toPath(), "clip bytes".getBytes("UTF-8"));
        // No duration metadata is added for this clip, unlike the first test.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 100000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        final Bitmap[] thumb = new Bitmap[1];
        final boolean[] ended = new boolean[1];
        // Sharing is not enabled, so only the thumbnail is expected, at the frame's own width of
        // 64.
        new ShareResourceGenerator.Builder().setVideoPath(video.getPath()).setExtractThumb(true, 64, 48)
                .build().generate(new ShareResourceGenerator.ResultCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, String title, String coverUrl, int width, int height, String videoId) {
                        thumb[0] = bitmap;
                        ended[0] = true;
                    }

                    @Override
                    public void onComplete() {
                        ended[0] = true;
                    }
                });
        long deadline = System.currentTimeMillis() + 5000;
        while (!ended[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(thumb[0]);
        assertEquals(64, thumb[0].getWidth());
    }

    /**
     * Downloads a URL fully into memory, reading 8192-byte chunks until the stream reports its
     * end. Try-with-resources closes the stream even when reading fails.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
