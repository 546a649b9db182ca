/*
 * Tests the frame path of FuImageCore and DisplayRender. Camera frames must reach the chosen
 * render over and over, and re-picking the current render before the next frame must keep it.
 * DisplayRender must hand renders a separate detection result, with hand points scaled to its
 * surface.
 */
package com.lm.fucamera.provider;

import com.lm.camerabase.detect.DetectResult;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.render.NormalFrameRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuImageCoreTest {
    private final CameraRig rig = new CameraRig();

    @Test
    public void cameraFramesReachTheEffectRenderAndTheirFilmsComeBack() throws Exception {
        final BlockingQueue<DetectResult> drawn = new ArrayBlockingQueue<>(64);
        rig.openCamera(new NormalFrameRender() {
            // Last result from onDetect; null until the first call.
            private DetectResult detected;

            @Override
            public void onDetect(DetectResult detectResult, int width, int height) {
                detected = detectResult;
            }

            @Override
            public void draw(int frameBufferId, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
                super.draw(frameBufferId, textureId, vertexBuffer, textureBuffer);
                // ArrayBlockingQueue.add rejects null, so a draw before any onDetect throws
                // NullPointerException here.
                drawn.add(detected);
            }
        });

        long deadline = System.currentTimeMillis() + 10000;
        // Up to ten seconds of frames, stopping at four draws.
        while (drawn.size() < 4 && System.currentTimeMillis() < deadline) {
            rig.previewFrame();
        }
        // Three films circulate, so a fourth drawn frame means the drawn ones went back on swap.
        assertTrue("frames drawn: " + drawn.size(), drawn.size() >= 4);
        rig.core.uninit();
    }

    @Test
    public void anEffectPickedAgainBeforeTheNextFrameStaysOn() throws Exception {
        final BlockingQueue<String> drawn = new ArrayBlockingQueue<>(64);
        // Kept so the same instance can be picked again.
        FrameRender first = named("first", drawn);
        rig.openCamera(first);
        long deadline = System.currentTimeMillis() + 10000;
        while (drawn.isEmpty() && System.currentTimeMillis() < deadline) {
            rig.previewFrame();
        }
        // Another effect is picked, then the first one again, before a frame is drawn.
        rig.core.setFrameRender(named("second", drawn));
        rig.core.setFrameRender(first);
        // Cleared after the switches, so only later draws count. The deadline is not reset, so
        // this loop shares whatever remains of the first ten seconds.
        drawn.clear();
        while (drawn.size() < 2 && System.currentTimeMillis() < deadline) {
            rig.previewFrame();
        }
        // Needs at least two draws after the switch and none by the second render; the queue's
        // order is printed on failure.
        assertTrue(drawn.toString(), drawn.size() >= 2 && !drawn.contains("second"));
        rig.core.uninit();
    }

    @Test
    public void handPointsAreScaledIntoTheSurfaceAndTheDetectionKeepsItsOwn() {
        final DetectResult[] heard = new DetectResult[1];
        // Built and initialised on its own, without the camera rig or a GL view.
        DisplayRender display = new DisplayRender();
        display.init();
        display.setFrameRender(new NormalFrameRender() {
            @Override
            public void onDetect(DetectResult detectResult, int width, int height) {
                heard[0] = detectResult;
            }

            @Override
            public void draw(int frameBufferId, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            }
        });
        // One hand group whose first skeleton point is (100, 200) in a 360x640 detection.
        DetectResult detected = new DetectResult();
        detected.width = 360;
        detected.height = 640;
        detected.handPointGroups.count = 1;
        detected.handPointGroups.skeletons[0].points[0].point.set(100, 200);
        // A frame at the detection's own size, then one on a surface twice as large and taller.
        display.setSize(360, 640);
        // At the detection's own size the point is unchanged; onDetect overwrites heard[0], so
        // only the second render's result is checked.
        display.render(0, 0, detected);
        display.setSize(720, 1440);
        display.render(0, 0, detected);

        // The asserted (200, 480) fits scaling by the width ratio 720/360 = 2, which gives (200,
        // 400), then centring the scaled 720x1280 frame in the 1440-high surface, which adds (1440
        // - 1280) / 2 = 80 to y.
        assertEquals(1, heard[0].handPointGroups.count);
        assertEquals(200f, heard[0].handPointGroups.skeletons[0].points[0].point.x, 0f);
        assertEquals(480f, heard[0].handPointGroups.skeletons[0].points[0].point.y, 0f);
        // The caller's result keeps (100, 200), so the render received a separate, scaled object.
        assertEquals(100f, detected.handPointGroups.skeletons[0].points[0].point.x, 0f);
        assertEquals(200f, detected.handPointGroups.skeletons[0].points[0].point.y, 0f);
    }

    private static FrameRender named(final String name, final BlockingQueue<String> drawn) {
        // A render whose draw only records its name, without drawing; offer drops the name rather
        // than throwing once 64 are queued.
        return new NormalFrameRender() {
            @Override
            public void draw(int frameBufferId, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
                drawn.offer(name);
            }
        };
    }
}
