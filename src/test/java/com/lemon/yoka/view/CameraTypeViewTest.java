/*
 * Checks that a CameraTypeView reports a camera type to its listener only when a tap picks a type
 * other than the current one. The view sits in a bare Activity at 1080 by 200, and the test waits
 * until the view has children. It then taps rows by their visible title through the tap helper and
 * compares the reported types, in order.
 */
package com.lemon.yoka.view;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.yoka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTypeViewTest {

    @Test
    public void tappingATypeSwitchesTheCameraToIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraTypeView typeView = new CameraTypeView(activity);
        activity.setContentView(typeView, new ViewGroup.LayoutParams(1080, 200));
        final List<Integer> types = new ArrayList<>();
        typeView.setChooseCameraTypeLsn(new CameraTypeView.ChooseCameraTypeListener() {
            @Override
            public void onCameraTypeChanged(int type) {
                types.add(type);
            }
        });
        // the layout is inflated off the main thread
        for (int i = 0; i < 100 && typeView.getChildCount() == 0; i++) {
            Thread.sleep(20);
            // Each pass sleeps and then drains the main looper, so work posted back from the
            // inflation can run; 100 passes of 20 ms give it about two seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = typeView.findViewById(R.id.rv_layout_camera_type);

        tap(list, activity.getString(R.string.str_shot));
        tap(list, activity.getString(R.string.str_long_video));
        tap(list, activity.getString(R.string.str_shot));

        // Three taps yield two events: the first tap on shot adds nothing, so the view is expected
        // to start on shot and report a type only when it changes.
        assertEquals(Arrays.asList(CameraTypeView.CameraType.TYPE_LONG_VIDEO, CameraTypeView.CameraType.TYPE_SHOT), types);
    }

    private static void tap(RecyclerView list, String title) {
        // The list is measured and laid out before every search so the RecyclerView has bound its
        // rows as children; otherwise getChildCount could be zero and the tap would click nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row child is cast to TextView and matched on its exact text; a title with no
            // match clicks nothing.
            if (title.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        // One second of main-looper time lets the posted click handling finish before the next tap
        // or the final check.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
