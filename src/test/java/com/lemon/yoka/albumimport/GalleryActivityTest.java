/*
 * Opens the gallery editor on a small JPEG and checks its picture view. A save that cannot render
 * reports failure and leaves the screen usable. A short touch gives one click. A long touch ends
 * with original comparison off once the finger lifts. The helpers build the launch intent with the
 * extras the editor reads, and they inject touches through the decor view, with fake main-looper
 * time standing in for the hold.
 */
package com.lemon.yoka.albumimport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.yoka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void aSaveThatCouldNotRenderIsReportedAsFailed() throws Exception {
        Activity activity = openEditor();

        // no GL surface was made here, so the renderer has no picture to capture
        View save = activity.findViewById(R.id.btn_gallery_save);
        save.performClick();
        // 500 ms of fake time gives the save's main-thread work the chance to run and show its
        // toast before the toast text is read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);

        assertEquals(activity.getString(R.string.str_save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After a failed save the button must be enabled again, so the user can retry without
        // reopening the editor.
        assertTrue(save.isEnabled());
    }

    @Test
    public void aTapOnThePictureWithAClickListenerClicksOnce() throws Exception {
        Activity activity = openEditor();
        // A one-slot array lets the anonymous listener count clicks, because locals captured by an
        // inner class must be effectively final.
        final int[] clicks = new int[1];
        activity.findViewById(R.id.gl_picture_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });

        // A 100 ms hold stays under the 200 ms that starts comparison, so the touch should count
        // as a plain tap.
        touchPicture(activity, 100);

        assertEquals(1, clicks[0]);
    }

    @Test
    public void aLongPressOnThePictureComparesUntilTheFingerLifts() throws Exception {
        Activity activity = openEditor();
        // This is the editor fragment in the content container, whose private comparison flag is
        // read below.
        GalleryFragment editor = (GalleryFragment) ((GalleryActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_content_container);

        // held past the 200 ms that starts comparing with the original
        touchPicture(activity, 300);

        // The flag is private, so it is read through reflection; after the lift it must be false
        // again, even though the 300 ms hold had started comparing.
        Field comparing = GalleryPictureFragment.class.getDeclaredField("originalCompareEnabled");
        comparing.setAccessible(true);
        assertFalse(comparing.getBoolean(editor));
    }

    private static Activity openEditor() throws Exception {
        // A 40x30 bitmap compressed to JPEG at quality 90 gives a real, decodable file at the path
        // that the intent passes in.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // as the preview's "edit" opens it
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.lemon.yoka.albumimport.GalleryActivity")
                .putExtra("file_path", photo.getPath()).putExtra("media_item_position", 0).putExtra("album_item_size", 1);
        // setup() drives create, start and resume, and the idle then runs the main-thread work
        // those steps queued.
        Activity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // a finger on the picture's centre through the window, held for the given time
    private static void touchPicture(Activity activity, long holdMs) {
        View picture = activity.findViewById(R.id.gl_picture_view);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // These are window coordinates of the view's centre; for example, a 200x400 view at window
        // position (0, 100) is touched at (100, 300).
        float x = at[0] + picture.getWidth() / 2f;
        float y = at[1] + picture.getHeight() / 2f;
        // Dispatching through the decor view sends the events down the normal view hierarchy, so
        // any parent that intercepts touches sees them as it would on a device.
        View decor = activity.getWindow().getDecorView();
        // Down and up share this down time, so they form one gesture, and the up's event time
        // includes the held interval.
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fake time advances while the finger is down, so timed callbacks such as a long-press
        // threshold can fire before the lift.
        shadowOf(Looper.getMainLooper()).idleFor(holdMs, TimeUnit.MILLISECONDS);
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
