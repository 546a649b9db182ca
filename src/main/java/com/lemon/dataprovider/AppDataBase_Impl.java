/*
 * Defines the Room database over four tables (scene_to_recommend_filter, effect_info,
 * category_group_info, effect_type_entity) at schema version 6. createOpenHelper wires a
 * RoomOpenHelper delegate whose callbacks create, drop and validate those tables, and on open
 * store the database handle and start the invalidation tracker before running registered
 * callbacks. createInvalidationTracker and clearAllTables repeat the same four table names, so
 * adding a table means touching each of them plus createAllTables, dropAllTables and
 * validateMigration. Each DAO getter lazily builds one DAO bound to this database and reuses it
 * afterwards. Every method first lets PatchProxy dispatch to a registered replacement.
 */
package com.lemon.dataprovider;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.lemon.dataprovider.effect.CategoryGroupDao;
import com.lemon.dataprovider.effect.CategoryGroupDaoImpl;
import com.lemon.dataprovider.effect.EffectInfoDao;
import com.lemon.dataprovider.effect.EffectInfoDaoImpl;
import com.lemon.dataprovider.effect.EffectTypeDao;
import com.lemon.dataprovider.effect.EffectTypeDaoImpl;
import com.lemon.dataprovider.scenefilter.RecommendFilterDao;
import com.lemon.dataprovider.scenefilter.RecommendFilterDaoImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {
    /**
     * Null unless a replacement is registered; each PatchProxy.isSupport call below passes it with
     * a distinct number per method, and a true result makes the method return the accessDispatch
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazily created DAO instances, one per field; volatile so the unsynchronized null check in
     * each getter sees a fully built instance that another thread wrote under the lock.
     */
    private volatile RecommendFilterDao sceneFilterDao;

    private volatile EffectInfoDao effectInfoDao;

    private volatile CategoryGroupDao categoryGroupInfoDao;

    private volatile EffectTypeDao effectTypeEntityDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 17, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class)) {
            return (SupportSQLiteOpenHelper) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 17, new Class[]{DatabaseConfiguration.class}, SupportSQLiteOpenHelper.class);
        }
        // The delegate's 6 is the schema version; from the stored version RoomOpenHelper decides
        // whether to call createAllTables, run migrations followed by validateMigration, or, when
        // destructive migration is allowed, drop and recreate. The first hash passed after the
        // delegate must equal the one createAllTables writes to room_master_table, so the two
        // change together whenever the schema changes.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 24, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 24, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // IF NOT EXISTS makes a repeated call a no-op for tables already present; the
                // column lists and NOT NULL flags here must stay identical to the expectations in
                // validateMigration, or an upgraded database will fail that check.
                db.execSQL("CREATE TABLE IF NOT EXISTS `scene_to_recommend_filter` (`scene_id` INTEGER NOT NULL, `url_prefix` TEXT, `icon_url` TEXT, `remark_name` TEXT, `display_name` TEXT, `display_wording` TEXT, `tips` TEXT, `background_color` TEXT, `recommend_filter_list` TEXT, `confidence_level` REAL NOT NULL, `mutex_scene` TEXT, PRIMARY KEY(`scene_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `effect_info` (`resourceId` INTEGER NOT NULL, `unzip_path` TEXT, `download_status` INTEGER NOT NULL, `detail_type` INTEGER NOT NULL, `remark_name` TEXT, `icon_url` TEXT, `icon_sel_url` TEXT, `icon_full_url` TEXT, `icon_full_sel_url` TEXT, `version_code` INTEGER NOT NULL, `display_name` TEXT, `feature_pack` TEXT, `tag` TEXT, `category_id` INTEGER NOT NULL, `order_index` INTEGER NOT NULL, PRIMARY KEY(`resourceId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `category_group_info` (`id` INTEGER NOT NULL, `detail_type` INTEGER NOT NULL, `remark_name` TEXT, `display_name` TEXT, `default_select_id` INTEGER NOT NULL, `effect_info_id_list` TEXT, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `effect_type_entity` (`detailType` INTEGER NOT NULL, `defaultEffectId` INTEGER NOT NULL, `remarkName` TEXT, `displayName` TEXT, `effectList` TEXT, PRIMARY KEY(`detailType`))");
                // room_master_table holds a single row, id 42, rewritten on each call by INSERT OR
                // REPLACE, carrying the identity hash RoomOpenHelper checks when the database
                // opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"628c86239a305f14f60798b13f9bc321\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 25, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 25, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Only the four entity tables are dropped; room_master_table is kept, and its row
                // is rewritten when createAllTables runs afterwards.
                db.execSQL("DROP TABLE IF EXISTS `scene_to_recommend_filter`");
                db.execSQL("DROP TABLE IF EXISTS `effect_info`");
                db.execSQL("DROP TABLE IF EXISTS `category_group_info`");
                db.execSQL("DROP TABLE IF EXISTS `effect_type_entity`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 26, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 26, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // mCallbacks comes from RoomDatabase and is null when no callbacks were added; the
                // index loop calls each one in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0,_size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 27, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 27, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // The handle is stored and the invalidation tracker initialised before any
                // callback runs, so code reached from those callbacks already sees an open,
                // tracked database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0,_size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase db) {
                if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 28, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 28, new Class[]{SupportSQLiteDatabase.class}, Void.TYPE);
                    return;
                }
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in db; the first mismatching table aborts with an IllegalStateException
                // showing both shapes, and tables after it are not checked.
                HashMap<String, TableInfo.Column> _columnsSceneToRecommendFilter = new HashMap<>(11);
                // Column arguments are name, affinity, not-null flag and primary-key position;
                // scene_id has position 1 and every other column 0, matching PRIMARY
                // KEY(`scene_id`).
                _columnsSceneToRecommendFilter.put("scene_id", new TableInfo.Column("scene_id", "INTEGER", true, 1));
                _columnsSceneToRecommendFilter.put("url_prefix", new TableInfo.Column("url_prefix", "TEXT", false, 0));
                _columnsSceneToRecommendFilter.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0));
                _columnsSceneToRecommendFilter.put("remark_name", new TableInfo.Column("remark_name", "TEXT", false, 0));
                _columnsSceneToRecommendFilter.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsSceneToRecommendFilter.put("display_wording", new TableInfo.Column("display_wording", "TEXT", false, 0));
                _columnsSceneToRecommendFilter.put("tips", new TableInfo.Column("tips", "TEXT", false, 0));
                _columnsSceneToRecommendFilter.put("background_color", new TableInfo.Column("background_color", "TEXT", false, 0));
                _columnsSceneToRecommendFilter.put("recommend_filter_list", new TableInfo.Column("recommend_filter_list", "TEXT", false, 0));
                // Example: if a migration created confidence_level as plain REAL without NOT NULL,
                // the column read back has its not-null flag false, the two TableInfo objects
                // differ, and the check below throws.
                _columnsSceneToRecommendFilter.put("confidence_level", new TableInfo.Column("confidence_level", "REAL", true, 0));
                _columnsSceneToRecommendFilter.put("mutex_scene", new TableInfo.Column("mutex_scene", "TEXT", false, 0));
                // No foreign keys or indices are expected for this table.
                HashSet<TableInfo.ForeignKey> _foreignKeysSceneToRecommendFilter = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSceneToRecommendFilter = new HashSet<>(0);
                TableInfo _infoSceneToRecommendFilter = new TableInfo("scene_to_recommend_filter", _columnsSceneToRecommendFilter, _foreignKeysSceneToRecommendFilter, _indicesSceneToRecommendFilter);
                TableInfo _existingSceneToRecommendFilter = TableInfo.read(db, "scene_to_recommend_filter");
                if (!_infoSceneToRecommendFilter.equals(_existingSceneToRecommendFilter)) {
                    throw new IllegalStateException("Migration didn't properly handle scene_to_recommend_filter(com.lemon.dataprovider.scene.SceneFilter).\n Expected:\n" + _infoSceneToRecommendFilter + "\n Found:\n" + _existingSceneToRecommendFilter);
                }
                // resourceId is the only key column; the six INTEGER columns are all marked
                // not-null and every TEXT column nullable, mirroring the CREATE statement.
                HashMap<String, TableInfo.Column> _columnsEffectInfo = new HashMap<>(15);
                _columnsEffectInfo.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 1));
                _columnsEffectInfo.put("unzip_path", new TableInfo.Column("unzip_path", "TEXT", false, 0));
                _columnsEffectInfo.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0));
                _columnsEffectInfo.put("detail_type", new TableInfo.Column("detail_type", "INTEGER", true, 0));
                _columnsEffectInfo.put("remark_name", new TableInfo.Column("remark_name", "TEXT", false, 0));
                _columnsEffectInfo.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0));
                _columnsEffectInfo.put("icon_sel_url", new TableInfo.Column("icon_sel_url", "TEXT", false, 0));
                _columnsEffectInfo.put("icon_full_url", new TableInfo.Column("icon_full_url", "TEXT", false, 0));
                _columnsEffectInfo.put("icon_full_sel_url", new TableInfo.Column("icon_full_sel_url", "TEXT", false, 0));
                _columnsEffectInfo.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0));
                _columnsEffectInfo.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsEffectInfo.put("feature_pack", new TableInfo.Column("feature_pack", "TEXT", false, 0));
                _columnsEffectInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
                _columnsEffectInfo.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                _columnsEffectInfo.put("order_index", new TableInfo.Column("order_index", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysEffectInfo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesEffectInfo = new HashSet<>(0);
                TableInfo _infoEffectInfo = new TableInfo("effect_info", _columnsEffectInfo, _foreignKeysEffectInfo, _indicesEffectInfo);
                TableInfo _existingEffectInfo = TableInfo.read(db, "effect_info");
                if (!_infoEffectInfo.equals(_existingEffectInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle effect_info(com.lemon.dataprovider.effect.EffectInfoImpl).\n Expected:\n" + _infoEffectInfo + "\n Found:\n" + _existingEffectInfo);
                }
                // id is the key; the four INTEGER columns are not-null and the three TEXT columns
                // nullable, as in the CREATE statement.
                HashMap<String, TableInfo.Column> _columnsCategoryGroupInfo = new HashMap<>(7);
                _columnsCategoryGroupInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCategoryGroupInfo.put("detail_type", new TableInfo.Column("detail_type", "INTEGER", true, 0));
                _columnsCategoryGroupInfo.put("remark_name", new TableInfo.Column("remark_name", "TEXT", false, 0));
                _columnsCategoryGroupInfo.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsCategoryGroupInfo.put("default_select_id", new TableInfo.Column("default_select_id", "INTEGER", true, 0));
                _columnsCategoryGroupInfo.put("effect_info_id_list", new TableInfo.Column("effect_info_id_list", "TEXT", false, 0));
                _columnsCategoryGroupInfo.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysCategoryGroupInfo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCategoryGroupInfo = new HashSet<>(0);
                TableInfo _infoCategoryGroupInfo = new TableInfo("category_group_info", _columnsCategoryGroupInfo, _foreignKeysCategoryGroupInfo, _indicesCategoryGroupInfo);
                TableInfo _existingCategoryGroupInfo = TableInfo.read(db, "category_group_info");
                if (!_infoCategoryGroupInfo.equals(_existingCategoryGroupInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle category_group_info(com.lemon.dataprovider.effect.CategoryGroupInfo).\n Expected:\n" + _infoCategoryGroupInfo + "\n Found:\n" + _existingCategoryGroupInfo);
                }
                // This table uses camelCase column names, unlike the other three, so the names
                // here must match that spelling exactly; detailType is the key column.
                HashMap<String, TableInfo.Column> _columnsEffectTypeEntity = new HashMap<>(5);
                _columnsEffectTypeEntity.put("detailType", new TableInfo.Column("detailType", "INTEGER", true, 1));
                _columnsEffectTypeEntity.put("defaultEffectId", new TableInfo.Column("defaultEffectId", "INTEGER", true, 0));
                _columnsEffectTypeEntity.put("remarkName", new TableInfo.Column("remarkName", "TEXT", false, 0));
                _columnsEffectTypeEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
                _columnsEffectTypeEntity.put("effectList", new TableInfo.Column("effectList", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysEffectTypeEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesEffectTypeEntity = new HashSet<>(0);
                TableInfo _infoEffectTypeEntity = new TableInfo("effect_type_entity", _columnsEffectTypeEntity, _foreignKeysEffectTypeEntity, _indicesEffectTypeEntity);
                TableInfo _existingEffectTypeEntity = TableInfo.read(db, "effect_type_entity");
                if (!_infoEffectTypeEntity.equals(_existingEffectTypeEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle effect_type_entity(com.lemon.dataprovider.dao.EffectTypeEntity).\n Expected:\n" + _infoEffectTypeEntity + "\n Found:\n" + _existingEffectTypeEntity);
                }
            }
        }, "628c86239a305f14f60798b13f9bc321", "e3cc785de201853885b18071fe4f661e");
        // The helper receives the RoomOpenHelper callback, so schema creation, migration and
        // validation happen when the helper actually opens the database, not while this method
        // runs.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory carried in the configuration chooses the SQLite implementation; the returned
        // helper is the one getOpenHelper() hands out later.
        SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], InvalidationTracker.class)) {
            return (InvalidationTracker) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], InvalidationTracker.class);
        }
        // Only these table names can be observed; writes to a table left off this list would not
        // trigger invalidation callbacks.
        return new InvalidationTracker(this, "scene_to_recommend_filter", "effect_info", "category_group_info", "effect_type_entity");
    }

    @Override
    public void clearAllTables() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE);
            return;
        }
        // Throws when called on the main thread, so callers must run this on a background thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four DELETEs run in one transaction: if any fails, setTransactionSuccessful is
            // skipped and endTransaction rolls every delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `scene_to_recommend_filter`");
            _db.execSQL("DELETE FROM `effect_info`");
            _db.execSQL("DELETE FROM `category_group_info`");
            _db.execSQL("DELETE FROM `effect_type_entity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves committed changes into the
            // main database file; the returned cursor is closed at once because only the side
            // effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction; if the caller held an outer transaction,
            // endTransaction above only closed the nested level, so the compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RecommendFilterDao getSceneDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], RecommendFilterDao.class)) {
            return (RecommendFilterDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], RecommendFilterDao.class);
        }
        // Double-checked lazy creation: the unlocked read returns an existing DAO cheaply, and the
        // second null check under the lock keeps two threads that both saw null from building two
        // instances.
        if (sceneFilterDao != null) {
            return sceneFilterDao;
        } else {
            synchronized (this) {
                if (sceneFilterDao == null) {
                    sceneFilterDao = new RecommendFilterDaoImpl(this);
                }
                return sceneFilterDao;
            }
        }
    }

    /**
     * Same lazy pattern as getSceneDao, guarding effectInfoDao.
     */
    @Override
    public EffectInfoDao getEffectDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], EffectInfoDao.class)) {
            return (EffectInfoDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], EffectInfoDao.class);
        }
        if (effectInfoDao != null) {
            return effectInfoDao;
        } else {
            synchronized (this) {
                if (effectInfoDao == null) {
                    effectInfoDao = new EffectInfoDaoImpl(this);
                }
                return effectInfoDao;
            }
        }
    }

    /**
     * Returns the CategoryGroupDao held in categoryGroupInfoDao, built with CategoryGroupDaoImpl
     * under the same lazy pattern.
     */
    @Override
    public CategoryGroupDao getEffectInfoDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], CategoryGroupDao.class)) {
            return (CategoryGroupDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], CategoryGroupDao.class);
        }
        if (categoryGroupInfoDao != null) {
            return categoryGroupInfoDao;
        } else {
            synchronized (this) {
                if (categoryGroupInfoDao == null) {
                    categoryGroupInfoDao = new CategoryGroupDaoImpl(this);
                }
                return categoryGroupInfoDao;
            }
        }
    }

    /**
     * Returns the EffectTypeDao held in effectTypeEntityDao, built with EffectTypeDaoImpl under
     * the same lazy pattern.
     */
    @Override
    public EffectTypeDao getRecommendFilterDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], EffectTypeDao.class)) {
            return (EffectTypeDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], EffectTypeDao.class);
        }
        if (effectTypeEntityDao != null) {
            return effectTypeEntityDao;
        } else {
            synchronized (this) {
                if (effectTypeEntityDao == null) {
                    effectTypeEntityDao = new EffectTypeDaoImpl(this);
                }
                return effectTypeEntityDao;
            }
        }
    }

}
