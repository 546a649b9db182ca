/*
 * Holds one advert's settings, filled from JSON by Gson or from a database row, and decides
 * whether the advert can be shown now. isAvailable combines a time-window check with a check that
 * the advert's files already sit in the local cache, and compareAvailability and compareTo order
 * adverts by that result. fromCursor and toContentValues map the fields to the COLUMN_* table
 * columns, storing the nested Play and Skip as JSON text. Local file paths are derived from URLs
 * by buildLocalPath and memoized in private fields on first use.
 */
package com.lemon.faceu.common.storage.advert;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Uses the raw Comparable, so the natural order ranks by availability alone, while equals and
 * hashCode use only name; two adverts can compare as 0 and still be unequal.
 */
public class Advertisement implements Comparable {
    /**
     * Table columns read by fromCursor and written by toContentValues; they differ from the JSON
     * keys below, e.g. showCount arrives as time but is stored as show_count.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    /**
     * When this is set and PatchProxy.isSupport accepts a call, each guarded method returns
     * PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_SHOW_COUNT = "show_count";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_END_TIME = "end_time";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_PLAY = "play";
    public static final String COLUMN_SKIP = "skip";
    public static final String COLUMN_CALLBACK_URL = "callback_url";


    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    /**
     * isWithinDisplayTime requires this to be above zero, so 0 or a negative value hides the
     * advert whatever the dates.
     */
    @SerializedName("time")
    public int showCount;
    @SerializedName("starttime")
    public long startTime;
    @SerializedName("endtime")
    public long endTime;
    /**
     * Stays 2 when the JSON has no burntime, because Gson runs the no-arg constructor and keeps
     * field initializers.
     */
    @SerializedName("burntime")
    public long duration = 2;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("play")
    public Play play;
    @SerializedName("skip")
    public Skip skip;
    @SerializedName("callbackurl")
    public String callbackUrl;

    /**
     * Memoized results of the three path getters; they are not table columns and the copy
     * constructor leaves them null, so a copy rebuilds them on first use.
     */
    private String localPath;
    private String playLocalPath;
    private String skipLocalPath;

    public Advertisement(){}

