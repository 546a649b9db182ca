/*
 * Looks up and stores per-model integer levels in the face_model_level_v2 table, with an in-memory
 * cache from the StringKeyCache base keyed by model name. Reads go to the cache first, then to a
 * database query that caches any row it converts, then to the caller's default. Writes query for
 * an existing row to choose update or insert, then drop the cache entry so the next read reloads
 * from the database.
 */
package com.lemon.faceu.common.audio;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.storage.StringKeyCache;
import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceModelLevelStorage extends StringKeyCache {

    static final String TAG = "Defor11LevelStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    EffectDatabaseHelper dbHelper;

    /**
     * Copy hook for the cache base; an argument that is not a FaceModelLevel fails the cast with
     * ClassCastException.
     */
    @Override
    public Object cloneObject(Object object) {
        return copyModel((FaceModelLevel) object);
    }

    public FaceModelLevelStorage(EffectDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Example: with no cached entry and no row for the name, getLevelOrDefault(name, 5) returns 5;
     * a cached or stored level is returned as is, even when it equals the default.
     */
    public int getLevelOrDefault(String modelName, int defaultLevel) {
        if (PatchProxy.isSupport(new Object[]{modelName, Integer.valueOf(defaultLevel)}, this, changeQuickRedirect, false, 1261, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{modelName, Integer.valueOf(defaultLevel)}, this, changeQuickRedirect, false, 1261, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        FaceModelLevel modelLevel = (FaceModelLevel) get(modelName);
        if (modelLevel != null) {
            return modelLevel.getLevel();
        }

        modelLevel = queryModel(modelName);
        return modelLevel != null?modelLevel.getLevel():defaultLevel;
    }

    /**
     * Returns a newly read and cached object when a row matches. When no row matches, it returns
     * whatever the initial cache lookup gave, which is null if nothing was cached. A row that
     * fails to convert is logged, not cached, and yields null.
     */
    private FaceModelLevel queryModel(final String modelName) {
        if (PatchProxy.isSupport(new Object[]{modelName}, this, changeQuickRedirect, false, 1262, new Class[]{String.class}, FaceModelLevel.class)) {
            return (FaceModelLevel) PatchProxy.accessDispatch(new Object[]{modelName}, this, changeQuickRedirect, false, 1262, new Class[]{String.class}, FaceModelLevel.class);
        }
        FaceModelLevel modelLevel = (FaceModelLevel) get(modelName);

        //注意cursor 需要 close
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query("face_model_level_v2", null, FaceModelLevel.COLUMN_NAME + "=?"
                , new String[]{modelName}, null, null, null, null);

        if (c.moveToFirst()) {
            try {
                modelLevel = new FaceModelLevel();
                modelLevel.readFromCursor(c);
                put(modelName, modelLevel);
            } catch (ConvertException e) {
                Logger2.error(TAG, "getMsgInfoByLocalId failed, " + e.getMessage());
                modelLevel = null;
            }
        }

        c.close();

        return modelLevel;
    }

    public void saveLevel(String modelName, int level) {
        if (PatchProxy.isSupport(new Object[]{modelName, Integer.valueOf(level)}, this, changeQuickRedirect, false, 1263, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{modelName, Integer.valueOf(level)}, this, changeQuickRedirect, false, 1263, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Used here only to learn whether a row exists; as a side effect it may cache the old
        // value, which the remove below discards.
        FaceModelLevel exist = queryModel(modelName);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // After both setters the new object has updateFlags 3, so both columns are written on
        // insert and on update alike.
        final FaceModelLevel fml = new FaceModelLevel();
        fml.setModelName(modelName);
        fml.setLevel(level);

        long ret;
        // ret is normalised to 1 for success and 0 for failure: insert returns -1 on error, and
        // update returns the number of rows it changed.
        if (exist == null) {
            ret = db.insert("face_model_level_v2", null, fml.toContentValues());
            ret = (ret != -1?1:0);

        } else {
            ret = db.update("face_model_level_v2", fml.toContentValues(), FaceModelLevel.COLUMN_NAME + "=?", new String[] {modelName});
            ret = ret > 0?1:0;
        }

        // Dropping the entry keeps later reads from returning a value cached before this write; it
        // runs whether the write succeeded or not.
        super.remove(modelName);

        if (ret == 0) {
            Logger2.error(TAG, "update FaceModelLevel for [%s] failed", new Object[]{modelName});
        }
    }

    public FaceModelLevel copyModel(FaceModelLevel model) {
        return (FaceModelLevel) (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 1264, new Class[]{FaceModelLevel.class}, FaceModelLevel.class)?PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 1264, new Class[]{FaceModelLevel.class}, FaceModelLevel.class):new FaceModelLevel(model));
    }
}
