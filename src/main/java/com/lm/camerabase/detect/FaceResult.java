/*
 * Plain holder for a face count with parallel index and score arrays. The constructor and setters
 * store the given arrays by reference, and the getters return those same arrays, so edits made
 * through either side are visible to the other. The count is never checked against the array
 * lengths. The no-argument constructor leaves both arrays null and the count at 0.
 */
package com.lm.camerabase.detect;

import com.meituan.robust.ChangeQuickRedirect;

public final class FaceResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int faceCount;
    private int[] faceIndices;
    private float[] faceScores;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_ERROR = -1;


    public FaceResult() {
    }

    public FaceResult(int faceCount, int[] faceIndeies, float[] faceScores) {
        this.faceCount = faceCount;
        this.faceIndices = faceIndeies;
        this.faceScores = faceScores;
    }


    public int getFaceCount() {
        return faceCount;
    }

    public int[] getFaceIndices() {
        return faceIndices;
    }

    public float[] getFaceScores() {
        return faceScores;
    }


    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public void setFaceIndices(int[] faceIndices) {
        this.faceIndices = faceIndices;
    }

    public void setFaceScores(float[] faceScores) {
        this.faceScores = faceScores;
    }


}
