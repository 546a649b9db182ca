/*
 * Style-category query that exposes the style effect list alongside EffectSource's methods.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface StyleEffectQuery extends EffectSource {
    List<IEffectInfo> getStyleEffects();
}
