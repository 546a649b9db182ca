/*
 * Stand-in for libPIEffect.so, the sticker/effect engine: the engine is a handle, effects load and draw nothing, PCM passes through.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lemon.pieffect.EffectEngineJNI (com/lemon/pieffect/EffectEngineJNI.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_pieffect_EffectEngineJNI_CreateEffectEngine(JNIEnv *env, jclass clazz) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_DeleteEffectEngine(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_Init(JNIEnv *env, jclass clazz, jlong engineAdress, jstring resourcePath, jobject audioEngine, jboolean supportMix) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SoundTouchInit(JNIEnv *env, jclass clazz, jint sampleRate, jint channels) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_Deinit(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_Load(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_Unload(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_LoadEffect(JNIEnv *env, jclass clazz, jlong engineAdress, jstring resourcePath, jint id) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_UnloadEffect(JNIEnv *env, jclass clazz, jlong engineAdress, jstring id) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_Resume(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_Pause(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_DrawFrame(JNIEnv *env, jclass clazz, jlong engineAdress, jint texture, jfloatArray transformMatrix, jdouble timestamp, jint width, jint height, jint prepare_width) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetScreenSize(JNIEnv *env, jclass clazz, jlong engineAdress, jfloat screen_width, jfloat screen_height) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetClientState(JNIEnv *env, jclass clazz, jlong engineAdress, jstring state) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_EnterNewRenderView(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_QuitVideoEditMode(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetIsVideoPicFromAlbum(JNIEnv *env, jclass clazz, jlong engineAdress, jboolean isVideoPicFromAlbum) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetFrontCamera(JNIEnv *env, jclass clazz, jlong engineAdress, jboolean front_camera_state) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetDeviceOrientation(JNIEnv *env, jclass clazz, jlong engineAdress, jint device_orientation) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetTextEditorContent(JNIEnv *env, jclass clazz, jlong engineAdress, jstring content) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetCVResult(JNIEnv *env, jclass clazz, jlong engineAdress, jlong motion_cb, jlong visage_cb, jint width, jint height, jint rotate_degree, jfloat scale) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetCVBitmap(JNIEnv *env, jclass clazz, jlong engineAdress, jobject raw_img_buffer, jint width, jint height) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetStickerRect(JNIEnv *env, jclass clazz, jlong engineAdress, jfloat rect_x, jfloat rect_y, jfloat rect_w, jfloat rect_h) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_RestartSticker(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_OnTouchIcon(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_CalDecibelWithPCMData(JNIEnv *env, jclass clazz, jlong engineAdress, jshortArray data) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetIsVideoDialog(JNIEnv *env, jclass clazz, jlong engineAdress, jboolean isVideoDialog) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetLocation(JNIEnv *env, jclass clazz, jlong engineAdress, jstring location) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_RegisterExternalEngine(JNIEnv *env, jclass clazz, jlong engineAdress, jlong extenerEngine) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_DestroyExternalEngine(JNIEnv *env, jclass clazz, jlong engineAdress, jlong extenerEngine) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_DestroyExternalEngines(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetEffectEnabled(JNIEnv *env, jclass clazz, jlong engineAdress, jstring effectGroupID, jboolean enabled) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetEffectOrder(JNIEnv *env, jclass clazz, jlong engineAdress, jstring effectGroupID, jint order) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_OnMultiTouch(JNIEnv *env, jclass clazz, jlong engineAdress, jint touchCount, jintArray touchIDs, jintArray actionTypes, jfloatArray xs, jfloatArray ys, jfloatArray rawXs, jfloatArray rawYs, jlong eventTime) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetFaceDeformationDegree(JNIEnv *env, jclass clazz, jlong engineAdress, jstring groupID, jfloat degree) {
    (void) env;
}

JNIEXPORT jshortArray JNICALL Java_com_lemon_pieffect_EffectEngineJNI_ProcessPCM(JNIEnv *env, jclass clazz, jshortArray data) {
    return data;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_GamePlayResumeFromBackground(JNIEnv *env, jclass clazz, jlong engineAdress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetDuringRecording(JNIEnv *env, jclass clazz, jlong engineAdress, jboolean isRecordMode) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetMaleMakeupEnabled(JNIEnv *env, jclass clazz, jboolean enabled) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetPercentage(JNIEnv *env, jclass clazz, jlong engineAdress, jstring groupID, jfloat percentage) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetFilterEnabled(JNIEnv *env, jclass clazz, jlong engineAdress, jstring filterGroupID, jboolean enabled) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_pieffect_EffectEngineJNI_SetAudioEnabled(JNIEnv *env, jclass clazz, jlong engineAdress, jboolean enabled) {
    (void) env;
}
