/*
 * Callback that receives a list of IEffectInfo through onUpdate.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public interface IDefaultEffectListener {
    void onUpdate(List<IEffectInfo> list);
}
