/*
 * Stand-in for liblmgraphic.so, the libgraphic photo-adjust engine: objects and decorators are handles, drawing does nothing.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lemon.libgraphic.NativeExampleRender (com/lemon/libgraphic/NativeExampleRender.java) */
JNIEXPORT void JNICALL Java_com_lemon_libgraphic_NativeExampleRender_onGLCreate(JNIEnv *env, jclass clazz) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_NativeExampleRender_onInstance(JNIEnv *env, jclass clazz, jstring f) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_NativeExampleRender_onSurfaceChanged(JNIEnv *env, jclass clazz, jint w, jint h) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_NativeExampleRender_onDrawFrame(JNIEnv *env, jclass clazz) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_NativeExampleRender_onDestroy(JNIEnv *env, jclass clazz) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_NativeExampleRender_onDoExport(JNIEnv *env, jclass clazz, jobject pr) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_NativeExampleRender_onAdjust(JNIEnv *env, jclass clazz, jint index, jfloat value) {
    (void) env;
}

/* com.lemon.libgraphic.decorator.Sharpen (com/lemon/libgraphic/decorator/Sharpen.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Sharpen_nativeCreateSharpen(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Grain (com/lemon/libgraphic/decorator/Grain.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Grain_nativeCreateGrain(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Contrast (com/lemon/libgraphic/decorator/Contrast.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Contrast_nativeCreateContrast(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Fade (com/lemon/libgraphic/decorator/Fade.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Fade_nativeCreateFade(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Brightness (com/lemon/libgraphic/decorator/Brightness.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Brightness_nativeCreateBrightness(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Decorator (com/lemon/libgraphic/decorator/Decorator.java) */
JNIEXPORT void JNICALL Java_com_lemon_libgraphic_decorator_Decorator_nativeAdjust(JNIEnv *env, jobject thiz, jlong handle, jfloat progress) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_decorator_Decorator_nativeAppend(JNIEnv *env, jobject thiz, jlong handle, jlong next) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_decorator_Decorator_nativeInitGL(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_decorator_Decorator_nativeUninitGL(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_decorator_Decorator_nativeApplyTransform(JNIEnv *env, jobject thiz, jlong handle, jfloatArray mvpMatrix) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_decorator_Decorator_nativeOutputTransform(JNIEnv *env, jobject thiz, jlong handle, jfloatArray mvpMatrix) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_decorator_Decorator_nativeDestroy(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env;
}

/* com.lemon.libgraphic.decorator.ColorTemperature (com/lemon/libgraphic/decorator/ColorTemperature.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_ColorTemperature_nativeCreateColorTemperature(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Saturation (com/lemon/libgraphic/decorator/Saturation.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Saturation_nativeCreateSaturation(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Shadow (com/lemon/libgraphic/decorator/Shadow.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Shadow_nativeCreateShadow(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Spotless (com/lemon/libgraphic/decorator/Spotless.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Spotless_nativeCreateSpotless(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Highlight (com/lemon/libgraphic/decorator/Highlight.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Highlight_nativeCreateHighlight(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.decorator.Tone (com/lemon/libgraphic/decorator/Tone.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_decorator_Tone_nativeCreateTone(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.objective.Scene (com/lemon/libgraphic/objective/Scene.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_objective_Scene_nativeCreateScene(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Scene_nativeDraw(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Scene_nativeOrtho(JNIEnv *env, jobject thiz, jlong handle, jfloat l, jfloat r, jfloat b, jfloat t, jfloat n, jfloat f) {
    (void) env;
}

/* com.lemon.libgraphic.objective.Object3D (com/lemon/libgraphic/objective/Object3D.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeCreateObject3D(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeSetPosition(JNIEnv *env, jobject thiz, jlong handle, jfloat x, jfloat y, jfloat z, jfloat w) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeGetPosition(JNIEnv *env, jobject thiz, jlong handle, jfloatArray position) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeSetRotation(JNIEnv *env, jobject thiz, jlong handle, jfloat x, jfloat y, jfloat z, jfloat w) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeGetRotation(JNIEnv *env, jobject thiz, jlong handle, jfloatArray rotation) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeSetScale(JNIEnv *env, jobject thiz, jlong handle, jfloat x, jfloat y, jfloat z, jfloat w) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeGetScale(JNIEnv *env, jobject thiz, jlong handle, jfloatArray scale) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeAddChild(JNIEnv *env, jobject thiz, jlong handle, jlong child) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeRemoveChild__JJ(JNIEnv *env, jobject thiz, jlong handle, jlong child) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeRemoveChild__JI(JNIEnv *env, jobject thiz, jlong handle, jint which) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeInit(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeUninit(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeSurfaceResize(JNIEnv *env, jobject thiz, jlong handle, jint width, jint height) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Object3D_nativeDestroy(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env;
}

/* com.lemon.libgraphic.objective.Display (com/lemon/libgraphic/objective/Display.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_objective_Display_nativeCreateDisplay(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

/* com.lemon.libgraphic.objective.Picture (com/lemon/libgraphic/objective/Picture.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeCreatePicture__Ljava_lang_String_2(JNIEnv *env, jobject thiz, jstring filename) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeUpdatePicture(JNIEnv *env, jobject thiz, jlong handle, jobject bitmap, jint textureId) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeUpdatePictureRect(JNIEnv *env, jobject thiz, jlong handle, jfloat cx, jfloat cy, jfloat aw, jfloat ah) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeCreatePicture__Lcom_lemon_libgraphic_bridging_PixelsWrap_2(JNIEnv *env, jobject thiz, jobject pixelsWrap) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeResize(JNIEnv *env, jobject thiz, jlong handle, jint width, jint height) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeGetWidth(JNIEnv *env, jobject thiz, jlong handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeGetHeight(JNIEnv *env, jobject thiz, jlong handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeGetPixelsWidth(JNIEnv *env, jobject thiz, jlong handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeGetPixelsHeight(JNIEnv *env, jobject thiz, jlong handle) {
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeGetIdleFrame(JNIEnv *env, jobject thiz, jlong handle) {
    jclass c = (*env)->FindClass(env, "com/lemon/libgraphic/base/Frame");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

JNIEXPORT jobject JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeGetOccupiedFrame(JNIEnv *env, jobject thiz, jlong handle) {
    jclass c = (*env)->FindClass(env, "com/lemon/libgraphic/base/Frame");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

JNIEXPORT jint JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeGetIdleFramebuffer(JNIEnv *env, jobject thiz, jlong handle) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeSetDecorator(JNIEnv *env, jobject thiz, jlong handle, jobject decorator) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeAdaptiveLayoutType(JNIEnv *env, jobject thiz, jlong handle, jint layoutType) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeDoExport(JNIEnv *env, jobject thiz, jlong handle, jobject receiver) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeAdjustRotation(JNIEnv *env, jobject thiz, jlong handle, jint degree) {
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_lemon_libgraphic_objective_Picture_nativeApplyDecorator(JNIEnv *env, jobject thiz, jlong handle, jboolean needNotify) {
    return 0;
}
