/*
 * Plain data for one shape filter: shader sources, texture and image paths, landmark references,
 * trigger, stop and parameter modes, and numeric animation parameters.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import java.util.List;

public class ShapeFilterConfig {
    public static class LandmarkRef
    {
        public int faceIndex;
        public int subIndex;
    }

    public String name;
    public String imagePath;
    public int triggerType;
    public int parameterMode;
    public int stopMode;
    public int angleCount;

    public List<String> texturePaths;
    public List<LandmarkRef> landmarkRefs;

    public float[] parameterValues;
    public float[] params;

    public String vertexShader;
    public String fragmentShader;
}
