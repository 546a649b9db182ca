/*
 * Stand-in for libcvlib.so, the face/scene detection engine (cvlib): detectors are handles that find nothing.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lm.cvlib.LMCvLab (com/lm/cvlib/LMCvLab.kt) */
JNIEXPORT jlong JNICALL Java_com_lm_cvlib_LMCvLab_nativeCreateFaceBeautify(JNIEnv *env, jobject thiz, jstring modelPath) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lm_cvlib_LMCvLab_nativeReleaseFaceBeautify(JNIEnv *env, jobject thiz, jlong nativePtr) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_LMCvLab_nativeBeautify(JNIEnv *env, jobject thiz, jlong nativePtr, jlong bitmapPtr, jint width, jint height, jfloatArray faces_data, jint nfaces, jint npoints, jint type, jint percent, jint format) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_LMCvLab_nativeBeautifyBitmap(JNIEnv *env, jobject thiz, jlong nativePtr, jobject bitmap, jint width, jint height, jfloatArray faces_data, jint nfaces, jint npoints, jint type, jint percent, jint format) {
    return 0;
}

/* com.lm.cvlib.jni.LMDetector (com/lm/cvlib/jni/LMDetector.java) */
JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_createInstance(JNIEnv *env, jobject thiz, jlongArray handle, jboolean isVideo) {
    jlong h = stub_next_handle();
    if (handle) (*env)->SetLongArrayRegion(env, handle, 0, 1, &h);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_destroyInstance(JNIEnv *env, jobject thiz, jlong handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_doDetectWithByte(JNIEnv *env, jobject thiz, jobject result, jlong handle, jbyteArray buffer, jint scale, jint width, jint height, jint mirror, jdouble timeStamp) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lm_cvlib_jni_LMDetector_updateSLAMImuData(JNIEnv *env, jobject thiz, jlong handle, jfloatArray acc, jfloatArray gyr, jfloatArray gra, jfloatArray ori, jint flag, jdouble timeStamp) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_destroyLMResult(JNIEnv *env, jobject thiz, jlong fresultHandle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_destroyFaceFittingResult(JNIEnv *env, jobject thiz, jlong fresultHandle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_setModelPath(JNIEnv *env, jobject thiz, jint type, jstring modelPath) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_addDetection(JNIEnv *env, jobject thiz, jlong handle, jint type, jobject setupParam) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_removeDetection(JNIEnv *env, jobject thiz, jlong handle, jint type) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_lm_cvlib_jni_LMDetector_getModelPathByType(JNIEnv *env, jobject thiz, jint type) {
    char name[64];
    snprintf(name, sizeof name, "tt_model_%d.model", (int) type);
    return (*env)->NewStringUTF(env, name);
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_doDetectWithBitmap(JNIEnv *env, jobject thiz, jobject result, jlong handle, jobject input, jint scale, jdouble timeStampByS) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_doDetectWithBuffer(JNIEnv *env, jobject thiz, jobject result, jlong handle, jobject buffer, jint pixelFormat, jint width, jint height, jint bufferWidth, jdouble timeStamp) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_resize(JNIEnv *env, jobject thiz, jlong handle, jint width, jint height, jint pixelFormat) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_setAbility(JNIEnv *env, jobject thiz, jlong handle, jint ability) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_setParamDynamic(JNIEnv *env, jobject thiz, jlong handle, jint paramKey, jfloat value) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_suspendAbility(JNIEnv *env, jobject thiz, jlong handle, jint ability) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_resumeAbility(JNIEnv *env, jobject thiz, jlong handle, jint ability) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_hasAbility(JNIEnv *env, jobject thiz, jlong handle, jint ability, jbooleanArray result) {
    jboolean no = JNI_FALSE;
    if (result) (*env)->SetBooleanArrayRegion(env, result, 0, 1, &no);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_hasTrackingConfig(JNIEnv *env, jobject thiz, jlong handle, jint config, jbooleanArray result) {
    jboolean no = JNI_FALSE;
    if (result) (*env)->SetBooleanArrayRegion(env, result, 0, 1, &no);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_setTrackingConfig(JNIEnv *env, jobject thiz, jlong handle, jintArray data) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_setImageSize(JNIEnv *env, jobject thiz, jlong handle, jint width, jint height) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_cvlib_jni_LMDetector_updateSlamLocation(JNIEnv *env, jobject thiz, jfloat lat, jfloat lon) {
    return 0;
}
