/*
 * Storage contract for effects and their types: look up a type by detail type and remark name,
 * read effects by id, id list or type, and save effects or a type's list with the ids to delete.
 */
package com.lemon.dataprovider.dao;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public interface EffectDao {
    EffectType queryType(int detailType, String remarkName);

    IEffectInfo getEffect(long resourceId, String dataPath);

    List<IEffectInfo> getEffectsByIds(List<Integer> effectIds, String dataPath);

    boolean hasEffects();

    boolean hasFilters();

    void saveEffect(IEffectInfo data);

    void saveTypeEffects(int detailType, int effectId, List<IEffectInfo> list, List<Integer> deletedResIds);

    List<IEffectInfo> getEffectsByType(int detailType);

    void deleteType(EffectType type);
}
