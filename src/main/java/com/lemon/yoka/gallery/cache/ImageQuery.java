/*
 * Describes image queries against MediaStore's external image table. Album listing returns one row
 * per bucket_display_name with a count(*) and the newest date_added. Item listing returns the
 * images of one bucket, or everything that passes a size or path filter when no bucket is given.
 * ImageAndVideoQuery uses it as its image source.
 */
package com.lemon.yoka.gallery.cache;

import android.net.Uri;
import android.provider.MediaStore;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;

import java.util.ArrayList;

public class ImageQuery extends BaseImageQuery {
    final static String TAG = "ImageQuery";

    /**
     * Under the no-album filter, an image whose lowercased path contains any of these words is
     * included even when it is below the size limit.
     */
    String[] excludedNameKeywords = {"camera", "screenshot", "download"};

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public Uri getThumbUri() {
        return MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        // With the GROUP BY built by getSelection, count(*) gives each bucket's image count, read
        // by position 3 in buildAlbum.
        return new String[]{"_id", "_data", "bucket_display_name", "count(*)", "date_added"};
    }

    @Override
    public String getData() {
        return "_data";
    }

    @Override
    public String getAlbumNameColumn() {
        return "bucket_display_name";
    }

    @Override
    public String getSelection() {
        // closes the WHERE clause early so the rows are grouped by album
        return "0==0" + ")" + " GROUP BY (bucket_display_name";
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public String getSortOrder() {
        return "date_added desc";
    }

    @Override
    public String buildAlbumSelection(String album) {
        // Single quotes are doubled to escape them, e.g. a'b becomes 'a''b'; a null album becomes
        // the text "null".
        return "image_id='" + String.valueOf(album).replace("'", "''") + "'";
    }

    @Override
    public String[] getItemProjection() {
        return new String[]{"_id", "_data", "date_added"};
    }

    @Override
    public String buildItemSelection(String album) {
        String where;
        if (StringUtils.isNullOrEmpty(album)) {
            Logger2.w(TAG, "get media item selection, but album name is null, do select all");
            where = "_size" + ">" + String.valueOf(10 * 1024);
            for (String part : excludedNameKeywords) {
                where += " or lower(" + "_data" + ") like '%" + part + "%'";
            }

            Logger2.d(TAG, "where %s", where);

            return where;
        } else {
            // An exact bucket name match, with quotes escaped as in buildAlbumSelection.
            return "bucket_display_name" + "='" + album.replace("'", "''") + "'";
        }
    }

    @Override
    public int getType() {
        // Type 1 is the image media type used by ImageAndVideoQuery.loadItems.
        return 1;
    }

    @Override
    public ArrayList<MediaModels.ItemHolder> loadGroups(GalleryLoader.OnGroupsFiltered listener) {
        return super.loadGroups(listener);
    }

}
