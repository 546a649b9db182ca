/*
 * Stand-in for libyuv_v2.so, the YUV conversion library (libyuv based) of the camera base: pixel conversions are done for real on the CPU.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lm.camerabase.utils.JniYuvEntryProxy (com/lm/camerabase/utils/JniYuvEntryProxy.java) */
JNIEXPORT jlong JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_init(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_finalize(JNIEnv *env, jobject thiz, jlong time) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_cropNv21(JNIEnv *env, jobject thiz, jbyteArray src, jint srcW, jint srcH, jbyteArray dst, jint dstW, jint dstH, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_nv_clip(s, srcW, srcH, d, (srcW - dstW) / 2, (srcH - dstH) / 2, dstW, dstH);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_cropYv12(JNIEnv *env, jobject thiz, jbyteArray src, jint srcW, jint srcH, jbyteArray dst, jint dstW, jint dstH, jlong handler) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_yv12ToArgb(JNIEnv *env, jobject thiz, jbyteArray src, jint width, jint height, jbyteArray dst, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_YV12, d, width, height, 0, 0, 1);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_nv21ToAbgr(JNIEnv *env, jobject thiz, jbyteArray src, jint width, jint height, jbyteArray dst, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_NV21, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_i420ToArgb(JNIEnv *env, jobject thiz, jbyteArray src, jint width, jint height, jbyteArray dst, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_I420, d, width, height, 0, 0, 1);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_nv21ToArgb(JNIEnv *env, jobject thiz, jbyteArray src, jint width, jint height, jbyteArray dst, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_NV21, d, width, height, 0, 0, 1);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_yv12RotateAndScaleToAbgr(JNIEnv *env, jobject thiz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_YV12, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_invertRgba(JNIEnv *env, jobject thiz, jbyteArray src, jint width, jint height, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src);
    if (s) stub_flip_rows(s, width, height);
    STUB_RELEASE(env, src, s);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_nv21RotateAndScaleToAbgr(JNIEnv *env, jobject thiz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight, jlong handler, jboolean flag) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_NV21, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_nv21RotateAndScaleToAbgrBuffer(JNIEnv *env, jobject thiz, jobject src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jobject dst, jint dstWidth, jint dstHeight, jlong handler) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_nv21RotateAndScaleToAbgrV2(JNIEnv *env, jobject thiz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_NV21, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntryProxy_rgbaRotateAndScale(JNIEnv *env, jobject thiz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight, jlong handler) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, srcWidth, srcHeight, 4, d, dstWidth, dstHeight, rotation, isMirror);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

/* com.lm.camerabase.utils.JniYuvEntry (com/lm/camerabase/utils/JniYuvEntry.java) */
JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbaRotateAndScale(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, srcWidth, srcHeight, 4, d, dstWidth, dstHeight, rotation, isMirror);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_yv12RotateAndScaleToAbgr(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_YV12, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_nv21RotateAndScaleToAbgr(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_NV21, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_nv21RotateAndScaleToAbgrV2(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean isMirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, srcWidth, srcHeight, STUB_NV21, d, dstWidth, dstHeight, rotation, isMirror, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbaClipScaleRotate(JNIEnv *env, jclass clazz, jlong frame, jint width, jint height, jbyteArray facePoints, jint facePointSize, jint facePointWidth, jint rotation, jboolean isNeedRGB) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_cropYv12(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jbyteArray dst, jint dstWidth, jint dstHeight) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_yv12ToArgb(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_YV12, d, width, height, 0, 0, 1);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_nv21ToAbgr(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_NV21, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_nv21ToArgb(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_NV21, d, width, height, 0, 0, 1);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_i420ToArgb(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_I420, d, width, height, 0, 0, 1);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_cropNv21(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_nv_clip(s, srcWidth, srcHeight, d, (srcWidth - dstWidth) / 2, (srcHeight - dstHeight) / 2, dstWidth, dstHeight);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_clipNv21(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jbyteArray dst, jint offsetX, jint offsetY, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_nv_clip(s, srcWidth, srcHeight, d, offsetX, offsetY, dstWidth, dstHeight);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_clipRgb(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jbyteArray dst, jint offsetX, jint offsetY, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_clip(s, srcWidth, 3, d, offsetX, offsetY, dstWidth, dstHeight);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbaClipScaleRotateEx(JNIEnv *env, jclass clazz, jlong frame, jint width, jint height, jint offsetX, jint offsetY, jbyteArray dst, jint dstWidth, jint dstHeight, jint rotation, jboolean isNeedRGB) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbClipScaleRotateEx(JNIEnv *env, jclass clazz, jlong frame, jint width, jint height, jint offsetX, jint offsetY, jbyteArray dst, jint dstWidth, jint dstHeight, jint rotation, jboolean isNeedRGB) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbToArgb(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    for (int i = 0; s && d && i < width; i++) { d[i * 4] = s[i * 3 + 2]; d[i * 4 + 1] = s[i * 3 + 1]; d[i * 4 + 2] = s[i * 3]; d[i * 4 + 3] = 255; }
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbToRgba(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    for (int i = 0; s && d && i < width; i++) { memcpy(d + i * 4, s + i * 3, 3); d[i * 4 + 3] = 255; }
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbaByteArrayClipScaleRotate(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst, jint scaleWidth, jint scaleHeight, jint rotation, jboolean mirror) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, width, height, 4, d, scaleWidth, scaleHeight, rotation, mirror);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_rgbRotateAndScale(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jint rotation, jint mode, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, width, height, 3, d, dstWidth, dstHeight, rotation, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_memcpy(JNIEnv *env, jclass clazz, jlong src, jobject dst, jint len) {
    void *d = dst ? (*env)->GetDirectBufferAddress(env, dst) : NULL;
    if (!d || !src) return -1;
    memcpy(d, (const void *) (intptr_t) src, (size_t) len);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_convertRgbToArgb(JNIEnv *env, jclass clazz, jlong src, jint bufLen, jobject dst) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_invertRgba(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height) {
    uint8_t *s = STUB_BYTES(env, src);
    if (s) stub_flip_rows(s, width, height);
    STUB_RELEASE(env, src, s);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_invertRgbaByBuffer(JNIEnv *env, jclass clazz, jobject buf, jint width, jint height) {
    uint8_t *p = buf ? (*env)->GetDirectBufferAddress(env, buf) : NULL;
    if (!p) return -1;
    stub_flip_rows(p, width, height);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniYuvEntry_copyToBitmap(JNIEnv *env, jclass clazz, jlong src, jobject bitmap, jint width, jint height, jint reqBpp) {
    return 0;
}

/* com.lm.camerabase.utils.JniEntry (com/lm/camerabase/utils/JniEntry.java) */
JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_free(JNIEnv *env, jclass clazz, jlong nativePtr) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniEntry_loadTexture(JNIEnv *env, jclass clazz, jlong nativePtr, jint width, jint height, jint format, jboolean recycle) {
    return -1; /* no GL here: no texture */
}

JNIEXPORT jint JNICALL Java_com_lm_camerabase_utils_JniEntry_LoadMakeUpFilter(JNIEnv *env, jclass clazz) {
    return 0; /* no GL here: no program */
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_clear(JNIEnv *env, jclass clazz, jbyteArray data, jint width, jint height, jint value, jint bytesPerPixel) {
    uint8_t *p = STUB_BYTES(env, data);
    if (p) memset(p, value, (size_t) width * height * bytesPerPixel);
    STUB_RELEASE(env, data, p);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_YUVtoRBGA(JNIEnv *env, jclass clazz, jbyteArray yuv, jint width, jint height, jbyteArray rgba) {
    uint8_t *s = STUB_BYTES(env, yuv), *d = STUB_BYTES(env, rgba);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_I420, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, yuv, s); STUB_RELEASE(env, rgba, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_RGBAScaleAndRotate(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jint rotation, jboolean mirror, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, srcWidth, srcHeight, 4, d, dstWidth, dstHeight, rotation, mirror);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_CopyPixelsForARGB8888(JNIEnv *env, jclass clazz, jobject src, jobject dst, jint width, jint stride, jint height) {
    uint8_t *s = src ? (*env)->GetDirectBufferAddress(env, src) : NULL, *d = dst ? (*env)->GetDirectBufferAddress(env, dst) : NULL;
    if (s && d) stub_pixels_clip(s, stride, 4, d, 0, 0, width, height);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_cropNV21(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_nv_clip(s, srcWidth, srcHeight, d, (srcWidth - dstWidth) / 2, (srcHeight - dstHeight) / 2, dstWidth, dstHeight);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_cropYV12(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jbyteArray dst, jint dstWidth, jint dstHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) {
        int ox = ((srcWidth - dstWidth) / 2) & ~1, oy = ((srcHeight - dstHeight) / 2) & ~1;
        stub_pixels_clip(s, srcWidth, 1, d, ox, oy, dstWidth, dstHeight);
        for (int plane = 0; plane < 2; plane++)
            stub_pixels_clip(s + srcWidth * srcHeight + plane * (srcWidth / 2) * (srcHeight / 2), srcWidth / 2, 1,
                             d + dstWidth * dstHeight + plane * (dstWidth / 2) * (dstHeight / 2), ox / 2, oy / 2, dstWidth / 2, dstHeight / 2);
    }
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_genNV21(JNIEnv *env, jclass clazz, jbyteArray dst, jint width, jint height, jobject y, jint ySize, jobject vu, jint vuSize) {
    uint8_t *d = STUB_BYTES(env, dst), *py = y ? (*env)->GetDirectBufferAddress(env, y) : NULL, *pv = vu ? (*env)->GetDirectBufferAddress(env, vu) : NULL;
    if (d && py) memcpy(d, py, (size_t) ySize);
    if (d && pv) memcpy(d + width * height, pv, (size_t) vuSize);
    STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lm_camerabase_utils_JniEntry_genNV21WithStride(JNIEnv *env, jclass clazz, jbyteArray dst, jint width, jint height, jobject y, jint ySize, jobject vu, jint vuSize, jint rowStride) {
    uint8_t *d = STUB_BYTES(env, dst), *py = y ? (*env)->GetDirectBufferAddress(env, y) : NULL, *pv = vu ? (*env)->GetDirectBufferAddress(env, vu) : NULL;
    for (int r = 0; d && py && r < height && (size_t) r * rowStride + width <= (size_t) ySize; r++) memcpy(d + r * width, py + (size_t) r * rowStride, width);
    for (int r = 0; d && pv && r < height / 2 && (size_t) r * rowStride + width - 1 <= (size_t) vuSize; r++) memcpy(d + width * height + r * width, pv + (size_t) r * rowStride, width - 1);
    STUB_RELEASE(env, dst, d);
}
