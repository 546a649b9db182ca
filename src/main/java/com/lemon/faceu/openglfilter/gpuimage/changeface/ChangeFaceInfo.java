/*
 * Sticker configuration with public fields filled in by its creator. It reports type 1 for every
 * instance and returns the tips field as its tips text.
 */
package com.lemon.faceu.openglfilter.gpuimage.changeface;

import com.lemon.faceu.openglfilter.gpuimage.base.StickerConfig;
import com.meituan.robust.ChangeQuickRedirect;

public class ChangeFaceInfo extends StickerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String imagePath;
    public String[] textureFiles;
    public int landmarkCount;
    public String maskPath;
    public float[] landmarkOffsets;
    public boolean flipped;
    public String tips;

    @Override
    public int getType() {
        // The same constant for every instance, whatever the fields hold.
        return 1;
    }

    @Override
    public String getTips() {
        return tips;
    }
}
