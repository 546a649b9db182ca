/*
 * Checks that a scene hit reported to the SceneDetector singleton goes through the camera screen
 * to a saved filter and a visible tips text. After main-process start-up and two seconds of
 * frames, the test builds a SceneDetectResult by reflection. It hands the result to every listener
 * registered on the detector, then sets the detector's lastSceneId itself. Five more seconds of
 * frames follow before the saved filter id and the tips view are asserted.
 */
package com.lemon.yoka.camera;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.start.AppStart;
import com.lm.fucamera.scene.SceneDetectResult;
import com.lm.fucamera.scene.SceneDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;

/** Scene recognition: a scene the detector reports applies the scene's recommended filter and shows its tips. */
@RunWith(RobolectricTestRunner.class)
public class SceneRecognitionTest {

    @Test
    public void aDetectedSceneAppliesItsRecommendedFilterAndShowsItsTips() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 2000); // the effect config with its scenes comes from the server
        // the cvlib stand-in classifies nothing: deliver a food hit (SDK 23, the app's scene 1) as detectScene does
        SceneDetectResult food = ReflectionHelpers.callConstructor(SceneDetectResult.class,
                ClassParameter.from(int.class, 23), ClassParameter.from(float.class, 0.9f));
        // Set before delivery, so the listeners read the app's id 1 and not the raw 23.
        ReflectionHelpers.callInstanceMethod(food, "setConvertId", ClassParameter.from(int.class, 1));
        SceneDetector detector = SceneDetector.getInstance();
        // Each listener gets the detector's previous scene id, then the hit both as the main
        // result and as the only item of the list.
        for (SceneDetector.SceneDetectListener listener : ReflectionHelpers.<List<SceneDetector.SceneDetectListener>>getField(detector, "listeners")) {
            listener.onSceneDetected(detector.getLastSceneId(), food, Collections.singletonList(food));
        }
        // Updated only after delivery, so the listeners above still see the old id as the previous
        // scene.
        ReflectionHelpers.setField(detector, "lastSceneId", 1);
        AppStart.frames(activity, 5000);

        // getSavedId(5) reads the filter stored under key 5; 10027 must match the food scene's
        // recommended filter in the effect config.
        assertEquals(Long.valueOf(10027), SelectedFilterStorage.getInstance().getSavedId(5));
        TextView tips = activity.findViewById(R.id.tv_scene_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The tips text is compared exactly, so any change to the food scene's tip string breaks
        // this check.
        assertEquals("Food recognised", tips.getText().toString());
    }
}
