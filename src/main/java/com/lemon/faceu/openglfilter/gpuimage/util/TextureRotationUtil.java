package com.lemon.faceu.openglfilter.gpuimage.util;

import com.lm.fucamera.provider.rotation.RotationUtils;

/**
 * The filter library's name for the camera library's texture coordinates per rotation
 * (RotationUtils): TEXTURE_NO_ROTATION, TEXTURE_ROTATED_90/180/270 and getRotation.
 */
public class TextureRotationUtil extends RotationUtils {
}
