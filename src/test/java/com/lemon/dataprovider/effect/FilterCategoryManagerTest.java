/*
 * Robolectric test that stores two filter categories in the database in reverse of their sort
 * order, loads them through FilterCategoryManager, and checks that they come back sorted by sort
 * index and that a category is found from one of its effect ids, with null for an id in none.
 */
package com.lemon.dataprovider.effect;

import android.content.Context;

import com.lemon.dataprovider.AppDataBase;
import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterCategoryManagerTest {

    /**
     * Every category is of detail type 5; effects are the effect ids the category lists.
     */
    private static CategoryGroupInfo category(int id, int sortIndex, Integer... effects) {
        CategoryGroupInfo info = new CategoryGroupInfo();
        info.setId(id);
        info.setDetailType(5);
        info.setSortIndex(sortIndex);
        info.setEffectInfoIdList(Arrays.asList(effects));
        return info;
    }

    @Test
    public void theFilterCategoriesLoadFromTheDatabaseInTheirOrderAndAreFoundByEffect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
        // Category 2 with sort index 1 goes in before category 1 with sort index 0, so a list in
        // insert order would fail the first check.
        Executors.newSingleThreadExecutor().submit(() -> AppDataBase.getDatabase(context).getEffectInfoDao()
                .insert(Arrays.asList(category(2, 1, 10029, 10030), category(1, 0, 10026, 10027)))).get();

        FilterCategoryManager.INSTANCE.loadCategoriesAsync();
        long end = System.currentTimeMillis() + 10000;
        // The main looper is never idled here, so the test passes only if the load fills the list
        // without the main looper running.
        while (FilterCategoryManager.INSTANCE.getCategoryList().size() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // Category 1 first shows the list is ordered by sort index, not by insert order.
        assertEquals(1, FilterCategoryManager.INSTANCE.getCategoryList().get(0).getId());
        assertEquals(2, FilterCategoryManager.INSTANCE.findCategoryById(10030).getId());
        assertNull(FilterCategoryManager.INSTANCE.findCategoryById(99999));
    }
}
