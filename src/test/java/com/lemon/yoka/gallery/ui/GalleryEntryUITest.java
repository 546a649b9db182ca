package com.lemon.yoka.gallery.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.lemon.yoka.R;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryEntryUITest {

    @Test
    public void listsTheCameraFolderAndReturnsThePickedPath() throws Exception {
        File older = photo("older.jpg", 1000);
        File newer = photo("newer.jpg", 2000);
        // as the camera screen's gallery button opens it
        Intent intent = new Intent("com.lemon.yoka.open.GalleryEntryUI").setClass(RuntimeEnvironment.getApplication(), GalleryEntryUI.class)
                .putExtra("folder_name", "Camera").putExtra("enter_page", "main").putExtra("query_media_type", 3)
                .putExtra("get_path_mode", true);
        Activity activity = Robolectric.buildActivity(GalleryEntryUI.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.thumb_preview_list_view);
        long deadline = System.currentTimeMillis() + 15000;
        while ((grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2 || grid.getChildCount() < 2)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(2, grid.getAdapter().getItemCount());

        // the newest first; a tap selects it and the confirm hands its path back
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_select_all).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(newer.getPath(), shadow.getResultIntent().getStringExtra("file_path"));
    }

    /** A photo put in place on the device: the file and its media store row. */
    private static File photo(String name, long dateAdded) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.Media.BUCKET_ID, "Camera".hashCode());
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, dateAdded);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
