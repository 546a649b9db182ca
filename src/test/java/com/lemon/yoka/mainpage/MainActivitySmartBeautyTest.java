package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.lemon.faceu.common.event.IntelligentCheckBoxChanEvent;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The smart-beauty face guide: switching smart beauty on before any face was recognised opens the guide from the camera home. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySmartBeautyTest {

    @Test
    public void switchingSmartBeautyOnOpensTheFaceGuide() throws Exception {
        MainActivity activity = AppStart.cameraHome();

        // what the settings screen's smart-beauty switch sends
        EventBus.getInstance().post(new IntelligentCheckBoxChanEvent(true));
        AppStart.frames(activity, 200);

        ShadowActivity.IntentForResult guide = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SmartBeautyGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        assertEquals(19, guide.requestCode);
    }
}
