/*
 * Declares the scene_to_recommend_filter queries: a bulk insert in which a row with an existing
 * scene id replaces the old row, a delete of every row, and a read of every row.
 */
package com.lemon.dataprovider.scenefilter;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface RecommendFilterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SceneFilter> filterList);

    @Query("DELETE FROM scene_to_recommend_filter")
    void deleteAll();

    @Query("SELECT * FROM scene_to_recommend_filter")
    List<SceneFilter> getAllFilters();

}
