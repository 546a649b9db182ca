/*
 * Declares Room access to category group rows: bulk insert, lookup by detail type in ascending
 * sort_index order, and clearing the whole table.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface CategoryGroupDao {

    /**
     * A row that clashes with an existing key replaces it instead of failing the whole insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CategoryGroupInfo> categoryGroupList);


    @Query("SELECT * FROM category_group_info WHERE detail_type=:detailType order by sort_index asc")
    List<CategoryGroupInfo> queryByDetailType(int detailType);

    @Query("DELETE FROM category_group_info")
    void deleteAll();
}
