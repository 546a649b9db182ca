/*
 * Beauty-effect queries that return single entries and the full list, on top of listener
 * registration and lookup by id.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface BeautyEffectQuery extends EffectSource {
    IEffectInfo getBeautyEffect();
    IEffectInfo getBeautyNext();

    IEffectInfo getBeautyPrevious();

    IEffectInfo getBeautyRecommend();

    IEffectInfo getBeautyHot();

    IEffectInfo getBeautyNew();

    List<IEffectInfo> getBeautyEffects();

}
