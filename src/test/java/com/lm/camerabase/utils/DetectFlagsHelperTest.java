/*
 * Checks that DetectFlagsHelper.parseFlags turns a |-separated list of effect flags into a
 * DetectConfig with the named detections on and the unnamed ones off.
 */
package com.lm.camerabase.utils;

import com.lm.camerabase.detect.DetectConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetectFlagsHelperTest {

    @Test
    public void effectFlagsTurnOnTheDetectionsTheyName() {
        // Four flags between them are expected to set seven results; enableTtPortrait stays off
        // because no flag names it.
        DetectConfig config = DetectFlagsHelper.parseFlags("seg_hair|ability_handpoint|hand_palm|ability_slam");

        assertTrue(config.enableTtHair);
        assertTrue(config.segSample);
        assertTrue(config.enableHandKeyPoint);
        assertTrue(config.enableHand);
        // Masking level with 4096 checks that one bit is set without depending on any other bits
        // in level.
        assertEquals(4096, config.level & 4096);
        assertTrue(config.enableSlam);
        assertFalse(config.enableTtPortrait);
    }

    @Test
    public void theLightFaceFittingIsNotTakenForTheFullOne() {
        // ability_facefitting is a prefix of ability_facefitting_light, so the full flag has to be
        // matched as a whole token for this case to pass.
        DetectConfig light = DetectFlagsHelper.parseFlags("ability_facefitting_light");
        assertTrue(light.enableFaceFittingLight);
        assertFalse(light.enableFaceFitting);

        // With both flags present each field is set on its own.
        DetectConfig both = DetectFlagsHelper.parseFlags("ability_facefitting|ability_facefitting_light");
        assertTrue(both.enableFaceFittingLight);
        assertTrue(both.enableFaceFitting);
    }
}
