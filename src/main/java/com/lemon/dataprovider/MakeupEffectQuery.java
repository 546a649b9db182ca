/*
 * Makeup-category queries, each returning a List of effects, alongside EffectSource's methods.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface MakeupEffectQuery extends EffectSource {
    List<IEffectInfo> getMakeupNew();
    List<IEffectInfo> getMakeupHot();
    List<IEffectInfo> getMakeupRecommend();
    List<IEffectInfo> getMakeupEffects();
}
