package com.lm.camerabase.common;

/**
 * A clockwise rotation by a multiple of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * The rotation in degrees.
     */
    public int asInt() {
        switch (this) {
            case ROTATION_90:
                return 90;
            case ROTATION_180:
                return 180;
            case ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The rotation of the given degrees, taken modulo 360; anything else than a multiple of 90 is NORMAL.
     */
    public static Rotation fromInt(int degrees) {
        switch ((degrees % 360 + 360) % 360) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
