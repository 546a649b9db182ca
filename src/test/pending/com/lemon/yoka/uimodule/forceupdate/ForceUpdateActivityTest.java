package com.lemon.yoka.uimodule.forceupdate;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

    @Test
    public void backIsSwallowed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceUpdateActivity.class)
                .putExtra("downloadurl", "https://www.app.example/download");
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
