/*
 * Extends EffectCallback with a progress report that carries a progress value and a resource id.
 */
package com.lemon.dataprovider;

public interface ProgressEffectCallback extends EffectCallback {
    void onEffectProgress(int progress, int resourceId);
}
