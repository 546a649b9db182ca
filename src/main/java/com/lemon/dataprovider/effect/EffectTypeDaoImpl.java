/*
 * Stores and loads EffectType objects in the effect_type_entity table through Room statements. The
 * constructor builds one insertion adapter and three reusable statements on the given database.
 * Each write method binds its arguments, runs its statement inside its own transaction and hands
 * the statement back. The two queries turn every cursor row into a new EffectType. The field
 * effectId lives in column defaultEffectId, and the resource id list lives in column effectList as
 * a string made by IntegerListConverter. Every DAO method first asks PatchProxy whether to hand
 * the call to accessDispatch instead of running its own body.
 */
package com.lemon.dataprovider.effect;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lemon.dataprovider.converter.IntegerListConverter;
import com.lemon.dataprovider.dao.EffectType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "TryFinallyCanBeTryWithResources"})
public class EffectTypeDaoImpl implements EffectTypeDao {
    // Database that owns the transactions and cursors of every method; all statements below are
    // compiled against it.
    private final RoomDatabase __db;
    // Binds an EffectType into the five placeholders of the INSERT OR REPLACE query; only insert
    // uses it.
    private final EntityInsertionAdapter __insertionAdapterOfEffectType;
    // Shared statement for updateDefaultEffectId; each acquire must be paired with a release so
    // later calls can reuse it.
    private final SharedSQLiteStatement __updateAdapterOfEffectType;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllEffectTypes;
    // Checked by PatchProxy.isSupport at the top of each DAO method; each anonymous adapter below
    // declares its own.
    public static ChangeQuickRedirect changeQuickRedirect;

