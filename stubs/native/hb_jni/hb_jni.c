/*
 * Stand-in for libhb_jni.so, the HardwareBuffer EGL image reader: handles with no texture.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lm.cam.egl.HBImageReader (com/lm/cam/egl/HBImageReader.kt) */
JNIEXPORT jlong JNICALL Java_com_lm_cam_egl_HBImageReader_nativeCreateEglImageReader(JNIEnv *env, jobject thiz, jint width, jint height) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lm_cam_egl_HBImageReader_nativeDestroyEglImageReader(JNIEnv *env, jobject thiz, jlong nativePtr) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lm_cam_egl_HBImageReader_nativeGetTextureId(JNIEnv *env, jobject thiz, jlong nativePtr) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cam_egl_HBImageReader_nativeGetFrameBufferId(JNIEnv *env, jobject thiz, jlong nativePtr) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cam_egl_HBImageReader_nativeCopyBitmap(JNIEnv *env, jobject thiz, jlong nativePtr, jobject bitmap) {
    return 0;
}
