/*
 * Picks one of four fixed texture-coordinate tables for a rotation and, on request, mirrors it by
 * swapping each horizontal or vertical coordinate between 0 and 1. Each table holds four (s, t)
 * pairs in the corner order of the quad they are drawn with.
 */
package com.lm.fucamera.provider.rotation;

import com.lm.camerabase.common.Rotation;

/**
 * Texture coordinates of the camera library's full-screen quad for each rotation, optionally flipped.
 */
public class RotationUtils {
    /**
     * These arrays are shared and returned as they are when no flip is asked for, so callers must
     * not write into a returned array.
     */
    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    public static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    public static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    public static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /**
     * A null rotation throws NullPointerException at the switch. Example: no rotation with a
     * horizontal flip returns {1,1, 0,1, 1,0, 0,0}, a new array, leaving the table unchanged.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        switch (rotation) {
            case ROTATION_90:
                rotated = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotated = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotated = TEXTURE_ROTATED_270;
                break;
            // Covers NORMAL and any rotation not named above.
            default:
                rotated = TEXTURE_NO_ROTATION;
                break;
        }
        if (flipHorizontal) {
            rotated = new float[]{
                    flip(rotated[0]), rotated[1],
                    flip(rotated[2]), rotated[3],
                    flip(rotated[4]), rotated[5],
                    flip(rotated[6]), rotated[7],
            };
        }
        // Applied after the horizontal flip, so asking for both mirrors each coordinate of the
        // rotated table.
        if (flipVertical) {
            rotated = new float[]{
                    rotated[0], flip(rotated[1]),
                    rotated[2], flip(rotated[3]),
                    rotated[4], flip(rotated[5]),
                    rotated[6], flip(rotated[7]),
            };
        }
        return rotated;
    }

    /**
     * Only 0.0 maps to 1.0 and any other value maps to 0.0; since every table value is 0 or 1,
     * this is an exact swap.
     */
    private static float flip(float value) {
        return value == 0.0f ? 1.0f : 0.0f;
    }
}
