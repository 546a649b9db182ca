/*
 * Tests the picture path. A CaptureAction set on a running session must deliver a frame whose
 * shape matches the view. GlRenderer.generateSourceData must leave the caller's decoded bitmap
 * unrecycled. A crop rectangle must narrow the region of ClippedBitmapFrame.Params.
 */
package com.lm.fucamera.provider;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.render.ClippedBitmapFrame;
import com.lm.fucamera.capture.CaptureAction;
import com.lm.fucamera.legacy.CameraSession;
import com.lm.fucamera.render.NormalFrameRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraSessionCaptureTest {
    private final CameraRig rig = new CameraRig();

    @Test
    public void aCaptureActionHandsThePictureToItsListener() throws Exception {
        // Each draw adds its texture id; the loop below waits only for the first, so the pipeline
        // is already drawing before a capture is set.
        final BlockingQueue<Integer> drawn = new ArrayBlockingQueue<>(64);
        CameraSession session = rig.openCamera(new NormalFrameRender() {
            @Override
            public void draw(int frameBufferId, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
                drawn.add(textureId);
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (drawn.isEmpty() && System.currentTimeMillis() < deadline) {
            rig.previewFrame();
        }
        // Capacity one: a second onRenderFrame would make add throw IllegalStateException.
        final BlockingQueue<Frame2> captured = new ArrayBlockingQueue<>(1);
        // As MultiCameraFragment takes a picture through CameraViewHelper.startCapture.
        session.setCaptureAction(new CaptureAction(0, new RenderView.RenderListener() {
            @Override
            public void onRenderFrame(Frame2 frame, DetectResult result) {
                captured.add(frame);
            }

            @Override
            public void onRenderDone() {
            }
        }));

        // Frames keep coming until the listener fires or ten more seconds pass; poll then returns
        // null on timeout, which the next assert reports.
        deadline = System.currentTimeMillis() + 10000;
        while (captured.isEmpty() && System.currentTimeMillis() < deadline) {
            rig.previewFrame();
        }
        Frame2 picture = captured.poll();
        assertTrue("no picture", picture != null);
        // The picture is the part of the 640x480 preview that the 720x1280 view shows.
        String size = picture.getWidth() + "x" + picture.getHeight();
        // The 640x480 preview is landscape and the picture portrait, so width is bounded by 480
        // and height by 640.
        assertTrue(size, picture.getHeight() <= 640 && picture.getWidth() <= 480 && picture.getWidth() > 0);
        // 720/1280 = 0.5625. A 360x640 picture, using the full 640 height with 640*0.5625 = 360
        // width, passes within the 0.02 tolerance.
        assertEquals(size, 720f / 1280f, picture.getWidth() / (float) picture.getHeight(), 0.02f);
        rig.core.uninit();
    }

    @Test
    public void anHdPictureKeepsItsDecodedBitmapForTheRender() {
        // An upright, unmirrored picture decoded to a bitmap, as renderHdPicture passes it on.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        CaptureAction action = new CaptureAction(8, new RenderView.RenderListener() {
            @Override
            public void onRenderFrame(Frame2 frame, DetectResult result) {
            }

            @Override
            public void onRenderDone() {
            }
        });
        // Neither surface nor camera is needed: the renderer is built with nulls, and the bitmap's
        // own 4x4 size is passed with an empty Rect.
        new GlRenderer(new BitmapProvider(), null, null)
                .generateSourceData(action, new BitmapInfo(bitmap, 1), new Rect(), false, 0, 4, 4);
        // The bitmap must still be usable after generateSourceData returns.
        assertFalse(bitmap.isRecycled());
    }

    @Test
    public void anUnrotatedPictureKeepsOnlyTheChosenCrop() {
        // As GlRenderer configures a taken picture: its rotation, JPEG size, view size and crop.
        ClippedBitmapFrame.Params whole = new ClippedBitmapFrame.Params();
        // Rotation 0, unmirrored, a 1280x960 JPEG shown in a 720x1280 view, with no crop.
        whole.configure(0, false, 1280, 960, 720, 1280, null);
        ClippedBitmapFrame.Params cropped = new ClippedBitmapFrame.Params();
        // The crop spans the full width and runs from 0.25 to 0.75 of the height, so 0.75 - 0.25 =
        // 0.5 of the uncropped region's height remains.
        cropped.configure(0, false, 1280, 960, 720, 1280, new RectF(0, 0.25f, 1, 0.75f));
        assertEquals(whole.getRegion().height() / 2, cropped.getRegion().height());
    }
}
