/*
 * Stand-in for libdistortion.so, the face-mesh distortion library: meshes are handles, no control points are computed.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lemon.faceu.openglfilter.gpuimage.distortion.FaceDistortionLib (com/lemon/faceu/openglfilter/gpuimage/distortion/FaceDistortionLib.java) */
JNIEXPORT jlong JNICALL Java_com_lemon_faceu_openglfilter_gpuimage_distortion_FaceDistortionLib_nativeCreateFaceMeshHandle(JNIEnv *env, jobject thiz) {
    return stub_next_handle();
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_openglfilter_gpuimage_distortion_FaceDistortionLib_nativeComputeFaceMesh(JNIEnv *env, jobject thiz, jlong faceMeshHandle, jfloatArray face106Points, jint pointNum, jobject faceMesh) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_openglfilter_gpuimage_distortion_FaceDistortionLib_nativeFree(JNIEnv *env, jobject thiz, jlong faceMeshHandle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_openglfilter_gpuimage_distortion_FaceDistortionLib_nativeComputeControlParams___3FI_3Lcom_lemon_faceu_openglfilter_gpuimage_distortion_RepresentParam_2I_3Lcom_lemon_faceu_openglfilter_gpuimage_distortion_TransformationParam_2II(JNIEnv *env, jobject thiz, jfloatArray face106Points, jint pointNum, jobjectArray represents, jint representNum, jobjectArray trans, jint transNum, jint controlMode) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lemon_faceu_openglfilter_gpuimage_distortion_FaceDistortionLib_nativeComputeControlParams___3FI_3II_3FI_3II_3FII(JNIEnv *env, jobject thiz, jfloatArray face106Points, jint pointNum, jintArray controlTypes, jint controlSrc, jfloatArray controlScales, jint controlScalesLen, jintArray controlPoints, jint controlPointsNum, jfloatArray triMesh, jint triMeshNum, jint symmetric) {
    return 0;
}
