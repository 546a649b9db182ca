/*
 * Unit-tests MultiGridSettingController's ratio button on a view tree built by hand: a root
 * FrameLayout holding an empty grid container and an EffectsButton. The host records every
 * onSizeChanged2 call as width:height; its other methods do nothing or return false or 0. Three
 * direct calls to the button's listener must give three size reports in a fixed order, leave
 * ratioMode at 1 and hide the grid container.
 */
package com.lemon.yoka.camera.controller.main.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.EffectsButton;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The camera settings' ratio button: each tap moves to the next ratio (3:4, 1:1, 16:9) and tells
 * the screen, which relays out the preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiGridSettingControllerTest {

    @Test
    public void eachTapMovesToTheNextRatioAndTellsTheScreen() {
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Each report is appended as width:height; so the order of calls shows in the final
        // string.
        final StringBuilder sizes = new StringBuilder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout gridContainer = new FrameLayout(activity);
        root.addView(gridContainer);
        EffectsButton ratioButton = new EffectsButton(activity);
        // Uses the same id the full screen's grid button has; MultiGridShootingTest taps
        // R.id.btn_multi_grid on the real screen.
        ratioButton.setId(R.id.btn_multi_grid);
        root.addView(ratioButton);
        // The content view is set before the controller is built, so both views are attached to
        // the activity's window.
        activity.setContentView(root);

        MultiGridSettingController panel = new MultiGridSettingController(gridContainer, new SettingHost() {
            @Override
            public void setFrontEnabled(boolean enabled) {
            }

            @Override
            public void setFlashEnabled(boolean enabled) {
            }

            @Override
            public boolean isFlashSupported() {
                return false;
            }

            @Override
            public void onSizeChanged2(int width, int height) {
                sizes.append(width).append(':').append(height).append(';');
            }

            @Override
            public boolean isFrontCameraActive() {
                return false;
            }

            @Override
            public int getCameraStatus() {
                return 0;
            }
        }, null, false);

        // The listener is called directly, without touch dispatch.
        panel.ratioButtonListener.onClickEffect();
        panel.ratioButtonListener.onClickEffect();
        panel.ratioButtonListener.onClickEffect();

        // Compares the raw numbers given to onSizeChanged2. A missing or extra report, or a
        // different order, changes the string.
        assertEquals("1:2;1:4;1:1;", sizes.toString());
        // ratioMode is read directly as a field after the third tap.
        assertEquals(1, panel.ratioMode);
        // The grid container must end up hidden.
        assertEquals(View.GONE, gridContainer.getVisibility());
    }
}
