/*
 * Static checks over a RecommendData. The background path is null when there is no background
 * material. Existence needs both a non-empty path and a file on disk.
 */
package com.lemon.yoka.advertisement.recommend;

import android.text.TextUtils;

import java.io.File;

/**
 * Where the operation page's downloaded files are, and whether they are there.
 */
public class RecommendHelper {

    public static String getBackgroundFilePath(RecommendData data) {
        // A missing background material yields null rather than throwing.
        return data.getBackground() == null ? null : data.getBackground().getFilePath();
    }

    public static boolean isBackgroundFileExist(RecommendData data) {
        String path = getBackgroundFilePath(data);
        // A null or empty path returns false before any file access.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean hasPlayButton(RecommendData data) {
        return data.getPlayButton() != null;
    }

    /**
     * Expects a non-null material and returns its path as stored, which may be null.
     */
    public static String getButtonFilePath(RecommendData.RecommendMaterial material) {
        return material.getFilePath();
    }
}
