package com.lemon.yoka.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lemon.faceu.common.event.FFmpegEncodeCompletedEvent;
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
import java.util.concurrent.atomic.AtomicReference;

/** Record a video on the ffmpeg path: stopping finishes the file and reports it for saving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FfmpegMovieRecorderTest {

    @Test
    public void stoppingARecordingReportsTheFinishedFile() throws Exception {
        final AtomicReference<FFmpegEncodeCompletedEvent> completed = new AtomicReference<>();
        EventBus.getInstance().subscribe(FFmpegEncodeCompletedEvent.ID, new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                completed.set((FFmpegEncodeCompletedEvent) event);
                return false;
            }
        });
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.mp4");

        FfmpegMovieRecorder recorder = new FfmpegMovieRecorder(output, Rotation.NORMAL, 720, 1280, 720, 1280, 30, 0, "empty", null);
        recorder.startRecord();
        recorder.stopRecord();

        assertTrue(completed.get() != null);
        assertEquals(output.getAbsolutePath(), completed.get().outputPath);
        assertEquals(output, recorder.getOutputFile());
    }
}