    /**
     * play and skip are shared references, so changes made to them through the copy also show in
     * the original.
     */
    public Advertisement(Advertisement other) {
        this.name = other.name;
        this.url = other.url;
        this.showCount = other.showCount;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
        this.duration = other.duration;
        this.width = other.width;
        this.height = other.height;
        this.play = other.play;
        this.skip = other.skip;
        this.callbackUrl = other.callbackUrl;
    }

    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1736, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1736, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isWithinDisplayTime = isWithinDisplayTime();
        // The file checks in isCached run only after the time window passes; a false window result
        // is returned as is.
        return isWithinDisplayTime ? isCached() : isWithinDisplayTime;
    }

    // The main file, the play file (for playable types) and the skip file must all be present locally.
    private boolean isCached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1737, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1737, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isAdvertCached = IOUtil.isFileExist(this.getLocalPath());
        // Each later file check runs only while earlier files were found, so one missing file
        // gives false; a Play whose type is not playable needs no play file.
        if (isAdvertCached && this.play != null && this.play.isPlayableType()) {
            isAdvertCached = IOUtil.isFileExist(this.getPlayLocalPath());
        }
        if (isAdvertCached && this.skip != null) {
            isAdvertCached = IOUtil.isFileExist(this.getSkipLocalPath());
        }
        return isAdvertCached;
    }

    private boolean isWithinDisplayTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1738, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1738, new Class[0], Boolean.TYPE)).booleanValue();
        }
        long currentTime = FuUtil.getCurrentSeconds();
        // Example: with startTime 100, endTime 200 and showCount 1 this is true at 100 and at 200
        // but false at 201; with showCount 0 it is false at any time.
        return this.showCount > 0 && currentTime >= this.startTime && currentTime <= this.endTime;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1739, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1739, new Class[0], String.class);
        }
        return "Advertisement{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", showCount=" + showCount +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", play=" + play +
                ", skip=" + skip +
                ", callBackUrl=" + callbackUrl +
                '}';
    }

    public int compareAvailability(Advertisement another) {
        if (PatchProxy.isSupport(new Object[]{another}, this, changeQuickRedirect, false, 1740, new Class[]{Advertisement.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{another}, this, changeQuickRedirect, false, 1740, new Class[]{Advertisement.class}, Integer.TYPE)).intValue();
        }
        // Gives 1, 0 or -1; an available advert against an unavailable one gives 1 - 0 = 1, so an
        // ascending sort puts available adverts last. Each call re-runs both file-system checks.
        return (this.isAvailable() ? 1 : 0) - (another.isAvailable() ? 1 : 0);
    }

    @Override
    public int compareTo(Object another) {
        // Anything but an Advertisement makes the cast throw ClassCastException.
        return this.compareAvailability((Advertisement) another);
    }


    public static Advertisement fromCursor(Cursor cursor) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{cursor}, null, changeQuickRedirect, true, 1741, new Class[]{Cursor.class}, Advertisement.class)) {
            return (Advertisement) PatchProxy.accessDispatch(new Object[]{cursor}, null, changeQuickRedirect, true, 1741, new Class[]{Cursor.class}, Advertisement.class);
        }
        // The cursor must already sit on a row holding every COLUMN_* column; malformed play or
        // skip JSON makes the parse throw JsonParseException out of this method.
        Advertisement advertisement = new Advertisement();
        advertisement.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        advertisement.url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
        advertisement.showCount = cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_COUNT));
        advertisement.startTime = cursor.getLong(cursor.getColumnIndex(COLUMN_START_TIME));
        advertisement.endTime = cursor.getLong(cursor.getColumnIndex(COLUMN_END_TIME));
        // Taken as stored, so unlike setDuration a stored 0 or negative value is kept.
        advertisement.duration = cursor.getLong(cursor.getColumnIndex(COLUMN_DURATION));
        advertisement.width = cursor.getInt(cursor.getColumnIndex(COLUMN_WIDTH));
        advertisement.height = cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT));
        String play = cursor.getString(cursor.getColumnIndex(COLUMN_PLAY));
        if (!StringUtils.isEmpty(play)) {
            advertisement.play = Play.fromJsonString(play);
        }
        String skip = cursor.getString(cursor.getColumnIndex(COLUMN_SKIP));
        if (!StringUtils.isEmpty(skip)) {
            advertisement.skip = Skip.fromJsonString(skip);
        }
        advertisement.callbackUrl = cursor.getString(cursor.getColumnIndex(COLUMN_CALLBACK_URL));
        return advertisement;
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1742, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1742, new Class[0], ContentValues.class);
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, this.name);
        values.put(COLUMN_URL, this.url);
        values.put(COLUMN_SHOW_COUNT, this.showCount);
        values.put(COLUMN_START_TIME, this.startTime);
        values.put(COLUMN_END_TIME, this.endTime);
        values.put(COLUMN_DURATION, this.duration);
        values.put(COLUMN_WIDTH, this.width);
        values.put(COLUMN_HEIGHT, this.height);
        // A null play or skip leaves its key out of the values, so an update with them keeps the
        // existing column text instead of clearing it.
        if (this.play != null) {
            values.put(COLUMN_PLAY, this.play.toJsonString());
        }
        if (this.skip != null) {
            values.put(COLUMN_SKIP, this.skip.toJsonString());
        }
        values.put(COLUMN_CALLBACK_URL, this.callbackUrl);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 1743, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 1743, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Advertisement that = (Advertisement) o;
        // A matching name is enough for equality even when url or dates differ, and two null names
        // count as equal.
        if (this.name != null) {
            return this.name.equals(that.name);
        }
        if (that.name != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1744, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1744, new Class[0], Integer.TYPE)).intValue();
        }
        return this.name != null ? this.name.hashCode() : 0;
    }

    public String getLocalPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], String.class);
        }
        // A null or empty memo counts as unset; once set, it is not rebuilt when url changes.
        if (!StringUtils.isEmpty(this.localPath)) {
            return this.localPath;
        }
        this.localPath = buildLocalPath(this.url);
        return this.localPath;
    }

    public boolean hasUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !StringUtils.isEmpty(this.url);
    }

    public void setDuration(long duration) {
        // E.g. setDuration(-5) or setDuration(0) stores 2, while setDuration(3) stores 3.
        this.duration = duration <= 0 ? 2 : duration;
    }

    public String getPlayLocalPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1747, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1747, new Class[0], String.class);
        } else if (this.play == null) {
            return null;
        } else {
            if (!StringUtils.isEmpty(this.playLocalPath)) {
                return this.playLocalPath;
            }
            // The name is prefixed to the play url, so two adverts sharing one play url get
            // separate cache files.
            this.playLocalPath = buildLocalPath(this.name + this.play.url);
            return this.playLocalPath;
        }
    }

    public String getSkipLocalPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1748, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1748, new Class[0], String.class);
        } else if (this.skip == null) {
            return null;
        } else {
            if (!StringUtils.isEmpty(this.skipLocalPath)) {
                return this.skipLocalPath;
            }
            // Same scheme as the play path, name plus the skip url.
            this.skipLocalPath = buildLocalPath(this.name + this.skip.url);
            return this.skipLocalPath;
        }
    }

    private String buildLocalPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 1749, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 1749, new Class[]{String.class}, String.class);
        }
        // Equal input strings always map to the same file name inside Constants.ADVERT_CACHE_DIR.
        String name = FuUtil.md5(path);
        return Constants.ADVERT_CACHE_DIR + "/" + name;
    }
}
