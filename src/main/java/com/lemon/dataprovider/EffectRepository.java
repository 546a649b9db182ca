/*
 * Combines all five category query interfaces into one type, which EffectProvider implements.
 */
package com.lemon.dataprovider;

public interface EffectRepository extends BeautyEffectQuery, BodyEffectQuery, FilterEffectQuery, MakeupEffectQuery, StyleEffectQuery {
}
