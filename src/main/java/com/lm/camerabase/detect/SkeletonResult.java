/*
 * Preallocates five SkeletonInfo entries, each with its own points, so the array never holds null;
 * count is a separate plain int.
 */
package com.lm.camerabase.detect;

public class SkeletonResult {

    public final static int MAX_SKELETON_INFO_COUNT = 5;

    public int count;
    public SkeletonInfo[] skeletons = new SkeletonInfo[MAX_SKELETON_INFO_COUNT];

    public SkeletonResult() {
        for (int i = 0; i < MAX_SKELETON_INFO_COUNT; i++) {
            skeletons[i] = new SkeletonInfo();
        }
    }
}
