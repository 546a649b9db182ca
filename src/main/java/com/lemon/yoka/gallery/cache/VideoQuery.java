/*
 * Supplies the MediaStore video pieces that BaseImageQuery uses for its queries: content and
 * thumbnail URIs, column projections, selection strings, sort order and the media type 2, which
 * CacheService scales to screen size when decoding. loadGroups only delegates to the base class.
 * Album listing pairs the count(*) column with a selection that smuggles a GROUP BY clause, giving
 * one row per bucket together with how many videos it holds. Item listing filters by bucket
 * display name, newest first.
 */
package com.lemon.yoka.gallery.cache;

import android.net.Uri;
import android.provider.MediaStore;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class VideoQuery extends BaseImageQuery {
  public static ChangeQuickRedirect changeQuickRedirect;
  static final String TAG = "VideoQuery";

  @Override
  public ArrayList<MediaModels.ItemHolder> loadGroups(GalleryLoader.OnGroupsFiltered onMediaGroupsFiltered) {
    if (PatchProxy.isSupport(new Object[]{onMediaGroupsFiltered}, this, changeQuickRedirect, false, 7087, new Class[]{GalleryLoader.OnGroupsFiltered.class}, ArrayList.class)) {
      return (ArrayList) PatchProxy.accessDispatch(new Object[]{onMediaGroupsFiltered}, this, changeQuickRedirect, false, 7087, new Class[]{GalleryLoader.OnGroupsFiltered.class}, ArrayList.class);
    }
    return super.loadGroups(onMediaGroupsFiltered);
  }

  @Override
  public Uri getContentUri() {
    return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
  }

  @Override
  public Uri getThumbUri() {
    return MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
  }

  @Override
  public String[] getProjection() {
    // count(*) only makes sense together with the GROUP BY carried in getSelection, giving one row
    // per bucket with its video count.
    return new String[]{"_id", "_data", "bucket_display_name", "count(*)", "date_added"};
  }

  @Override
  public String buildAlbumSelection(String bucketId) {
    if (PatchProxy.isSupport(new Object[]{bucketId}, this, changeQuickRedirect, false, 7088, new Class[]{String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{bucketId}, this, changeQuickRedirect, false, 7088, new Class[]{String.class}, String.class);
    }
    // E.g. bucketId 42 gives video_id="42".
    return "video_id=\"" + bucketId + "\"";
  }

  @Override
  public String[] getItemProjection() {
    return new String[]{"_id", "_data", "date_added"};
  }

  @Override
  public String buildItemSelection(String bucketName) {
    if (PatchProxy.isSupport(new Object[]{bucketName}, this, changeQuickRedirect, false, 7089, new Class[]{String.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{bucketName}, this, changeQuickRedirect, false, 7089, new Class[]{String.class}, String.class);
    } else if (!StringUtils.isNullOrEmpty(bucketName)) {
      // E.g. "Camera" gives bucket_display_name="Camera"; the name is quoted but not escaped.
      return "bucket_display_name=\"" + bucketName + "\"";
    } else {
      Logger2.warning("VideoQuery", "get media item selection, but album name is null, do select all");
      // A null selection applies no filter, so every video row is returned.
      return null;
    }
  }

  @Override
  public String getSortOrder() {
    // Newest videos first, by the date_added column.
    return "date_added desc";
  }

  @Override
  public String getAlbumNameColumn() {
    return "bucket_display_name";
  }

  @Override
  public String getData() {
    return "_data";
  }

  @Override
  public String getSelection() {
    // Relies on the provider wrapping the selection in parentheses: the result reads (0==0) GROUP
    // BY (bucket_display_name), which always matches and groups rows by album.
    return "0==0) GROUP BY (bucket_display_name";
  }

  @Override
  public String[] getSelectionArgs() {
    // The selections carry no ? placeholders, so no arguments are needed.
    return null;
  }

  @Override
  public int getType() {
    return 2;
  }
}
