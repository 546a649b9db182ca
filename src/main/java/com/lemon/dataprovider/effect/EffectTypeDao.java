/*
 * Room data access for effect_type_entity rows, queried, updated and deleted by detailType or all
 * at once.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.lemon.dataprovider.dao.EffectType;

import java.util.List;

@Dao
public interface EffectTypeDao {
    @Query("SELECT * from effect_type_entity")
    List<EffectType> getAllEffectTypes();

    @Query("DELETE FROM effect_type_entity")
    void deleteAllEffectTypes();

    @Insert(onConflict = 1)
    void insert(EffectType effectType);

    /**
     * Sets defaultEffectId on every row with this detailType. If no row matches, nothing changes
     * and no error is raised.
     */
    @Query("UPDATE effect_type_entity SET defaultEffectId=:defSelect WHERE detailType=:detailType")
    void updateDefaultEffectId(int defSelect, int detailType);

    /**
     * Returns a list because several rows may share a detailType. If none match, the list is
     * empty.
     */
    @Query("SELECT * from effect_type_entity WHERE detailType=:detailType")
    List<EffectType> getByDetailType(int detailType);

    /**
     * Deletes every row with this detailType.
     */
    @Query("DELETE FROM effect_type_entity WHERE detailType=:detailType")
    void deleteByDetailType(int detailType);
}
