/*
 * Holds one video message record and maps it to and from a database row, tracking which fields
 * were set so that writes touch only those columns. Each setter ORs its FLAG_ bit into
 * changedFlags, and toContentValues puts only the flagged columns under the matching *_COLUMN
 * names. loadFromCursor fills every field through the setters, so an object read from the database
 * has every flag bit set and writing it back rewrites all columns. The copy constructor copies
 * field values but not changedFlags, so a copy starts with no columns flagged.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exceptions.ConvertException;

public class VideoMsgInfo{

    /**
     * One distinct bit per persisted field; the same bit is set by that field's setter and tested
     * in buildContentValues, so adding a field means picking an unused bit and adding both the
     * setter line and the test.
     */
    public static final int FLAG_VIDEO_ID = 0x1;
    public static final int FLAG_VIDEO_PATH = 0x2;
    public static final int FLAG_VIDEO_LENGTH = 0x4;
    public static final int FLAG_VIDEO_URL = 0x8;
    public static final int FLAG_VIDEO_KEY = 0x10;
    public static final int FLAG_TOKEN_SALT = 0x20;
    public static final int FLAG_VIDEO_UPLOADED = 0x40;
    public static final int FLAG_COVER_PATH= 0x80;
    public static final int FLAG_COVER_URL = 0x100;
    public static final int FLAG_FILTER_ID= 0x200;
    public static final int FLAG_SYS_TIME= 0x400;
    public static final int FLAG_COMPRESS_PATH = 0x800;
    public static final int FLAG_AUDIO_PATH = 0x1000;
    public static final int FLAG_VIDEO_FILE_URL = 0x2000;
    public static final int FLAG_COVER_FILE_URL = 0x4000;
    public static final int ALL_FIELDS_MASK = 0xFFF;

    /**
     * Column names shared by loadFromCursor and buildContentValues, so renaming one here changes
     * both the read and the write of that field together.
     */
    public static final String VIDEO_ID_COLUMN      = "videoId";
    public static final String VIDEO_PATH_COLUMN    = "videoPath";
    public static final String VIDEO_LENGTH_COLUMN  = "videoLength";
    public static final String VIDEO_URL_COLUMN     = "videoUrl";
    public static final String VIDEO_KEY_COLUMN     = "videoKey";
    public static final String TOKEN_SALT_COLUMN    = "tokenSalt";
    public static final String VIDEO_UPLOADED_COLUMN = "videoUploaded";
    public static final String COVER_PATH_COLUMN    = "coverPath";
    public static final String COVER_URL_COLUMN     = "coverUrl";
    public static final String FILTER_ID_COLUMN     = "filterId";
    public static final String SYS_TIME_COLUMN      = "systime";
    public static final String COMPRESS_PATH_COLUMN = "compressPath";
    public static final String AUDIO_PATH_COLUMN    = "audioPath";
    public static final String VIDEO_FILE_URL_COLUMN = "videoFileUrl";
    public static final String COVER_FILE_URL_COLUMN = "coverFileUrl";

    public VideoMsgInfo() {
        // Fields are assigned directly rather than through the setters, so a new object has
        // changedFlags of zero and toContentValues returns no columns until some setter is called.
        videoId = -1L;
        videoPath = null;
        videoLength = 0;
        videoUrl = null;
        videoKey = null;
        tokenSalt = null;
        videoUploaded = false;
        coverPath = null;
        mCoverUrl = null;
        filterId = null;
        sysTime = null;
        compressPath = null;
        audioPath = null;
    }

    public VideoMsgInfo(VideoMsgInfo other) {
        // changedFlags is not copied and stays zero, so toContentValues on the copy writes nothing
        // until its own setters run.
        videoId = other.videoId;
        videoPath = other.videoPath;
        videoLength = other.videoLength;
        videoUrl = other.videoUrl;
        videoKey = other.videoKey;
        tokenSalt = other.tokenSalt;
        videoUploaded = other.videoUploaded;
        coverPath = other.coverPath;
        mCoverUrl = other.mCoverUrl;
        filterId = other.filterId;
        sysTime = other.sysTime;
        compressPath = other.compressPath;
        audioPath = other.audioPath;
        videoFileUrl = other.videoFileUrl;
        coverFileUrl = other.coverFileUrl;
    }

    /**
     * Each column is looked up by name; a missing column makes getColumnIndex return -1, and the
     * exception from the getter is wrapped in ConvertException. Setters that ran before the
     * failure keep their values and flags. When all fifteen setters succeed, changedFlags ends at
     * 0x7FFF, so the object writes every column back.
     */
    public void loadFromCursor(Cursor cursor) throws ConvertException {
        try {
            setVideoId(cursor.getLong(cursor.getColumnIndex(VIDEO_ID_COLUMN)));
            setVideoPath(cursor.getString(cursor.getColumnIndex(VIDEO_PATH_COLUMN)));
            setVideoLength(cursor.getLong(cursor.getColumnIndex(VIDEO_LENGTH_COLUMN)));
            setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEO_URL_COLUMN)));
            setVideoKey(cursor.getString(cursor.getColumnIndex(VIDEO_KEY_COLUMN)));
            setTokenSalt(cursor.getString(cursor.getColumnIndex(TOKEN_SALT_COLUMN)));
            // The flag is stored as an integer; only 1 reads back as true, and 0 or any other
            // value reads as false.
            setVideoUploaded(1 == cursor.getInt(cursor.getColumnIndex(VIDEO_UPLOADED_COLUMN)));
            setCoverPath(cursor.getString(cursor.getColumnIndex(COVER_PATH_COLUMN)));
            setCoverUrl(cursor.getString(cursor.getColumnIndex(COVER_URL_COLUMN)));
            setFilterId(cursor.getString(cursor.getColumnIndex(FILTER_ID_COLUMN)));
            setSysTime(cursor.getString(cursor.getColumnIndex(SYS_TIME_COLUMN)));
            setCompressPath(cursor.getString(cursor.getColumnIndex(COMPRESS_PATH_COLUMN)));
            setAudioPath(cursor.getString(cursor.getColumnIndex(AUDIO_PATH_COLUMN)));
            setVideoFileUrl(cursor.getString(cursor.getColumnIndex(VIDEO_FILE_URL_COLUMN)));
            setCoverFileUrl(cursor.getString(cursor.getColumnIndex(COVER_FILE_URL_COLUMN)));
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on VideoMsgInfo, ", e);
        }
    }

    /**
     * Uses the bits the setters have accumulated; for example, after setVideoPath and
     * setVideoLength the flags are 0x2 | 0x4 = 0x6, so only the videoPath and videoLength columns
     * are put.
     */
    public ContentValues toContentValues() {
        return buildContentValues(changedFlags);
    }

    /**
     * The parameter shadows the field, so a caller can build values for any chosen set of columns
     * regardless of which setters ran. Each test ANDs the mask with one positive flag, so a
     * nonzero result is always greater than zero; bits that match no flag are ignored.
     */
    public ContentValues buildContentValues(int changedFlags) {
        ContentValues cv = new ContentValues();

        if ((changedFlags & FLAG_VIDEO_ID) > 0) {
            cv.put(VIDEO_ID_COLUMN, getVideoId());
        }

        if ((changedFlags & FLAG_VIDEO_PATH) > 0) {
            cv.put(VIDEO_PATH_COLUMN, getVideoPath());
        }

        if ((changedFlags & FLAG_VIDEO_LENGTH) > 0) {
            cv.put(VIDEO_LENGTH_COLUMN, getVideoLength());
        }

        if ((changedFlags & FLAG_VIDEO_URL) > 0) {
            cv.put(VIDEO_URL_COLUMN, getVideoUrl());
        }

        if ((changedFlags & FLAG_VIDEO_KEY) > 0) {
            cv.put(VIDEO_KEY_COLUMN, getVideoKey());
        }

        if ((changedFlags & FLAG_TOKEN_SALT) > 0) {
            cv.put(TOKEN_SALT_COLUMN, getTokenSalt());
        }

        if ((changedFlags & FLAG_VIDEO_UPLOADED) > 0) {
            // Written as 1 or 0 so that the read in loadFromCursor, which compares against 1, gets
            // the same boolean back.
            cv.put(VIDEO_UPLOADED_COLUMN, isVideoUploaded() ? 1 : 0);
        }

        if ((changedFlags & FLAG_COVER_PATH) > 0) {
            cv.put(COVER_PATH_COLUMN, getCoverPath());
        }

        if ((changedFlags & FLAG_COVER_URL) > 0) {
            cv.put(COVER_URL_COLUMN, getCoverUrl());
        }

        if ((changedFlags & FLAG_FILTER_ID) > 0) {
            cv.put(FILTER_ID_COLUMN, getFilterId());
        }

        if ((changedFlags & FLAG_SYS_TIME) > 0) {
            cv.put(SYS_TIME_COLUMN, getSysTime());
        }

        if ((changedFlags & FLAG_COMPRESS_PATH) > 0) {
            cv.put(COMPRESS_PATH_COLUMN, getCompressPath());
        }

        if ((changedFlags & FLAG_AUDIO_PATH) > 0) {
            cv.put(AUDIO_PATH_COLUMN, getAudioPath());
        }

        if ((changedFlags & FLAG_COVER_FILE_URL) > 0) {
            cv.put(COVER_FILE_URL_COLUMN, getCoverFileUrl());
        }

        if ((changedFlags & FLAG_VIDEO_FILE_URL) > 0) {
            cv.put(VIDEO_FILE_URL_COLUMN, getVideoFileUrl());
        }

        return cv;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        // Every setter flags its field even when the value is null or unchanged, so a null passed
        // here is still written to the column as null.
        this.changedFlags |= FLAG_VIDEO_PATH;
        this.videoPath = videoPath;
    }

    /**
     * 封面保存地址
     */
    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String path) {
        this.changedFlags |= FLAG_COVER_PATH;
        this.coverPath = path;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        // Because this flags the id column, any update built from this object also writes videoId,
        // which the storage relies on for both insert and update.
        this.changedFlags |= FLAG_VIDEO_ID;
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoUploaded() {
        return videoUploaded;
    }

    public void setVideoUploaded(boolean videoUploaded) {
        this.changedFlags |= FLAG_VIDEO_UPLOADED;
        this.videoUploaded = videoUploaded;
    }

    public void setVideoUrl(String videoUrl) {
        this.changedFlags |= FLAG_VIDEO_URL;
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return this.mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.changedFlags |= FLAG_COVER_URL;
        this.mCoverUrl = coverUrl;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.changedFlags |= FLAG_VIDEO_KEY;
        this.videoKey = videoKey;
    }

    public String getTokenSalt() {
        return tokenSalt;
    }

    public void setTokenSalt(String tokenSalt) {
        this.changedFlags |= FLAG_TOKEN_SALT;
        this.tokenSalt = tokenSalt;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.changedFlags |= FLAG_FILTER_ID;
        this.filterId = filterId;
    }


    public long getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.changedFlags |= FLAG_VIDEO_LENGTH;
        this.videoLength = videoLength;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.changedFlags |= FLAG_SYS_TIME;
        this.sysTime = sysTime;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.changedFlags |= FLAG_COMPRESS_PATH;
        this.compressPath = compressPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.changedFlags |= FLAG_AUDIO_PATH;
        this.audioPath = audioPath;
    }

    public String getVideoFileUrl() {
        return videoFileUrl;
    }

    public void setVideoFileUrl(String videoFileUrl) {
        this.changedFlags |= FLAG_VIDEO_FILE_URL;
        this.videoFileUrl = videoFileUrl;
    }

    public String getCoverFileUrl() {
        return coverFileUrl;
    }

    public void setCoverFileUrl(String coverFileUrl) {
        this.changedFlags |= FLAG_COVER_FILE_URL;
        this.coverFileUrl = coverFileUrl;
    }

    /**
     * Bits are only ever added by the setters and nothing in this class clears them, so the value
     * grows over the object's lifetime; the storage passes it to listeners after an update.
     */
    public int getChangedFlags() {
        return changedFlags;
    }

    /**
    * 基本上一个video id 就是个Long
    * */
    long videoId;

    /**
     * 存储在本地的真实路径
     * */
    String videoPath;

    /**
     * 播放媒体的总时长
     * */
    long videoLength;

    String videoUrl;

    /**
     * 视频下载url
     */
    String videoFileUrl;

    /**
     * 封面下载url
     */
    String coverFileUrl;

    String videoKey;

    String tokenSalt;

    /**
     * 视频是否上传成功
     */
    boolean videoUploaded;

    /**
     * 视频封面在sd卡上的实际路径
     */
    String coverPath;

    /**
     * Backs getCoverUrl and setCoverUrl and is persisted in the coverUrl column under
     * FLAG_COVER_URL.
     */
    String mCoverUrl;

    /**
     *  视频录制时使用的filter id
     */
    String filterId;

    /**
     *  系统时间，用于标识视频录制时间的唯一性
     */
    String sysTime;

    /**
     * 视频压缩路径
     */
    String compressPath;

    /**
     * 背景音乐
    */
    String audioPath;

    /**
     * Bitmask of FLAG_ values for the fields set since construction; toContentValues reads it to
     * decide which columns to write.
     */
    int changedFlags;

}
