/*
 * Adds nothing to FaceAdjustItem beyond a constructor passing the id on.
 */
package com.lemon.faceu.common.config;

public class DefaultLevelHolder extends FaceAdjustConfigData.FaceAdjustItem {
    private static final int DEFAULT_LEVEL = 0;

    public DefaultLevelHolder(int id) {
        super(id);
    }
}
