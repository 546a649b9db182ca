/*
 * Stand-in for libfugl.so, the GL bitmap readers: nothing is read.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lm.fucam.opengl.FuGL (com/lm/fucam/opengl/FuGL.kt) */
JNIEXPORT jint JNICALL Java_com_lm_fucam_opengl_FuGL_nativeReadPboBitmap(JNIEnv *env, jobject thiz, jobject bitmap) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_fucam_opengl_FuGL_nativeReadPixelsBitmap(JNIEnv *env, jobject thiz, jobject bitmap) {
    return 0;
}
