/*
 * Robolectric tests that drive the photo preview from the user's side. Each test writes real JPEG
 * files with media store rows, puts them in the preview's static list of cached media items,
 * builds SlidePreviewActivity, and clicks its buttons. The tests then check the title counter, the
 * intents it starts, the confirm dialog, the files on disk and the toast it shows. The static list
 * outlives a test in this JVM, so every setup clears it before adding items. The share tests reach
 * targets by index through sharePanel, which opens the panel and lays it out first.
 */
package com.lemon.yoka.gallery.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lemon.share.qq.QZoneShareActivity;
import com.lemon.share.view.ShareListView;
import com.lemon.yoka.R;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.gallery.cache.MediaModels.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidePreviewActivityTest {

    @Test
    public void swipesEditsGoesToTheCameraAndDeletesTheShownPhoto() throws Exception {
        // Both files sit in the app's external files dir and are filed in the "Camera" bucket, the
        // same album name the intent below passes.
        File first = photo("first.jpg");
        File second = photo("second.jpg");
        // as the grid (GalleryEntryUI) sets the service up before it opens the preview
        CacheManager.initialize();
        // This repeats the preview() helper's setup inline because this test also passes a
        // starting position in the intent.
        CacheManager.getTaskHelper().configure(3, 3);
        // Leftovers from an earlier test would shift positions and counts: with two stale items
        // the title would read "1/4" instead of "1/2".
        SlidePreviewActivity.Companion.getCachedMediaItems().clear();
        SlidePreviewActivity.Companion.getCachedMediaItems().add(MediaItem.createItem(1, 1, first.getPath(), "first"));
        SlidePreviewActivity.Companion.getCachedMediaItems().add(MediaItem.createItem(1, 2, second.getPath(), "second"));
        // Position 0 opens the first item, so the one-based counter reads 0 + 1 over 2 items, that
        // is "1/2".
        Intent intent = new Intent().putExtra("media_album_name", "Camera").putExtra("media_item_position", 0);
        SlidePreviewActivity activity = Robolectric.buildActivity(SlidePreviewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title_bar).findViewById(R.id.title);
        assertEquals("1/2", title.getText().toString());

        ((ViewPager) activity.findViewById(R.id.vp_photo_video_preview)).setCurrentItem(1);
        // The page change updates the title without idling the looper: index 1 shows as "2/2".
        assertEquals("2/2", title.getText().toString());
        // "edit" opens the shown photo in the album-import editor
        activity.findViewById(R.id.btn_edit).performClick();
        // getNextStartedActivity removes the intent it returns, so the camera check below sees
        // only the intent started after this one.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lemon.yoka.albumimport.GalleryActivity", edit.getComponent().getClassName());
        // The second file's path shows that edit follows the page now shown, not the starting
        // position.
        assertEquals(second.getPath(), edit.getStringExtra("file_path"));

        // "camera" goes back to the camera home by its action
        activity.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        // This intent names no component, so the package manager resolves it to find the activity
        // it would open.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lemon.yoka.mainpage.MainActivity",
                activity.getPackageManager().resolveActivity(camera, 0).activityInfo.name);

        // Delete asks first; only the dialog's OK button goes on to remove the file.
        activity.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm_dialog_ok).performClick();
        // The file is removed off the main thread: poll every 20 ms, at most 100 times (about 2
        // s), and stop as soon as it is gone.
        for (int i = 0; i < 100 && second.exists(); i++) {
            Thread.sleep(20);
        }
        // Running queued main-thread work lets the preview drop the deleted page before the title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.exists());
        assertTrue(first.exists());
        // One photo is left, so the counter is 1 over 1.
        assertEquals("1/1", title.getText().toString());
    }

    @Test
    public void sharesTheShownPhotoThroughThePanelsSystemSheet() throws Exception {
        File photo = photo("shared.jpg");
        // No position extra is passed, so the preview opens on the first photo.
        SlidePreviewActivity activity = preview(photo);
        ShareListView targets = sharePanel(activity);
        // WeChat, Moments, QQ, QZone, Weibo and, last, the system's share sheet
        assertEquals(6, targets.getChildCount());
        // Index 5 is the last of the six targets, the system share sheet.
        targets.getChildAt(5).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The sheet's intent carries the photo as a stream extra.
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSecondShareAfterASwipeSendsThePhotoThenShown() throws Exception {
        File first = photo("shown-first.jpg");
        File second = photo("shown-second.jpg");
        SlidePreviewActivity activity = preview(first, second);
        sharePanel(activity).getChildAt(5).performClick();
        // The first share's intent is taken off the queue and dropped, so the next read returns
        // the second share's intent.
        shadowOf(activity).getNextStartedActivity();

        ((ViewPager) activity.findViewById(R.id.vp_photo_video_preview)).setCurrentItem(1);
        sharePanel(activity).getChildAt(5).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The stream must name the second file, the page shown at the second share, and not the
        // one from the first share.
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(second.getName()));
    }

    @Test
    public void sharesTheShownPhotoToQZoneThroughTheQQClient() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under the QQ client's name lets the QZone route see the client as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        File photo = photo("qzone.jpg");
        SlidePreviewActivity activity = preview(photo);
        // By the order listed in the test above (WeChat 0, Moments 1, QQ 2, QZone 3), index 3 is
        // QZone.
        sharePanel(activity).getChildAt(3).performClick();

        Intent qzone = shadowOf(activity).getNextStartedActivity();
        assertEquals(QZoneShareActivity.class.getName(), qzone.getComponent().getClassName());
        // Only create() is run: starting the QQ intent for a result happens by then, as the next
        // line reads it.
        QZoneShareActivity share = Robolectric.buildActivity(QZoneShareActivity.class, qzone).create().get();
        ShadowActivity.IntentForResult toQQ = shadowOf(share).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQQ.intent.getPackage());
        // A list of one element: the file's path, not a content Uri.
        assertEquals(Arrays.asList(photo.getPath()), toQQ.intent.getStringArrayListExtra("imageUrl"));
        // QQ answers that the post went out
        share.onActivityResult(toQQ.requestCode, Activity.RESULT_OK, new Intent());
        // The result is handled through queued main-thread work, which must run before finishing
        // and the toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        // and the preview says so
        TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(activity.getString(R.string.share_success), said.getText().toString());
    }

    /** The preview, opened on these photos as the grid hands them over. */
    private static SlidePreviewActivity preview(File... photos) {
        // Same setup order as the swipe test: set up the cache manager and task helper, clear the
        // list, then add the items.
        CacheManager.initialize();
        CacheManager.getTaskHelper().configure(3, 3);
        // in place of what an earlier preview left there
        SlidePreviewActivity.Companion.getCachedMediaItems().clear();
        for (int i = 0; i < photos.length; i++) {
            // Each item gets i + 1 as its second argument (1, 2, ... in order) and the file name
            // as its name.
            SlidePreviewActivity.Companion.getCachedMediaItems().add(MediaItem.createItem(1, i + 1, photos[i].getPath(), photos[i].getName()));
        }
        // Without a position extra the preview opens on the first photo.
        return Robolectric.buildActivity(SlidePreviewActivity.class, new Intent().putExtra("media_album_name", "Camera")).setup().get();
    }

    /** The share button's panel, laid out on a phone's screen. */
    private static ShareListView sharePanel(SlidePreviewActivity activity) {
        activity.findViewById(R.id.btn_share).performClick();
        // The main looper's clock moves on one second so the delayed work the click posted runs
        // before the panel is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at a phone-sized 1080x1920. This gives the
        // list's child views their sizes before the tests count them and click them by index.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // The search starts at the decor view, so the panel is found anywhere in the activity's
        // window.
        return screen.findViewById(R.id.share_list);
    }

    /** A photo put in place on the device: the file and its media store row. */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 bitmap compressed as JPEG at quality 90 gives a small file that decodes as a
            // real image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        // The row gives the media store the file's path and the "Camera" bucket, so the album
        // query finds the photo.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }
}
