/*
 * Holds the settings for one distortion step, including its name, its file paths and the parameter
 * names it exposes.
 */
package com.lemon.faceu.openglfilter.gpuimage.distortion;

import java.util.List;

public class StepConfig {
    public List<String> paramNames;
    public String pointsPath;
    public String meshPath;
    public String name;
    public String maskPath;
    public String texturePath;
    public String representFile = "represent.txt";
    public List<RepresentParam> representParams;
}
