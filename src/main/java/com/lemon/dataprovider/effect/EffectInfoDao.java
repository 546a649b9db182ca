/*
 * Declares Room access to the effect_info table: insert one or many effects with replacement, read
 * all or by category sorted by order_index, look up or delete by resourceId, clear the table, and
 * count rows.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface EffectInfoDao {

    String ORDER_BY_ORDER_INDEX = " order by `order_index` ASC";

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEffect(EffectInfoImpl effectInfo);

    @Query("SELECT * FROM effect_info order by `order_index` ASC")
    List<EffectInfoImpl> getAllEffectInfos();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllEffects(List<EffectInfoImpl> effectInfos);

    @Query("DELETE FROM effect_info WHERE resourceId = :resId")
    void deleteByResourceId(long resId);

    @Query("DELETE FROM effect_info")
    void deleteAllEffects();

    /**
     * Returns one row; when no row matches, Room returns null here.
     */
    @Query("SELECT * FROM effect_info WHERE resourceId=:resId")
    EffectInfoImpl getByResourceId(long resId);

    @Query("SELECT * FROM effect_info where category_id =:categoryId order by `order_index` ASC")
    List<EffectInfoImpl> getByCategoryId(int categoryId);

    /**
     * COUNT on a column counts only rows where resourceId is not NULL.
     */
    @Query("SELECT COUNT(resourceId) FROM effect_info")
    int countEffects();


}
