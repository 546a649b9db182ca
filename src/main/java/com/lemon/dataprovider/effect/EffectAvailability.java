/*
 * Declares one check, isAvailable, returning whether the implementer is available.
 */
package com.lemon.dataprovider.effect;

public interface EffectAvailability {
    boolean isAvailable();
}
