/*
 * Implements CategoryGroupDao against a RoomDatabase, with the SQL and column mapping written out
 * for each operation. The constructor builds two reusable statements once: an insertion adapter
 * that binds a CategoryGroupInfo into seven placeholders, and a shared DELETE statement. insert
 * and deleteAll run these inside a transaction. queryByDetailType builds a one-argument query,
 * maps each cursor row into a new CategoryGroupInfo and then releases the cursor and the
 * statement. The effect id list lives in one string column, converted by IntegerListConverter on
 * both write and read.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lemon.dataprovider.converter.IntegerListConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CategoryGroupDaoImpl implements CategoryGroupDao {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Database that owns the transactions and runs the queries for every method here.
     */
    private final RoomDatabase __db;

    /**
     * Built once per DAO and reused by every insert call; its INSERT OR REPLACE text mirrors the
     * REPLACE strategy declared on the interface.
     */
    private final EntityInsertionAdapter<CategoryGroupInfo> __insertionAdapterOfCategoryGroupInfo;

    /**
     * acquire() hands out the compiled DELETE statement and release() must return it, which
     * deleteAll does in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CategoryGroupDaoImpl(RoomDatabase database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfCategoryGroupInfo = new EntityInsertionAdapter<CategoryGroupInfo>(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // The column order fixes placeholder indexes 1 to 7 used in bind, so a column
                // added here must be bound at the matching index there.
                return "INSERT OR REPLACE INTO `category_group_info`(`id`,`detail_type`,`remark_name`,`display_name`,`default_select_id`,`effect_info_id_list`,`sort_index`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryGroupInfo value) {
                if ((PatchProxy.isSupport(new Object[]{stmt, value}, this, changeQuickRedirect, false, 188, new Class[]{SupportSQLiteStatement.class, CategoryGroupInfo.class}, void.class))) {
                    PatchProxy.accessDispatch(new Object[]{stmt, value}, this, changeQuickRedirect, false, 188, new Class[]{SupportSQLiteStatement.class, CategoryGroupInfo.class}, void.class);
                } else {
                    // Numeric fields go through bindLong; the nullable strings below take an
                    // explicit bindNull branch so a null field is stored as SQL NULL.
                    stmt.bindLong(1, value.getId());
                    stmt.bindLong(2, value.getDetailType());
                    if (value.getRemarkName() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, value.getRemarkName());
                    }
                    if (value.getDisplayName() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, value.getDisplayName());
                    }
                    stmt.bindLong(5, value.getDefaultSelectId());
                    // The integer list is flattened into one string; a null result from the
                    // converter is stored as NULL in column 6.
                    final String _tmp = IntegerListConverter.integerListToString(value.getEffectInfoIdList());
                    if (_tmp == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmp);
                    }
                    stmt.bindLong(7, value.getSortIndex());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                return "DELETE FROM category_group_info";
            }
        };
    }

    @Override
    public void insert(List<CategoryGroupInfo> categoryGroupList) {
        // When PatchProxy reports a redirect for this method, accessDispatch runs in its place and
        // the return skips the transaction.
        if (PatchProxy.isSupport(new Object[]{categoryGroupList}, this, changeQuickRedirect, false, 185, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryGroupList}, this, changeQuickRedirect, false, 185, new Class[]{List.class}, void.class);
            return;
        }
        // One transaction covers the whole list: if any row throws, endTransaction runs without
        // setTransactionSuccessful and every row of this call is rolled back.
        __db.beginTransaction();
        try {
            // An empty list inserts nothing and commits an empty transaction.
            __insertionAdapterOfCategoryGroupInfo.insert(categoryGroupList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], void.class);
            return;
        }
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<CategoryGroupInfo> queryByDetailType(int detailType) {
        if ((PatchProxy.isSupport(new Object[]{detailType}, this, changeQuickRedirect, false, 187, new Class[]{Integer.TYPE}, List.class))) {
            // The redirected result is cast back to the list type this method returns.
            return (List<CategoryGroupInfo>) PatchProxy.accessDispatch(new Object[]{detailType}, this, changeQuickRedirect, false, 187, new Class[]{Integer.TYPE}, List.class);
        } else {
            final String _sql = "SELECT * FROM category_group_info WHERE detail_type=? order by sort_index asc";
            // Takes a pooled query sized for one bind argument; the finally block releases it
            // after closing the cursor.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
            // Bind indexes start at 1, matching the single ? in _sql.
            int _argIndex = 1;
            _statement.bindLong(_argIndex, detailType);
            final Cursor _cursor = __db.query(_statement);
            try {
                // Column indexes are resolved once before the loop; getColumnIndexOrThrow throws
                // if the result lacks any of these columns.
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfDetailType = _cursor.getColumnIndexOrThrow("detail_type");
                final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
                final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
                final int _cursorIndexOfDefaultSelectId = _cursor.getColumnIndexOrThrow("default_select_id");
                final int _cursorIndexOfEffectInfoIdList = _cursor.getColumnIndexOrThrow("effect_info_id_list");
                final int _cursorIndexOfSortIndex = _cursor.getColumnIndexOrThrow("sort_index");
                // Capacity is preset to the row count; a detail type with no rows yields an empty
                // list, not null.
                final List<CategoryGroupInfo> _result = new ArrayList<CategoryGroupInfo>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final CategoryGroupInfo _item;
                    _item = new CategoryGroupInfo();
                    final int _tmpId;
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final int _tmpDetailType;
                    _tmpDetailType = _cursor.getInt(_cursorIndexOfDetailType);
                    _item.setDetailType(_tmpDetailType);
                    final String _tmpRemarkName;
                    // A NULL column reads back as null, so names written through bindNull
                    // round-trip unchanged.
                    _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
                    _item.setRemarkName(_tmpRemarkName);
                    final String _tmpDisplayName;
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                    _item.setDisplayName(_tmpDisplayName);
                    final int _tmpDefaultSelectId;
                    _tmpDefaultSelectId = _cursor.getInt(_cursorIndexOfDefaultSelectId);
                    _item.setDefaultSelectId(_tmpDefaultSelectId);
                    final List<Integer> _tmpEffectInfoIdList;
                    final String _tmp;
                    _tmp = _cursor.getString(_cursorIndexOfEffectInfoIdList);
                    // Reverses the conversion done in bind, turning the stored string back into
                    // the id list.
                    _tmpEffectInfoIdList = IntegerListConverter.stringToIntegerList(_tmp);
                    _item.setEffectInfoIdList(_tmpEffectInfoIdList);
                    final int _tmpSortIndex;
                    _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
                    _item.setSortIndex(_tmpSortIndex);
                    _result.add(_item);
                }
                return _result;
            } finally {
                // The cursor is closed before the query goes back to the pool, on both normal
                // return and exception.
                _cursor.close();
                _statement.release();
            }
        }
    }
}
