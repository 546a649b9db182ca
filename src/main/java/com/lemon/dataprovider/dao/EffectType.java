/*
 * Room entity mapped to table "effect_type_entity", keyed by detailType, that holds a type's
 * default effect id, its remark and display names, and the resource ids of its effects.
 */
package com.lemon.dataprovider.dao;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Entity(tableName = "effect_type_entity")
public class EffectType {

    public static ChangeQuickRedirect changeQuickRedirect;

    @PrimaryKey
    private int detailType;
    private int effectId;
    private String remarkName;
    private String displayName;

    /**
     * Null when built through the one-argument constructor until set; EffectDaoManager compares it
     * against incoming effects to find the ids to delete.
     */
    private List<Integer> resourceIds;

    public EffectType(int detailType) {
        this.detailType = detailType;
    }

    @Ignore
    public EffectType(int detailType, int effectId, List<Integer> resourceIds) {
        this.detailType = detailType;
        this.effectId = effectId;
        this.resourceIds = resourceIds;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<Integer> getResourceIds() {
        return resourceIds;
    }

    public void setResourceIds(List<Integer> resourceIds) {
        this.resourceIds = resourceIds;
    }
}
