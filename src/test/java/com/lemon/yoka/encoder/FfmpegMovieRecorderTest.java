/*
 * Two EventBus listeners write into one list: stop events as "stop " plus their reason, and
 * completed events as their output path. The test starts and then stops a recorder writing to the
 * cache dir. Both listeners return false.
 */
package com.lemon.yoka.encoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lemon.faceu.common.event.FFmpegEncodeCompletedEvent;
import com.lemon.faceu.openglfilter.movie.EncoderEventPublisher;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lm.camerabase.common.Rotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Record a video on the ffmpeg path: stopping tells the screen the encoder stopped (as the MediaCodec
 * recorder does), then reports the finished file for saving on the main thread, after the screen's handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FfmpegMovieRecorderTest {

    @Test
    public void stoppingARecordingTellsTheScreenThenReportsTheFinishedFile() throws Exception {
        final List<String> events = new ArrayList<>();
        EventBus.getInstance().subscribe(EncoderEventPublisher.EncoderStopEvent.ID, new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                events.add("stop " + ((EncoderEventPublisher.EncoderStopEvent) event).reason);
                return false;
            }
        });
        EventBus.getInstance().subscribe(FFmpegEncodeCompletedEvent.ID, new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                events.add(((FFmpegEncodeCompletedEvent) event).outputPath);
                return false;
            }
        });
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.mp4");

        FfmpegMovieRecorder recorder = new FfmpegMovieRecorder(output, Rotation.NORMAL, 720, 1280, 720, 1280, 30, 0, "empty", null);
        recorder.startRecord();
        recorder.stopRecord();
        // Before the looper runs, only the stop event is in the list. The stop event is therefore
        // published within stopRecord itself, while the finished-file event is not.
        assertEquals(Arrays.asList("stop VIDEO_MAIN_PAGE"), events);

        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper delivers the completed event, which must carry the recorder's
        // output path and come after the stop.
        assertEquals(Arrays.asList("stop VIDEO_MAIN_PAGE", output.getAbsolutePath()), events);
    }
}
