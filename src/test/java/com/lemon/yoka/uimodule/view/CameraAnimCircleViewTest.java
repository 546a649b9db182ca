/*
 * Starts a CameraAnimCircleView twice, a second apart on the main looper, and counts how often its
 * arrowAnimator stage begins.
 */
package com.lemon.yoka.uimodule.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraAnimCircleViewTest {

    @Test
    public void aSecondStartWithoutAListenerRunsBothStagesAgain() {
        CameraAnimCircleView view = new CameraAnimCircleView(RuntimeEnvironment.getApplication());
        final int[] bitmapStages = new int[1];
        // The listener counts each start of the arrowAnimator stage.
        view.arrowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bitmapStages[0]++;
            }
        });
        view.start();
        // A second of idling lets the first start's stages run before the view is started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // each start shrinks the ring and then grows the bitmap
        assertEquals(2, bitmapStages[0]);
    }
}
