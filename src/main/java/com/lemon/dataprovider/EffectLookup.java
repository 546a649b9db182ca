/*
 * Resolves a single effect entry from its numeric resource id.
 */
package com.lemon.dataprovider;

public interface EffectLookup {
    IEffectInfo getEffectById(long resourceId);
}
