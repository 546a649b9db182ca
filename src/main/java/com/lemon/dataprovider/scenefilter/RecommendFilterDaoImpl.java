/*
 * Runs the scene filter queries against a Room database by binding SQL statements directly. The
 * constructor builds one insertion adapter and one shared delete statement from the database.
 * insertAll and deleteAll each run inside a transaction whose changes are kept only when
 * setTransactionSuccessful is reached. getAllFilters walks a cursor and builds one SceneFilter per
 * row. Both integer-list columns pass through IntegerListConverter in each direction. Each method
 * first asks PatchProxy whether a redirect applies and, if so, returns the redirect's result
 * instead of running its own body.
 */
package com.lemon.dataprovider.scenefilter;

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

public class RecommendFilterDaoImpl implements RecommendFilterDao {
    /**
     * Redirect slot passed to the PatchProxy checks in this class's methods; the anonymous adapter
     * and statement declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owns the transactions opened by insertAll and deleteAll and the cursor opened by
     * getAllFilters.
     */
    private final RoomDatabase database;

    /**
     * Binds one SceneFilter per row into the INSERT OR REPLACE statement; insertAll hands it the
     * whole list at once.
     */
    private final EntityInsertionAdapter<SceneFilter> insertionAdapter;

    /**
     * Reusable DELETE statement; each acquire must be paired with a release so the statement can
     * be handed out again.
     */
    private final SharedSQLiteStatement clearStatement;

    public RecommendFilterDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<SceneFilter>(database) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void bind(SupportSQLiteStatement statement, SceneFilter value) {
                // If PatchProxy reports a redirect for bind, the redirect binds the row and
                // nothing below runs.
                if (PatchProxy.isSupport(new Object[]{statement, value}, this, changeQuickRedirect, false, 295, new Class[]{SupportSQLiteStatement.class, SceneFilter.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{statement, value}, this, changeQuickRedirect, false, 295, new Class[]{SupportSQLiteStatement.class, SceneFilter.class}, Void.TYPE);
                    return;
                }

                // Parameter indexes are 1-based and follow the column list in createQuery, not
                // SceneFilter's field order, where tips and background_color come after the two
                // list fields. Reordering only one side shifts values into the wrong columns.
                statement.bindLong(1, value.getSceneId());

                // Each nullable string is bound as SQL NULL when absent, because bindString does
                // not accept a null value.
                if (value.getUrlPrefix() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUrlPrefix());
                }

                if (value.getIconUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getIconUrl());
                }

