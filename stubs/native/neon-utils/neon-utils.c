/*
 * Stand-in for libneon-utils.so, the NEON pixel helpers of the camera base: pixel conversions are done for real on the CPU; GL read-backs do nothing.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lm.camerabase.utils.JniEntryV2 (com/lm/camerabase/utils/JniEntryV2.java) */
JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_rgbaRotateAndScale(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, srcWidth, srcHeight, 4, d, dstWidth, dstHeight, rotation, isMirror);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_yv12RotateAndScale(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_YV12, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_nv21RotateAndScale(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_NV21, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_invertRgba(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height) {
    uint8_t *s = STUB_BYTES(env, src);
    if (s) stub_flip_rows(s, width, height);
    STUB_RELEASE(env, src, s);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_splitNV21Plane(JNIEnv *env, jclass clazz, jbyteArray src, jbyteArray dst0, jbyteArray dst1, jbyteArray dst2, jint width, jint height) {
    uint8_t *s = STUB_BYTES(env, src), *y = STUB_BYTES(env, dst0), *pv = STUB_BYTES(env, dst1), *pu = STUB_BYTES(env, dst2);
    if (s && y) memcpy(y, s, (size_t) width * height);
    for (int i = 0; s && pu && pv && i < width * height / 4; i++) { pv[i] = s[width * height + i * 2]; pu[i] = s[width * height + i * 2 + 1]; }
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst0, y); STUB_RELEASE(env, dst1, pv); STUB_RELEASE(env, dst2, pu);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_rotateAndScalePlane(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotate, jboolean isNV12, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, srcWidth, srcHeight, 1, d, dstWidth, dstHeight, rotate, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_splitUVPlane(JNIEnv *env, jclass clazz, jbyteArray src, jbyteArray u, jbyteArray v, jint width, jint height) {
    uint8_t *s = STUB_BYTES(env, src), *pu = STUB_BYTES(env, u), *pv = STUB_BYTES(env, v);
    for (int i = 0; s && pu && pv && i < width * height / 4; i++) { pv[i] = s[i * 2]; pu[i] = s[i * 2 + 1]; }
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, u, pu); STUB_RELEASE(env, v, pv);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_glReadPixels(JNIEnv *env, jclass clazz, jint x, jint y, jint reqWidth, jint reqHeight, jint bytePerPixel, jint reqBpp) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntryV2_copyPixelsFromPBOByteBuffer(JNIEnv *env, jclass clazz, jobject bitmap, jobject buf, jint reqBpp) {
    (void) env;
}
