package com.lm.cvlib.common;

/**
 * The skeletons of one detection: the first count entries of infos are filled.
 */
public class TTSkeletonResult {
    private static final int MAX_SKELETON_COUNT = 5;

    public int count;
    public TTSkeletonInfo[] infos = new TTSkeletonInfo[MAX_SKELETON_COUNT];

    public TTSkeletonResult() {
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new TTSkeletonInfo();
        }
    }
}
