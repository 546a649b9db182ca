/*
 * Filter-category query that exposes the filter effect list alongside EffectSource's methods.
 */
package com.lemon.dataprovider;

import java.util.List;

public interface FilterEffectQuery extends EffectSource {
    List<IEffectInfo> getFilterEffects();
}
