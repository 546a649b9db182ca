/*
 * Checks that the event bus delivers events to listeners registered for an event ID, whichever
 * accessor or class name posts them. It also checks that removal stops delivery, that a post can
 * run on a given Looper's thread, and that listeners on the older event package's bus get the same
 * events. Each test registers the shared listener below. The registration outlives the test
 * instance, so tearDown removes it afterwards.
 */
package com.lemon.faceu.sdk.eventbus;

import android.os.HandlerThread;
import android.os.Looper;

import com.lemon.faceu.common.event.HighQualityEnabledEvent;
import com.lemon.faceu.sdk.event.EventCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {
    /**
     * Filled by the listener in delivery order, while threads holds, at the same index, the thread
     * each event arrived on.
     */
    final List<Event> received = new ArrayList<>();
    final List<Thread> threads = new ArrayList<>();
    final EventListener listener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            received.add(event);
            threads.add(Thread.currentThread());
            return true;
        }
    };

    @After
    public void tearDown() {
        // Removing the listener here keeps a registration made by one test from catching events
        // posted by the next.
        EventBus.getInstance().removeListener(HighQualityEnabledEvent.ID, listener);
    }

    @Test
    public void listenersGetTheEventsOfTheirIdWhicheverNameThePosterUses() {
        EventBus.getInstance().addListener(HighQualityEnabledEvent.ID, listener);
        HighQualityEnabledEvent event = new HighQualityEnabledEvent();

        // Only this post should arrive: the bare Event posted next is not expected to match the
        // listener's ID, and the listener is unregistered before the last post.
        EventCenter.getInstance().post(event);
        FuEventBus.getDefault().post(new Event());
        EventBus.getDefault().unregister(HighQualityEnabledEvent.ID, listener);
        EventBus.getInstance().post(new HighQualityEnabledEvent());

        assertEquals(1, received.size());
        assertSame(event, received.get(0));
    }

    @Test
    public void postOnLooperDeliversOnThatLoopersThread() throws Exception {
        EventBus.getInstance().subscribe(HighQualityEnabledEvent.ID, listener);
        HandlerThread worker = new HandlerThread("bus-test");
        worker.start();
        Looper looper = worker.getLooper();

        // The post is queued on the worker's Looper, and Robolectric runs it only when that Looper
        // is idled, so the assertions must follow idle().
        EventBus.getInstance().postOnLooper(new HighQualityEnabledEvent(), looper);
        shadowOf(looper).idle();

        assertEquals(1, received.size());
        // HandlerThread is a Thread, so the worker object itself is expected as the delivering
        // thread.
        assertSame(worker, threads.get(0));
        worker.quitSafely();
    }

    @Test
    public void legacyListenersOfTheOtherPackageGetTheSameEvents() {
        final List<com.lemon.faceu.sdk.event.Event> legacy = new ArrayList<>();
        com.lemon.faceu.sdk.event.EventListener handler = new com.lemon.faceu.sdk.event.EventListener() {
            @Override
            public boolean handleEvent(com.lemon.faceu.sdk.event.Event event) {
                legacy.add(event);
                return false;
            }
        };
        com.lemon.faceu.sdk.event.EventBus.getInstance().addListener(HighQualityEnabledEvent.ID, handler);

        EventBus.getInstance().post(new HighQualityEnabledEvent());
        // The handler is removed before the assertions so that a failing assertion cannot leave it
        // registered.
        EventBus.getInstance().removeListener(HighQualityEnabledEvent.ID, handler);

        assertEquals(1, legacy.size());
        assertTrue(legacy.get(0) instanceof HighQualityEnabledEvent);
    }
}
