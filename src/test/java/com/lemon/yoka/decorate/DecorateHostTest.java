/*
 * Drives DecorateHost on its own inside a plain FragmentActivity, after the app's main start. The
 * fragment is added with a content ratio of 1, and the test checks that no capture exists yet. It
 * then draws a brush stroke and reads back the capture's pixel at the stroke's middle. Last it
 * opens the sticker panel, taps its first item and checks that one view lands on the sticker
 * layer. Each wait pairs main-looper idling with real sleeps, so work finishing on other threads
 * gets wall-clock time to run.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the getPixel check below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateHostTest {

    @Test
    public void aBrushStrokeAndAStickerPickedInThePanelArePutOnThePicture() throws Exception {
        // the app's main start: the signed-in account, whose settings hold the text and keyboard choices
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the photo result screen hosts its decorate tools
        DecorateHost host = new DecorateHost();
        Bundle args = new Bundle();
        args.putFloat("content_ratio", 1f);
        host.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing drawn yet, captureBitmap is expected to return null, not an empty bitmap.
        assertNull(host.captureBitmap());

        activity.findViewById(R.id.btn_frag_decorate_paint).performClick();
        View canvas = activity.findViewById(R.id.dt_frag_decorate_canvas);
        // All three events share the down time; the move and up come 300 and 400 ms later. They
        // trace a horizontal line from x=20 to x=200 at y=50, in the canvas's own coordinates.
        long down = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 50, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, 200, 50, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 200, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The capture is taken of the content view, not the canvas. A canvas point is therefore
        // shifted by the difference of the two views' window positions. For example, the stroke's
        // middle is at x=(20+200)/2=110. With the canvas 30 px right of the content, it is read at
        // x=140.
        Bitmap decoration = host.captureBitmap();
        int[] location = new int[2];
        canvas.getLocationInWindow(location);
        View content = activity.findViewById(R.id.rl_frag_decorate_content);
        int[] contentLocation = new int[2];
        content.getLocationInWindow(contentLocation);
        // the stroke's middle, in the brush's colour (white until another is picked)
        assertEquals(Color.WHITE, decoration.getPixel(110 + location[0] - contentLocation[0], 50 + location[1] - contentLocation[1]));

        // The paint button is clicked a second time before the sticker button is pressed.
        activity.findViewById(R.id.btn_frag_decorate_paint).performClick();
        // the sticker panel syncs EmojiManager's catalogue from its server and lists the first group's stickers
        activity.findViewById(R.id.btn_frag_decorate_chartlet).performClick();
        View sticker = null;
        // The 20 s deadline is wall-clock time. Each pass advances the main looper's clock by 100
        // ms and sleeps 50 ms for real, so the catalogue sync off the main thread can finish.
        long deadline = System.currentTimeMillis() + 20000;
        while (sticker == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            View panel = activity.findViewById(R.id.fl_frag_decorate_gallery);
            // The panel is measured and laid out at exactly 1080 by 1200 on each pass, so its list
            // creates item views that findViewById can reach.
            panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            panel.layout(0, 0, 1080, 1200);
            sticker = panel.findViewById(R.id.rl_gallery_item_one);
        }
        // If the deadline passes with no item found, sticker is still null and this call throws,
        // failing the test.
        sticker.performClick();
        ViewGroup stickers = activity.findViewById(R.id.rl_frag_decorate_emoji);
        deadline = System.currentTimeMillis() + 20000;
        while (stickers.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Exactly one child is expected, which holds only if the layer was empty before the tap.
        assertEquals(1, stickers.getChildCount());
    }
}
