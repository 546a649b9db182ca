/*
 * Listener callback for three events: all effects cleared, one effect updated, or an integer state
 * code.
 */
package com.lemon.dataprovider;

public interface EffectCallback {
    void onEffectsCleared();

    void onEffectUpdated(IEffectInfo effectInfo);

    void onEffectState(int status);

}
