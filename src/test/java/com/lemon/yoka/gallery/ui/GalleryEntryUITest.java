/*
 * Drives GalleryEntryUI against media store rows that the test inserts. Five tests cover returning
 * a picked path in path mode and refusing a video whose length cannot be read. They also cover
 * sharing and deleting a multi-selection, opening the preview on a tapped item, and listing the
 * app's album only after storage is granted. photo() writes a small JPEG and its media store row,
 * and grid() waits until the list shows a given number of items. Items are listed newest first by
 * the dates the tests set.
 */
package com.lemon.yoka.gallery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.yoka.R;
import com.lemon.yoka.gallery.cache.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryEntryUITest {

    @Test
    public void listsTheCameraFolderAndReturnsThePickedPath() throws Exception {
        // Dates 1000 and 2000 put newer first, so child 0 is the newer photo.
        File older = photo("older.jpg", 1000, "Camera");
        File newer = photo("newer.jpg", 2000, "Camera");
        // as the camera screen's gallery button opens it, for a caller that imports one item
        Intent intent = new Intent("com.lemon.yoka.open.GalleryEntryUI").setClass(RuntimeEnvironment.getApplication(), GalleryEntryUI.class)
                .putExtra("folder_name", "Camera").putExtra("enter_page", "main").putExtra("query_media_type", 3)
                .putExtra("get_path_mode", true).putExtra("query_biz_type", 2);
        Activity activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();
        RecyclerView grid = grid(activity, 2);

        // the newest first; a tap selects it and the confirm hands its path back
        grid.getChildAt(0).performClick();
        // In this mode the select-all button acts as the confirm that ends the pick.
        activity.findViewById(R.id.tv_select_all).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The result is read through the shadow, because finish() only marks the activity as
        // finishing.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(newer.getPath(), shadow.getResultIntent().getStringExtra("file_path"));
    }

    @Test
    public void aVideoWhoseLengthCantBeReadIsNotPicked() throws Exception {
        // Four zero bytes are not a readable MP4, so the video's length cannot be taken from the
        // file.
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "unreadable.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 0});
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, clip.getPath());
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
        // The bucket id comes from the album name's hashCode, as in photo(), so rows with the same
        // album name share a bucket.
        row.put(MediaStore.Video.Media.BUCKET_ID, "Camera".hashCode());
        row.put(MediaStore.Video.Media.DATE_ADDED, 1000);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.SIZE, clip.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // as the camera screen's gallery button opens it, for a caller that imports one item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryEntryUI.class)
                .putExtra("folder_name", "Camera").putExtra("query_media_type", 3)
                .putExtra("get_path_mode", true).putExtra("query_biz_type", 2);
        Activity activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();

        grid(activity, 1).getChildAt(0).performClick();
        activity.findViewById(R.id.tv_select_all).performClick();
        // The activity stays open, so the confirm did not accept the unreadable video.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharesAndDeletesSeveralSelectedItems() throws Exception {
        // Dates 1000, 2000 and 3000 list as newest, middle, oldest. Children 0 and 1 are therefore
        // the two files expected to be deleted.
        File oldest = photo("oldest.jpg", 1000, MediaScanner.appAlbumName);
        File middle = photo("middle.jpg", 2000, MediaScanner.appAlbumName);
        File newest = photo("newest.jpg", 3000, MediaScanner.appAlbumName);
        // as settings opens it: by its action alone, on the app's album
        Intent intent = new Intent("com.lemon.yoka.open.GalleryEntryUI").setClass(RuntimeEnvironment.getApplication(), GalleryEntryUI.class);
        Activity activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();
        RecyclerView grid = grid(activity, 3);

        // a long press starts selecting, a tap adds another
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(1).performClick();
        activity.findViewById(R.id.iv_share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The share may be wrapped in a chooser; if so, the inner send intent is taken from
        // EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        // One stream for each of the two selected items.
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        activity.findViewById(R.id.iv_delete).performClick();
        activity.findViewById(R.id.tv_confirm_delete).performClick();
        // Deletion finishes asynchronously, so this waits up to 100 rounds for both files to
        // disappear.
        for (int i = 0; i < 100 && (newest.exists() || middle.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse(newest.exists() || middle.exists());
        assertTrue(oldest.exists());
        // The adapter drops the deleted rows, leaving only the oldest photo.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void fromTheCameraATapOpensThePreviewOnThatItem() throws Exception {
        // With newest first, child 1 is "first.jpg", the older photo, which sits second of two.
        photo("first.jpg", 1000, "Camera");
        photo("second.jpg", 2000, "Camera");
        // as the camera screen's gallery button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryEntryUI.class)
                .putExtra("folder_name", "Camera").putExtra("enter_page", "photo_album_import_enter_gallery_page")
                .putExtra("query_media_type", 3).putExtra("get_path_mode", true);
        Activity activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();
        grid(activity, 2).getChildAt(1).performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The intent the tap started is built into SlidePreviewActivity by hand. Its title "2/2"
        // shows the preview opened at the tapped item's position.
        SlidePreviewActivity pager = Robolectric.buildActivity(SlidePreviewActivity.class, preview).setup().get();
        TextView title = pager.findViewById(R.id.title_bar).findViewById(R.id.title);
        assertEquals("2/2", title.getText().toString());
    }

    @Test
    public void theAppsAlbumListsItsPhotosOnceStorageIsGranted() throws Exception {
        // Unlike photo(), no media store row is added for this file; it is written straight into
        // the DCIM camera folder.
        File own = new File(Constants.DCIM_CAMERA_PATH, "yoka_granted.jpg");
        own.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(own)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        try {
            // read before the user grants storage: the app's album is empty
            assertTrue(MediaScanner.getInstance().loadItems(MediaScanner.appAlbumName, 3, null).isEmpty());

            // once granted, the gallery opened from settings lists the photo the app saved
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent intent = new Intent("com.lemon.yoka.open.GalleryEntryUI").setClass(RuntimeEnvironment.getApplication(), GalleryEntryUI.class);
            grid(Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get(), 1);
        } finally {
            // The file is removed even when an assertion above fails.
            own.delete();
        }
    }

    /** The grid, once it shows the given number of items. */
    private static RecyclerView grid(Activity activity, int count) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.thumb_preview_list_view);
        // Up to 150 rounds, each advancing the looper 100 ms and sleeping 20 ms. Both the
        // adapter's item count and the laid-out child count must reach count, since callers click
        // children by index. The exact check after the loop fails on extra items as well.
        for (int i = 0; i < 150 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < count || grid.getChildCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(count, grid.getAdapter().getItemCount());
        return grid;
    }

    /** A photo put in place on the device: the file and its media store row. */
    private static File photo(String name, long dateAdded, String album) throws Exception {
        // Writes a 40 by 30 JPEG into the app's external files dir. Its row uses dateAdded for
        // both dates, which sets its place in the newest-first order.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        row.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, dateAdded);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
