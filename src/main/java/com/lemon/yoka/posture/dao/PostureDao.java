/*
 * Stores posture resources and their categories in two SQLite tables, posture_info and
 * posture_type, and turns rows back into objects that are registered with PostureManager. Every
 * database write duplicates its input on the calling thread and posts a runnable to a single
 * HandlerThread, so writes run one at a time in the order they were posted. Reads
 * (getSelectedPostures, getPostures, getTypes) run synchronously on the caller's thread and return
 * null when the query fails. buildPostureValues and buildTypeValues map objects to rows, and
 * cursorToPosture and cursorToPostureType map rows back. The selected id lives in common
 * preferences, not in the database.
 */
package com.lemon.yoka.posture.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.lemon.dataprovider.dao.IntegerListTransfer;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.posture.Duplicable;
import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.posture.PostureCategory;
import com.lemon.yoka.posture.Updatable;
import com.lemon.yoka.posture.PostureInfo;
import com.lemon.yoka.posture.PostureManager;
import com.lemon.yoka.posture.PostureTypeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostureDao implements PostureDataSource {
    private static final String TAG = "PostureDao";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same 1/0 encoding that toInt writes and getBoolean reads for flag columns such as
     * align_left.
     */
    public static final int VALUE_TRUE = 1;
    public static final int VALUE_FALSE = 0;
    public static final String THREAD_NAME = "POSTURE_DAO_THREAD";
    public static final int NO_TYPE_ID = -1;
    public static final int NO_ID = -1;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-constructed instance.
     */
    private static volatile PostureDao instance;

    private PostureDbHelper dbHelper;
    /**
     * Static but assigned in the constructor, so it is created once per singleton; onDestroy quits
     * it, after which work posted to handler is no longer run.
     */
    private static HandlerThread workerThread;
    /**
     * Bound to the worker thread's looper, so every runnable posted here runs on that one thread
     * in posting order.
     */
    private Handler handler;

    public static PostureDao getInstance() {
        // When PatchProxy reports a redirect, the call is dispatched through it and its result is
        // returned; the body below runs only otherwise. The same guard opens every method and
        // runnable in this class except getBoolean and toInt.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8612, new Class[0], PostureDao.class)) {
            return (PostureDao) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8612, new Class[0], PostureDao.class);
        }
        // First check skips the lock once the instance exists; the second check inside the lock
        // stops two racing threads from each building a dao and worker thread.
        if (instance == null) {
            synchronized (PostureDao.class) {
                if (instance == null) {
                    // Uses the context held by FuCore, so the first call must come after FuCore
                    // has a context.
                    instance = new PostureDao(FuCore.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    private PostureDao(Context context) {
        // The helper is only created here; the database itself is opened lazily by
        // getWritableDatabase inside each read or write.
        this.dbHelper = new PostureDbHelper(context);
        workerThread = new HandlerThread(THREAD_NAME);
        // The thread must be started before getLooper, which otherwise has no looper to return.
        workerThread.start();
        this.handler = new Handler(workerThread.getLooper());
    }

    @Override
    public void saveResources(List<Posture> posturesList) {
        if (PatchProxy.isSupport(new Object[]{posturesList}, this, changeQuickRedirect, false, 8613, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{posturesList}, this, changeQuickRedirect, false, 8613, new Class[]{List.class}, Void.TYPE);
        } else {
            // Duplicates each element now, on the caller's thread, so the posted runnable works on
            // these copies rather than on objects the caller may keep changing. A null or empty
            // list yields null and nothing is posted.
            final List<Posture> resourcesList = copyList(posturesList);
            if (resourcesList == null) {
                return;
            }
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8629, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8629, new Class[0], Void.TYPE);
                        return;
                    }
                    SQLiteDatabase db = null;
                    try {
                        db = dbHelper.getWritableDatabase();
                        // All inserts share one transaction: if any step throws before
                        // setTransactionSuccessful, endTransaction rolls back the whole batch.
                        db.beginTransaction();
                        for (Posture info : resourcesList) {
                            ContentValues cv = buildPostureValues(info);
                            // db.insert reports a failed row by returning -1 rather than throwing;
                            // the result is not checked, so such a row is skipped while the rest
                            // still commit.
                            db.insert("posture_info", null, cv);
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.e(PostureDao.TAG, " addPostureList exception, msg : " + e.getMessage(), e);
                    } finally {
                        if (db != null) {
                            try {
                                db.endTransaction();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Logger2.e(PostureDao.TAG, " addPostureList exception, msg : " + e2.getMessage(), e2);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void updateResources(@NonNull List<Posture> resources, final int type) {
        if (PatchProxy.isSupport(new Object[]{resources, new Integer(type)}, this, changeQuickRedirect, false, 8614, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resources, new Integer(type)}, this, changeQuickRedirect, false, 8614, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Null or empty input returns before any lookup, so the category row is also left
        // untouched in that case.
        final List<Posture> resourcesList = copyList(resources);
        if (resourcesList == null) {
            return;
        }
        // Finds the category whose type matches and its position in PostureManager's list; the
        // position becomes type_index. For example, if the categories have types 5, 7, 9 and type
        // is 7, category is the second entry and index is 1.
        PostureCategory category = null;
        int index = 0;
        List<PostureCategory> list = PostureManager.getInstance().getCategories();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getType() == type) {
                category = list.get(i);
                index = i;
                break;
            }
        }
        // No matching category means nothing is written at all, neither the category row nor the
        // postures.
        if (category == null) {
            return;
        }
        // The category and index are captured before posting so the runnable uses the state seen
        // at call time.
        final PostureCategory tCategory = category.duplicate();
        final int tIndex = index;
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8630, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8630, new Class[0], Void.TYPE);
                    return;
                }
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    ContentValues cv = buildTypeValues(tCategory, tIndex);
                    String whereClause = "type_id=?";
                    // Rewrites the posture_type row for this type_id with the current names,
                    // resource id list and index; if no row has this type_id, update changes
                    // nothing and no row is added.
                    db.update("posture_type", cv, whereClause, new String[]{String.valueOf(type)});
                    String[] args;
                    for (Posture info : resourcesList) {
                        // An Updatable posture that is not pending has its old row removed first,
                        // so the insert below writes a fresh row. Other postures go straight to
                        // insert and fall back to the delete-and-insert below.
                        if ((info instanceof Updatable) && !((Updatable) info).isPending()) {
                            args = new String[]{String.valueOf(info.getResourceId())};
                            db.delete("posture_info", "resource_id=?", args);
                        }
                        cv = buildPostureValues(info);
                        // Insert failed (row already exists): replace it
                        if (db.insert("posture_info", null, cv) == -1) {
                            args = new String[]{String.valueOf(info.getResourceId())};
                            db.delete("posture_info", "resource_id=?", args);
                            db.insert("posture_info", null, buildPostureValues(info));
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.e(PostureDao.TAG, " updatePostureList exception, msg : " + e.getMessage(), e);
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Logger2.e(PostureDao.TAG, " updatePostureList exception, msg : " + e2.getMessage(), e2);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void deleteResource(Posture posture) {
        if (PatchProxy.isSupport(new Object[]{posture}, this, changeQuickRedirect, false, 8615, new Class[]{Posture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{posture}, this, changeQuickRedirect, false, 8615, new Class[]{Posture.class}, Void.TYPE);
        } else if (posture == null) {
        } else {
            // The posture is duplicated before posting; only its resource id is used to pick which
            // posture_info row to delete. A null posture does nothing.
            final Posture copy = posture.duplicate();
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8631, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8631, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // Runs without a transaction; deleting a resource id that has no row
                        // simply removes nothing.
                        dbHelper.getWritableDatabase().delete("posture_info", "resource_id=?", new String[]{String.valueOf(copy.getResourceId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.e(PostureDao.TAG, " deletePosture exception, msg : " + e.getMessage(), e);
                    }
                }
            });
        }
    }

    @Override
    public void insertResource(Posture posture) {
        if (PatchProxy.isSupport(new Object[]{posture}, this, changeQuickRedirect, false, 8616, new Class[]{Posture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{posture}, this, changeQuickRedirect, false, 8616, new Class[]{Posture.class}, Void.TYPE);
            return;
        }
        // Unlike deleteResource there is no null check, so the posture is dereferenced here on the
        // caller's thread.
        final Posture copy = posture.duplicate();
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8632, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8632, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // Despite the method name this issues an UPDATE keyed by resource_id: an
                    // existing row gets the new values, and if no row has that id nothing is
                    // written. Columns that buildPostureValues leaves out keep their stored
                    // values.
                    dbHelper.getWritableDatabase().update("posture_info", buildPostureValues(copy), "resource_id=?", new String[]{String.valueOf(copy.getResourceId())});
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.e(PostureDao.TAG, " updatePosture exception, msg : " + e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public List<Posture> getSelectedPostures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8617, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8617, new Class[0], List.class);
        }
        try {
            // Reads every posture_info row in ascending resource_id order, running on the calling
            // thread.
            Cursor cursor = this.dbHelper.getWritableDatabase().rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s ORDER BY %s ASC", "posture_info", "resource_id"), null);
            if (cursor == null) {
                return null;
            }
            Posture info;
            List<Posture> posturesList = new ArrayList();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // A row that fails to convert is logged and skipped, so the list can be
                        // shorter than the table. Each converted row is also registered with
                        // PostureManager by cursorToPosture.
                        info = cursorToPosture(cursor);
                        posturesList.add(info);
                    } catch (Exception e) {
                        Logger2.e(TAG, "convert failed, " + e.getMessage(), e);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return posturesList;
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger2.e(TAG, " getAllPostureInfo exception, msg : " + e2.getMessage(), e2);
            // Null signals a failed query, while an empty list means the table had no rows.
            return null;
        }
    }

    @Override
    public List<Posture> getPostures(PostureCategory type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8618, new Class[]{PostureCategory.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8618, new Class[]{PostureCategory.class}, List.class);
        }
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            // The transaction is ended in finally without being marked successful; this method
            // only reads, so nothing it does needs committing.
            db.beginTransaction();
            Cursor cursor;
            Posture info;
            // A null category throws here; the catch below turns that into a null result.
            List<Integer> resourceIds = type.getResourceIds();
            // A category with no resource ids returns null rather than an empty list.
            if (resourceIds == null || resourceIds.isEmpty()) {
                return null;
            }
            List<Posture> postureInfos = new ArrayList();
            for (Integer i : resourceIds) {
                // Prefers the posture already held by PostureManager and queries the database only
                // for ids it does not know, so the result keeps the order of the category's
                // resource ids. Ids found in neither place are left out.
                info = PostureManager.getInstance().getPosture(i.intValue());
                if (info != null) {
                    postureInfos.add(info);
                } else {
                    // The id comes from an Integer and is formatted with %d, so only digits reach
                    // the SQL text.
                    cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", "posture_info", "resource_id", i), null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                try {
                                    info = cursorToPosture(cursor);
                                    postureInfos.add(info);
                                } catch (Exception e2) {
                                    Logger2.e(TAG, "convert failed, " + e2.getMessage(), e2);
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
            }
            // Returning here still runs the finally block, which ends the transaction.
            return postureInfos;
        } catch (Exception e4) {
            e4.printStackTrace();
            Logger2.e(TAG, " getPostureInfoByType exception, msg : " + e4.getMessage(), e4);
            return null;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e5) {
                    e5.printStackTrace();
                    Logger2.e(TAG, " getPostureInfoByType exception, msg : " + e5.getMessage(), e5);
                }
            }
        }
    }

    @Override
    public void saveTypes(List<PostureCategory> types) {
        if (PatchProxy.isSupport(new Object[]{types}, this, changeQuickRedirect, false, 8619, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{types}, this, changeQuickRedirect, false, 8619, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty or null types list returns here, so neither table is touched.
        final List<PostureCategory> typeList = copyList(types);
        if (typeList == null) {
            return;
        }
        // Snapshot of the in-memory postures taken on the caller's thread; it is what posture_info
        // is rebuilt from below.
        final List<Posture> currentList = copyList(PostureManager.getInstance().getPostures());
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8633, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8633, new Class[0], Void.TYPE);
                    return;
                }
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    // Clears the table first so categories missing from the new list disappear;
                    // type_index is then rewritten as 0, 1, 2 in list order, which getTypes sorts
                    // by.
                    db.execSQL("DELETE FROM posture_type");
                    int index = 0;
                    ContentValues cv;
                    for (PostureCategory type : typeList) {
                        cv = buildTypeValues(type, index);
                        db.insert("posture_type", null, cv);
                        index++;
                    }
                    // posture_info is also wiped and refilled from the snapshot. If PostureManager
                    // had no postures, currentList is null and the table ends up empty.
                    db.execSQL("DELETE FROM posture_info");
                    for (Posture info : currentList != null ? currentList : new ArrayList<Posture>()) {
                        cv = buildPostureValues(info);
                        db.insert("posture_info", null, cv);
                    }
                    // Both tables change in one transaction, so a failure anywhere leaves both as
                    // they were.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.e(PostureDao.TAG, " updatePostureTypeList exception, msg : " + e.getMessage(), e);
                } finally {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Logger2.e(PostureDao.TAG, " updatePostureTypeList exception, msg : " + e2.getMessage(), e2);
                        }
                    }
                }
            }
        });
    }

    @Override
    public List<PostureCategory> getTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8620, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8620, new Class[0], List.class);
        }
        List<PostureCategory> list = null;
        try {
            // Sorting by type_index returns categories in the order saveTypes last wrote them.
            Cursor cursor = this.dbHelper.getWritableDatabase().rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s ORDER BY %s ASC", "posture_type", "type_index"), null);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList();
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Rows that fail to convert are skipped with a log entry, so one bad row
                        // does not lose the rest.
                        list.add(cursorToPostureType(cursor));
                    } catch (Exception e) {
                        Logger2.e(TAG, "convert failed, " + e.getMessage(), e);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger2.e(TAG, " getPostureType exception, msg : " + e2.getMessage(), e2);
        }
        // Null if the query threw or gave no cursor; otherwise the list, possibly empty.
        return list;
    }

    @Override
    public int getCheckedId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8621, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8621, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns -1 when no id has been stored under this preference key.
        return FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_POSTURE_SELECT_ID", -1);
    }

    @Override
    public void deleteType(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 8622, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 8622, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Writes id under the same preference key that getCheckedId reads; no database row is
            // removed here.
            FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_POSTURE_SELECT_ID", id);
        }
    }

    private PostureCategory cursorToPostureType(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 8623, new Class[]{Cursor.class}, PostureCategory.class)) {
            return (PostureCategory) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 8623, new Class[]{Cursor.class}, PostureCategory.class);
        } else if (cursor == null) {
            return null;
        } else {
            // type_posture_list is written by IntegerListTransfer.joinIds in buildTypeValues
            // and must stay readable by stringToList here. A column missing from the cursor
            // throws, which the caller catches per row.
            return new PostureTypeData(cursor.getInt(cursor.getColumnIndex("type_id")), cursor.getString(cursor.getColumnIndex("display_name")), cursor.getString(cursor.getColumnIndex("remark_name")), IntegerListTransfer.splitIds(cursor.getString(cursor.getColumnIndex("type_posture_list"))));
        }
    }

    /**
     * type_index is supplied by the caller, its position in the category list, rather than read
     * from the category.
     */
    private ContentValues buildTypeValues(PostureCategory info, int index) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(index)}, this, changeQuickRedirect, false, 8624, new Class[]{PostureCategory.class, Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{info, new Integer(index)}, this, changeQuickRedirect, false, 8624, new Class[]{PostureCategory.class, Integer.TYPE}, ContentValues.class);
        }
        ContentValues cv = new ContentValues();
        cv.put("type_id", Integer.valueOf(info.getType()));
        cv.put("display_name", info.getDisplayName());
        cv.put("remark_name", info.getName());
        cv.put("type_index", Integer.valueOf(index));
        // The resource id list is flattened into one string column by IntegerListTransfer.
        cv.put("type_posture_list", IntegerListTransfer.joinIds(info.getResourceIds()));
        return cv;
    }

    private ContentValues buildPostureValues(Posture info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 8625, new Class[]{Posture.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 8625, new Class[]{Posture.class}, ContentValues.class);
        }
        // Maps a posture's getters to posture_info columns; cursorToPosture reads these same
        // columns back, so a column change must be made in both methods.
        ContentValues cv = new ContentValues();
        cv.put("resource_id", Integer.valueOf(info.getResourceId()));
        cv.put("icon_url", info.getIconUrl());
        cv.put("icon_selected_url", info.getFeaturePack());
        cv.put("zip_url", info.getIconSelectedUrl());
        cv.put("version", Integer.valueOf(info.getVersion()));
        cv.put("download_status", Integer.valueOf(info.getDownloadStatus()));
        cv.put("posture_name", info.getName());
        // The local-file columns are filled only for a ready posture. When they are absent, an
        // insert leaves those columns at their defaults and an update leaves them unchanged.
        if (info.isReady()) {
            cv.put("thumb_path", info.getPackUrl());
            // Stored as 1 or 0 through toInt and read back by getBoolean.
            cv.put("align_left", Integer.valueOf(toInt(info.isDownloaded())));
            cv.put("posture_pathwith34", info.getPreviewUrl());
            cv.put("posture_pathwith916", info.getFileName());
            cv.put("posture_pathwith11", info.getMd5());
        }
        return cv;
    }

    private Posture cursorToPosture(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 8626, new Class[]{Cursor.class}, Posture.class)) {
            return (Posture) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 8626, new Class[]{Cursor.class}, Posture.class);
        } else if (cursor == null) {
            return null;
        } else {
            int resourceId = cursor.getInt(cursor.getColumnIndex("resource_id"));
            String name = cursor.getString(cursor.getColumnIndex("posture_name"));
            String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
            String featurePack = cursor.getString(cursor.getColumnIndex("icon_selected_url"));
            String packUrl = cursor.getString(cursor.getColumnIndex("zip_url"));
            int version = cursor.getInt(cursor.getColumnIndex("version"));
            int downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
            // Reading a row has a side effect: the posture is created or registered in
            // PostureManager and that instance is returned, not a detached object.
            PostureInfo info = PostureManager.getInstance().putPosture(resourceId, name, iconUrl, featurePack, packUrl, version);
            // Local file data is only stored for downloaded postures (status 3)
            if (downloadStatus == 3) {
                boolean alignLeft = getBoolean(cursor.getInt(cursor.getColumnIndex("align_left")));
                String thumbPath = cursor.getString(cursor.getColumnIndex("thumb_path"));
                String pathWith34 = cursor.getString(cursor.getColumnIndex("posture_pathwith34"));
                String pathWith916 = cursor.getString(cursor.getColumnIndex("posture_pathwith916"));
                String pathWith11 = cursor.getString(cursor.getColumnIndex("posture_pathwith11"));
                info.setIconUrl(thumbPath);
                info.setRemarkName(pathWith34);
                info.setDisplayName(pathWith916);
                info.setThumbnailUrl(pathWith11);
                info.setUpdate(alignLeft);
            }
            // Any stored status other than 3 is reset to 0 on load. For example, a row saved with
            // status 1 comes back as 0, and one saved with 3 stays 3.
            if (downloadStatus != 3) {
                info.setDownloadStatus(0);
            } else {
                info.setDownloadStatus(3);
            }
            return info;
        }
    }

    // Returns duplicates of all elements, or null for a null or empty list
    private <T extends Duplicable<T>> List<T> copyList(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8627, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8627, new Class[]{List.class}, List.class);
        } else if (list == null || list.isEmpty()) {
            return null;
        } else {
            // Keeps the input order; each element is replaced by its duplicate() result.
            List<T> newList = new ArrayList(list.size());
            for (T element : list) {
                newList.add(element.duplicate());
            }
            return newList;
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8628, new Class[0], Void.TYPE);
        } else {
            // Stops the worker looper; runnables still queued may not run, and writes posted
            // afterwards are not executed.
            workerThread.quit();
        }
    }

    private boolean getBoolean(int value) {
        // Any non-zero value reads as true, not just 1.
        return value != 0;
    }

    private int toInt(boolean value) {
        return value ? 1 : 0;
    }
}
