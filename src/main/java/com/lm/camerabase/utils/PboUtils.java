package com.lm.camerabase.utils;

import android.opengl.GLES20;

/**
 * Whether pixel buffer objects (GLES 3) can read frames back on the current GL context.
 */
public class PboUtils {

    public static boolean isPboSupported() {
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        return version != null && version.startsWith("OpenGL ES ") && version.length() > 10
                && Character.isDigit(version.charAt(10)) && version.charAt(10) >= '3';
    }
}
