/*
 * Stand-in for libfuffmpegjni.so, the app's FFmpeg JNI (sws, recorder, command line).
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

/* com.lemon.faceu.common.ffmpeg.FuFFmpeg (com/lemon/faceu/common/ffmpeg/FuFFmpeg.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_createSwsContext(JNIEnv *env, jclass clazz, jint inputWidth, jint inputHeight, jint inputFormat, jint outputWidth, jint outputHeight, jint outputFormat) {
    return stub_next_handle();
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_releaseSwsContext(JNIEnv *env, jclass clazz, jlong context) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_swsScale(JNIEnv *env, jclass clazz, jlong context, jobject inputBuffer, jint inputLineSize, jint inputWidth, jint inputHeight, jobject outputBuffer, jint outputLineSize, jint outputWidth, jint outputHeight) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_createRecorder(JNIEnv *env, jclass clazz, jstring output, jint width, jint height, jint bitRate, jint speed, jint audioSampleRate, jint audioBitRate, jint audioChannel) {
    return stub_next_handle();
}

JNIEXPORT jboolean JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_recordVideo(JNIEnv *env, jclass clazz, jlong id, jobject argbData, jint length, jlong timestamp) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_recordAudio(JNIEnv *env, jclass clazz, jlong id, jobject pcmData, jint length) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_releaseRecorder(JNIEnv *env, jclass clazz, jlong id) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_common_ffmpeg_FuFFmpeg_executeFFmpegCmd(JNIEnv *env, jclass clazz, jint cmdArgc, jobjectArray cmds) {
    return stub_ffmpeg_command(env, cmds);
}
