/*
 * Makeup filter whose part is a PointMakeupPart, loading the same colour texture once per allowed
 * face.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

public class SingleResMakeUpFilter extends MakeUpFilter {
    FaceMakeup.PointMakeupPart singleResConfig;

    public SingleResMakeUpFilter(String filePath, FaceMakeup faceInfo) {
        super(filePath, faceInfo);
        singleResConfig = (FaceMakeup.PointMakeupPart)faceInfo.part;
        for (int i = 0; i < faceInfo.maxFaceCount; i++) {
            // this.filePath is already set, because the MakeUpFilter constructor has run.
            addTexture(this.filePath + "/" + singleResConfig.colorName);
        }
    }
}
