/*
 * Combines the device's image and video media stores into one gallery source, using an ImageQuery
 * and a VideoQuery for each store's URIs, projections and selections and merging what they return.
 * loadGroups lists video albums first, then folds image albums into them by groupKey, summing
 * groupIndex and keeping the newer cover. loadItems interleaves two date-sorted cursors into one
 * list, handing the listener pages of pageSize items. getItemAt returns the newer of the latest
 * non-GIF image and the latest video, and removeItem deletes a path from both stores and from disk
 * through the inherited contentResolver.
 */
package com.lemon.yoka.gallery.cache;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageAndVideoQuery extends BaseImageQuery {

    final static String TAG = "ImageAndVideoQuery";
    /**
     * Page length used by loadItems when a listener is given; static, so it is shared by every
     * instance.
     */
    static int pageSize = 100;
    /**
     * The two delegates hold all real query details; the single-query getters of this class return
     * null and are not used by its own loaders.
     */
    ImageQuery imageQuery = new ImageQuery();
    VideoQuery videoQuery = new VideoQuery();

    @Override
    public Uri getContentUri() {
        return imageQuery.getContentUri();
    }

    @Override
    public Uri getThumbUri() {
        return null;
    }

    @Override
    public String[] getProjection() {
        return null;
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public String getAlbumNameColumn() {
        return null;
    }

    @Override
    public String getSelection() {
        return null;
    }

    @Override
    public String[] getSelectionArgs() {
        return null;
    }

    @Override
    public String getSortOrder() {
        return null;
    }

    @Override
    public String buildAlbumSelection(String album) {
        return null;
    }

    @Override
    public String[] getItemProjection() {
        return null;
    }

    @Override
    public String buildItemSelection(String album) {
        return null;
    }

    @Override
    public int getType() {
        // Type 3 matches the "image and video" media type that loadItems accepts.
        return 3;
    }

    @Override
    public ArrayList<MediaModels.ItemHolder> loadGroups(GalleryLoader.OnGroupsFiltered listener) {
        // folderList finds a holder by groupKey for merging, while retList keeps insertion order:
        // video albums first, then albums that only have images.
        Map<String, MediaModels.ItemHolder> folderList = new HashMap<>();
        ArrayList<MediaModels.ItemHolder> retList = new ArrayList<>();
        MediaModels.MediaItem item;
        MediaModels.ItemHolder holder;
        Cursor cursorAlbum = null;

        try {
            // If the query throws, the error is logged and the null cursor is treated as having no
            // video folders.
            cursorAlbum = contentResolver.query(videoQuery.getContentUri(),
                    videoQuery.getProjection(), videoQuery.getSelection(), videoQuery.getSelectionArgs(), videoQuery.getSortOrder());
        } catch (Exception e) {
            Logger2.e(TAG, "query video album list failed : [%s]", e.getMessage());
        }

        if (cursorAlbum == null) {
            Logger2.d(TAG, "no video folder now");
        } else {
            MediaModels.MediaItem coverItem = null;
            if (cursorAlbum.moveToFirst()) {
                do {
                    // buildAlbum returns null for rows with an empty album name, a zero count or
                    // no existing file, so those rows are skipped.
                    holder = buildAlbum(cursorAlbum, 2, videoQuery.getAlbumNameColumn());

                    if (null != holder) {
                        if (null == coverItem) {
                            coverItem = holder.getItem();
                        }
                        // 如果已经存在，不再载入
                        do {
                            // When the video cursor repeats a groupKey, the first row read keeps
                            // its place and later ones are ignored.
                            if (!folderList.containsKey(holder.groupKey)) {
                                folderList.put(holder.groupKey, holder);
                                retList.add(holder);
                            }
                        } while (false);
                    }
                } while (cursorAlbum.moveToNext());
            }
            cursorAlbum.close();
        }

        try {
            cursorAlbum = contentResolver.query(imageQuery.getContentUri(),
                    imageQuery.getProjection(), imageQuery.getSelection(), imageQuery.getSelectionArgs(), imageQuery.getSortOrder());
        } catch (Exception e) {
            Logger2.e(TAG, "query image album list failed : [%s]", e.getMessage());
            // Reset explicitly, because otherwise cursorAlbum would still point at the already
            // closed video cursor.
            cursorAlbum = null;
        }
        if (cursorAlbum == null) {
            Logger2.d(TAG, "no image folder now");
        } else {
            if (cursorAlbum.moveToFirst()) {
                do {
                    holder = buildAlbum(cursorAlbum, 1, imageQuery.getAlbumNameColumn());
                    if (null != holder) {
                        // A GIF cover is swapped for the album's first non-GIF image;
                        // pickCoverItem returns null when every image is a GIF, which drops the
                        // album.
                        if (holder.item.getDisplayName().endsWith(".gif")) {
                            holder = pickCoverItem(holder);
                        }
                    }

                    if (null != holder) {
                        MediaModels.ItemHolder existingFolder = folderList.get(holder.groupKey);
                        if (null != existingFolder) {
                            // A folder holding both media gets a combined figure, e.g. a video
                            // groupIndex of 3 plus an image groupIndex of 5 gives 8.
                            existingFolder.groupIndex += holder.groupIndex;
                            // The newer cover wins; when dateAdded values are equal the image item
                            // is chosen because the test is strict.
                            item = existingFolder.item.dateAdded > holder.item.dateAdded ?
                                    existingFolder.item : holder.item;
                            existingFolder.setItem(item);
                        } else {
                            folderList.put(holder.groupKey, holder);
                            retList.add(holder);
                        }
                    }
                } while (cursorAlbum.moveToNext());
            }
            cursorAlbum.close();
        }

        if (null != listener) {
            // Called with the complete list and true, even when the list is empty.
            listener.onGroupsFiltered(retList, true);
        }

        return retList;
    }

    @Override
    public ArrayList<MediaModels.MediaItem> loadItems(String albumKey, int mediaType, GalleryLoader.OnItemsReady listener) {
        Logger2.i(TAG, "queryMediaItemsInAlbum: %s", albumKey);

        Cursor itemCursor = null;
        ArrayList<MediaModels.MediaItem> retList = new ArrayList<>();
        MediaModels.MediaItem imgItem = null;
        MediaModels.MediaItem videoItem = null;

        boolean bImageItemMore;
        boolean bVideoItemMore;
        boolean bNotifyNext = false;

        // media types: 1 image, 2 video, 3 image and video
        if (!StringUtils.isNullOrEmpty(albumKey) && albumKey.equals(MediaScannerHolder.getContext().getString(R.string.gallery_all_video))) {
            // The "all videos" entry means no album filter (empty key) and videos only.
            albumKey = "";
            mediaType = 2;
        }

        try {
            // Only types 1, 2 and 3 start a query; any other value leaves both cursors null, so
            // the early return below yields an empty list.
            if (mediaType == 1 || mediaType == 3) {
                itemCursor = contentResolver.query(imageQuery.getContentUri(),
                        imageQuery.getItemProjection(), imageQuery.buildItemSelection(albumKey), null, imageQuery.getSortOrder());
            }
        } catch (Exception e) {
            Logger2.e(TAG, "query image items in album failed : [%s]", e.getMessage());
        }

        Cursor videoCursor = null;
        try {
            if (mediaType == 2 || mediaType == 3) {
                videoCursor = contentResolver.query(videoQuery.getContentUri(),
                        videoQuery.getItemProjection(), videoQuery.buildItemSelection(albumKey), null, videoQuery.getSortOrder());
            }
        } catch (Exception e) {
            Logger2.e(TAG, "query video items in album failed : [%s]", e.getMessage());
        }

        // moveToFirst positions each cursor on its first row and is false for an empty result.
        bImageItemMore = (null != itemCursor && itemCursor.moveToFirst());
        bVideoItemMore = (null != videoCursor && videoCursor.moveToFirst());
        // Even with nothing found, the listener still receives the empty list.
        if (!bImageItemMore && !bVideoItemMore) {
            Logger2.d(TAG, "query album failed: " + albumKey);
            if (null != itemCursor) {
                itemCursor.close();
            }
            if (null != videoCursor) {
                videoCursor.close();
            }
            if (null != listener) {
                listener.onItemsReady(retList);
            }
            return retList;
        }

        // Each pass refills whichever pending slot is empty from its own cursor and then emits one
        // pending item. The loop ends once both cursors are exhausted and both slots are empty.
        // buildMediaItem may return null, so a pass can add nothing.
        do {
            if (!bImageItemMore && !bVideoItemMore && imgItem == null && videoItem == null) break;
            if (null == imgItem && bImageItemMore) {
                imgItem = buildMediaItem(itemCursor, 1);
                bImageItemMore = itemCursor.moveToNext();

            }

            if (null == videoItem && bVideoItemMore) {
                videoItem = buildMediaItem(videoCursor, 2);
                bVideoItemMore = videoCursor.moveToNext();
            }

            if (null != imgItem) {
                // The image goes first only when compareByDate is positive; on 0 the video is
                // taken first.
                if (null == videoItem || imgItem.compareByDate(videoItem) > 0) {
                    retList.add(imgItem);
                    imgItem = null;
                } else {
                    retList.add(videoItem);
                    videoItem = null;
                }
            } else if (null != videoItem) {
                retList.add(videoItem);
                videoItem = null;
            } else {
                Logger2.e(TAG, "Image item and vedio item are all null");
            }

            // With a listener, every pageSize items are delivered and the list is cleared. For
            // example, 250 items give calls of 100, 100 and then 50 below, while exactly 200 give
            // two calls and no final one because bNotifyNext is true. Without a listener nothing
            // is cleared and the full list is returned.
            if (!retList.isEmpty() && 0 == retList.size() % pageSize && listener != null) {
                listener.onItemsReady(retList);
                retList.clear();
                bNotifyNext = true;
            } else if (!retList.isEmpty()) {
                bNotifyNext = false;
            }
        } while (true);

        do {
            if (null != itemCursor) {
                itemCursor.close();
            }

            if (null != videoCursor) {
                videoCursor.close();
            }

            // Sends the remaining partial page; with a listener the returned list holds only this
            // last page.
            if (!bNotifyNext && listener != null) {
                listener.onItemsReady(retList);
            }
        } while (false);

        return retList;
    }

    @Override
    public MediaModels.MediaItem getItemAt(int mediaType) {
        Cursor itemCursor = null;
        MediaModels.MediaItem imgItem = null;
        MediaModels.MediaItem videoItem = null;
        boolean bImgMore = false;
        boolean bVideoMore = false;

        // An empty key selects items from all albums through each delegate's buildItemSelection.
        String albumKey = "";
        try {
            if (mediaType == 1 || mediaType == 3) {
                itemCursor = contentResolver.query(imageQuery.getContentUri(),
                        imageQuery.getItemProjection(), imageQuery.buildItemSelection(albumKey), null, "date_added desc");
            }
        } catch (Exception e) {
            Logger2.e(TAG, "query image items in album failed : [%s]", e.getMessage());
        }

        Cursor videoCursor = null;
        try {
            if (mediaType == 2 || mediaType == 3) {
                videoCursor = contentResolver.query(videoQuery.getContentUri(),
                        videoQuery.getItemProjection(), videoQuery.buildItemSelection(albumKey),
                        null, "date_added desc LIMIT 1");
            }
        } catch (Exception e) {
            Logger2.e(TAG, "query video items in album failed : [%s]", e.getMessage());
        }

        bImgMore = (null != itemCursor && itemCursor.moveToFirst());
        bVideoMore = (null != videoCursor && videoCursor.moveToFirst());
        if (!bImgMore && !bVideoMore) {
            Logger2.d(TAG, "query album failed: no items");
            if (null != itemCursor) {
                itemCursor.close();
            }
            if (null != videoCursor) {
                videoCursor.close();
            }
            return null;
        }

        if (bImgMore) {
            imgItem = findFirstNonGifItem(itemCursor);
        }

        if (bVideoMore) {
            videoItem = buildMediaItem(videoCursor, 2);
        }

        if (null != itemCursor) {
            itemCursor.close();
        }
        if (null != videoCursor) {
            videoCursor.close();
        }

        if (imgItem != null && videoItem != null) {
            // The newer item wins and a tie returns the video. When both are null, videoItem
            // (null) is returned.
            return imgItem.dateAdded > videoItem.dateAdded ? imgItem : videoItem;
        } else if (imgItem == null) {
            return videoItem;
        } else {
            return imgItem;
        }
    }

    @Override
    public void removeItem(MediaModels.MediaItem item) {
        // Without a path there is nothing to match, so no delete is attempted.
        if ((null == item) || StringUtils.isNullOrEmpty(item.getPath())) {
            return;
        }

        try {
            // The path is deleted from both stores because the item's type is not checked. Each
            // delete is caught on its own, so a failure in one still lets the other delete and the
            // file removal run.
            contentResolver.delete(videoQuery.getContentUri(), videoQuery.getData() + "=?", new String[]{item.getPath()});
        } catch (Exception e) {
            Logger2.e(TAG, "delete data failed : [%s]", e.getMessage());
        }
        try {
            contentResolver.delete(imageQuery.getContentUri(), imageQuery.getData() + "=?", new String[]{item.getPath()});
        } catch (Exception e) {
            Logger2.e(TAG, "delete data failed : [%s]", e.getMessage());
        }

        IOUtil.safeDeleteFile(item.path);
    }

    /**
     * 由游标建立文件夹元素
     */
    MediaModels.ItemHolder buildAlbum(Cursor cursor, int mediaType, String album) {
        // Stays 0 when the _id column is missing or not numeric; getColumnIndexOrThrow and
        // parseLong both throw IllegalArgumentException subclasses, which are caught here.
        Long coverId = 0L;

        try {
            coverId = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
        } catch (IllegalArgumentException e) {
        }
        // A missing _data, album or date_added column throws out of this method uncaught.
        String originPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        String itemName = cursor.getString(cursor.getColumnIndexOrThrow(album));
        String recentDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

        if (StringUtils.isNullOrEmpty(itemName)) {
            Logger2.e(TAG, "null or nill album name, ignore this folder");
            return null;
        }

        // Index 3 is the count(*) column in ImageQuery's album projection, so the album query must
        // keep that column order.
        int itemCount = cursor.getInt(3);

        Logger2.d(TAG, originPath + "====" + itemName + "=====" + coverId + ", " + itemCount);

        if (0 == itemCount || (StringUtils.isNullOrEmpty(originPath) && StringUtils.isNullOrEmpty((String) null))) {
            Logger2.e(TAG, "query album failed, " + itemCount + ", " + originPath + "," + null);
            return null;
        }

        // A cover path is kept only if the file still exists on disk.
        if (StringUtils.isNullOrEmpty(originPath) || !IOUtil.isFileExist(originPath)) {
            originPath = null;
        }

        if (!StringUtils.isNullOrEmpty((String) null)) {
            IOUtil.isFileExist(null);
        }

        if (null == originPath) {
            Logger2.e(TAG, "this item has no thumb path and orignal path");
            return null;
        }

        MediaModels.MediaItem item = MediaModels.MediaItem.createItem(mediaType, coverId, originPath, null);
        if (!StringUtils.isNullOrEmpty(recentDate)) {
            // date_added is in seconds; e.g. 1600000000 becomes 1600000000000 ms. A non-numeric
            // value throws NumberFormatException.
            item.dateAdded = Long.parseLong(recentDate) * 1000L;
        }

        MediaModels.ItemHolder holder = new MediaModels.ItemHolder(itemName, itemCount);
        holder.setItem(item);
        return holder;
    }

    /**
     * 当一个文件夹的索引封面是GIF时，尝试换个封面
     * 如果这个封面存在，则更新封面，否则返回null
     */
    private MediaModels.ItemHolder pickCoverItem(MediaModels.ItemHolder holder) {
        // Passing a null listener makes loadItems return every image of the album in one list.
        // holder.groupKey is used as the album name.
        ArrayList<MediaModels.MediaItem> items = loadItems(holder.groupKey, 1, null);

        // GIFs ahead of the first non-GIF each lower groupIndex by one; e.g. gif, gif, jpg lowers
        // it by 2 and makes the jpg the cover.
        MediaModels.MediaItem coverItem = null;
        for (MediaModels.MediaItem item : items) {
            if (item.getDisplayName().endsWith(".gif")) {
                holder.groupIndex--;
            } else {
                coverItem = item;
                break;
            }
        }
        if (null != coverItem) {
            holder.setItem(coverItem);
        } else {
            // Returning null makes loadGroups drop this album.
            holder = null;
        }
        return holder;
    }

    MediaModels.MediaItem buildMediaItem(Cursor cursor, int mediaType) {
        String originPath;
        String recentDate;
        // Left as 0 if the _id column is missing or unparsable, as in buildAlbum.
        Long itemId = 0l;

        try {
            itemId = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
        } catch (IllegalArgumentException e) {
        }

        originPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        recentDate = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

        MediaModels.MediaItem item = MediaModels.MediaItem.createItemWithId(mediaType, itemId);
        if (!StringUtils.isNullOrEmpty(originPath)) {
            File f = new File(originPath);
            // The path is set only when the file exists, so a missing file leaves item.path unset.
            if (f.exists()) {
                item.path = originPath;
            }
        }

        if (!StringUtils.isNullOrEmpty(recentDate)) {
            // recentDate 为秒，转换为毫秒
            item.dateAdded = Long.parseLong(recentDate) * 1000L;
        }

        // 两者都找不到对应文件，则舍弃
        if (StringUtils.isNullOrEmpty(item.path) && StringUtils.isNullOrEmpty(item.title)) {
            Logger2.e(TAG, "thumb file and orignal file both not exist");
            return null;
        }

        return item;
    }

    /**
     * Starts from the cursor's current row, so the caller must already have called moveToFirst. It
     * skips rows that build to null and GIFs, and returns null if the cursor runs out. E.g. rows
     * gif, missing file, png return the png.
     */
    private MediaModels.MediaItem findFirstNonGifItem(Cursor itemCursor) {
        boolean hasMore;
        MediaModels.MediaItem item = null;
        MediaModels.MediaItem nonGif = null;
        do {
            item = buildMediaItem(itemCursor, 1);
            if (item != null) {
                if (!item.getDisplayName().endsWith(".gif")) {
                    nonGif = item;
                    break;
                }
            }
            hasMore = itemCursor.moveToNext();
        } while ((item == null || item.getDisplayName().endsWith(".gif")) && hasMore);
        return nonGif;
    }
}
