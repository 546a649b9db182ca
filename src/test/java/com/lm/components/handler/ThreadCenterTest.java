/*
 * Checks ThreadCenter's ways of running work: a pool task with a priority, a delayed task and a
 * UI-thread task. It also checks that the immediate handler comes back after its looper quits. The
 * first test waits on a latch counted down by both background tasks, then drains the main looper
 * for the UI task. The second quits the handler's looper and expects the next request to return a
 * handler that runs posts.
 */
package com.lm.components.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lm.components.thread.TaskType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadCenterTest {

    @Test
    public void tasksRunOnThePoolsAndUiWorkOnTheMainThread() throws Exception {
        final AtomicReference<String> worker = new AtomicReference<>();
        // Counts down once for the pool task and once for the delayed task.
        final CountDownLatch ran = new CountDownLatch(2);
        ThreadCenter.postTaskWithPriority(() -> {
            worker.set(Thread.currentThread().getName());
            ran.countDown();
        }, "launch-init", TaskType.IO);
        ThreadCenter.postDelayedTask(ran::countDown, "delayed", 20);
        // The delay runs on the clock Robolectric keeps, so it is moved on by hand.
        Thread.sleep(100);
        // 30 ms of clock time passes the 20 ms delay.
        ShadowSystemClock.advanceBy(Duration.ofMillis(30));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The worker thread is expected to be named ThreadTask- followed by the task name.
        assertEquals("ThreadTask-launch-init", worker.get());

        final AtomicReference<Thread> ui = new AtomicReference<>();
        ThreadCenter.runOnUIThread(() -> ui.set(Thread.currentThread()));
        // Draining the main looper runs the posted runnable on the main thread before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ui.get());
    }

    @Test
    public void aQuitHandlerThreadIsStartedAgainOnTheNextRequest() throws Exception {
        Looper first = ThreadCenter.getImmediateHandler().getLooper();
        first.quit();
        // Joining the old thread, for up to five seconds, makes sure it has ended before the
        // handler is asked for again.
        first.getThread().join(5000);
        final CountDownLatch ran = new CountDownLatch(1);
        // A handler on a quit looper drops its posts, so the latch reaching zero shows a live
        // thread backs the returned handler.
        Handler again = ThreadCenter.getImmediateHandler();
        again.post(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
