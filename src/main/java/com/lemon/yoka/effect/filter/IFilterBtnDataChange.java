package com.lemon.yoka.effect.filter;

import com.lemon.dataprovider.IEffectInfo;

/**
 * Receives an effect that is to be applied at once (FirstEffectApplier: a default or newly
 * downloaded effect). The camera screen's BaseEffectFragment.DataListener is one.
 */
public interface IFilterBtnDataChange {
    void onEffectInfoChanged(IEffectInfo info);
}
