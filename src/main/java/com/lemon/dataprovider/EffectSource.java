/*
 * Base of every category query: listener registration plus lookup by id, adding nothing of its
 * own.
 */
package com.lemon.dataprovider;

public interface EffectSource extends EffectListenerRegistry, EffectLookup {


}
