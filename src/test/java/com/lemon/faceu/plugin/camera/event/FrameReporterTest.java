/*
 * Starts the shared FrameReporter on an empty JSON object and records one "detect" frame and five
 * "preview" frames about 5 ms apart. After stop, the report must contain
 * "preview_base_average_time"; on failure the report's full text is the message.
 */
package com.lemon.faceu.plugin.camera.event;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The camera's frame report: on stop each frame type's intervals go into the session's report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameReporterTest {

    @Test
    public void aTypeWithASingleFrameLeavesTheOthersInTheReport() throws Exception {
        JSONObject report = new JSONObject();
        FrameReporter reporter = FrameReporter.getInstance();
        reporter.start(report);
        reporter.recordFrame("detect");
        // Five preview frames give four intervals of at least 5 ms each, while "detect" gets no
        // interval at all.
        for (int i = 0; i < 5; i++) {
            reporter.recordFrame("preview");
            Thread.sleep(5);
        }
        reporter.stop();

        assertTrue(report.toString(), report.has("preview_base_average_time"));
    }
}