                if (value.getRemarkName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getRemarkName());
                }


                // getDisplayName turns null and empty into "", so this column gets an empty string
                // rather than NULL when no display name is set.
                if (value.getDisplayName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDisplayName());
                }


                if (value.getDisplayWord() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDisplayWord());
                }

                if (value.getTips() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getTips());
                }

                if (value.getBackgroundColor() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getBackgroundColor());
                }

                // The recommended filter ids are stored in the converter's string form; a null
                // result from the converter becomes a NULL column.
                final String _tmp = com.lemon.dataprovider.converter.IntegerListConverter.integerListToString(value.getRecommendFilterList());
                if (_tmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp);
                }

                // The primitive float is widened to double, and no null case exists, so an unset
                // confidence is stored as 0.0.
                statement.bindDouble(10, value.getConfidenceLevel());

                // The mutex scene ids go through the same converter, into the last placeholder.
                final String _tmp_ = com.lemon.dataprovider.converter.IntegerListConverter.integerListToString(value.getMutexScenes());
                if (_tmp_ == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_);
                }

            }

            @Override
            public String createQuery() {
                // Because scene_id is the primary key, INSERT OR REPLACE overwrites an existing
                // row for that id. Within one insertAll batch, the last filter given for an id is
                // the one kept.
                return "INSERT OR REPLACE INTO `scene_to_recommend_filter`(`scene_id`,`url_prefix`,`icon_url`,`remark_name`,`display_name`,`display_wording`,`tips`,`background_color`,`recommend_filter_list`,`confidence_level`,`mutex_scene`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // A shared statement lets every deleteAll call reuse the same compiled DELETE instead of
        // preparing it again.
        this.clearStatement = new SharedSQLiteStatement(database) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM scene_to_recommend_filter";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<SceneFilter> filterList) {
        // This is the same redirect check as in bind; a redirected call skips the transaction
        // entirely.
        if (PatchProxy.isSupport(new Object[]{filterList}, this, changeQuickRedirect, false, 292, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterList}, this, changeQuickRedirect, false, 292, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // One transaction covers the whole list. If binding or inserting any element throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back the entire
        // batch.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(filterList);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, so the transaction opened above is closed either
            // way.
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], Void.TYPE);
            return;
        }

        // The statement is acquired before the transaction starts and released in the finally
        // block after the transaction ends, so it returns to the pool even when the delete throws.
        final SupportSQLiteStatement stmt = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            // Because the delete runs in a transaction, a failure leaves every row in place.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(stmt);
        }
    }

    @Override
    public List<SceneFilter> getAllFilters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], List.class);
        }

        final String _query = "SELECT * FROM scene_to_recommend_filter";
        // The query has no bind arguments, so it is acquired with zero parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column positions are looked up once, before the loop; a missing column throws here,
            // before any row is read.
            final int _cursorIndexOfSceneId = _cursor.getColumnIndexOrThrow("scene_id");
            final int _cursorIndexOfUrlPrefix = _cursor.getColumnIndexOrThrow("url_prefix");
            final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("icon_url");
            final int _cursorIndexOfRemarkName = _cursor.getColumnIndexOrThrow("remark_name");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
            final int _cursorIndexOfDisplayWord = _cursor.getColumnIndexOrThrow("display_wording");
            final int _cursorIndexOfTips = _cursor.getColumnIndexOrThrow("tips");
            final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
            final int _cursorIndexOfRecommendFilterList = _cursor.getColumnIndexOrThrow("recommend_filter_list");
            final int _cursorIndexOfConfidenceLevel = _cursor.getColumnIndexOrThrow("confidence_level");
            final int _cursorIndexOfMutexScene = _cursor.getColumnIndexOrThrow("mutex_scene");
            // The list is presized to the row count. An empty table yields an empty list, not
            // null.
            final List<SceneFilter> _result = new ArrayList<SceneFilter>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                SceneFilter _item;
                final int _tmpSceneId;
                _tmpSceneId = _cursor.getInt(_cursorIndexOfSceneId);
                final List<Integer> _tmpRecommendFilterList;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfRecommendFilterList);
                _tmpRecommendFilterList = com.lemon.dataprovider.converter.IntegerListConverter.stringToIntegerList(_tmp);
                // Only the scene id and the recommended list go through the constructor; every
                // other column is applied with a setter below.
                _item = new SceneFilter(_tmpSceneId, _tmpRecommendFilterList);

                final String _tmpUrlPrefix;

                _tmpUrlPrefix = _cursor.getString(_cursorIndexOfUrlPrefix);
                _item.setUrlPrefix(_tmpUrlPrefix);

                final String _tmpIconUrl;

                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                _item.setIconUrl(_tmpIconUrl);

                final String _tmpRemarkName;
                _tmpRemarkName = _cursor.getString(_cursorIndexOfRemarkName);
                _item.setRemarkName(_tmpRemarkName);

                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);

                final String _tmpDisplayWord;
                _tmpDisplayWord = _cursor.getString(_cursorIndexOfDisplayWord);
                _item.setDisplayWord(_tmpDisplayWord);

                final String _tmpTips;
                _tmpTips =  _cursor.getString(_cursorIndexOfTips);
                _item.setTips(_tmpTips);

                final String _tmpBackground;
                _tmpBackground = _cursor.getString(_cursorIndexOfBackgroundColor);
                _item.setBackgroundColor(_tmpBackground);

                // Read as float to match the field, although bind wrote it with bindDouble.
                final float _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidenceLevel);
                _item.setConfidenceLevel(_tmpConfidence);

                final List<Integer> _tmpMutexScenes;
                final String _tmpScenes = _cursor.getString(_cursorIndexOfMutexScene);
                // Decoded by the same converter that encoded it in bind, so the string form
                // written and the string form parsed stay the same.
                _tmpMutexScenes = com.lemon.dataprovider.converter.IntegerListConverter.stringToIntegerList(_tmpScenes);
                _item.setMutexScenes(_tmpMutexScenes);

                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
