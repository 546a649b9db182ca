package com.lemon.faceu.plugin.camera.capture;

import com.lemon.faceu.openglfilter.movie.EncoderEventPublisher;
import com.lemon.faceu.openglfilter.movie.MovieRecorder;
import com.lm.camerabase.common.Rotation;
import com.lm.fucamera.record.RecordController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRecorderWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theRendererRecordsThroughTheWrappedMovieRecorder() throws Exception {
        com.lemon.faceu.openglfilter.common.FilterCore.initialize(org.robolectric.RuntimeEnvironment.getApplication(), null);
        File output = new File(folder.getRoot(), "record.mp4");
        RecordController recorder = new VideoRecorderWrapper(new MovieRecorder(output, 720, 1280, 1280, 720,
                Rotation.ROTATION_90, 30, null, true, true, true, 1, EncoderEventPublisher.RecordSource.VIDEO_MAIN_PAGE));

        recorder.startRecord();
        recorder.onOutputSizeChanged(720, 1280);
        recorder.release();
        recorder.onFrameAvailable(1, 33_000_000L, true);
        recorder.stopRecord();
        Thread.sleep(500);

        assertEquals(output, recorder.getRecordFile());
        assertTrue(output.exists());
    }
}
