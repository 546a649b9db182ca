/*
 * Stand-in for libbeautyengine.so, the one-shot face beautify engine: images are left as they are.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.bytedance.cv.BeautyEngine (com/bytedance/cv/BeautyEngine.java) */
JNIEXPORT jint JNICALL Java_com_bytedance_cv_BeautyEngine_beautify(JNIEnv *env, jclass clazz, jbyteArray data, jint widht, jint height, jint dataFormat, jint degree, jfloatArray faceLandMarks, jint status, jint beautyLevel, jint filterStrength, jint faceCount) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_bytedance_cv_BeautyEngine_native_1beauty(JNIEnv *env, jclass clazz, jlong rgbaBuffer, jint width, jint height, jfloatArray landmarks, jint landmarkCount, jint type, jint level, jint status, jint vertical) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_bytedance_cv_BeautyEngine_beautifyBitmap(JNIEnv *env, jclass clazz, jobject bitmap, jfloatArray faceLandMarks, jint status, jint beautyLevel, jint filterStrength, jint faceCount) {
    return 0;
}
