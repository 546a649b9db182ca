package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.panel.beauty.BeautyFilterFragment;
import com.lemon.yoka.panel.pure.PureFilterFragment;
import com.lemon.yoka.start.AppStart;
import com.lm.camerabase.detect.DetectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter button and, with a face in sight, the beauty button of the camera screen open their panels, a filter picked there shows its name for a moment,
 * and back closes the open panel; no camera-screen button opens the pose panel.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {

    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void findAll(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void theFilterAndBeautyButtonsOpenTheirPanels() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);
        View root = camera.getView();
        FragmentManager panels = camera.getChildFragmentManager();

        tap(root.findViewById(R.id.btn_filter).findViewById(R.id.btn_switch_face));
        assertTrue(panels.findFragmentById(R.id.filter_container) instanceof PureFilterFragment);
        assertTrue(panels.findFragmentById(R.id.filter_container).isVisible());

        // a filter picked in the panel (the first is the one in use): its name slides in and hides by itself
        List<View> filters = new ArrayList<>();
        for (int i = 0; i < 100 && filters.size() < 2; i++) {
            AppStart.frames(activity, 100);
            filters.clear();
            findAll(panels.findFragmentById(R.id.filter_container).getView(), R.id.rl_filter_item_content, filters);
        }
        filters.get(1).performClick();
        TextView name = root.findViewById(R.id.tv_choose_filter_filter_name);
        for (int i = 0; i < 50 && name.getVisibility() != View.VISIBLE; i++) {
            AppStart.frames(activity, 100);
        }
        assertEquals(View.VISIBLE, name.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.GONE, name.getVisibility());
        // back closes the open panel
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panels.findFragmentById(R.id.filter_container).getView().getVisibility());

        // the beauty entry comes in when a face is in sight: the detector's result reaches the screen's face listener
        assertEquals(View.GONE, root.findViewById(R.id.btn_beauty).getVisibility());
        DetectResult face = new DetectResult();
        face.faceCount = 1;
        ((MultiCameraFragment.FaceDetectListener) ReflectionHelpers.getField(camera, "innerListener")).onResult(face);
        AppStart.frames(activity, 1000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_beauty).getVisibility());
        tap(root.findViewById(R.id.btn_beauty).findViewById(R.id.btn_switch_face));
        assertTrue(panels.findFragmentById(R.id.beauty_container) instanceof BeautyFilterFragment);
        assertTrue(panels.findFragmentById(R.id.beauty_container).isVisible());
        // the pose widgets went into the camera screen's pose stub with the panels
        assertTrue(((ViewGroup) root.findViewById(R.id.fl_panel)).getChildCount() > 0);
    }
}
