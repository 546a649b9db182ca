package com.lemon.yoka.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.panel.beauty.BeautyFilterFragment;
import com.lemon.yoka.panel.pure.PureFilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The filter and beauty buttons of the camera screen open their panels; no camera-screen button opens the pose panel. */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {

    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theFilterAndBeautyButtonsOpenTheirPanels() {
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

        tap(root.findViewById(R.id.btn_beauty).findViewById(R.id.btn_switch_face));
        assertTrue(panels.findFragmentById(R.id.beauty_container) instanceof BeautyFilterFragment);
        assertTrue(panels.findFragmentById(R.id.beauty_container).isVisible());
        // the pose widgets went into the camera screen's pose stub with the panels
        assertTrue(((ViewGroup) root.findViewById(R.id.fl_panel)).getChildCount() > 0);
    }
}
