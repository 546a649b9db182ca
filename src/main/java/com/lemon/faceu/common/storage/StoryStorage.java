/*
 * Persists story records (MsgInfo2) in the tb_stories table and keeps up to five recently loaded
 * ones in the inherited long-keyed cache under their local id. Lookups by local id check the cache
 * first; other reads query the database and put each loaded row into the cache. saveStory and
 * updateStatus evict the cached entry and then notify listeners, with action 0 for an insert and 2
 * for an update. New local ids come from a counter seeded with the table's largest id at
 * construction. Bulk status writes return the number of affected rows.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends the raw LongKeyCache, so the cache holds Object values and cloneObject casts them back
 * to MsgInfo2; storing any other type fails with ClassCastException.
 */
public class StoryStorage extends LongKeyCache {
    static final String TAG = "StoriesStorage";
    /**
     * Hides the parent's field of the same name, so redirects for this class's methods are
     * registered separately from those of LongKeyCache.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    FaceuDbOpenHelper database;
    /**
     * Highest local id handed out so far; only the constructor and nextLocalId change it.
     */
    long maxLocalId = 0;

    @Override
    public Object cloneObject(Object obj) {
        return copyStory((MsgInfo2) obj);
    }

    /**
     * Seeds maxLocalId from max(id), so new ids continue after the existing rows; this opens the
     * writable database on the constructing thread.
     */
    public StoryStorage(FaceuDbOpenHelper helper) {
        this.database = helper;
        Cursor cursor = this.database.getWritableDatabase().rawQuery(String.format(Locale.ENGLISH, "select max(%s) from %s", new Object[]{"id", "tb_stories"}), null);
        if (cursor.moveToFirst()) {
            this.maxLocalId = cursor.getLong(0);
        }
        cursor.close();
        Logger2.info(TAG, "init msg storage, max local id: " + this.maxLocalId);
    }

    public void registerListener(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1646, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1646, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        addListener(action, listener);
    }