    public EffectTypeDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfEffectType = new EntityInsertionAdapter<EffectType>(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void bind(SupportSQLiteStatement stmt, EffectType value) {
                // When PatchProxy reports a redirect for bind, the dispatched call does the
                // binding and this body is skipped.
                if (PatchProxy.isSupport(new Object[]{stmt,value}, this, changeQuickRedirect, false, 204,
                        new Class[]{SupportSQLiteStatement.class, EffectType.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{stmt,value}, this, changeQuickRedirect, false,
                            204, new Class[]{SupportSQLiteStatement.class, EffectType.class}, Void.TYPE);
                    return;
                }
                // Placeholders follow the column order of createQuery. For example, detailType 3
                // and effectId 10 bind as ?1=3 and ?2=10, and the latter lands in defaultEffectId.
                stmt.bindLong(1, (long) value.getDetailType());
                stmt.bindLong(2, (long) value.getEffectId());
                // Null names are stored as SQL NULL through bindNull rather than handed to
                // bindString.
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
                // The id list is flattened to one string; if the converter returns null,
                // effectList is stored as NULL.
                String _tmp = IntegerListConverter.integerListToString(value.getResourceIds());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that conflicts with a unique constraint instead of
                // aborting the insert.
                return "INSERT OR REPLACE INTO `effect_type_entity`(`detailType`,`defaultEffectId`,`remarkName`,`displayName`,`effectList`) VALUES (?,?,?,?,?)";
            }
        };

        this.__updateAdapterOfEffectType = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // The first placeholder is the new default id and the second selects rows,
                // matching the bind order in updateDefaultEffectId.
                return "UPDATE effect_type_entity SET defaultEffectId=? WHERE detailType=?";
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // The single placeholder is bound to the type passed to deleteByDetailType.
                return "DELETE FROM effect_type_entity WHERE detailType=?";
            }
        };
        this.__preparedStmtOfDeleteAllEffectTypes = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String createQuery() {
                // Has no WHERE clause, so it clears every row of the table.
                return "DELETE FROM effect_type_entity";
            }
        };
    }

    @Override
    public void insert(final EffectType effectType) {
        // If PatchProxy reports a redirect for this method, the dispatched call replaces the body
        // below and the method returns at once.
        if (PatchProxy.isSupport(new Object[]{effectType}, this, changeQuickRedirect, false, 198,
                new Class[]{EffectType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectType}, this, changeQuickRedirect, false, 198,
                    new Class[]{EffectType.class}, Void.TYPE);
            return;
        }
        // The insert runs in an explicit transaction; if it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the write back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEffectType.insert(effectType);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateDefaultEffectId(int effectId, int detailType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(effectId), Integer.valueOf(detailType)}, this,
                changeQuickRedirect, false, 199, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(effectId), Integer.valueOf(detailType)},
                    this, changeQuickRedirect, false, 199, new Class[]{Integer.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the shared slot even when the update throws.
        SupportSQLiteStatement _stmt = this.__updateAdapterOfEffectType.acquire();
        this.__db.beginTransaction();
        try {
            // For example, updateDefaultEffectId(10, 3) sets defaultEffectId to 10 on rows whose
            // detailType is 3; with no such row nothing changes and no error is raised.
            _stmt.bindLong(1, (long) effectId);
            _stmt.bindLong(2, (long) detailType);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__updateAdapterOfEffectType.release(_stmt);
        }
    }

    @Override
    public void deleteByDetailType(int detailType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(detailType)}, this,
                changeQuickRedirect, false, 200, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(detailType)}, this,
                    changeQuickRedirect, false, 200, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByType.acquire();
        this.__db.beginTransaction();
        try {
            // Removes every row with a matching detailType; an unknown type deletes nothing.
            _stmt.bindLong(1, (long) detailType);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public void deleteAllEffectTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 201,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 201,
                    new Class[0], Void.TYPE);
            return;
        }
        // Takes no arguments, so it runs without any binding; it follows the same acquire,
        // transaction and release order as the other writes.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllEffectTypes.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllEffectTypes.release(_stmt);
        }
    }

    @Override
    public List<EffectType> getAllEffectTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 202,
                new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 202, new Class[0], List.class);
        }
        // Pooled query with zero arguments, returned to the pool by release in finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from effect_type_entity", 0);
        // Reads run without the explicit transaction that the write methods use.
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column indexes are looked up once by name, before any row is read;
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
            int _cursorIndexOfDetailType = _cursor.getColumnIndexOrThrow("detailType");
            int _cursorIndexOfDefaultEffectId = _cursor.getColumnIndexOrThrow("defaultEffectId");
            int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remarkName");
            int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            int _cursorIndexOfResourceIds = _cursor.getColumnIndexOrThrow("effectList");
            // Sized to the row count; an empty table yields an empty list, never null.
            List<EffectType> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                int _tmpDetailType = _cursor.getInt(_cursorIndexOfDetailType);
                // detailType goes through the constructor and the other columns through setters,
                // mirroring the field-to-column mapping used in bind.
                EffectType _item = new EffectType(_tmpDetailType);
                _item.setEffectId(_cursor.getInt(_cursorIndexOfDefaultEffectId));
                _item.setRemarkName(_cursor.getString(_cursorIndexOfRemarkName));
                _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
                // The effectList text is turned back into an id list, reversing the conversion
                // done in bind.
                _item.setResourceIds(IntegerListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfResourceIds)));
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor is closed before the query is released, even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EffectType> getByDetailType(int detailType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(detailType)}, this,
                changeQuickRedirect, false, 203, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(detailType)},
                    this, changeQuickRedirect, false, 203, new Class[]{Integer.TYPE},
                    List.class);
        }
        // Has one placeholder, which is bound on the next line to the requested type.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * from effect_type_entity WHERE detailType=?", 1);
        _statement.bindLong(1, (long) detailType);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfDetailType = _cursor.getColumnIndexOrThrow("detailType");
            int _cursorIndexOfDefaultEffectId = _cursor.getColumnIndexOrThrow("defaultEffectId");
            int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remarkName");
            int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            int _cursorIndexOfResourceIds = _cursor.getColumnIndexOrThrow("effectList");
            // Rows are mapped exactly as in getAllEffectTypes; when no row matches, the result is
            // an empty list.
            List<EffectType> _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                int _tmpDetailType = _cursor.getInt(_cursorIndexOfDetailType);
                EffectType _item = new EffectType(_tmpDetailType);
                _item.setEffectId(_cursor.getInt(_cursorIndexOfDefaultEffectId));
                _item.setRemarkName(_cursor.getString(_cursorIndexOfRemarkName));
                _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
                _item.setResourceIds(IntegerListConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfResourceIds)));
                _result.add(_item);
            }

            return _result;
        } finally {
            // Same cleanup order as getAllEffectTypes: the cursor is closed, then the pooled query
            // is released.
            _cursor.close();
            _statement.release();
        }
    }
}
