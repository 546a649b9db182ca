/*
 * Drives a DelayTimer of 2500 ms on the paused main looper and counts its timeouts.
 */
package com.lemon.yoka.timer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The settings panel hides itself through DelayTimer (2500 ms after the last touch). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayTimerTest {

    @Test
    public void aRestartPutsTheTimeoutOffAndStopCancelsIt() {
        final int[] timeouts = {0};
        DelayTimer timer = new DelayTimer(() -> timeouts[0]++, 2500L);

        timer.start();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Restarting at 2000 ms moves the timeout from 2500 to 4500, so none fires by 4000 and one
        // fires by 4600.
        timer.start();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, timeouts[0]);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, timeouts[0]);

        timer.start();
        // Stopping right after a start leaves nothing to fire, so 3000 more milliseconds keep the
        // count at 1.
        timer.stop();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, timeouts[0]);
    }
}
