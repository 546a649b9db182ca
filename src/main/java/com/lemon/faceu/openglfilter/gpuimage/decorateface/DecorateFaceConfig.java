/*
 * Plain data holder for a decoration effect: directory, texture names, optional uniform names,
 * tips and the list of face slots.
 */
package com.lemon.faceu.openglfilter.gpuimage.decorateface;

import java.util.List;

public class DecorateFaceConfig {
    public String dirName;
    public String[] textureFiles;
    public String alphaUniformName;
    public String strengthUniformName;
    public List<FaceSlot> slots;
    public int slotCount;
    public String tips;

    /**
     * Each slot's threshold is compared with the detected face count at draw time.
     */
    public static class FaceSlot {
        public int faceCountThreshold;
        public int index;
    }
}
