/*
 * Uses the GridCameraManager singleton with a listener that logs each callback as a string. After
 * template 1 is chosen and one clip added, the log must hold only a success naming that same path.
 * The test then checks GridSizeCalculator's output sizes for templates 1 and 4 and that template 3
 * is circular.
 */
package com.lemon.faceu.plugin.camera.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Grid shooting as the camera screen runs it: pick a template, record a clip into it, size the output. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridCameraManagerTest {

    @Test
    public void aSingleFrameTemplateHandsTheClipBackAndSizesItsOutputByRatio() {
        final List<String> events = new ArrayList<>();
        GridCameraManager manager = GridCameraManager.getInstance();
        manager.setListener(new GridCameraManager.ComposeListener() {
            public void onComposeStart() { events.add("start"); }
            public void onComposeFailed() { events.add("failed"); }
            public void onComposeSuccess(String path) { events.add("done " + path); }
        });

        manager.setGridStruct(GridTemplates.getTemplate(1));
        manager.add("/clips/a.mp4");
        // The list prints as "[a, b]", so this demands a single success event, with no start or
        // failure events, delivered before add returns.
        assertEquals("[done /clips/a.mp4]", events.toString());

        // 3:4 fixes the height at 600, 16:9 fixes the width; the punch-hole base is 960
        assertEquals(new Point(450, 600), GridSizeCalculator.getOutputSize(GridTemplates.getTemplate(1), 0, false));
        // Worked numbers: 600 × 3/4 = 450 for template 1, and 960 × 9/16 = 540 for template 4 with
        // the third argument true.
        assertEquals(new Point(960, 540), GridSizeCalculator.getOutputSize(GridTemplates.getTemplate(4), 0, true));
        assertTrue(GridTemplates.getTemplate(3).isCircular());
        // Detaches the listener so later users of the shared manager do not log into this test's
        // list.
        manager.clearListener();
    }
}
