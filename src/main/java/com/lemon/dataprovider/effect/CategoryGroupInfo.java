/*
 * Room entity for one row of category_group_info, describing a group of effects by id, detail
 * type, names, default selection, an ordered list of effect ids and a sort position. Instances are
 * plain mutable beans filled through setters. The only logic is in the id-list getter, which
 * shields callers from a null column value.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "category_group_info")
public class CategoryGroupInfo {

    @PrimaryKey
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "detail_type")
    private int detailType;
    @ColumnInfo(name = "remark_name")
    private String remarkName;
    @ColumnInfo(name = "display_name")
    private String displayName;
    @ColumnInfo(name = "default_select_id")
    private int defaultSelectId = -1;
    @ColumnInfo(name = "effect_info_id_list")
    private List<Integer> effectInfoIdList;
    @ColumnInfo(name = "sort_index")
    private int sortIndex;

    /**
     * No-argument constructor, used together with the setters when Room builds instances from
     * rows.
     */
    public CategoryGroupInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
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

    public int getDefaultSelectId() {
        return defaultSelectId;
    }

    public void setDefaultSelectId(int defaultSelectId) {
        this.defaultSelectId = defaultSelectId;
    }

    @NonNull
    public List<Integer> getEffectInfoIdList() {
        // Never returns null: if no list is stored, it returns a new empty ArrayList that this
        // object does not keep, so adding to it is lost. A stored list is returned as is, so
        // changes to it are kept.
        return effectInfoIdList == null ? new ArrayList<>() : effectInfoIdList;
    }

    public void setEffectInfoIdList(List<Integer> effectInfoIdList) {
        this.effectInfoIdList = effectInfoIdList;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public String toString() {
        // Labels defaultSelectId as defaultSelect and prints the raw list field, so an unset list
        // shows as null rather than [].
        return "CategoryGroupInfo{" +
                "id=" + id +
                ", detailType=" + detailType +
                ", remarkName='" + remarkName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", defaultSelect=" + defaultSelectId +
                ", effectInfoIdList=" + effectInfoIdList +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
