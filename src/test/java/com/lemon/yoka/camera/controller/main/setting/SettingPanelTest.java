/*
 * Builds a SettingPanel over the inflated frag_camera_main layout in a plain Activity and checks
 * its auto-save switch. The panel must start with the switch selected and report that state
 * through the host's setFrontEnabled, which this test logs as the auto-save signal. After a second
 * of idle time, a click must deselect the switch, report false, and store 0 under
 * sys.auto.save.selected in FuCore's common prefs.
 */
package com.lemon.yoka.camera.controller.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The camera settings panel: the auto-save switch tells the screen and keeps its state for the
 * next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPanelTest {

    @Test
    public void theAutoSaveSwitchTellsTheScreenAndIsKept() {
        // FuCore is prepared here through loadLastLoginInfo; the prefs read at the end depend on
        // it.
        FuCore.getInstance().loadLastLoginInfo();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating with a null parent gives the whole camera layout without attaching it;
        // setContentView attaches it next.
        View screen = activity.getLayoutInflater().inflate(R.layout.frag_camera_main, null);
        activity.setContentView(screen);
        final StringBuilder autoSave = new StringBuilder();

        new SettingPanel(screen, new SettingHost() {
            @Override
            public void setFrontEnabled(boolean enabled) {
                // Logging each call makes the expected "true;false;" mean one report at
                // construction and one for the click.
                autoSave.append(enabled).append(';');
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
            }

            @Override
            public boolean isFrontCameraActive() {
                return false;
            }

            @Override
            public int getCameraStatus() {
                return 0;
            }
        }, false);
        View autoSaveSwitch = screen.findViewById(R.id.switch_auto_save_btn);
        // Selected before any click, so auto-save starts on.
        assertTrue(autoSaveSwitch.isSelected());

        // a tap a moment after the screen opened (taps within 300 ms of the last one are dropped)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        autoSaveSwitch.performClick();

        assertFalse(autoSaveSwitch.isSelected());
        assertEquals("true;false;", autoSave.toString());
        // The default of 1 means a missing key fails the check; only a written 0 passes.
        assertEquals(0, FuCore.getInstance().getCommonPrefs().getInt("sys.auto.save.selected", 1));
    }
}
