/*
 * Stand-in for libturbojpeg.so, libjpeg-turbo as the camera base calls it: no JPEG codec here, so encode returns -1 and decode returns nothing (the Java side falls back to BitmapFactory).
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lm.camerabase.utils.TJpegUtils (com/lm/camerabase/utils/TJpegUtils.java) */
JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_TJpegUtils_nativeCompress(JNIEnv *env, jclass clazz, jobject bitmap, jint quality, jboolean flag, jstring path) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_TJpegUtils_nativeTJCompress(JNIEnv *env, jclass clazz, jobject bitmap, jint quality, jstring path) {
    return -1;
}

JNIEXPORT jobject JNICALL Java_com_lm_camerabase_utils_TJpegUtils_nativeDecode(JNIEnv *env, jclass clazz, jbyteArray data, jint length) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_TJpegUtils_nativeDecodeToAbgr(JNIEnv *env, jclass clazz, jbyteArray data, jbyteArray output, jint length, jint outWidth, jint outHeight, jint orientation) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_TJpegUtils_nativeDecodeToAbgrByBuffer(JNIEnv *env, jclass clazz, jbyteArray data, jobject output, jint length, jint outWidth, jint outHeight, jint orientation) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lm_camerabase_utils_TJpegUtils_nativeDecodeJpeg(JNIEnv *env, jclass clazz, jbyteArray data, jint length, jintArray size, jint format) {
    return 0;
}
