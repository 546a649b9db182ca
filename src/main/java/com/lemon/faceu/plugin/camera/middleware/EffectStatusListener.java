/*
 * Callback that receives a whole list of EffectStatus entries in one call.
 */
package com.lemon.faceu.plugin.camera.middleware;

import java.util.List;

public interface EffectStatusListener {
    void onEffectStatus(List<EffectStatus> statusList);
}
