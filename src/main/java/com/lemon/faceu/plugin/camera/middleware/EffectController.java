/*
 * Contract for turning named effects on or off, setting their strength, type and resource path, or
 * applying a whole IEffectInfo at once.
 */
package com.lemon.faceu.plugin.camera.middleware;

import com.lemon.dataprovider.IEffectInfo;

public interface EffectController {
    void setEffectEnabled(String name, boolean enabled);

    void setEffectType(int type);

    void setPercentage(String name, float percentage);

    void applyEffectInfo(IEffectInfo effectInfo);

    void setEffectPath(String path);
}
