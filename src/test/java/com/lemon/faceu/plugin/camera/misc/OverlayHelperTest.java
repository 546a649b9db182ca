package com.lemon.faceu.plugin.camera.misc;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OverlayHelperTest {

    @Test
    public void theFrontFlashLightsTheScreenUntilItIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View overlay = new View(activity);
        overlay.setVisibility(View.GONE);

        OverlayHelper.show(overlay, activity, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);

        OverlayHelper.hide(overlay, activity);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(-1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }
}
