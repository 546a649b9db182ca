// Stand-in for the device's media store (the platform's MediaProvider, authority "media"), which Robolectric does
// not have: the photos and videos a run or a test puts in place are rows here, and the app's gallery queries read
// them as on a device. Tables: images, video and their thumbnails, in an in-memory SQLite database. As on a device,
// a query's selection is put in parentheses after WHERE, so the gallery's "...) GROUP BY (bucket" works.
// A test or the start registers it: Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MediaProvider extends ContentProvider {
    static final String MEDIA_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
            + " _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
            + " bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER, orientation INTEGER";

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        helper = new SQLiteOpenHelper(context, null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (" + MEDIA_COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + MEDIA_COLUMNS + ", duration INTEGER, resolution TEXT)");
                db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_id INTEGER, _data TEXT,"
                        + " kind INTEGER, width INTEGER, height INTEGER)");
                db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_id INTEGER,"
                        + " _data TEXT, kind INTEGER, width INTEGER, height INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/<volume>/images/media[/id] and the like: the table and the row id, if any. */
    static String[] target(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) {
            throw new IllegalArgumentException("unknown media uri " + uri);
        }
        // Only the media kind and the sub-path choose the table, and the volume in segment 0 is
        // ignored, whereas a device keeps internal and external volumes in separate databases.
        String kind = segments.get(1);
        String sub = segments.get(2);
        String table;
        if ("images".equals(kind)) {
            table = "thumbnails".equals(sub) ? "thumbnails" : "images";
        } else if ("video".equals(kind)) {
            table = "thumbnails".equals(sub) ? "videothumbnails" : "video";
        } else {
            throw new IllegalArgumentException("unknown media uri " + uri);
        }
        return new String[]{table, segments.size() > 3 ? segments.get(3) : null};
    }

    static String where(String id, String selection) {
        String byId = id == null ? null : "_id=" + Long.parseLong(id);
        if (TextUtils.isEmpty(selection)) {
            return byId;
        }
        return byId == null ? selection : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] target = target(uri);
        String where = where(target[1], selection);
        String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection)) + " FROM " + target[0]
                + (where == null ? "" : " WHERE (" + where + ")") + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = target(uri);
        // Rows are stored exactly as given, whereas a device's provider also derives columns such
        // as the bucket, display name and date added from the file path.
        long id = helper.getWritableDatabase().insertOrThrow(target[0], null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        int count = helper.getWritableDatabase().delete(target[0], where(target[1], selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = target(uri);
        int count = helper.getWritableDatabase().update(target[0], values, where(target[1], selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * A device reports the collection type, such as vnd.android.cursor.dir/image, for a collection
     * URI and the row's own MIME type for an item, whereas this stub gives a wildcard type for the
     * whole kind.
     */
    @Override
    public String getType(Uri uri) {
        return "images".equals(target(uri)[0]) ? "image/*" : "video/*";
    }
}
