/*
 * Body-effect queries for one entry and the full list, plus EffectSource's listener and id-lookup
 * methods.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface BodyEffectQuery extends EffectSource {
    IEffectInfo getBodyEffect();

    List<IEffectInfo> getBodyEffects();
}
