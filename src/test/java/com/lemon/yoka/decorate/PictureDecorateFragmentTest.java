/*
 * Runs a whole photo session through MainActivity. The test grants permissions, turns auto-save
 * off and points the gallery path at a folder under the app's files dir. It then holds the
 * shutter, waits for the decorate screen and enters "Hello" as text. Next it picks a sticker and
 * saves. The checks are the tip's text, a single .jpg in that folder, and at least one near-white
 * pixel in the decoded file. Screen work goes through the AppStart helpers between short real
 * sleeps, so background threads can finish.
 */
package com.lemon.yoka.decorate;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.start.AppStart;
import com.lemon.yoka.view.EmojiTouchView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a 360 by 640 dp screen at xxhdpi (3x), which is 1080 by 1920 px. Native
 * graphics mode lets the saved JPEG carry real drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PictureDecorateFragmentTest {

    @Test
    public void afterAShotTheResultScreenAddsTextAndAStickerAndSaves() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // The permissions are granted before MainActivity is built, so they are already held when
        // setup() runs the activity's lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // auto-save off: the shutter opens the result screen; no watermark; the gallery folder chosen in the settings
        FuCore.getInstance().getCommonPrefs().setInt("sys.auto.save.selected", 0);
        FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().setString("USER_INFO_WATER_MARK_URL", "empty");
        // The save must put exactly one .jpg in this folder; a folder that was never created makes
        // listFiles return null and the length check throw.
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        FuCore.getInstance().getAccountInfoStorage().getPreferences().setString("USER_INFO_GALLERY_PATH", gallery.getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.frames(activity, 1000);

        View shutter = activity.findViewById(R.id.btn_shutter);
        AppStart.touchHeld(shutter, 100);
        // Up to 40 rounds, each calling frames(activity, 100) and then sleeping 20 ms, until the
        // decorate screen's text button exists. If it never appears, the click below throws.
        for (int i = 0; i < 40 && activity.findViewById(R.id.btn_frag_decorate_dialog) == null; i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(20);
        }

        // The text goes in through two fields. The move field gets "Hello" between two clicks of
        // the text button. After an idle, the text field then receives the Done editor action that
        // ends entry.
        activity.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        ((EditText) activity.findViewById(R.id.et_frag_decorate_move)).setText("Hello");
        activity.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_frag_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        // the sticker panel lists the synced catalogue's first group; the picked sticker is put on the picture
        activity.findViewById(R.id.btn_frag_decorate_chartlet).performClick();
        View sticker = null;
        // Up to 200 rounds of frames plus a 50 ms sleep, until the panel's first item exists.
        for (int i = 0; i < 200 && sticker == null; i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(50);
            sticker = activity.findViewById(R.id.rl_gallery_item_one);
        }
        // the layer already holds the text while the panel is open
        ViewGroup layer = activity.findViewById(R.id.rl_frag_decorate_emoji);
        // The count is taken before the tap because the layer already holds the text view. Waiting
        // for a non-zero count would end at once.
        int before = layer.getChildCount();
        sticker.performClick();
        for (int i = 0; i < 200 && layer.getChildCount() == before; i++) {
            AppStart.frames(activity, 100);
            Thread.sleep(50);
        }
        // The newest child, the last one, must be the sticker's EmojiTouchView.
        assertTrue(layer.getChildAt(layer.getChildCount() - 1) instanceof EmojiTouchView);

        activity.findViewById(R.id.btn_decorate_save).performClick();
        // the save reports its result in the tip
        TextView tips = activity.findViewById(R.id.tv_decorate_tips);
        // The tip stays hidden until the save reports. This waits up to 20 s of wall-clock time
        // while advancing the looper 100 ms per pass.
        long deadline = System.currentTimeMillis() + 20000;
        while (tips.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(activity.getString(R.string.str_save_success_click_back), tips.getText().toString());
        File[] saved = gallery.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(jpeg);
        // the white text is drawn over the shot
        boolean textFound = false;
        // The scan runs column by column and stops at the first pixel whose three channels are all
        // above 200. Pure white (255,255,255) passes, while a grey of 200 in every channel fails
        // because the test is strict.
        for (int x = 0; x < jpeg.getWidth() && !textFound; x++) {
            for (int y = 0; y < jpeg.getHeight() && !textFound; y++) {
                int pixel = jpeg.getPixel(x, y);
                textFound = Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
            }
        }
        assertTrue(textFound);
    }
}
