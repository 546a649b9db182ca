package com.lemon.yoka.smartbeauty;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The smart-beauty face guide: it opens on its start prompt with the camera preview behind, and
 * the start button leads on to the face recognition.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBeautyGuideActivityTest {

    @Test
    public void theGuideOpensOnItsPromptAndStartLeadsToTheRecognition() {
        // the account the start loads before the camera screen
        FuCore.getInstance().loadLastLoginInfo();
        SmartBeautyGuideActivity guide = Robolectric.buildActivity(SmartBeautyGuideActivity.class).setup().get();
        View prompt = guide.findViewById(R.id.rl_start_recognition);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        guide.findViewById(R.id.btn_start_recognition).performClick();

        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_zoom_anim_bg).getVisibility());
    }
}
