/*
 * Exercises LongPressLayout with touches sent through the window. A long press must report the
 * item at the finger in the layout's own coordinates, and a cancelled press must not carry its
 * hold into the next one. A cancel after a long press must reach onTouchUp, and a second finger
 * during a long press must reach onSecondPointerDown. The touch helper puts every finger at (30,
 * 40) inside the layout, and pressable builds a full-screen layout whose listener counts each
 * callback.
 */
package com.lemon.yoka.uimodule.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongPressLayoutTest {

    @Test
    public void aLongPressReportsTheItemAtTheFingerInTheLayoutsOwnCoordinates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is 300 by 300 and sits 100 and 200 pixels in from the content's left and top,
        // so screen and layout coordinates differ.
        LongPressLayout layout = new LongPressLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 300);
        params.leftMargin = 100;
        params.topMargin = 200;
        activity.setContentView(layout, params);
        // an item under the finger takes the press, as the list items do
        View item = new View(activity);
        item.setClickable(true);
        layout.addView(item, new LongPressLayout.LayoutParams(300, 300));
        final float[] asked = new float[2];
        layout.setItemInfoProvider(new LongPressLayout.ItemInfoProvider() {
            @Override
            public int getItemAt(float x, float y) {
                asked[0] = x;
                asked[1] = y;
                return 0;
            }
        });
        layout.setTouchListener(new LongPressLayout.TouchListener() {
            @Override
            public boolean onItemTouched(int itemInfo) {
                return true;
            }

            @Override
            public void onSecondPointerDown() {
            }

            @Override
            public void onTouchUp() {
            }
        });
        // Idling lets the layout pass run, so getLocationOnScreen reports the placed position.
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        touch(layout, now, now, MotionEvent.ACTION_DOWN);
        // 600 ms of idling lets the pending long-press check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The provider gets (30, 40), the offset inside the layout rather than the position on
        // screen; 0.5 allows for float rounding.
        assertEquals(30f, asked[0], 0.5f);
        assertEquals(40f, asked[1], 0.5f);
    }

    @Test
    public void aCancelledPressLeavesTheNextPressItsHoldAndACancelAfterTheLongPressEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] counts = new int[3]; // items reported, touch-ups told, second fingers
        LongPressLayout layout = pressable(activity, counts);

        // a parent takes the gesture before the long press, so none fires
        long now = SystemClock.uptimeMillis();
        touch(layout, now, now, MotionEvent.ACTION_DOWN);
        // The cancel comes 100 ms after the down.
        touch(layout, now, now + 100, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the next press waits for its own hold, and a parent taking it after the long press
        // tells the listener that the touch ended
        now = SystemClock.uptimeMillis();
        touch(layout, now, now, MotionEvent.ACTION_DOWN);
        // Nothing is reported straight after the new down, so the cancelled press left no pending
        // long press behind.
        assertEquals(0, counts[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The cancel keeps the second press's down time and uses the current time as its event
        // time.
        touch(layout, now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL);
        assertEquals(1, counts[0]);
        // One item report and one touch-up: the cancel after the long press counts as the end of
        // the touch.
        assertEquals(1, counts[1]);
    }

    @Test
    public void aSecondFingerDuringALongPressIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] counts = new int[3];
        LongPressLayout layout = pressable(activity, counts);

        long now = SystemClock.uptimeMillis();
        touch(layout, now, now, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // a second finger lands during the long press, as the pointer with index 1; the parent
        // hands the layout both pointers
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 30;
        coords[0].y = 40;
        coords[1].x = 120;
        coords[1].y = 140;
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the index bits gives 5 | 1 << 8,
        // which is 0x105.
        int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Sent straight to the layout with coordinates already in its space: the first finger
        // stays at (30, 40), the second lands at (120, 140), and the first down's time serves as
        // downTime.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, 2, pointers, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
        assertEquals(1, counts[2]);
    }

    // a finger at (30, 40) in the layout, through the window
    private static void touch(LongPressLayout layout, long downTime, long eventTime, int action) {
        int[] onScreen = new int[2];
        layout.getLocationOnScreen(onScreen);
        // Adding the layout's screen origin to (30, 40) makes the root's dispatch reach the layout
        // at that offset; the location is read again on each call.
        layout.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action, onScreen[0] + 30, onScreen[1] + 40, 0));
    }

    // a full-screen layout whose item under the finger takes the press, counting into counts
    private static LongPressLayout pressable(Activity activity, final int[] counts) {
        // setContentView gives the layout the full content area, and the 300 by 300 item at its
        // origin lies under (30, 40) and takes the press.
        LongPressLayout layout = new LongPressLayout(activity);
        activity.setContentView(layout);
        View item = new View(activity);
        item.setClickable(true);
        layout.addView(item, new LongPressLayout.LayoutParams(300, 300));
        layout.setItemInfoProvider(new LongPressLayout.ItemInfoProvider() {
            @Override
            public int getItemAt(float x, float y) {
                // Every position maps to item 0.
                return 0;
            }
        });
        layout.setTouchListener(new LongPressLayout.TouchListener() {
            @Override
            public boolean onItemTouched(int itemInfo) {
                counts[0]++;
                return true;
            }

            @Override
            public void onSecondPointerDown() {
                counts[2]++;
            }

            @Override
            public void onTouchUp() {
                counts[1]++;
            }
        });
        // Idling completes layout before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        return layout;
    }
}
