/*
 * Maps EffectInfoImpl objects to rows of the effect_info table and back, running SQL through the
 * RoomDatabase passed to the constructor. Writes use one insert adapter that binds fifteen fields
 * in the same order as its INSERT OR REPLACE column list, plus two reusable delete statements.
 * Each write runs in a transaction that commits only if setTransactionSuccessful is reached. Each
 * read builds a RoomSQLiteQuery, finds every column by name, copies each row into a new
 * EffectInfoImpl, and closes the cursor and releases the query in a finally block. Every method
 * first asks PatchProxy.isSupport whether to hand the call to PatchProxy.accessDispatch, and if so
 * skips the SQL path entirely.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class EffectInfoDaoImpl implements EffectInfoDao {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class. Each method
     * passes its own integer and parameter types, and the two calls in a method must use the same
     * values.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of transactions and queries for every method. The three statement objects below are
     * also bound to this database.
     */
    private final RoomDatabase database;
    /**
     * Built once and reused for both single and bulk inserts; its bind and createQuery must stay
     * in step column by column.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * A shared compiled statement: callers must acquire it, use it, and release it so later calls
     * can reuse it.
     */
    private final SharedSQLiteStatement deleteAllAdapter;
    /**
     * Shared like deleteAllAdapter, but its query has one placeholder that must be bound before
     * each execution.
     */
    private final SharedSQLiteStatement deleteByIdAdapter;

    public EffectInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        // The insert adapter calls bind once per entity, after preparing the statement from
        // createQuery.
        this.insertionAdapter = new EntityInsertionAdapter<EffectInfoImpl>(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement statement, EffectInfoImpl value) {
                // If a replacement is reported for this bind, none of the fifteen placeholders are
                // bound here.
                if (PatchProxy.isSupport(new Object[]{statement, value}, this, changeQuickRedirect, false, 197, new Class[]{SupportSQLiteStatement.class, EffectInfoImpl.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{statement, value}, this, changeQuickRedirect, false, 197, new Class[]{SupportSQLiteStatement.class, EffectInfoImpl.class}, Void.TYPE);
                } else {
                    // Placeholder indexes are 1-based and follow the column list in createQuery.
                    // For example, index 2 is unzip_path and index 9 is icon_full_sel_url, so
                    // reordering either side silently stores values in the wrong columns.
                    statement.bindLong(1, value.getResourceId());
                    // Each string field is checked first and stored as SQL NULL when absent. For
                    // example, a null remark name becomes NULL in remark_name and is read back as
                    // null by getString.
                    if (value.getUnzipUrl() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, value.getUnzipUrl());
                    }
                    statement.bindLong(3, (long) value.getDownloadStatus());
                    statement.bindLong(4, (long) value.getDetailType());
                    if (value.getRemarkName() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, value.getRemarkName());
                    }
                    if (value.getIconUrl() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, value.getIconUrl());
                    }
                    if (value.getIconSelUrl() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, value.getIconSelUrl());
                    }
                    if (value.getIconFullUrl() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, value.getIconFullUrl());
                    }
                    // This column is filled from getIconSelFullUrlValue, not from
                    // getIconSelFullUrl. On reads it is restored through setIconSelFullUrl.
                    if (value.getIconSelFullUrlValue() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, value.getIconSelFullUrlValue());
                    }
                    // Int fields are widened to long for bindLong, so every int value is stored
                    // without loss.
                    statement.bindLong(10, (long) value.getVersionCode());
                    if (value.getDisplayName() == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, value.getDisplayName());
                    }
                    if (value.getFeaturePack() == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, value.getFeaturePack());
                    }
                    if (value.getTag() == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, value.getTag());
                    }
                    statement.bindLong(14, (long) value.getCategoryId());
                    // order_index is the sort key used by getAllEffectInfos and getByCategoryId.
                    statement.bindLong(15, (long) value.getOrder());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that breaks a uniqueness constraint replaces the
                // existing row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `effect_info`(`resourceId`,`unzip_path`,`download_status`,`detail_type`,`remark_name`,`icon_url`,`icon_sel_url`,`icon_full_url`,`icon_full_sel_url`,`version_code`,`display_name`,`feature_pack`,`tag`,`category_id`,`order_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Removes every row in one statement. It has no placeholders, so nothing is bound before
        // running it.
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "DELETE FROM effect_info";
            }
        };
        // Its single placeholder is bound to the resource id in deleteByResourceId.
        this.deleteByIdAdapter = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "DELETE FROM effect_info WHERE resourceId = ?";
            }
        };
    }

    @Override
    public void insertAllEffects(List<EffectInfoImpl> effectInfoImpls) {
        // If a replacement is reported, the list is passed to accessDispatch and nothing is
        // written here.
        if (PatchProxy.isSupport(new Object[]{effectInfoImpls}, this, changeQuickRedirect, false, 189, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfoImpls}, this, changeQuickRedirect, false, 189, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // One transaction covers the whole list, so either all rows are stored or, if any insert
        // throws, none are. An empty list commits a transaction with no changes.
        this.database.beginTransaction();
        try {
            // The raw Iterable cast picks the adapter's overload that inserts each element in
            // turn.
            this.insertionAdapter.insert((Iterable) effectInfoImpls);
            // Marks the commit only after every row was inserted. If an exception skips this line,
            // endTransaction rolls the batch back.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction is never left open.
            this.database.endTransaction();
        }
    }

    @Override
    public void insertEffect(EffectInfoImpl effectInfoImpl) {
        if (PatchProxy.isSupport(new Object[]{effectInfoImpl}, this, changeQuickRedirect, false, 190, new Class[]{EffectInfoImpl.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfoImpl}, this, changeQuickRedirect, false, 190, new Class[]{EffectInfoImpl.class}, Void.TYPE);
            return;
        }
        // A transaction is used even for one row, so the insert commits or rolls back as a unit.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(effectInfoImpl);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAllEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE);
            return;
        }
        // The statement is acquired before the transaction begins and released only after it ends.
        SupportSQLiteStatement stmt = this.deleteAllAdapter.acquire();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Releasing in finally returns the shared statement even when the delete throws.
            // Without it, the statement stays held.
            this.deleteAllAdapter.release(stmt);
        }
    }

    @Override
    public void deleteByResourceId(long resourceId) {
        // The branches are in the reverse order of the other methods: the SQL path runs only when
        // no replacement is reported.
        if (!PatchProxy.isSupport(new Object[]{new Long(resourceId)}, this, changeQuickRedirect, false, 192, new Class[]{Long.TYPE}, Void.TYPE)) {
            SupportSQLiteStatement stmt = this.deleteByIdAdapter.acquire();
            this.database.beginTransaction();
            try {
                // The id is bound each time because the shared statement is reused between calls.
                // If no row has this id, nothing is deleted and no error is raised.
                stmt.bindLong(1, resourceId);
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
                this.deleteByIdAdapter.release(stmt);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(resourceId)}, this, changeQuickRedirect, false, 192, new Class[]{Long.TYPE}, Void.TYPE);
        }
    }

    @Override
    public List<EffectInfoImpl> getAllEffectInfos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], List.class)) {
            // The dispatched result is cast to List without checking its element type.
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], List.class);
        }
        // Rows come back sorted by order_index, smallest first. For example, order values 5, 0 and
        // 2 are returned as 0, 2, 5.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM effect_info order by `order_index` ASC", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // Columns are found by name, so the table's physical column order does not matter. A
            // missing column throws IllegalArgumentException before any row is read.
            int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resourceId");
            int _cursorIndexOfUnzipUrl = _cursor.getColumnIndexOrThrow("unzip_path");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfDetailType = _cursor.getColumnIndexOrThrow("detail_type");
            int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
            int _cursorIndexOfIconSelUrl = _cursor.getColumnIndexOrThrow("icon_sel_url");
            int _cursorIndexOfIconFullUrl = _cursor.getColumnIndexOrThrow("icon_full_url");
            int _cursorIndexOfIconSelFullUrl = _cursor.getColumnIndexOrThrow("icon_full_sel_url");
            int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
            int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
            int _cursorIndexOfFeaturePack = _cursor.getColumnIndexOrThrow("feature_pack");
            int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_index");
            // Presized from the row count. An empty table yields an empty list, never null.
            List<EffectInfoImpl> _result = new ArrayList<>(_cursor.getCount());
            // Starting from before the first row, moveToNext visits each row once and returns
            // false after the last.
            while (_cursor.moveToNext()) {
                EffectInfoImpl _item = new EffectInfoImpl();
                _item.setResourceId(_cursor.getLong(_cursorIndexOfResourceId));
                // getString returns null for SQL NULL, which undoes the bindNull mapping used on
                // insert.
                _item.setUnzipUrl(_cursor.getString(_cursorIndexOfUnzipUrl));
                _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
                _item.setDetailType(_cursor.getInt(_cursorIndexOfDetailType));
                _item.setRemarkName(_cursor.getString(_cursorIndexOfRemarkName));
                _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                _item.setIconSelUrl(_cursor.getString(_cursorIndexOfIconSelUrl));
                _item.setIconFullUrl(_cursor.getString(_cursorIndexOfIconFullUrl));
                _item.setIconSelFullUrl(_cursor.getString(_cursorIndexOfIconSelFullUrl));
                _item.setVersionCode(_cursor.getInt(_cursorIndexOfVersionCode));
                _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
                _item.setFeaturePack(_cursor.getString(_cursorIndexOfFeaturePack));
                _item.setTag(_cursor.getString(_cursorIndexOfTag));
                _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws; the release
            // returns the RoomSQLiteQuery for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public EffectInfoImpl getByResourceId(long resourceId) {
        // Declared before the patch check but assigned only on the SQL path.
        EffectInfoImpl _result;
        if (PatchProxy.isSupport(new Object[]{new Long(resourceId)}, this, changeQuickRedirect, false, 194, new Class[]{Long.TYPE}, EffectInfoImpl.class)) {
            return (EffectInfoImpl) PatchProxy.accessDispatch(new Object[]{new Long(resourceId)}, this, changeQuickRedirect, false, 194, new Class[]{Long.TYPE}, EffectInfoImpl.class);
        }
        // The 1 tells acquire how many arguments the query takes, and it must match the number of
        // ? placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM effect_info WHERE resourceId=?", 1);
        _statement.bindLong(1, resourceId);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resourceId");
            int _cursorIndexOfUnzipUrl = _cursor.getColumnIndexOrThrow("unzip_path");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfDetailType = _cursor.getColumnIndexOrThrow("detail_type");
            int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
            int _cursorIndexOfIconSelUrl = _cursor.getColumnIndexOrThrow("icon_sel_url");
            int _cursorIndexOfIconFullUrl = _cursor.getColumnIndexOrThrow("icon_full_url");
            int _cursorIndexOfIconSelFullUrl = _cursor.getColumnIndexOrThrow("icon_full_sel_url");
            int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
            int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
            int _cursorIndexOfFeaturePack = _cursor.getColumnIndexOrThrow("feature_pack");
            int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_index");
            // Only the first matching row is mapped; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                EffectInfoImpl _item = new EffectInfoImpl();
                _item.setResourceId(_cursor.getLong(_cursorIndexOfResourceId));
                _item.setUnzipUrl(_cursor.getString(_cursorIndexOfUnzipUrl));
                _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
                _item.setDetailType(_cursor.getInt(_cursorIndexOfDetailType));
                _item.setRemarkName(_cursor.getString(_cursorIndexOfRemarkName));
                _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                _item.setIconSelUrl(_cursor.getString(_cursorIndexOfIconSelUrl));
                _item.setIconFullUrl(_cursor.getString(_cursorIndexOfIconFullUrl));
                _item.setIconSelFullUrl(_cursor.getString(_cursorIndexOfIconSelFullUrl));
                _item.setVersionCode(_cursor.getInt(_cursorIndexOfVersionCode));
                _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
                _item.setFeaturePack(_cursor.getString(_cursorIndexOfFeaturePack));
                _item.setTag(_cursor.getString(_cursorIndexOfTag));
                _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
                _result = _item;
            } else {
                // If no row has this resource id, the method returns null rather than throwing.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Integer.TYPE)) {
            // The dispatched result is unboxed from Integer, so a null result would throw
            // NullPointerException here.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Integer.TYPE)).intValue();
        }
        // COUNT(resourceId) counts only rows whose resourceId is not NULL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(resourceId) FROM effect_info", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // An aggregate query returns one row, but 0 is still returned if the cursor has none.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EffectInfoImpl> getByCategoryId(int categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 196, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(categoryId)}, this, changeQuickRedirect, false, 196, new Class[]{Integer.TYPE}, List.class);
        }
        // Filters to one category and keeps the same order_index ascending order as
        // getAllEffectInfos. A category with no rows gives an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM effect_info where category_id =? order by `order_index` ASC", 1);
        // The int category id is widened to long for binding, so any int value matches the stored
        // category_id exactly.
        _statement.bindLong(1, (long) categoryId);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resourceId");
            int _cursorIndexOfUnzipUrl = _cursor.getColumnIndexOrThrow("unzip_path");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfDetailType = _cursor.getColumnIndexOrThrow("detail_type");
            int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
            int _cursorIndexOfIconSelUrl = _cursor.getColumnIndexOrThrow("icon_sel_url");
            int _cursorIndexOfIconFullUrl = _cursor.getColumnIndexOrThrow("icon_full_url");
            int _cursorIndexOfIconSelFullUrl = _cursor.getColumnIndexOrThrow("icon_full_sel_url");
            int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
            int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
            int _cursorIndexOfFeaturePack = _cursor.getColumnIndexOrThrow("feature_pack");
            int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
            int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_index");
            List<EffectInfoImpl> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                EffectInfoImpl _item = new EffectInfoImpl();
                _item.setResourceId(_cursor.getLong(_cursorIndexOfResourceId));
                _item.setUnzipUrl(_cursor.getString(_cursorIndexOfUnzipUrl));
                _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
                _item.setDetailType(_cursor.getInt(_cursorIndexOfDetailType));
                _item.setRemarkName(_cursor.getString(_cursorIndexOfRemarkName));
                _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                _item.setIconSelUrl(_cursor.getString(_cursorIndexOfIconSelUrl));
                _item.setIconFullUrl(_cursor.getString(_cursorIndexOfIconFullUrl));
                _item.setIconSelFullUrl(_cursor.getString(_cursorIndexOfIconSelFullUrl));
                _item.setVersionCode(_cursor.getInt(_cursorIndexOfVersionCode));
                _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
                _item.setFeaturePack(_cursor.getString(_cursorIndexOfFeaturePack));
                _item.setTag(_cursor.getString(_cursorIndexOfTag));
                _item.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
