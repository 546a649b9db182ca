/*
 * Stand-in for libfumedia.so, the FFmpeg-based media library (fumedia): pixel conversions are real, the audio decoder reads PCM/WAV, the other decoders find no frames, the command line copies its input to its output.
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

/* com.lemon.media.suppression.AudioNativeSuppression (com/lemon/media/suppression/AudioNativeSuppression.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_suppression_AudioNativeSuppression_createHandle(JNIEnv *env, jclass clazz) {
    return stub_next_handle();
}

JNIEXPORT jint JNICALL Java_com_lemon_media_suppression_AudioNativeSuppression_process(JNIEnv *env, jclass clazz, jlong handle, jbyteArray buffer, jint length, jint sampleRate) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_media_suppression_AudioNativeSuppression_releaseHandle(JNIEnv *env, jclass clazz, jlong handle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_suppression_AudioNativeSuppression_setLevel(JNIEnv *env, jclass clazz, jlong handle, jint policyMode) {
    (void) env;
}

/* com.lemon.media.recorder.MediaNativeRecorder (com/lemon/media/recorder/MediaNativeRecorder.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_recorder_MediaNativeRecorder_createRecorder(JNIEnv *env, jclass clazz, jstring path, jint width, jint height, jint videoBitRate, jint frameRate, jint sampleRate, jint channels, jint audioBitRate) {
    return stub_next_handle();
}

JNIEXPORT jboolean JNICALL Java_com_lemon_media_recorder_MediaNativeRecorder_recordVideo(JNIEnv *env, jclass clazz, jlong recordContext, jobject buffer, jint length, jlong timestampUs) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_lemon_media_recorder_MediaNativeRecorder_recordAudio(JNIEnv *env, jclass clazz, jlong recordContext, jobject buffer, jint length) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_lemon_media_recorder_MediaNativeRecorder_releaseRecorder(JNIEnv *env, jclass clazz, jlong recordContext) {
    (void) env;
}

/* com.lemon.media.widget.GraphicNativeUtils (com/lemon/media/widget/GraphicNativeUtils.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_widget_GraphicNativeUtils_initGraphicBuffer(JNIEnv *env, jclass clazz, jint width, jint height) {
    return stub_next_handle();
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_widget_GraphicNativeUtils_wrapGraphicBuffer(JNIEnv *env, jclass clazz, jint width, jint height, jlong buffer) {
    return stub_next_handle();
}

JNIEXPORT jint JNICALL Java_com_lemon_media_widget_GraphicNativeUtils_getBufferStride(JNIEnv *env, jclass clazz, jlong buffer) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_GraphicNativeUtils_readGraphicBuffer(JNIEnv *env, jclass clazz, jlong buffer, jobject dstBuffer, jint width, jint height) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_GraphicNativeUtils_destroyGraphicBuffer(JNIEnv *env, jclass clazz, jlong buffer) {
    (void) env;
}

/* com.lemon.media.widget.MediaNativeUtils (com/lemon/media/widget/MediaNativeUtils.java) */
JNIEXPORT jint JNICALL Java_com_lemon_media_widget_MediaNativeUtils_executeFFmpegCmd(JNIEnv *env, jclass clazz, jint argc, jobjectArray argv) {
    return stub_ffmpeg_command(env, argv);
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_MediaNativeUtils_freeNativeMemory(JNIEnv *env, jclass clazz, jlong context) {
    (void) env;
}

/* com.lemon.media.widget.MediaNativeConverter (com/lemon/media/widget/MediaNativeConverter.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_media_widget_MediaNativeConverter_createSwsContext(JNIEnv *env, jclass clazz, jint srcWidth, jint srcHeight, jint srcFormat, jint dstWidth, jint dstHeight, jint dstFormat) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_MediaNativeConverter_releaseSwsContext(JNIEnv *env, jclass clazz, jlong swsContext) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_MediaNativeConverter_swsScale(JNIEnv *env, jclass clazz, jlong swsContext, jbyteArray src, jintArray srcStrides, jbyteArray dst, jintArray dstStrides) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_widget_MediaNativeConverter_createSwrContext(JNIEnv *env, jclass clazz, jint srcSampleFormat, jint srcChannelsLayout, jint srcSampleRate, jint targetSampleFormat, jint targetChannelsLayout, jint targetSampleRate) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_MediaNativeConverter_releaseSwrContext(JNIEnv *env, jclass clazz, jlong swrContext) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_media_widget_MediaNativeConverter_swrSample(JNIEnv *env, jclass clazz, jlong swrContext, jbyteArray src, jint length, jobject dst) {
    return 0;
}

/* com.lemon.media.widget.YUVNativeUtils (com/lemon/media/widget/YUVNativeUtils.java) */
JNIEXPORT void JNICALL Java_com_lemon_media_widget_YUVNativeUtils_NV12toRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_NV12, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_YUVNativeUtils_rotateBitmap(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jint angle, jbyteArray dst, jint angleWidth, jint angleHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_transform(s, width, height, 4, d, angleWidth, angleHeight, angle, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_YUVNativeUtils_cropBitmap(JNIEnv *env, jclass clazz, jbyteArray src, jint srcWidth, jint srcHeight, jbyteArray dst, jint x, jint y, jint cropWidth, jint cropHeight) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_pixels_clip(s, srcWidth, 4, d, x, y, cropWidth, cropHeight);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_YUVNativeUtils_YUVJ420PtoRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst, jint dstPixelBytes) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_I420, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_YUVNativeUtils_YUV420PtoRGBAUseHandle(JNIEnv *env, jclass clazz, jlong handle, jint width, jint height, jbyteArray dst, jint dstPixelBytes) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_media_widget_YUVNativeUtils_YUV420PtoRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dst, jint dstPixelBytes) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dst);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_I420, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dst, d);
}

