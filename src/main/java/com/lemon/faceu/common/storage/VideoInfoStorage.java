/*
 * Keeps video message records in the video_msginfo table of the database behind the given helper,
 * with reads going through the inherited long-keyed cache. Construction reads the largest stored
 * videoId once, and inserts then take ids from an in-memory counter instead of asking the
 * database. Each insert or update writes only the columns flagged as changed on the VideoMsgInfo
 * it builds or is given. It then calls the inherited remove for that id and then notifyListeners.
 * getVideoInfo asks the inherited get first and queries the table by id only when that returns
 * null, handing what it loads to put.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.Locale;

public class VideoInfoStorage extends LongKeyCache {
    FaceuDbOpenHelper dbHelper;
    private final static String TAG = "VideoInfoStorage";
    /**
     * Largest id handed out so far; it is seeded from the stored maximum, so a table whose largest
     * videoId is 41 makes the next insert use 42.
     */
    long maxLocalId;
    public VideoInfoStorage(FaceuDbOpenHelper dbOpenHelper) {
        maxLocalId = 0;
        dbHelper = dbOpenHelper;
        // MAX over the whole table yields a single row; if moveToFirst still fails the counter
        // stays at zero and ids start from one.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(String.format(Locale.ENGLISH,
                "select max(%s) from %s", VideoMsgInfo.VIDEO_ID_COLUMN, "video_msginfo"), null);
        if (cursor.moveToFirst()) {
            maxLocalId = cursor.getLong(0);
        }

        cursor.close();

        Logger2.i(TAG,  "init video storage, max local id: " + maxLocalId);
    }

    public void close() {
        // After this every other method dereferences a null helper, so it has to be the last call
        // on the storage.
        dbHelper = null;
    }

    public long insertVideoInfo(VideoMsgInfo videoMsgInfo) {
        // The id is drawn before the insert and stays used even if the insert fails; setting it
        // also flags the videoId column, so the row is written with this locally chosen id.
        videoMsgInfo.setVideoId(nextLocalId());
        long retId = dbHelper.getWritableDatabase().insert("video_msginfo", null, videoMsgInfo.toContentValues());
        // getVideoInfo only reaches the database when the inherited get returns null, so each
        // write passes its id to the inherited remove before listeners hear of it.
        super.remove(videoMsgInfo.getVideoId());
        notifyListeners(0, videoMsgInfo.getVideoId(), VideoMsgInfo.ALL_FIELDS_MASK);
        // Returns the locally assigned id on success, or -1 when SQLite reports the insert failed.
        return (-1L == retId) ? -1L : videoMsgInfo.getVideoId();
    }

    public boolean updateVideoInfo(long videoId, VideoMsgInfo videoMsgInfo) {
        // Setting the id flags the videoId column too, so the update rewrites it with the same
        // value alongside whatever columns the caller flagged.
        videoMsgInfo.setVideoId(videoId);
        int retId = dbHelper.getWritableDatabase().update("video_msginfo",
                videoMsgInfo.toContentValues(), "videoId=?", new String[]{String.valueOf(videoId)});
        super.remove(videoId);
        notifyListeners(2, videoId, videoMsgInfo.getChangedFlags());
        // False when no row has this id, since the update then changes zero rows.
        return (0 != retId);
    }

    public boolean updateCoverPath(long videoId, String coverPath) {
        VideoMsgInfo videoMsgInfo = new VideoMsgInfo();
        videoMsgInfo.setVideoId(videoId);
        // The fresh object has only the id and cover path flagged, 0x1 | 0x80 = 0x81, so just
        // those two columns are written and 0x81 is what listeners receive.
        videoMsgInfo.setCoverPath(coverPath);
        int retId = dbHelper.getWritableDatabase().update("video_msginfo",
                videoMsgInfo.toContentValues(), "videoId=?", new String[]{String.valueOf(videoId)});
        super.remove(videoId);
        notifyListeners(2, videoId, videoMsgInfo.getChangedFlags());
        return (0 != retId);
    }

    public boolean updateVideoPath(long videoId, String videoPath) {
        VideoMsgInfo videoMsgInfo = new VideoMsgInfo();
        videoMsgInfo.setVideoId(videoId);
        videoMsgInfo.setVideoPath(videoPath);
        int retId = dbHelper.getWritableDatabase().update("video_msginfo",
                videoMsgInfo.toContentValues(), "videoId=?", new String[]{String.valueOf(videoId)});
        super.remove(videoId);
        notifyListeners(2, videoId, videoMsgInfo.getChangedFlags());
        return (0 != retId);
    }

    public VideoMsgInfo getVideoInfo(long videoId) {
        VideoMsgInfo video = (VideoMsgInfo)this.get(videoId);
        if (null != video) {
            return video;
        }

        final String SQL = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "video_msginfo",
                VideoMsgInfo.VIDEO_ID_COLUMN, videoId);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(SQL, null);
        VideoMsgInfo videoInfo = null;
        if (cursor.moveToFirst()) {
            videoInfo = new VideoMsgInfo();
            try {
                videoInfo.loadFromCursor(cursor);
                // Only a fully converted row is handed to put; on a ConvertException the method
                // returns null and caches nothing.
                this.put(videoId, videoInfo);
            } catch (ConvertException e) {
                Logger2.e(TAG, "getVideoInfo failed, " + e.getMessage());
                videoInfo = null;
            }
        }

        cursor.close();

        return videoInfo;
    }

    synchronized long nextLocalId() {
        // Synchronized so concurrent inserts never draw the same value from the counter.
        return ++maxLocalId;
    }

    @Override
    public Object cloneObject(Object value) {
        return copyVideoInfo((VideoMsgInfo)value);
    }

    public  VideoMsgInfo copyVideoInfo(VideoMsgInfo videoInfo) {
        return new VideoMsgInfo(videoInfo);
    }
}
