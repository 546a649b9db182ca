/*
 * Stand-in for liblmmedia.so, the FFmpeg-based media library (lmmedia): pixel conversions are real, decoders find no frames, the command line copies its input to its output.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/*
 * The ffmpeg command line: with no codecs here, the output (the last argument) is written as a copy of
 * the first input (-i). Returns 0 when the copy was written, -1 otherwise.
 */
static int stub_ffmpeg_command(JNIEnv *env, jobjectArray argv) {
    if (!argv) return -1;
    int n = (*env)->GetArrayLength(env, argv), ret = -1;
    char in[4096] = "", out[4096] = "";
    for (int i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, argv, i);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
        if (c) {
            if (i == n - 1) snprintf(out, sizeof out, "%s", c);
            if (!in[0] && i > 0 && i < n - 1) {
                jstring p = (jstring) (*env)->GetObjectArrayElement(env, argv, i - 1);
                const char *pc = p ? (*env)->GetStringUTFChars(env, p, NULL) : NULL;
                if (pc && strcmp(pc, "-i") == 0) snprintf(in, sizeof in, "%s", c);
                if (pc) (*env)->ReleaseStringUTFChars(env, p, pc);
            }
            (*env)->ReleaseStringUTFChars(env, s, c);
        }
    }
    FILE *fi = in[0] ? fopen(in, "rb") : NULL, *fo = (fi && out[0]) ? fopen(out, "wb") : NULL;
    if (fi && fo) {
        char buf[65536]; size_t k;
        while ((k = fread(buf, 1, sizeof buf, fi)) > 0) fwrite(buf, 1, k, fo);
        ret = 0;
    }
    if (fi) fclose(fi);
    if (fo) fclose(fo);
    return ret;
}

/* com.lemon.media.AudioNativeDecoder (com/lemon/media/AudioNativeDecoder.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_AudioNativeDecoder_createAudioDecoder(JNIEnv *env, jclass clazz, jstring path, jint sampleRate) {
    return stub_next_handle();
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_AudioNativeDecoder_getNextAudioFrame(JNIEnv *env, jclass clazz, jlong phandle, jobject frameInfo) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_lemon_media_AudioNativeDecoder_releaseAudioDecoder(JNIEnv *env, jclass clazz, jlong phandle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_AudioNativeDecoder_seekAudioToPositionUs(JNIEnv *env, jclass clazz, jlong phandle, jlong mediaTime) {
    (void) env;
}

/* com.lemon.media.GraphicNativeUtils (com/lemon/media/GraphicNativeUtils.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_GraphicNativeUtils_initGraphicBuffer(JNIEnv *env, jclass clazz, jint bufferWidth, jint bufferHeight) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_media_GraphicNativeUtils_destroyGraphicBuffer(JNIEnv *env, jclass clazz, jlong graphicBufferPtr) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_GraphicNativeUtils_readGraphicBuffer(JNIEnv *env, jclass clazz, jlong graphicBufferPtr, jobject byteBuffer, jint frameWidth, jint frameHeight) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_GraphicNativeUtils_wrapGraphicBuffer(JNIEnv *env, jclass clazz, jint targetWidth, jint targetHeight, jlong graphicBufferPtr) {
    return stub_next_handle();
}

JNIEXPORT jint JNICALL Java_com_lemon_media_GraphicNativeUtils_getBufferStride(JNIEnv *env, jclass clazz, jlong graphicBufferPtr) {
    return 0;
}

/* com.lemon.media.AudioNativeSuppression (com/lemon/media/AudioNativeSuppression.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_AudioNativeSuppression_createHandle(JNIEnv *env, jclass clazz) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_media_AudioNativeSuppression_setLevel(JNIEnv *env, jclass clazz, jlong phandle, jint level) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_media_AudioNativeSuppression_process(JNIEnv *env, jclass clazz, jlong phandle, jbyteArray audio, jint audioSize, jint supressionSize) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_media_AudioNativeSuppression_releaseHandle(JNIEnv *env, jclass clazz, jlong phandle) {
    (void) env;
}

/* com.lemon.media.MediaNativeUtils (com/lemon/media/MediaNativeUtils.java) */
JNIEXPORT jint JNICALL Java_com_lemon_media_MediaNativeUtils_executeFFmpegCmd(JNIEnv *env, jclass clazz, jint argc, jobjectArray argv) {
    return stub_ffmpeg_command(env, argv);
}

JNIEXPORT void JNICALL Java_com_lemon_media_MediaNativeUtils_freeNativeMemory(JNIEnv *env, jclass clazz, jlong address) {
    (void) env;
}

