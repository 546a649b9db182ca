/*
 * Stand-in for libmediagl3.so, the GLES3 PBO helpers: no pixels are read back.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lemon.faceu.sdk.utils.MediaGL3 (com/lemon/faceu/sdk/utils/MediaGL3.java) */
JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_MediaGL3_initPixelBuffers(JNIEnv *env, jclass clazz, jlongArray pbo, jint pboCount, jint size) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_MediaGL3_releasePixelBuffers(JNIEnv *env, jclass clazz, jlongArray pbo) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_MediaGL3_dispatchReadPixelCmd(JNIEnv *env, jclass clazz, jlong pixelBufferHandle, jint pbo, jint currentIndex) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_MediaGL3_copyPixels(JNIEnv *env, jclass clazz, jlong pixelBufferHandle, jint pbo, jint currentIndex, jobject pixelsBuffer) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_MediaGL3_copyPixels2(JNIEnv *env, jclass clazz, jlong pixelBufferHandle, jint pbo, jint currentIndex, jobject pixelsBuffer) {
    return 0;
}
