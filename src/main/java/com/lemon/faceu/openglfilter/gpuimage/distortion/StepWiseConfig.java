/*
 * Describes a stepwise distortion as ordered steps, a base folder and a model key.
 */
package com.lemon.faceu.openglfilter.gpuimage.distortion;

import java.util.List;

public class StepWiseConfig {
    public List<StepConfig> steps;
    public String path;
    public String name;
    public String modelKey;
}
