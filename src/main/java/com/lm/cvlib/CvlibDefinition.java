/*
 * Holds int codes grouped by name prefix: single-bit flags (the LM_TT_ feature bits, the
 * LM_ST_HUMAN_ bits and the face and cat action bits), dense ordinals (hand actions, tracking
 * codes, model and parameter slots) and nested groups for result, orientation and pixel-format
 * codes. Values from different groups overlap, so a number only means something together with its
 * group. As compile-time constants the values are copied into every class that reads them, so
 * changing one requires recompiling those classes.
 */
package com.lm.cvlib;

public class CvlibDefinition {
    /**
     * Cat actions are single bits 1, 2 and 4, so LEFT_EYE | RIGHT_EYE = 3 holds both and each is
     * testable with &.
     */
    public static final int LM_ACTION_CAT_OPEN_LEFT_EYE = 1;
    public static final int LM_ACTION_CAT_OPEN_MOUTH = 4;
    public static final int LM_ACTION_CAT_OPEN_RIGHT_EYE = 2;
    public static final int LM_ACTION_HUMAN_BROW_JUMP = 16;
    /**
     * The six human face actions take bits 1 to 32, each equal to 1 shifted by its
     * LM_TRACKING_HUMAN_ counterpart: EYE_BLINK is 1 << 0 = 1, BROW_JUMP is 1 << 4 = 16.
     */
    public static final int LM_ACTION_HUMAN_EYE_BLINK = 1;
    /**
     * Hand actions are not bits but a dense run from 1 (HEART_A) to 31 (SEQ_PUNCHING): HEART_C = 3
     * equals HEART_A | HEART_B, so they must be compared with ==. They also reuse face values,
     * e.g. HAND_BAD and HEAD_PITCH are both 8.
     */
    public static final int LM_ACTION_HUMAN_HAND_BAD = 8;
    public static final int LM_ACTION_HUMAN_HAND_BEG = 18;
    public static final int LM_ACTION_HUMAN_HAND_BIG_V = 16;
    public static final int LM_ACTION_HUMAN_HAND_CABBAGE = 21;
    public static final int LM_ACTION_HUMAN_HAND_DOUBLE_FINGER_UP = 14;
    public static final int LM_ACTION_HUMAN_HAND_FIST = 12;
    public static final int LM_ACTION_HUMAN_HAND_FOUR = 23;
    public static final int LM_ACTION_HUMAN_HAND_GOOD = 7;
    public static final int LM_ACTION_HUMAN_HAND_HEART_A = 1;
    public static final int LM_ACTION_HUMAN_HAND_HEART_B = 2;
    public static final int LM_ACTION_HUMAN_HAND_HEART_C = 3;
    public static final int LM_ACTION_HUMAN_HAND_HEART_D = 4;
    public static final int LM_ACTION_HUMAN_HAND_HOLDFACE = 27;
    public static final int LM_ACTION_HUMAN_HAND_NAMASTE = 10;
    public static final int LM_ACTION_HUMAN_HAND_OK = 5;
    public static final int LM_ACTION_HUMAN_HAND_PALM = 6;
    public static final int LM_ACTION_HUMAN_HAND_PALM_UP = 11;
    public static final int LM_ACTION_HUMAN_HAND_PHONE_CALL = 17;
    public static final int LM_ACTION_HUMAN_HAND_PISTOL = 24;
    public static final int LM_ACTION_HUMAN_HAND_PRAY = 30;
    public static final int LM_ACTION_HUMAN_HAND_ROCK = 9;
    public static final int LM_ACTION_HUMAN_HAND_ROCK2 = 25;
    public static final int LM_ACTION_HUMAN_HAND_SALUTE = 28;
    public static final int LM_ACTION_HUMAN_HAND_SEQ_PUNCHING = 31;
    public static final int LM_ACTION_HUMAN_HAND_SINGLE_FINGER_UP = 13;
    public static final int LM_ACTION_HUMAN_HAND_SPREAD = 29;
    public static final int LM_ACTION_HUMAN_HAND_SWEAR = 26;
    public static final int LM_ACTION_HUMAN_HAND_THANK = 19;
    public static final int LM_ACTION_HUMAN_HAND_THREE = 22;
    public static final int LM_ACTION_HUMAN_HAND_TWO_INDEX_FINGER = 20;
    public static final int LM_ACTION_HUMAN_HAND_VICTORY = 15;
    public static final int LM_ACTION_HUMAN_HEAD_PITCH = 8;
    public static final int LM_ACTION_HUMAN_HEAD_YAW = 4;
    public static final int LM_ACTION_HUMAN_MOUTH_AH = 2;
    public static final int LM_ACTION_HUMAN_MOUTH_POUT = 32;
    /**
     * 2048 = 1 << 11 sits between LM_TT_SKY (1 << 10) and LM_TT_SLAM (1 << 12), so it never
     * overlaps a feature bit.
     */
    public static final int LM_APPLE_ARKIT = 2048;
    public static final int LM_FACE_VERIFY_FEATURE_DIM = 128;
    public static final int LM_HAND_KEYPOINT = 1;
    /**
     * These two are indices 0 and 1, not bits, so the 0 value cannot be detected by masking.
     */
    public static final int LM_ST_FACEATTRI_MODEL = 1;
    public static final int LM_ST_FACE_MODEL = 0;
    /**
     * These occupy bits 1, 2 and 4 while LM_TT_ feature bits start at 8, so the two flag sets stay
     * disjoint: LM_ST_HUMAN_HAND | LM_TT_HUMAN_HAND = 4 | 32 = 36.
     */
    public static final int LM_ST_HUMAN_FACE = 1;
    public static final int LM_ST_HUMAN_FACEATTRIBUTE = 2;
    public static final int LM_ST_HUMAN_HAND = 4;
    /**
     * LM_TRACKING_ constants form one numbering with no repeated value: 0 to 25 for actions, 26 to
     * 41 for these switches (GENDER included at 39), 60 to 76 for attributes, HAIR_REFLECTOR and
     * later gestures, then 100 and 101.
     */
    public static final int LM_TRACKING_ENABLE_240_FAST_MODEL = 40;
    public static final int LM_TRACKING_ENABLE_BROW = 34;
    public static final int LM_TRACKING_ENABLE_EYE = 33;
    public static final int LM_TRACKING_ENABLE_EYEBALL = 31;
    public static final int LM_TRACKING_ENABLE_FACE = 28;
    public static final int LM_TRACKING_ENABLE_FACE_240_EXTRA = 36;
    public static final int LM_TRACKING_ENABLE_FACE_EXTRA = 29;
    public static final int LM_TRACKING_ENABLE_FACE_FORCE_DETECT_ALWAYS = 41;
    public static final int LM_TRACKING_ENABLE_HAIR_REFLECTOR = 65;
    public static final int LM_TRACKING_ENABLE_HAND = 30;
    public static final int LM_TRACKING_ENABLE_HAND_KEYPOIN = 37;
    public static final int LM_TRACKING_ENABLE_IMAGE = 27;
    public static final int LM_TRACKING_ENABLE_IMAGE_SLOW = 38;
    public static final int LM_TRACKING_ENABLE_IRISH = 32;
    public static final int LM_TRACKING_ENABLE_MOUTH = 35;
    public static final int LM_TRACKING_ENABLE_VIDEO = 26;
    public static final int LM_TRACKING_FACEATTRIBUTE_AGE = 60;
    public static final int LM_TRACKING_FACEATTRIBUTE_ATTRATIVE = 62;
    public static final int LM_TRACKING_FACEATTRIBUTE_EXPRESSION = 63;
    public static final int LM_TRACKING_FACEATTRIBUTE_GENDER = 39;
    public static final int LM_TRACKING_FACEATTRIBUTE_HAPPY_SCORE = 61;
    public static final int LM_TRACKING_FACEATTRIBUTE_RACIAL = 64;
    public static final int LM_TRACKING_FACEFITTING_USE_NORMAL = 100;
    public static final int LM_TRACKING_HUMAN_BROW_JUMP = 4;
    /**
     * The run starts at 0, so 0 is a real code here and cannot stand for none.
     */
    public static final int LM_TRACKING_HUMAN_EYE_BLINK = 0;
    public static final int LM_TRACKING_HUMAN_HAND_BAD = 13;
    public static final int LM_TRACKING_HUMAN_HAND_BEG = 23;
    public static final int LM_TRACKING_HUMAN_HAND_BIG_V = 21;
    public static final int LM_TRACKING_HUMAN_HAND_CABBAGE = 66;
    public static final int LM_TRACKING_HUMAN_HAND_DOUBLE_FINGER_UP = 19;
    public static final int LM_TRACKING_HUMAN_HAND_FIST = 17;
    public static final int LM_TRACKING_HUMAN_HAND_FOUR = 68;
    public static final int LM_TRACKING_HUMAN_HAND_GOOD = 12;
    /**
     * For HEART_A through TWO_INDEX_FINGER the tracking code is the LM_ACTION_ value plus 5 (1 + 5
     * = 6, 20 + 5 = 25); CABBAGE through SEQ_PUNCHING add 45 instead (21 + 45 = 66, 31 + 45 = 76).
     */
    public static final int LM_TRACKING_HUMAN_HAND_HEART_A = 6;
    public static final int LM_TRACKING_HUMAN_HAND_HEART_B = 7;
    public static final int LM_TRACKING_HUMAN_HAND_HEART_C = 8;
    public static final int LM_TRACKING_HUMAN_HAND_HEART_D = 9;
    public static final int LM_TRACKING_HUMAN_HAND_HOLDFACE = 72;
    public static final int LM_TRACKING_HUMAN_HAND_NAMASTE = 15;
    public static final int LM_TRACKING_HUMAN_HAND_OK = 10;
    public static final int LM_TRACKING_HUMAN_HAND_PALM = 11;
    public static final int LM_TRACKING_HUMAN_HAND_PALM_UP = 16;
    public static final int LM_TRACKING_HUMAN_HAND_PHONE_CALL = 22;
    public static final int LM_TRACKING_HUMAN_HAND_PISTOL = 69;
    public static final int LM_TRACKING_HUMAN_HAND_PRAY = 75;
    public static final int LM_TRACKING_HUMAN_HAND_ROCK = 14;
    public static final int LM_TRACKING_HUMAN_HAND_ROCK2 = 70;
    public static final int LM_TRACKING_HUMAN_HAND_SALUTE = 73;
    public static final int LM_TRACKING_HUMAN_HAND_SEQ_PUNCHING = 76;
    public static final int LM_TRACKING_HUMAN_HAND_SINGLE_FINGER_UP = 18;
    public static final int LM_TRACKING_HUMAN_HAND_SPREAD = 74;
    public static final int LM_TRACKING_HUMAN_HAND_SWEAR = 71;
    public static final int LM_TRACKING_HUMAN_HAND_THANK = 24;
    public static final int LM_TRACKING_HUMAN_HAND_THREE = 67;
    public static final int LM_TRACKING_HUMAN_HAND_TWO_INDEX_FINGER = 25;
    public static final int LM_TRACKING_HUMAN_HAND_VICTORY = 20;
    public static final int LM_TRACKING_HUMAN_HEAD_PITCH = 3;
    public static final int LM_TRACKING_HUMAN_HEAD_YAW = 2;
    public static final int LM_TRACKING_HUMAN_MOUTH_AH = 1;
    public static final int LM_TRACKING_HUMAN_MOUTH_MASK = 101;
    public static final int LM_TRACKING_HUMAN_MOUTH_POUT = 5;
    /**
     * Codes 1000 to 1012 form their own contiguous block, apart from the feature bits and the slot
     * numbers.
     */
    public static final int LM_TT_ARTTR_DETECT_STEP = 1005;
    public static final int LM_TT_ARTTR_FEMALE_SCORE_RANGE = 1006;
    public static final int LM_TT_ARTTR_GENDER_ATTRATIVE_THRESHOLD = 1004;
    public static final int LM_TT_ARTTR_MALE_SCORE_RANGE = 1003;
    public static final int LM_TT_ATMOSPHERE = 536870912;
    /**
     * Slot codes ending in _PARAM or _MODEL, plus PORTRAIT_METAL_SHADER, fill 2 to 28 with one
     * value each; MUG_PARAM, for instance, is 8 like the LM_TT_HUMAN_FACE bit.
     */
    public static final int LM_TT_ATMOSPHERE_MODEL = 26;
    public static final int LM_TT_BLING = 16384;
    public static final int LM_TT_CATFACE_PARAM = 16;
    public static final int LM_TT_CAT_FACE = 64;
    public static final int LM_TT_DUMPLINGS = 16777216;
    public static final int LM_TT_FACEATTRI_PARAM = 10;
    public static final int LM_TT_FACE_BASE_SMOOTH_LEVEL = 1012;
    public static final int LM_TT_FACE_BEAUTY = 32768;
    public static final int LM_TT_FACE_BEAUTY_MODEL = 18;
    public static final int LM_TT_FACE_BEAUTY_V3_MODEL = 25;
    public static final int LM_TT_FACE_DETECT_INTERVAL = 1000;
    public static final int LM_TT_FACE_EXTRA_PARAM = 11;
    public static final int LM_TT_FACE_EXTRA_SMOOTH_LEVEL = 1001;
    public static final int LM_TT_FACE_FITTING = 262144;
    public static final int LM_TT_FACE_FITTING_MODEL = 19;
    public static final int LM_TT_FACE_PARAM = 9;
    public static final int LM_TT_FACE_VERIFY_MODEL = 24;
    public static final int LM_TT_FEAST = 8388608;
    public static final int LM_TT_FOOD_CLASSIFICATION = 1048576;
    public static final int LM_TT_FOOD_CLASSIFICATION_MODEL = 22;
    /**
     * -2147483648 is 1 << 31, the sign bit, so a mask holding it is negative: (mask &
     * LM_TT_FOOD_FINE_CLASSIFICATION) > 0 is false even when set, while != 0 is true.
     */
    public static final int LM_TT_FOOD_FINE_CLASSIFICATION = -2147483648;
    public static final int LM_TT_FOOD_FINE_CLASSIFICATION_MODEL = 28;
    public static final int LM_TT_GRAIN_NOISE = 268435456;
    public static final int LM_TT_HAIR = 512;
    public static final int LM_TT_HAIR_PARAM = 2;
    public static final int LM_TT_HAND_ALGO_AUTO_MODE = 1009;
    public static final int LM_TT_HAND_ALGO_LOW_POWER_MODE = 1008;
    public static final int LM_TT_HAND_ALGO_MAX_TEST_FRAME = 1011;
    public static final int LM_TT_HAND_ALGO_TIME_ELAPSED_THRESHOLD = 1010;
    public static final int LM_TT_HAND_DETECT_LIMIT = 1002;
    public static final int LM_TT_HAND_DETETION_PARAM = 13;
    public static final int LM_TT_HAND_GESTURE_PARAM = 14;
    public static final int LM_TT_HAND_IS_USE_DOUBLE_GESTURE = 1007;
    public static final int LM_TT_HAND_KEYPOINT_PARAM = 15;
    public static final int LM_TT_HAND_REG_PARAM = 12;
    public static final int LM_TT_HEAD_SEG_MODEL = 27;
    public static final int LM_TT_HUMAN_FACE = 8;
    public static final int LM_TT_HUMAN_FACEATTRIBUTE = 16;
    public static final int LM_TT_HUMAN_FACE_VERIFY = 131072;
    public static final int LM_TT_HUMAN_HAND = 32;
    public static final int LM_TT_LIGHT_CLASSIFICATION = 2097152;
    public static final int LM_TT_LIGHT_CLASSIFICATION_MODEL = 23;
    public static final int LM_TT_LIPSEG = 65536;
    public static final int LM_TT_MUG = 128;
    public static final int LM_TT_MUG_PARAM = 8;
    public static final int LM_TT_OBJECT_DETECTION_MODEL = 20;
    public static final int LM_TT_PORTRAIT = 256;
    public static final int LM_TT_PORTRAIT_METAL_PARAM = 4;
    public static final int LM_TT_PORTRAIT_METAL_SHADER = 5;
    public static final int LM_TT_PORTRAIT_PARAM = 3;
    public static final int LM_TT_RED_ENVELOPE = 4194304;
    public static final int LM_TT_SCENE_CLASSIFICATION = 524288;
    public static final int LM_TT_SCENE_CLASSIFICATION_MODEL = 21;
    public static final int LM_TT_SKELETON = 8192;
    public static final int LM_TT_SKELETON_PARAM = 17;
    public static final int LM_TT_SKY = 1024;
    public static final int LM_TT_SKY_PARAM = 6;
    public static final int LM_TT_SLAM = 4096;
    public static final int LM_TT_SLAM_PARAM = 7;

    /**
     * OK, value 0, is the only result code named here.
     */
    public static class ResultCode {
        public static final int OK = 0;
    }

    /**
     * The rotation value times 90 gives the angle in each name (eClockwiseRotate_270 is 3);
     * Unknown at 99 lies outside 0 to 3, so a bounds check rejects it.
     */
    public static class LMScreenOrient {
        public static final int eClockwiseRotate_0 = 0;
        public static final int eClockwiseRotate_180 = 2;
        public static final int eClockwiseRotate_270 = 3;
        public static final int eClockwiseRotate_90 = 1;
        public static final int eClockwiseRotate_Unknown = 99;
    }

    /**
     * Plain codes 0 to 4, not bits: BGRA8888 (1) | BGR888 (2) gives 3, which is RGB888.
     */
    public static class LMPixelFormatType {
        public static final int ePixelFormat_BGR888 = 2;
        public static final int ePixelFormat_BGRA8888 = 1;
        public static final int ePixelFormat_GRAY = 4;
        public static final int ePixelFormat_RGB888 = 3;
        public static final int ePixelFormat_RGBA8888 = 0;
    }
}