/* com.lemon.media.decoder.AudioNativeDecoder (com/lemon/media/decoder/AudioNativeDecoder.java) */
/*
 * The audio decoder reads 16-bit PCM as it stands (a WAV's 44-byte header is skipped), taken as the
 * 44.1 kHz stereo that the app asks for: no codecs or resampling here. 0: a frame, 1: the end.
 */
#define STUB_MAX_DECODERS 32
static struct { jlong handle; FILE *file; long header; } decoders[STUB_MAX_DECODERS];

static FILE *stub_decoder_file(jlong handle, long *header) {
    for (int i = 0; i < STUB_MAX_DECODERS; i++)
        if (decoders[i].handle == handle && decoders[i].file) { if (header) *header = decoders[i].header; return decoders[i].file; }
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_decoder_AudioNativeDecoder_createAudioDecoder(JNIEnv *env, jclass clazz, jstring path, jint sampleRate) {
    const char *c = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    FILE *file = c ? fopen(c, "rb") : NULL;
    if (c) (*env)->ReleaseStringUTFChars(env, path, c);
    char riff[4] = {0};
    long header = file && fread(riff, 1, 4, file) == 4 && memcmp(riff, "RIFF", 4) == 0 ? 44 : 0;
    jlong handle = stub_next_handle();
    for (int i = 0; file && i < STUB_MAX_DECODERS; i++)
        if (!decoders[i].file) { decoders[i].handle = handle; decoders[i].file = file; decoders[i].header = header; fseek(file, header, SEEK_SET); return handle; }
    if (file) fclose(file);
    return handle;
}

JNIEXPORT jlong JNICALL Java_com_lemon_media_decoder_AudioNativeDecoder_getNextAudioFrame(JNIEnv *env, jclass clazz, jlong phandle, jobject frameInfo) {
    long header = 0;
    FILE *file = stub_decoder_file(phandle, &header);
    jbyte chunk[4096];
    long at = file ? ftell(file) - header : 0;
    size_t n = file ? fread(chunk, 1, sizeof chunk, file) : 0;
    if (n == 0 || !frameInfo) return 1;
    jclass fc = (*env)->GetObjectClass(env, frameInfo);
    jbyteArray data = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, data, 0, (jsize) n, chunk);
    (*env)->SetObjectField(env, frameInfo, (*env)->GetFieldID(env, fc, "data", "[B"), data);
    (*env)->SetLongField(env, frameInfo, (*env)->GetFieldID(env, fc, "len", "J"), (jlong) n);
    (*env)->SetLongField(env, frameInfo, (*env)->GetFieldID(env, fc, "pts", "J"), (jlong) at * 1000000 / (44100 * 4));
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_media_decoder_AudioNativeDecoder_releaseAudioDecoder(JNIEnv *env, jclass clazz, jlong phandle) {
    for (int i = 0; i < STUB_MAX_DECODERS; i++)
        if (decoders[i].handle == phandle && decoders[i].file) { fclose(decoders[i].file); decoders[i].file = NULL; }
}

JNIEXPORT void JNICALL Java_com_lemon_media_decoder_AudioNativeDecoder_seekAudioToPositionUs(JNIEnv *env, jclass clazz, jlong phandle, jlong mediaTime) {
    long header = 0;
    FILE *file = stub_decoder_file(phandle, &header);
    if (file) fseek(file, header + (long) (mediaTime * 44100 / 1000000) * 4, SEEK_SET);
}

/* com.lemon.faceu.sdk.utils.FuMedia (com/lemon/faceu/sdk/utils/FuMedia.java) */
JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_I420toRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jint inputRowSize, jint uvPixelStride, jint uvRowSize, jbyteArray dst, jint rotation) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_I420toRGBAUseHandle(JNIEnv *env, jclass clazz, jlong handle, jint width, jint height, jint inputRowSize, jint uvPixelStride, jint uvRowSize, jbyteArray dst, jint rotation) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_RGBAtoI420(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jint outputRowSize, jbyteArray dstbuffer, jint uvPixelStride, jint uvRowSize, jint rotation) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_RGBAtoYUV(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dstbuffer) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dstbuffer);
    if (s && d) stub_rgba_to_nv21(s, width, height, d);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dstbuffer, d);
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_YUVtoRGBA(JNIEnv *env, jclass clazz, jbyteArray src, jint width, jint height, jbyteArray dstbuffer) {
    uint8_t *s = STUB_BYTES(env, src), *d = STUB_BYTES(env, dstbuffer);
    if (s && d) stub_yuv_to_rgba(s, width, height, STUB_NV21, d, width, height, 0, 0, 0);
    STUB_RELEASE(env, src, s); STUB_RELEASE(env, dstbuffer, d);
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_cropBitmap(JNIEnv *env, jclass clazz, jbyteArray srcData, jint srcWidth, jint srcHeight, jbyteArray dstData, jint x, jint y, jint w, jint h) {
    uint8_t *s = STUB_BYTES(env, srcData), *d = STUB_BYTES(env, dstData);
    if (s && d) stub_pixels_clip(s, srcWidth, 4, d, x, y, w, h);
    STUB_RELEASE(env, srcData, s); STUB_RELEASE(env, dstData, d);
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_rotateBitmap(JNIEnv *env, jclass clazz, jbyteArray data, jint width, jint height, jint rotation, jbyteArray output, jint newWidth, jint newHeight) {
    uint8_t *s = STUB_BYTES(env, data), *d = STUB_BYTES(env, output);
    if (s && d) stub_pixels_transform(s, width, height, 4, d, newWidth, newHeight, rotation, 0);
    STUB_RELEASE(env, data, s); STUB_RELEASE(env, output, d);
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_initGraphicBuffer(JNIEnv *env, jclass clazz, jint width, jint height) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_destroyGraphicBuffer(JNIEnv *env, jclass clazz, jlong handle) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_getBufferStride(JNIEnv *env, jclass clazz, jlong handle) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_readGraphicBuffer(JNIEnv *env, jclass clazz, jlong handle, jobject buffer, jint bufferWidth, jint bufferHeight) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_wrapGraphicBuffer(JNIEnv *env, jclass clazz, jint width, jint height, jlong bytes) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuMedia_freeNativeMemory(JNIEnv *env, jclass clazz, jlong handle) {
    (void) env;
}

/* com.lemon.faceu.sdk.utils.FuFFmpeg (com/lemon/faceu/sdk/utils/FuFFmpeg.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_getStereoChannelLayoutId(JNIEnv *env, jclass clazz) {
    return 3; /* AV_CH_LAYOUT_STEREO: front left | front right */
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_createSwrContext(JNIEnv *env, jclass clazz, jint dst_sample_rate, jint dst_ch_layout, jint src_sample_rate, jint src_ch_layout) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_releaseSwrContext(JNIEnv *env, jclass clazz, jlong swrContext) {
    (void) env;
}

JNIEXPORT jbyteArray JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_swrSample(JNIEnv *env, jclass clazz, jlong swrContext, jbyteArray src_buf, jint len, jbyteArray dst_buf) {
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_createAudioDecoder(JNIEnv *env, jclass clazz, jstring path) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_releaseAudioDecoder(JNIEnv *env, jclass clazz, jlong decoderHandle) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_getNextAudioFrame(JNIEnv *env, jclass clazz, jlong decoderHandle, jobject frameInfo) {
    return 1;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_seekAudioToPositionUs(JNIEnv *env, jclass clazz, jlong decoderHandle, jlong ptsInUs) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_createSwsContext(JNIEnv *env, jclass clazz, jint outWidth, jint outHeight, jint oixFormat, jint dstPixFormat) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_releaseSwsContext(JNIEnv *env, jclass clazz, jlong swsContext) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_swsScale(JNIEnv *env, jclass clazz, jlong handle, jbyteArray srcData, jbyteArray dstData, jint dstWidth, jint dstHeight, jint filterCount) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_codecPicture2NV21(JNIEnv *env, jclass clazz, jbyteArray buffer, jint rotation, jint filterCount, jint gaussianBlur, jint outWidth, jint outHeight, jobject yPlaneBuffer, jint yOffset, jint yRowStride, jobject uPlaneBuffer, jint uOffset, jint uRowStride, jobject vPlaneBuffer, jint vOffset, jint vRowStride) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_createRecorder(JNIEnv *env, jclass clazz, jstring path, jint width, jint height, jint fps, jint videoBitrate, jint sampleRate, jint channelCount, jint audioBitrate) {
    return stub_next_handle();
}

JNIEXPORT jboolean JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_recordVideo(JNIEnv *env, jclass clazz, jlong recorder, jobject data, jint size, jlong presentationTimeUs) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_recordAudio(JNIEnv *env, jclass clazz, jlong recorder, jobject data, jint size) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_releaseRecorder(JNIEnv *env, jclass clazz, jlong recorder) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_executeFFmpegCmd(JNIEnv *env, jclass clazz, jint argc, jobjectArray argv) {
    return stub_ffmpeg_command(env, argv);
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dcreate(JNIEnv *env, jclass clazz, jstring path, jint speed) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_drelease(JNIEnv *env, jclass clazz, jlong handler) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetDuration(JNIEnv *env, jclass clazz, jlong handler) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dseek(JNIEnv *env, jclass clazz, jlong handler, jlong ptsInUs) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetTrackInfo(JNIEnv *env, jclass clazz, jlong handler, jint trackIndex, jobject info) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetTracks(JNIEnv *env, jclass clazz, jlong handler, jintArray indices, jint count) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetNextPacket(JNIEnv *env, jclass clazz, jlong handler, jobject packet) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dsendPacket(JNIEnv *env, jclass clazz, jlong handler, jint trackIndex, jobject packet) {
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_drecieveFrame(JNIEnv *env, jclass clazz, jlong handler, jint trackIndex, jobject frame) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetNextFrame(JNIEnv *env, jclass clazz, jlong handler, jobject frame) {
    return 1;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_ddestroyPacket(JNIEnv *env, jclass clazz, jlong handler, jobject packet) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetOriginalWidth(JNIEnv *env, jclass clazz, jlong handler) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetOriginalHeight(JNIEnv *env, jclass clazz, jlong handler) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetOutputWidth(JNIEnv *env, jclass clazz, jlong handler) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetOutputHeight(JNIEnv *env, jclass clazz, jlong handler) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dsetOutputHeight(JNIEnv *env, jclass clazz, jlong handler, jint height) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dsetOutputWidth(JNIEnv *env, jclass clazz, jlong handler, jint width) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_sdk_utils_FuFFmpeg_dgetRotation(JNIEnv *env, jclass clazz, jlong handler) {
    return 0;
}
