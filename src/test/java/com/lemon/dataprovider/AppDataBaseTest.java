/*
 * Robolectric test that writes a database file by hand at SQLite version 3 with four tables and
 * two rows, then opens it through AppDataBase so Room upgrades it. It checks the upgraded rows
 * through two DAOs, the values filled in for data the old tables lacked, and that the upgrade
 * reset the stored effect config version to 0 in memory and in the account preferences.
 */
package com.lemon.dataprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.dataprovider.effect.EffectInfoImpl;
import com.lemon.dataprovider.reqeuest.ConfigVersionImpl;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDataBaseTest {

    /** Room refuses queries on the main thread, as the app's callers run them on its pools. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // Each call makes a new single-thread executor and blocks until the work ends; an
        // exception in work comes back wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void aVersion3FileIsMigratedTo6AndReadThroughTheDaos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        // Set to 12 before the upgrade so that the later checks for 0 show the upgrade reset it.
        ConfigVersionImpl.getInstance().setConfigVersion(12);
        // the file as version 3 of the app left it
        SQLiteDatabase v3 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app.db"), null);
        // The upgrade is only exercised if AppDataBase opens this same file name.
        v3.execSQL("CREATE TABLE `scene_to_recommend_filter` (`scene_id` INTEGER NOT NULL, `url_prefix` TEXT, `icon_url` TEXT, `remark_name` TEXT, `display_name` TEXT, `recommend_filter_list` TEXT, PRIMARY KEY(`scene_id`))");
        v3.execSQL("CREATE TABLE `effect_info` (`resourceId` INTEGER NOT NULL, `unzip_path` TEXT, `download_status` INTEGER NOT NULL, `detail_type` INTEGER NOT NULL, `remark_name` TEXT, `icon_url` TEXT, `icon_sel_url` TEXT, `icon_full_url` TEXT, `icon_full_sel_url` TEXT, `version_code` INTEGER NOT NULL, `display_name` TEXT, `feature_pack` TEXT, `tag` TEXT, PRIMARY KEY(`resourceId`))");
        v3.execSQL("CREATE TABLE `category_group_info` (`id` INTEGER NOT NULL, `detail_type` INTEGER NOT NULL, `remark_name` TEXT, `display_name` TEXT, `default_select_id` INTEGER NOT NULL, `effect_info_id_list` TEXT, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        v3.execSQL("CREATE TABLE `effect_type_entity` (`detailType` INTEGER NOT NULL, `defaultEffectId` INTEGER NOT NULL, `remarkName` TEXT, `displayName` TEXT, `effectList` TEXT, PRIMARY KEY(`detailType`))");
        // Only the NOT NULL columns and the remark name are given; the remaining columns stay
        // null.
        v3.execSQL("INSERT INTO effect_info (resourceId, download_status, detail_type, version_code, remark_name) VALUES (10027, 3, 5, 2, 'warm')");
        v3.execSQL("INSERT INTO scene_to_recommend_filter (scene_id, display_name, recommend_filter_list) VALUES (1, 'Food', '10027,10028')");
        // setVersion writes SQLite's user_version, which Room reads to choose the migrations; the
        // file is closed before Room opens it.
        v3.setVersion(3);
        v3.close();

        final AppDataBase db = AppDataBase.getDatabase(context);
        // Queried before the scene read; both go through offMain because they run on the database.
        EffectInfoImpl migrated = offMain(() -> db.getEffectDao().getByResourceId(10027));
        List<SceneFilter> scenes = offMain(() -> db.getSceneDao().getAllFilters());

        assertEquals("warm", migrated.getRemarkName());
        // The version 3 table has no category column, so -1 is what the upgrade must give an
        // existing row.
        assertEquals(-1, migrated.getCategoryId());
        // The stored text '10027,10028' must come back as a list of two integers in the same
        // order.
        assertEquals(Arrays.asList(10027, 10028), scenes.get(0).getRecommendFilterList());
        // Another value absent from version 3; 0.9999 must be supplied by the upgrade, compared
        // within 1e-6.
        assertEquals(0.9999f, scenes.get(0).getConfidenceLevel(), 1e-6);
        assertEquals(0, ConfigVersionImpl.getInstance().getConfigVersion());
        // and stored, so the effect request of the next start sends version 0 too
        assertEquals(0, FuCore.getCore().getAccountInfoStorage().getPreferences().getInt("effect_config_version", -1));
    }
}
