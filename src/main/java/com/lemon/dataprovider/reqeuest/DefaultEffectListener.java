/*
 * Callback that receives a list of effect infos through notityUpdate().
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public interface DefaultEffectListener {
    void notityUpdate(final List<IEffectInfo> effectInfos);
}
