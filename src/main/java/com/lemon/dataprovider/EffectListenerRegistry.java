/*
 * Registers and unregisters EffectCallback listeners, and both methods are annotated to require a
 * non-null listener.
 */
package com.lemon.dataprovider;

import android.support.annotation.NonNull;

public interface EffectListenerRegistry {

    public void addListener(@NonNull EffectCallback listener);

    public void removeListener(@NonNull EffectCallback listener);

}
