package com.lemon.yoka.camera.controller.main.shutter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.ShutterButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The screen's shutter: a short press takes a photo, a long one records until released.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainShutterControllerTest {

    @Test
    public void aShortPressTakesAPhotoAndAHoldRecordsUntilReleased() {
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        final StringBuilder calls = new StringBuilder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ShutterButton button = new ShutterButton(activity);
        button.setId(R.id.btn_shutter);
        root.addView(button);
        // attached, so the button's delayed long-press check runs
        activity.setContentView(root);
        MainShutterController shutter = new MainShutterController(root, 0);
        shutter.setListeners(new ShutterButton.NormalVideoListener() {
            @Override
            public boolean isRecordBlocked() {
                return false;
            }

            @Override
            public void onPhotoClick() {
                calls.append("photo;");
            }

            @Override
            public void onRecordEnd() {
                calls.append("end;");
            }

            @Override
            public void onRecordStart() {
                calls.append("start;");
            }
        }, null);

        shutter.setShutterEnabled(true);
        shutter.pressShutter();
        shutter.releaseShutter();
        assertEquals("photo;", calls.toString());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shutter.pressShutter();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        shutter.releaseShutter();
        assertEquals("photo;start;end;", calls.toString());
    }
}