    public void unregisterListener(int action, Listener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1647, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action), listener}, this, changeQuickRedirect, false, 1647, new Class[]{Integer.TYPE, Listener.class}, Void.TYPE);
            return;
        }
        removeListener(action, listener);
    }

    /**
     * Upserts by the pair (story_id, send_uid). An existing row keeps its local id and is updated;
     * otherwise a fresh local id is assigned and a row is inserted. The argument's id is
     * overwritten in both cases. Returns that local id on success, or -1 if the update matched no
     * row or the insert failed.
     */
    public long saveStory(MsgInfo2 story) {
        long localId = -1;
        if (PatchProxy.isSupport(new Object[]{story}, this, changeQuickRedirect, false, 1648, new Class[]{MsgInfo2.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{story}, this, changeQuickRedirect, false, 1648, new Class[]{MsgInfo2.class}, Long.TYPE)).longValue();
        }
        boolean ret;
        SQLiteDatabase sqLiteDatabase = this.database.getWritableDatabase();
        boolean isExists = false;
        Cursor cursor = sqLiteDatabase.rawQuery(String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE %s=%d AND %s=?", new Object[]{"id", "tb_stories", "story_id", Long.valueOf(story.getStoryId()), "send_uid"}), new String[]{String.valueOf(story.getSendUid())});
        if (cursor.moveToFirst()) {
            isExists = true;
            story.setId(cursor.getLong(0));
        }
        cursor.close();
        // Example: saving story_id 7 from sender u, already stored under local id 12, updates row
        // 12 and notifies action 2 with key 12.
        if (isExists) {
            ret = sqLiteDatabase.update("tb_stories", story.toContentValues(), "id=?", new String[]{String.valueOf(story.getId())}) != 0;
        } else {
            // The id is taken from the counter before the insert, so a failed insert still
            // consumes it and the next new story gets the id after it.
            story.setId(nextLocalId());
            if (-1 != sqLiteDatabase.insert("tb_stories", null, story.toContentValues())) {
                ret = true;
            } else {
                ret = false;
            }
        }
        // Evicting instead of putting means the next getStory reloads the row from the table.
        remove(story.getId());
        if (isExists) {
            // Listeners are notified whether or not the write succeeded, with -1 as flags;
            // updateStatus passes the changed-flags mask instead.
            notifyListeners(2, story.getId(), -1);
        } else {
            notifyListeners(0, story.getId(), -1);
        }
        if (ret) {
            localId = story.getId();
        }
        return localId;
    }

    /**
     * Returns the cached copy when there is one. On a miss, it loads the row with that local id,
     * caches it and returns it. Returns null when no row exists or the row cannot be converted;
     * nothing is cached in either case.
     */
    public MsgInfo2 getStory(long storyLocalId) {
        if (PatchProxy.isSupport(new Object[]{new Long(storyLocalId)}, this, changeQuickRedirect, false, 1649, new Class[]{Long.TYPE}, MsgInfo2.class)) {
            return (MsgInfo2) PatchProxy.accessDispatch(new Object[]{new Long(storyLocalId)}, this, changeQuickRedirect, false, 1649, new Class[]{Long.TYPE}, MsgInfo2.class);
        }
        MsgInfo2 story = (MsgInfo2) get(storyLocalId);
        if (story != null) {
            return story;
        }
        Cursor cursor = this.database.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=%d", new Object[]{"tb_stories", "id", Long.valueOf(storyLocalId)}), null);
        if (cursor.moveToFirst()) {
            story = new MsgInfo2();
            try {
                story.readFromCursor(cursor);
                put(story.getId(), story);
            } catch (ConvertException e) {
                story = null;
                Logger2.errorWithTrace(TAG, "get story info failed!", e);
            }
        }
        cursor.close();
        return story;
    }

    /**
     * Looks up by sender and story_id rather than by local id, so it skips the cache check and
     * queries the database on every call; a row that is found is still cached under its local id.
     */
    public MsgInfo2 getStoryBySenderAndStoryId(String sendUid, long storyId) {
        if (PatchProxy.isSupport(new Object[]{sendUid, new Long(storyId)}, this, changeQuickRedirect, false, 1650, new Class[]{String.class, Long.TYPE}, MsgInfo2.class)) {
            return (MsgInfo2) PatchProxy.accessDispatch(new Object[]{sendUid, new Long(storyId)}, this, changeQuickRedirect, false, 1650, new Class[]{String.class, Long.TYPE}, MsgInfo2.class);
        }
        MsgInfo2 story = null;
        Cursor cursor = this.database.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where %s=? and %s=%d", new Object[]{"tb_stories", "send_uid", "story_id", Long.valueOf(storyId)}), new String[]{String.valueOf(sendUid)});
        if (cursor.moveToFirst()) {
            MsgInfo2 loadedStory = new MsgInfo2();
            try {
                loadedStory.readFromCursor(cursor);
                put(loadedStory.getId(), loadedStory);
                story = loadedStory;
            } catch (ConvertException e) {
                Logger2.errorWithTrace(TAG, "get story info failed!", e);
            }
        }
        cursor.close();
        return story;
    }

    /**
     * Builds the ContentValues from a new MsgInfo2 with only id and status set, without loading
     * the stored story. The cache entry is evicted and action 2 is sent with that object's changed
     * flags even when no row matched. Returns true only if at least one row was updated.
     */
    public boolean updateStatus(long storyLocalId, int status) {
        if (PatchProxy.isSupport(new Object[]{new Long(storyLocalId), new Integer(status)}, this, changeQuickRedirect, false, 1651, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(storyLocalId), new Integer(status)}, this, changeQuickRedirect, false, 1651, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        MsgInfo2 story = new MsgInfo2();
        story.setId(storyLocalId);
        story.setStatus(status);
        int ret = this.database.getWritableDatabase().update("tb_stories", story.toContentValues(), "id=?", new String[]{String.valueOf(storyLocalId)});
        remove(storyLocalId);
        notifyListeners(2, storyLocalId, story.getChangedFlags());
        return ret != 0;
    }

    /**
     * Marks every story from sendUid with status 4, the status deleteExpired removes, and returns
     * how many rows changed.
     */
    public int setStatusBySender(String sendUid) {
        if (PatchProxy.isSupport(new Object[]{sendUid}, this, changeQuickRedirect, false, 1652, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{sendUid}, this, changeQuickRedirect, false, 1652, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        SQLiteDatabase db = this.database.getWritableDatabase();
        MsgInfo2 storyInfo = new MsgInfo2();
        storyInfo.setStatus(4);
        return db.update("tb_stories", storyInfo.toContentValues(), "send_uid=?", new String[]{sendUid});
    }

    /**
     * Deletes every row with status 4, such as those marked by setStatusBySender, and returns the
     * number removed. Here the method's own body runs in the branch where isSupport returns false.
     */
    public int deleteExpired() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1653, new Class[0], Integer.TYPE)) {
            return this.database.getWritableDatabase().delete("tb_stories", "status=?", new String[]{String.valueOf(4)});
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1653, new Class[0], Integer.TYPE)).intValue();
    }

    /**
     * Takes the sender's count highest story_id values and returns the smallest of them, which is
     * the lower bound of the most recent count stories. Example: ids 5, 8, 9 and 12 with count 3
     * select 12, 9 and 8, and the method returns 8. The result stays 0 only if the cursor has no
     * first row.
     */
    public long getMinRecentStoryId(String sendUid, int count) {
        if (PatchProxy.isSupport(new Object[]{sendUid, new Integer(count)}, this, changeQuickRedirect, false, 1654, new Class[]{String.class, Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{sendUid, new Integer(count)}, this, changeQuickRedirect, false, 1654, new Class[]{String.class, Integer.TYPE}, Long.TYPE)).longValue();
        }
        Cursor cursor = this.database.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "SELECT min(%s) FROM (SELECT %s FROM %s WHERE %s=? ORDER BY %s DESC LIMIT %d)", new Object[]{"story_id", "story_id", "tb_stories", "send_uid", "story_id", Integer.valueOf(count)}), new String[]{String.valueOf(sendUid)});
        long minId = 0;
        if (cursor.moveToFirst()) {
            minId = cursor.getLong(0);
        }
        cursor.close();
        return minId;
    }

    /**
     * The status argument is used both as the LIMIT of the inner window and as the expected count.
     * The result is true when the first status stories after minId, by ascending story_id, all
     * have status 3. Example: status 2, minId 10, stories 11 (3), 12 (3), 13 (0): the window holds
     * 11 and 12, the count is 2, and the result is true. A window with fewer than status rows
     * cannot reach the count and returns false.
     */
    public boolean matchesStatusCount(String sendUid, long minId, int status) {
        if (PatchProxy.isSupport(new Object[]{sendUid, new Long(minId), new Integer(status)}, this, changeQuickRedirect, false, 1655, new Class[]{String.class, Long.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{sendUid, new Long(minId), new Integer(status)}, this, changeQuickRedirect, false, 1655, new Class[]{String.class, Long.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Counts rows with status 3 among the next stories after minId
        Cursor cursor = this.database.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "SELECT count(%s) FROM (SELECT %s FROM %s WHERE %s=? AND %s>%d ORDER BY %s ASC LIMIT " + status + ") WHERE %s=%d", new Object[]{"status", "status", "tb_stories", "send_uid", "story_id", Long.valueOf(minId), "story_id", "status", Integer.valueOf(3)}), new String[]{String.valueOf(sendUid)});
        long count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getLong(0);
        }
        cursor.close();
        if (status == count) {
            return true;
        }
        return false;
    }

    /**
     * Returns the sender's story with the smallest story_id greater than currentStoryId and caches
     * it under its local id. Returns null when there is no such story or conversion fails.
     */
    public MsgInfo2 getNextStory(String sendUid, long currentStoryId) {
        if (PatchProxy.isSupport(new Object[]{sendUid, new Long(currentStoryId)}, this, changeQuickRedirect, false, 1656, new Class[]{String.class, Long.TYPE}, MsgInfo2.class)) {
            return (MsgInfo2) PatchProxy.accessDispatch(new Object[]{sendUid, new Long(currentStoryId)}, this, changeQuickRedirect, false, 1656, new Class[]{String.class, Long.TYPE}, MsgInfo2.class);
        }
        MsgInfo2 story = null;
        Cursor cursor = this.database.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s where (%s=?) and (%s > %d) ORDER BY %s ASC LIMIT 1", new Object[]{"tb_stories", "send_uid", "story_id", Long.valueOf(currentStoryId), "story_id"}), new String[]{String.valueOf(sendUid)});
        if (cursor.moveToFirst()) {
            MsgInfo2 loadedStory = new MsgInfo2();
            try {
                loadedStory.readFromCursor(cursor);
                put(loadedStory.getId(), loadedStory);
                story = loadedStory;
            } catch (ConvertException e) {
                Logger2.errorWithTrace(TAG, "get story info failed!", e);
            }
        }
        cursor.close();
        return story;
    }

    /**
     * Adds up burn_time over the sender's stories after currentStoryId; the strict comparison
     * leaves out currentStoryId's own row. Example: stories 4, 5 and 6 with burn times 3, 2 and
     * 10, and currentStoryId 4, give 12.
     */
    public long sumBurnTime(String sendUid, long currentStoryId) {
        if (PatchProxy.isSupport(new Object[]{sendUid, new Long(currentStoryId)}, this, changeQuickRedirect, false, 1657, new Class[]{String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{sendUid, new Long(currentStoryId)}, this, changeQuickRedirect, false, 1657, new Class[]{String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        Cursor cursor = this.database.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select sum(%s) from %s where (%s=?) and (%s>%d)", new Object[]{"burn_time", "tb_stories", "send_uid", "story_id", Long.valueOf(currentStoryId)}), new String[]{String.valueOf(sendUid)});
        long ret = 0;
        if (cursor.moveToFirst()) {
            ret = cursor.getLong(0);
        }
        cursor.close();
        return ret;
    }

    /**
     * Loads every row with no ORDER BY. Rows that fail conversion are logged and skipped, so the
     * list can be shorter than the table, and an empty table gives an empty list. Each story is
     * also put into the cache, where only the last five remain.
     */
    public List<MsgInfo2> getAllStories() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], List.class)) {
            List<MsgInfo2> result = new ArrayList();
            Cursor cursor = this.database.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH, "select * from %s", new Object[]{"tb_stories"}), null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        MsgInfo2 story = new MsgInfo2();
                        story.readFromCursor(cursor);
                        put(story.getId(), story);
                        result.add(story);
                    } catch (ConvertException e) {
                        Logger2.error(TAG, "get storyinfo failed, errMsg: " + e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        }
        return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], List.class);
    }

    /**
     * Moves every story in status 1 back to 0 and returns the number of rows changed.
     */
    public int resetStatusOneToZero() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1659, new Class[0], Integer.TYPE)) {
            SQLiteDatabase db = this.database.getWritableDatabase();
            MsgInfo2 storyInfo = new MsgInfo2();
            storyInfo.setStatus(0);
            return db.update("tb_stories", storyInfo.toContentValues(), "status=?", new String[]{String.valueOf(1)});
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1659, new Class[0], Integer.TYPE)).intValue();
    }

    /**
     * Moves every story in status 3, the status matchesStatusCount counts, back to 0 and returns
     * the number of rows changed.
     */
    public int resetStatusThreeToZero() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1660, new Class[0], Integer.TYPE)) {
            SQLiteDatabase db = this.database.getWritableDatabase();
            MsgInfo2 storyInfo = new MsgInfo2();
            storyInfo.setStatus(0);
            return db.update("tb_stories", storyInfo.toContentValues(), "status=?", new String[]{String.valueOf(3)});
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1660, new Class[0], Integer.TYPE)).intValue();
    }

    /**
     * Synchronized, so concurrent saves never receive the same id. Example: with maxLocalId at 41,
     * the call stores and returns 42.
     */
    synchronized long nextLocalId() {
        long nextId;
        nextId = this.maxLocalId + 1;
        this.maxLocalId = nextId;
        return nextId;
    }

    /**
     * Only drops the helper reference and does not close the helper itself; any later method that
     * reaches the database then throws NullPointerException.
     */
    public void close() {
        this.database = null;
    }

    /**
     * Serves as cloneObject, so every put into the cache and every cache hit goes through the
     * MsgInfo2 constructor that takes a story.
     */
    public MsgInfo2 copyStory(MsgInfo2 story) {
        if (PatchProxy.isSupport(new Object[]{story}, this, changeQuickRedirect, false, 1661, new Class[]{MsgInfo2.class}, MsgInfo2.class)) {
            return (MsgInfo2) PatchProxy.accessDispatch(new Object[]{story}, this, changeQuickRedirect, false, 1661, new Class[]{MsgInfo2.class}, MsgInfo2.class);
        }
        return new MsgInfo2(story);
    }
}
