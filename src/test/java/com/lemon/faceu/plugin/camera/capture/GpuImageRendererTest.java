/*
 * Runs the main-process start and builds a GpuImageRenderer over a new EffectEngineController,
 * with its last two arguments null. It then subscribes a TestObserver to captureBitmap without any
 * rendering setup.
 */
package com.lemon.faceu.plugin.camera.capture;

import android.content.Context;
import android.graphics.Bitmap;

import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

/** The album photo's effect renderer: a capture asked for before its GL surface exists fails at once. */
@RunWith(RobolectricTestRunner.class)
public class GpuImageRendererTest {

    @Test
    public void captureWithoutASurfaceFails() {
        Context context = RuntimeEnvironment.getApplication();
        new LaunchInitManager(context).initMainProcess();
        GpuImageRenderer renderer = new GpuImageRenderer(context, new EffectEngineController(context), null, null);

        // The assertions follow test() without waiting. They pass only if the error, with exactly
        // this message, is signalled during subscription.
        TestObserver<Bitmap> capture = renderer.captureBitmap().test();
        capture.assertNoValues();
        capture.assertErrorMessage("no good surface!!");
    }
}
