/*
 * Declares what a detection engine offers callers: loading a named model with readiness reported
 * to a StatusListener, taking a DetectConfig, accepting frames from a PixelSource, and filling a
 * caller-owned DetectResult. It also covers frame-output listeners, pause and rotation control, a
 * state reset and teardown. The string constants name models; as interface fields they are
 * implicitly public static final.
 */
package com.lm.camerabase.detect;

import android.graphics.PointF;

import com.lm.camerabase.common.DataCirculationSystem;
import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.common.Wrappers;
import com.lm.camerabase.pixel.PixelSource;
import com.lm.camerabase.render.FrameOutput;

public interface DetectEngine {

    String MODEL_SEG_SAMPLE = "seg_sample";
    String MODEL_FACE_ATTRIBUTE = "face_attribute";

    String MODEL_SEG_BACKGROUND = "seg_background";
    String MODEL_SEG_HAIR = "seg_hair";

    String MODEL_CORNERS = "corners";
    String MODEL_FACE_240_DETECT = "face_240_detect";
    String MODEL_HAND_PALM = "hand_palm";
    String MODEL_HAND_GOOD = "hand_good";
    String MODEL_HAND_LOVE = "hand_love";
    String MODEL_HAND_HOLDUP = "hand_holdup";
    String MODEL_HAND_CONGRATULATE = "hand_congratulate";
    String MODEL_HAND_FINGERHEART = "hand_fingerheart";

    String MODEL_ABILITY_CATFACE = "ability_catface";
    String MODEL_ABILITY_SKY = "ability_sky";
    String MODEL_ABILITY_MUG = "ability_mug";
    String MODEL_ABILITY_SLAM = "ability_slam";
    String MODEL_ABILITY_HANDPOINT = "ability_handpoint";
    String MODEL_ABILITY_HANDPAIRS = "ability_handpairs";
    String MODEL_ABILITY_SKELETON = "ability_skeleton";
    String MODEL_FACE_IRIS_DETECT = "face_iris_detect";
    String MODEL_ABILITY_GENDER = "ability_gender";
    String MODEL_ABILITY_FACEBEAUTY = "ability_facebeauty";
    String MODEL_ABILITY_FACEFITTING = "ability_facefitting";
    String MODEL_ABILITY_AGE = "ability_age";
    String MODEL_ABILITY_ATTRATIVE = "ability_attrative";
    String MODEL_ABILITY_HAPPY_SCORE = "ability_happy_socre";
    String MODEL_ABILITY_EXPRESSION = "ability_expression";
    String MODEL_ABILITY_RACIAL = "ability_racial";
    String MODEL_ABILITY_GRAIN = "ability_grain";
    String MODEL_ABILITY_SCENE_CLASSIFICATION = "ability_scene_classification";
    String MODEL_ABILITY_FEAST = "ability_feast";
    String MODEL_ABILITY_DUMPLING = "ability_dumpling";
    String MODEL_ABILITY_REDENVELOPE = "ability_redenvelope";

    String MODEL_FACE_VERIFY = "face_verify";
    String MODEL_ABILITY_FACEFITTING_LIGHT = "ability_facefitting_light";
    String MODEL_FACE_MOUTH_MASK = "face_mouth_mask";


    boolean isReady();

    int getDetectMode();

    /**
     * DetectConfig is mutable with public fields, so an implementation that keeps this reference
     * sees any later writes by the caller. Passing config.copy() gives the engine its own
     * instance.
     */
    void setDetectConfig(DetectConfig config);

    boolean addListener(DataCirculationSystem<? extends FrameOutput> listener);

    PointF[] getKeyPoints(int faceIndex, int type);

    Wrappers.Size2 getSampleSize();

    /**
     * Returns nothing, so readiness can only reach the caller through listener.onStatusChanged.
     */
    void loadModel(String model, StatusListener listener);

    void onDestroy();

    int getFrameCount();

    boolean processFrame(PixelSource source, Rotation rotation, int orientation);

    /**
     * Writes into the DetectResult the caller supplies instead of returning a new one. The int
     * result's meaning is left to the implementation.
     */
    int detect(DetectResult result, int displayOrientation, int sensorOrientation);

    void setPaused(boolean paused);

    void setRotation(int rotation);

    /**
     * Receives the ready flag together with a PixelSource.
     */
    interface StatusListener {
        void onStatusChanged(boolean ready, PixelSource source);
    }

    void resetState();

    interface ResultListener {
        void onResult(DetectResult result);
    }
}
