/*
 * Wraps a native distortion library that is loaded once when the class initializes; if loading
 * fails, the error is printed and later native calls throw instead. Each instance owns at most one
 * native face-mesh handle. createFaceMeshHandle must run before computeFaceMesh, and free releases
 * the handle and clears it so a new one can be created. computeControlParams does not use the
 * handle.
 */
package com.lemon.faceu.openglfilter.gpuimage.distortion;

import com.lemon.faceu.sdk.utils.Logger2;

public class FaceDistortionLib {
    private static final String TAG = "FaceDistortionLib";

    static {
        try {
            System.loadLibrary("distortion");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("FaceDistortionLib Could not load library!");
            System.err.print(e);
        }
    }

    /**
     * Zero means no handle exists, and each handle-using method checks for it before calling
     * native code.
     */
    private long mFaceMeshHandle = 0;

    /**
     * createHandle.
     */
    public void createFaceMeshHandle(){
        // Repeated calls keep the first handle instead of creating another.
        if(mFaceMeshHandle == 0){
            mFaceMeshHandle = nativeCreateFaceMeshHandle();
            Logger2.error(TAG, "createFaceMeshHandle: " + mFaceMeshHandle);
        }
    }

    public int computeFaceMesh(float[] face106Points, FaceMesh faceMesh){
        // Points are x,y pairs, so a 212-float array passes 106 points. Without a handle this
        // returns -1 and leaves faceMesh untouched.
        return mFaceMeshHandle != 0 ? nativeComputeFaceMesh(mFaceMeshHandle, face106Points, face106Points.length / 2, faceMesh) : -1;
    }

    public int free(){
        int ret = -1;
        if(mFaceMeshHandle != 0) {
            // Clearing the handle makes a second free return -1 rather than passing a released
            // handle back to native code.
            ret = nativeFree(mFaceMeshHandle);
            mFaceMeshHandle = 0;
        }
        return ret;
    }

    public int computeControlParams(float[] face106Points, int[] controlTypes, int controlSrc, float[] controlScales, int controlScalesLen, int[] controlPoints, int controlPointsNum, float[] triMesh, int triMeshNum, int controlMode){
        // controlMode reaches the native overload as its symmetric argument.
        return nativeComputeControlParams(face106Points, face106Points.length / 2, controlTypes, controlSrc, controlScales, controlScalesLen,
        controlPoints, controlPointsNum, triMesh,triMeshNum,controlMode);
    }

    // 创建人脸网格句柄
    private native long nativeCreateFaceMeshHandle();

    // 获取当前人脸的表情网格mesh模型，传入参数包括：网格句柄handle，人脸点坐标，点数，以及输出的网格对象
    private native int nativeComputeFaceMesh(long faceMeshHandle, float[] face106Points, int pointNum, FaceMesh faceMesh);

    // 释放mesh相关资源
    private native int nativeFree(long faceMeshHandle);

    // 根据当前的控制模式，对动态的表情进行控制
    private native int nativeComputeControlParams(float[] face106Points, int pointNum, RepresentParam[] represents, int representNum, TransformationParam[] trans, int transNum, int controlMode);
    private native int nativeComputeControlParams(float[] face106Points, int pointNum, int[] controlTypes,int controlSrc,
                                                  float[] controlScales, int controlScalesLen,int[] controlPoints,
                                                  int controlPointsNum,  float[] triMesh, int triMeshNum, int symmetric);


}