/* com.lemon.media.MediaNativeDecoder (com/lemon/media/MediaNativeDecoder.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_createHandle(JNIEnv *env, jclass clazz, jstring videoPath, jint logLevel) {
    return stub_next_handle();
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_getDuration(JNIEnv *env, jclass clazz, jlong phandle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_media_MediaNativeDecoder_getOriginalWidth(JNIEnv *env, jclass clazz, jlong phandle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_media_MediaNativeDecoder_getOriginalHeight(JNIEnv *env, jclass clazz, jlong phandle) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_media_MediaNativeDecoder_setOutputSize(JNIEnv *env, jclass clazz, jlong phandle, jint width, jint height) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_media_MediaNativeDecoder_getOutputWidth(JNIEnv *env, jclass clazz, jlong phandle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_media_MediaNativeDecoder_getOutputHeight(JNIEnv *env, jclass clazz, jlong phandle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_media_MediaNativeDecoder_getRotation(JNIEnv *env, jclass clazz, jlong phandle) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_getTracks(JNIEnv *env, jclass clazz, jlong phandle, jintArray trackIndices, jint maxCount) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_getTrackInfo(JNIEnv *env, jclass clazz, jlong phandle, jint type, jobject trackInfo) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_getNextFrame(JNIEnv *env, jclass clazz, jlong phandle, jobject frameInfo) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_seek(JNIEnv *env, jclass clazz, jlong phandle, jlong ms) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_media_MediaNativeDecoder_releaseHandle(JNIEnv *env, jclass clazz, jlong phandle) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_getNextPacket(JNIEnv *env, jclass clazz, jlong phandle, jobject packetInfo) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_destroyPacket(JNIEnv *env, jclass clazz, jlong phandle, jobject packetInfo) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_sendPacket(JNIEnv *env, jclass clazz, jlong phandle, jint streamIndex, jobject packetInfo) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_recieveFrame(JNIEnv *env, jclass clazz, jlong phandle, jint streamIndex, jobject frameInfo) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeDecoder_getStereoChannelLayoutId(JNIEnv *env, jclass clazz) {
    return 3; /* AV_CH_LAYOUT_STEREO: front left | front right */
}

/* com.lemon.media.MediaNativeRecorder (com/lemon/media/MediaNativeRecorder.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeRecorder_createRecorder(JNIEnv *env, jclass clazz, jstring videoPath, jint width, jint height, jint videoBitrate, jint fps, jint sampleRate, jint audioChannels, jint audioBitrate) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_media_MediaNativeRecorder_releaseRecorder(JNIEnv *env, jclass clazz, jlong phandle) {
    (void) env;
}

JNIEXPORT jboolean JNICALL Java_com_lemon_media_MediaNativeRecorder_recordAudio(JNIEnv *env, jclass clazz, jlong phandle, jobject audioData, jint audioSize) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_lemon_media_MediaNativeRecorder_recordVideo(JNIEnv *env, jclass clazz, jlong phandle, jobject videoData, jint videoSize, jlong durationUs) {
    return JNI_TRUE;
}

/* com.lemon.media.MediaNativeConverter (com/lemon/media/MediaNativeConverter.java) */
JNIEXPORT jint JNICALL Java_com_lemon_media_MediaNativeConverter_swrSample(JNIEnv *env, jclass clazz, jlong phandle, jbyteArray audio, jint audioSize, jobject frameInfo) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeConverter_createSwrContext(JNIEnv *env, jclass clazz, jint srcChannelLayout, jint srcSampleFormat, jint srcSampleRate, jint dstChannelLayout, jint dstSampleFormat, jint dstSamlpeRate) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_media_MediaNativeConverter_swsScale(JNIEnv *env, jclass clazz, jlong phandle, jbyteArray srcPlanes, jintArray srcStrides, jbyteArray dstPlanes, jintArray dstStrides) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_MediaNativeConverter_createSwsContext(JNIEnv *env, jclass clazz, jint srcWidth, jint srcHeight, jint srcFormat, jint dstWidth, jint dstHeight, jint dstFormat) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_media_MediaNativeConverter_releaseSwsContext(JNIEnv *env, jclass clazz, jlong phandle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_MediaNativeConverter_releaseSwrContext(JNIEnv *env, jclass clazz, jlong phandle) {
    (void) env;
}

/* com.lemon.media.YUVNativeUtils (com/lemon/media/YUVNativeUtils.java) */
JNIEXPORT void JNICALL Java_com_lemon_media_YUVNativeUtils_YUV420PtoRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst, jint imgLenth) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_I420, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_YUVNativeUtils_YUV420PtoRGBAUseHandle(JNIEnv *env, jclass clazz, jlong handle, jint width, jint height, jbyteArray dst, jint imgLenth) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_YUVNativeUtils_YUVJ420PtoRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst, jint imgLenth) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_I420, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_YUVNativeUtils_NV12toRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_NV12, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_YUVNativeUtils_cropBitmap(JNIEnv *env, jclass clazz, jbyteArray input, jint width, jint height, jbyteArray output, jint top, jint left, jint cutWidth, jint cutHeight) {
    uint8_t *s = STUB_BYTES(env, input), *d = STUB_BYTES(env, output);
    if (s && d) stub_pixels_clip(s, width, 4, d, left, top, cutWidth, cutHeight);
    STUB_RELEASE(env, input, s); STUB_RELEASE(env, output, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_YUVNativeUtils_rotateBitmap(JNIEnv *env, jclass clazz, jbyteArray input, jint width, jint height, jint output, jbyteArray dst, jint dstWidth, jint hstHeight) {
    uint8_t *s = STUB_BYTES(env, input), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, width, height, 4, d, dstWidth, hstHeight, output, 0);
    STUB_RELEASE(env, input, s); STUB_RELEASE(env, dst, d);
}
