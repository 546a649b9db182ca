/*
 * Reads albums and their media from the Android MediaStore through a ContentResolver, and removes
 * single media items. Subclasses supply the content URI, projections, selections, sort order and
 * column names; the shared loops here turn cursor rows into MediaModels objects. loadGroups gives
 * one ItemHolder per album row, using the row's file as the album cover, and loadItems gives an
 * album's items, handing them to a callback in batches of batchSize. Both return an empty list
 * when the query throws or yields no cursor.
 */
package com.lemon.yoka.gallery.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.cache.MediaModels.ItemHolder;
import com.lemon.yoka.gallery.cache.MediaModels.MediaItem;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseImageQuery implements GalleryLoader {
    static final String TAG = "ImageQuery";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and not final, so any change applies to every instance.
     */
    static int batchSize = 100;

    protected ContentResolver contentResolver;
    protected Context mContext;

    /**
     * MediaScannerHolder must already hold a context, since the resolver is taken from it here.
     */
    protected BaseImageQuery() {
        mContext = MediaScannerHolder.getContext();
        contentResolver = mContext.getContentResolver();
    }

    public abstract int getType();

    public abstract Uri getContentUri();

    public abstract Uri getThumbUri();

    public abstract String buildItemSelection(String albumName);

    public abstract String getSortOrder();

    public abstract String[] getItemProjection();

    public abstract String buildAlbumSelection(String albumName);

    public abstract String[] getProjection();

    public abstract String getAlbumNameColumn();

    public abstract String getSelection();

    public abstract String[] getSelectionArgs();

    public abstract String getData();

    @Override
    public MediaModels.MediaItem getItemAt(int index) {
        return null;
    }

    @Override
    public void removeItem(MediaModels.MediaItem item) {
        // When PatchProxy reports support, the call goes through accessDispatch and the body below
        // is skipped; the same guard opens each public method below.
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7041, new Class[]{MediaModels.MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7041, new Class[]{MediaModels.MediaItem.class}, Void.TYPE);
            return;
        }
        if (item == null || StringUtils.isEmpty(item.getPath())) {
            return;
        }

        try {
            // Removes the provider row whose data column equals the item's path; a failure is only
            // logged, and the file is still deleted below.
            contentResolver.delete(getContentUri(), getData() + "=?", new String[] {item.getPath()});
        } catch (Exception e) {
            Logger2.e(TAG, "delete data failed : [%s]", e.getMessage());
        }

        IOUtil.safeDeleteFile(item.getPath());
    }

    @Override
    public ArrayList<MediaModels.ItemHolder> loadGroups(GalleryLoader.OnGroupsFiltered callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 7042, new Class[]{GalleryLoader.OnGroupsFiltered.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 7042, new Class[]{GalleryLoader.OnGroupsFiltered.class}, ArrayList.class);
        }
        ArrayList<MediaModels.ItemHolder> albums = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(getContentUri(), getProjection(), getSelection(), getSelectionArgs(), getSortOrder());
        } catch (Exception e) {
            Logger2.e(TAG, "query album list failed : [%s]", e.getMessage());
        }

        if (cursor == null) {
            Logger2.d(TAG, "no media folder now");
            return albums;
        }

        // A continue inside this do-while jumps to moveToNext, so a skipped row never ends the
        // loop early.
        if (cursor.moveToFirst()) {
            do {
                // Stays 0 when the id is not a number or the column is missing.
                long mediaId = 0;
                try {
                    mediaId = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
                } catch (NumberFormatException e) {
                    Logger2.e(TAG, "parse media id failed, errMsg: " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Logger2.e(TAG,  "parse media id failed, errMsg: " + e.getMessage());
                }

                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String albumName = cursor.getString(cursor.getColumnIndexOrThrow(getAlbumNameColumn()));
                // Rows with an empty album name are dropped only when getType() returns 2; for
                // other types they are kept.
                if (StringUtils.isEmpty(albumName) && getType() == 2) {
                    Logger2.e(TAG, "null or nill album name, ignore this folder");
                    continue;
                }

                // The count is read by position, so getProjection must put it in the fourth column
                // (index 3).
                int count = cursor.getInt(3);
                Logger2.i(TAG, "" + path + "====" + albumName + "=====" + mediaId + ", " + count);

                if (count == 0 || StringUtils.isEmpty(path)) {
                    Logger2.e(TAG,  "query album failed, " + count + ", " + path);
                    continue;
                }

                // A path whose file no longer exists on disk is treated as missing, so that album
                // is skipped.
                if (StringUtils.isEmpty(path) || !IOUtil.isFileExist(path)) {
                    path = null;
                }

                if (path == null) {
                    Logger2.e(TAG, "this item has no thumb path and orignal path");
                    continue;
                }

                MediaItem topImageItem = MediaItem.createItem(getType(), mediaId, path, null);
                ItemHolder album = new ItemHolder(albumName, count);
                album.setItem(topImageItem);
                albums.add(album);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (callback != null) {
            callback.onGroupsFiltered(albums, true);
        }
        return albums;
    }

    @Override
    public ArrayList<MediaModels.MediaItem> loadItems(String albumName, int itemId, GalleryLoader.OnItemsReady callback) {
        if (PatchProxy.isSupport(new Object[]{albumName, itemId, callback}, this, changeQuickRedirect, false, 7043, new Class[]{String.class, Integer.TYPE, GalleryLoader.OnItemsReady.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{albumName, itemId, callback}, this, changeQuickRedirect, false, 7043, new Class[]{String.class, Integer.TYPE, GalleryLoader.OnItemsReady.class}, ArrayList.class);
        }
        ArrayList<MediaItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(getContentUri(), getItemProjection(), buildItemSelection(albumName), null, getSortOrder());
        } catch (Exception e) {
            Logger2.e(TAG, "query media items in album failed : [%s]", e.getMessage());
        }
        // The callback is still called, with an empty list, so a caller waiting on it is not left
        // hanging.
        if (cursor == null) {
            Logger2.d(TAG, "query album failed: " + albumName);
            if (callback != null) {
                callback.onItemsReady(items);
            }
            return items;
        }
        boolean bCallbacked = false;
        if (cursor.moveToFirst()) {
            do {
                long mediaId = 0;
                try {
                    mediaId = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
                } catch (NumberFormatException e) {
                    Logger2.d(TAG, "parse mediaId failed, errMsg: " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Logger2.d(TAG, "parse mediaId failed, errMsg: " + e.getMessage());
                }
                String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String dataAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                // The item keeps only its id and type until a path is set below.
                MediaItem item = MediaItem.createItemWithId(getType(), mediaId);
                if (!StringUtils.isEmpty(file)) {
                    File f = new File(file);
                    // The path is set only when the file exists, so rows pointing at deleted files
                    // end up without a path.
                    if (f.exists()) {
                        item.path = file;
                    }
                }

                if (!StringUtils.isEmpty(dataAdded)) {
                    // The stored value is in seconds and is turned into milliseconds, e.g.
                    // 1500000000 becomes 1500000000000.
                    item.dateAdded = Long.parseLong(dataAdded) * 1000;
                }

                // The continue here skips the batch check, so bCallbacked keeps its previous
                // value.
                if (StringUtils.isEmpty(item.path) && StringUtils.isEmpty(item.title)) {
                    Logger2.e(TAG, "thumb file and orignal file both not exist");
                    continue;
                } else {
                    items.add(item);
                }

                // hand items to the callback in batches
                if (items.size() % batchSize == 0) {
                    if (callback != null) {
                        callback.onItemsReady(items);
                        items.clear();
                        bCallbacked = true;
                    } else {
                        bCallbacked = false;
                    }
                } else {
                    bCallbacked = false;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Skipped when the last row completed a batch, since the list is then empty; otherwise the
        // remaining items are delivered, possibly an empty list.
        if (!bCallbacked && callback != null) {
            callback.onItemsReady(items);
        }
        return items;
    }

    @Override
    public void clear() {
    }
}
