/*
 * Holds the settings of a face-switch effect that SwitchFaceNet reads: shader source, image and
 * mask paths relative to the effect directory, the targets bound to location uniforms, and the
 * count of angle uniforms.
 */
package com.lemon.faceu.openglfilter.gpuimage.switchface;

import com.lemon.faceu.openglfilter.gpuimage.base.StickerConfig;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SwitchFaceInfo extends StickerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String[] imagePaths;
    public String fragmentShader;
    public List<FaceTarget> targets;
    public int faceLimit;
    public int angleCount;
    public String maskImage;
    public String tips;

    @Override
    public String getTips() {
        return tips;
    }

    @Override
    public int getAngleCount() {
        return angleCount;
    }

    /**
     * Pairs a face index with a point index inside that face's points.
     */
    public static class FaceTarget {
        public int faceIndex;
        public int pointIndex;
    }
}
