/*
 * Defines the app's Room database, which holds scene filters, effect info, category groups and
 * effect types in a file named app.db, with a list-of-integers type converter. A single shared
 * instance is built lazily by getDatabase and handed out afterwards, and callers reach the tables
 * through its DAO getters. Three chained migrations carry an existing file from schema 3 up to the
 * current version 6 by adding columns. Every method first asks PatchProxy whether a replacement is
 * registered on changeQuickRedirect, and if so forwards the call there instead of running its own
 * body.
 */
package com.lemon.dataprovider;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lemon.dataprovider.converter.IntegerListConverter;
import com.lemon.dataprovider.dao.EffectType;
import com.lemon.dataprovider.effect.CategoryGroupDao;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.EffectInfoDao;
import com.lemon.dataprovider.effect.EffectInfoImpl;
import com.lemon.dataprovider.effect.EffectTypeDao;
import com.lemon.dataprovider.reqeuest.ConfigVersionImpl;
import com.lemon.dataprovider.scenefilter.RecommendFilterDao;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 应用数据库
 */
@Database(entities = {SceneFilter.class, EffectInfoImpl.class, CategoryGroupInfo.class, EffectType.class}, exportSchema = false, version = 6)
@TypeConverters({IntegerListConverter.class})
public abstract class AppDataBase extends RoomDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Volatile so that a thread reading it outside the lock in getDatabase sees a fully built
    // database, not a partly published reference.
    private static volatile AppDataBase instance;
    // Guards the one-time build of instance, so concurrent first calls create only one database.
    private static final Object sLock = new Object();

    /**
     * 数据库新增 display_wording 字段
     */
    private final static Migration MIGRATION_3_4 = new Migration(3, 4) {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (PatchProxy.isSupport(new Object[]{database}, this, changeQuickRedirect, false, 14, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{database}, this, changeQuickRedirect, false, 14, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
            } else {
                // Existing rows get NULL in the new column because no default is given.
                database.execSQL("ALTER TABLE scene_to_recommend_filter  ADD COLUMN display_wording TEXT");
            }
        }
    };

    /**
     * 数据库新增 category_id、order_index 字段
     * 数据库新增 background_color 、tips 字段
     * 配置版本字段重置
     */
    private final static Migration MIGRATION_4_5 = new Migration(4, 5) {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (PatchProxy.isSupport(new Object[]{database}, this, changeQuickRedirect, false, 15, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{database}, this, changeQuickRedirect, false, 15, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
            } else {
                // Runs before the column changes, within the same migrate call.
                ConfigVersionImpl.getInstance().resetConfigVersion();
                // SQLite requires a non-null default when adding a NOT NULL column, so existing
                // effect rows become category_id -1 and order_index 0.
                database.execSQL("ALTER TABLE effect_info  ADD COLUMN category_id INTEGER NOT NULL DEFAULT -1");
                database.execSQL("ALTER TABLE effect_info  ADD COLUMN order_index INTEGER NOT NULL DEFAULT 0");
                database.execSQL("ALTER TABLE scene_to_recommend_filter  ADD COLUMN background_color TEXT DEFAULT '#FFFFFF'");
                database.execSQL("ALTER TABLE scene_to_recommend_filter  ADD COLUMN tips TEXT DEFAULT ''");
            }
        }
    };

    /**
     * 数据库新增 confidence_level 字段
     * 数据库新增 mutex_scene 字段
     */
    private final static Migration MIGRATION_5_6 = new Migration(5, 6) {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            if (PatchProxy.isSupport(new Object[]{database}, this, changeQuickRedirect, false, 16, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{database}, this, changeQuickRedirect, false, 16, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
            } else {
                // Every existing recommend-filter row takes confidence_level 0.9999 and a NULL
                // mutex_scene.
                database.execSQL("ALTER TABLE scene_to_recommend_filter  ADD COLUMN confidence_level REAL NOT NULL DEFAULT 0.9999");
                database.execSQL("ALTER TABLE scene_to_recommend_filter  ADD COLUMN mutex_scene TEXT");
            }
        }
    };

    public static AppDataBase getDatabase(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 13, new Class[]{Context.class}, AppDataBase.class)) {
            return (AppDataBase) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 13, new Class[]{Context.class}, AppDataBase.class);
        } else {
            // Double-checked locking: the first check avoids locking once the database exists, and
            // the second stops a thread that waited on sLock from building a second instance.
            if (instance == null) {
                synchronized (sLock) {
                    if (instance == null) {
                        // The application context keeps the long-lived singleton from holding the
                        // caller's context. Room chains the migrations, so a file at version 3
                        // runs 3→4, then 4→5, then 5→6. It finds no path from an older version
                        // and, with no destructive fallback set, fails to open such a file.
                        instance = Room
                                .databaseBuilder(context.getApplicationContext(), AppDataBase.class, "app.db")
                                .addMigrations(MIGRATION_3_4)
                                .addMigrations(MIGRATION_4_5)
                                .addMigrations(MIGRATION_5_6)
                                .build();
                    }
                }
            }

            return instance;
        }
    }

    // Room generates the implementations of these abstract getters in its built subclass.
    public abstract RecommendFilterDao getSceneDao();

    public abstract CategoryGroupDao getEffectInfoDao();

    public abstract EffectInfoDao getEffectDao();

    public abstract EffectTypeDao getRecommendFilterDao();
}
