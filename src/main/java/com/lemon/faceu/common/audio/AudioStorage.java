/*
 * Stores AudioInfo rows in the audio table through an AudioDbHelper and builds on the inherited
 * LongKeyCache for per-id entries and listeners. Reads put each loaded row under its id. Writes
 * remove that id and then call notifyListeners with an action code: 0 after an insert, 1 after a
 * delete and 2 after an update. close clears the helper field, so it must come after the last
 * database call.
 */
package com.lemon.faceu.common.audio;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.common.storage.LongKeyCache;
import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioStorage extends LongKeyCache {
    static final String TAG = "AudioStorage";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and cleared by close; every query goes through it.
     */
    AudioDbHelper audioDb;

    public AudioStorage(AudioDbHelper audioDbHelper) {
        this.audioDb = audioDbHelper;
    }

    /**
     * Only drops the reference; it does not close the helper or its database.
     */
    public void close() {
        this.audioDb = null;
    }

    /**
     * The action codes this class itself sends are 0 for insert, 1 for delete and 2 for update.
     */
    public void addAudioListener(int action, Listener listener) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1233, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            super.addListener(action, listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1233, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        }
    }

    public void removeAudioListener(int action, Listener listener) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1234, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            super.removeListener(action, listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1234, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
        }
    }

    public AudioInfo copyAudio(AudioInfo audioInfo) {
        return (!PatchProxy.isSupport(new Object[]{audioInfo}, this, changeQuickRedirect, false, 1239, new Class[]{AudioInfo.class}, AudioInfo.class)) ? new AudioInfo(audioInfo) : (AudioInfo) PatchProxy.accessDispatch(new Object[]{audioInfo}, this, changeQuickRedirect, false, 1239, new Class[]{AudioInfo.class}, AudioInfo.class);
    }

    /**
     * Overrides the LongKeyCache hook by casting to AudioInfo and copying. The copy has no dirty
     * columns because the copy constructor leaves dirtyFlags at 0.
     */
    @Override
    public Object cloneObject(Object obj) {
        return copyAudio((AudioInfo) obj);
    }

    /**
     * Returns null when no row has the id or when the row fails to convert. Otherwise it returns
     * the first matching row after putting it under its id.
     */
    public AudioInfo getAudioById(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1235, new Class[]{Long.TYPE}, AudioInfo.class)) {
            return (AudioInfo) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 1235, new Class[]{Long.TYPE}, AudioInfo.class);
        }
        SQLiteDatabase readableDatabase = this.audioDb.getReadableDatabase();
        // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale, so the SQL stays
        // valid.
        Cursor rawQuery = readableDatabase.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s=%d", "audio", "id", Long.valueOf(id)), null);
        AudioInfo audioInfo = null;
        if (rawQuery.moveToFirst()) {
            AudioInfo loadedInfo = new AudioInfo();
            try {
                loadedInfo.readFromCursor(rawQuery);
                put(loadedInfo.getId(), loadedInfo);
                audioInfo = loadedInfo;
            } catch (ConvertException e) {
                Logger.error(TAG, "convert audioInfo failed, " + e.getMessage());
            }
        }
        // The cursor is closed on the found, missing and conversion-failure paths alike.
        rawQuery.close();
        return audioInfo;
    }

    /**
     * Upserts by id: it checks whether the id exists, then updates or inserts only the dirty
     * columns. It returns false when nothing was written. The cache removal and the listener call
     * happen whether or not the write succeeded.
     */
    public boolean saveAudio(AudioInfo audioInfo) {
        boolean saved = true;
        if (PatchProxy.isSupport(new Object[]{audioInfo}, this, changeQuickRedirect, false, 1236, new Class[]{AudioInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{audioInfo}, this, changeQuickRedirect, false, 1236, new Class[]{AudioInfo.class}, Boolean.TYPE)).booleanValue();
        }
        SQLiteDatabase writableDatabase = this.audioDb.getWritableDatabase();
        // The existence check uses its own cursor, which is closed before the write begins.
        Cursor rawQuery = writableDatabase.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d", new Object[]{"id", "audio", "id", Integer.valueOf(audioInfo.getId())}), null);
        boolean moveToFirst = rawQuery.moveToFirst();
        rawQuery.close();
        // failed is true on failure: an update that changed no row, or an insert that returned -1.
        // Only columns marked dirty are written, and an object with none marked gives empty
        // values, which update rejects.
        boolean failed = moveToFirst ? writableDatabase.update("audio", audioInfo.toContentValues(), "id=?", new String[]{String.valueOf(audioInfo.getId())}) == 0 : -1 == writableDatabase.insert("audio", null, audioInfo.toContentValues());
        // An insert stores the id only if FLAG_ID is set. Otherwise SQLite picks the INTEGER
        // PRIMARY KEY itself, while the cache and listeners still use getId().
        super.remove((long) audioInfo.getId());
        if (moveToFirst) {
            // moveToFirst records whether the row existed before the write, so it chooses code 2
            // for an update and 0 for an insert. The third argument is always -1 here.
            notifyListeners(2, (long) audioInfo.getId(), -1L);
        } else {
            notifyListeners(0, (long) audioInfo.getId(), -1L);
        }
        if (failed) {
            saved = false;
        }
        return saved;
    }

    /**
     * Deletes by id and returns false when no row matched. The cache removal and the code 1
     * notification happen even then.
     */
    public boolean deleteAudio(int id) {
        boolean deleted = true;
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1237, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1237, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int delete = this.audioDb.getWritableDatabase().delete("audio", "id=?", new String[]{String.valueOf(id)});
        Logger.info(TAG, "delete audio from db, audio: %s, ret: %d", Integer.valueOf(id), Integer.valueOf(delete));
        super.remove((long) id);
        notifyListeners(1, (long) id, -1L);
        if (delete == 0) {
            deleted = false;
        }
        return deleted;
    }

    /**
     * Loads every row sorted by name, puts each one under its id and returns them in that order.
     * An empty table gives an empty list.
     */
    public List<AudioInfo> getAllAudio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], List.class);
        }
        SQLiteDatabase writableDatabase = this.audioDb.getWritableDatabase();
        Cursor rawQuery = writableDatabase.rawQuery("select * from audio order by name ASC", new String[0]);
        ArrayList arrayList = new ArrayList();
        if (rawQuery.moveToFirst()) {
            do {
                AudioInfo audioInfo = new AudioInfo();
                try {
                    audioInfo.readFromCursor(rawQuery);
                    put(audioInfo.getId(), audioInfo);
                    arrayList.add(audioInfo);
                } catch (ConvertException e) {
                    Logger.error(TAG, "get all audio failed, CursorConvertException: " + e.toString());
                    // Stops at the first row that fails to convert, so the returned list holds
                    // only the rows before it and may be shorter than the table.
                    break;
                }
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }
}
