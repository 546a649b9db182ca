/*
 * Holds the options a detection engine is configured with: an int level, an enabled switch that
 * starts true, and one boolean per detection feature that starts false. Every field is public and
 * is written directly, so any holder of a reference sees later writes at once. copy() builds a new
 * instance and assigns each field one by one. Before that, it asks the Robust PatchProxy whether a
 * patch takes the call.
 */
package com.lm.camerabase.detect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Mutable set of detection options: level, the enabled switch and 31 detection flags. Only copy()
 * produces an independent instance.
 */
public class DetectConfig {

    /**
     * Robust patch slot, passed to PatchProxy together with this class's method id (10924 for
     * copy()) so that a patch can take over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts at 0 and is copied unchanged; this class puts no range on it.
     */
    public int level;

    /**
     * This is the only field that defaults to true, so a newly constructed config is enabled with
     * every feature flag off.
     */
    public boolean enabled = true;
    public boolean enableTtPortrait;
    public boolean enableFaceExtra;
    public boolean enableIris;
    public boolean segSample;
    public boolean enableSkeleton;
    public boolean enableCatFace;
    public boolean enableHandKeyPoint;
    public boolean enableHandPair;
    public boolean enableTtHair;
    public boolean enableSlam;
    public boolean enableBling;
    public boolean enableFaceAttribute;
    public boolean enableSky;
    public boolean enableMug;
    public boolean enableGender;
    public boolean enableFaceBeauty;
    public boolean enableFaceFitting;
    public boolean enableAge;
    public boolean enableAttractive;
    public boolean enableHappyScore;
    public boolean enableExpression;
    public boolean enableRacial;
    public boolean enableSceneClassification;
    public boolean enableGrainImage;
    public boolean enableFeast;
    public boolean enableRedEnvelope;
    public boolean enableDumpling;
    public boolean faceVerify;
    public boolean enableFaceFittingLight;
    public boolean enableMouthMask;
    public boolean enableHand;

    public DetectConfig() {
    }

    /**
     * Copies level, enabled and all 31 flags, which is 33 assignments. A flag added to the class
     * but left out here would silently read false in every copy.
     */
    public DetectConfig copy() {
        // If PatchProxy.isSupport returns true for id 10924, the value from accessDispatch is
        // returned and none of the copying below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10924, new Class[0], DetectConfig.class)) {
            return (DetectConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10924, new Class[0], DetectConfig.class);
        }
        DetectConfig detectConfig = new DetectConfig();
        detectConfig.level = this.level;
        detectConfig.enabled = this.enabled;
        detectConfig.enableSkeleton = this.enableSkeleton;
        detectConfig.enableTtPortrait = this.enableTtPortrait;
        detectConfig.enableIris = this.enableIris;
        detectConfig.enableBling = this.enableBling;
        detectConfig.enableFaceAttribute = this.enableFaceAttribute;
        detectConfig.faceVerify = this.faceVerify;
        detectConfig.enableSlam = this.enableSlam;
        detectConfig.enableTtHair = this.enableTtHair;
        detectConfig.enableHandKeyPoint = this.enableHandKeyPoint;
        detectConfig.enableCatFace = this.enableCatFace;
        detectConfig.enableDumpling = this.enableDumpling;
        detectConfig.enableFaceExtra = this.enableFaceExtra;
        detectConfig.segSample = this.segSample;
        detectConfig.enableHandPair = this.enableHandPair;
        detectConfig.enableSky = this.enableSky;
        detectConfig.enableMug = this.enableMug;
        detectConfig.enableHappyScore = this.enableHappyScore;
        detectConfig.enableExpression = this.enableExpression;
        detectConfig.enableGender = this.enableGender;
        detectConfig.enableFaceBeauty = this.enableFaceBeauty;
        detectConfig.enableFaceFitting = this.enableFaceFitting;
        detectConfig.enableAge = this.enableAge;
        detectConfig.enableAttractive = this.enableAttractive;
        detectConfig.enableRacial = this.enableRacial;
        detectConfig.enableSceneClassification = this.enableSceneClassification;
        detectConfig.enableGrainImage = this.enableGrainImage;
        detectConfig.enableFeast = this.enableFeast;
        detectConfig.enableRedEnvelope = this.enableRedEnvelope;
        detectConfig.enableFaceFittingLight = this.enableFaceFittingLight;
        detectConfig.enableMouthMask = this.enableMouthMask;
        detectConfig.enableHand = this.enableHand;
        return detectConfig;
    }
}
