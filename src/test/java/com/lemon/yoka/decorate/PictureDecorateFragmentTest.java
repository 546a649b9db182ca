package com.lemon.yoka.decorate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.MultiCameraFragment;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDecorateFragmentTest {

    @Test
    public void afterAShotTheResultScreenSavesThePictureWithItsText() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // no watermark, so all that is drawn over the shot is the decoration
        FuCore.getInstance().getAccountInfoStorage().getCommonPrefs().setString("USER_INFO_WATER_MARK_URL", "empty");
        // the gallery folder chosen in the settings
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        FuCore.getInstance().getAccountInfoStorage().getPreferences().setString("USER_INFO_GALLERY_PATH", gallery.getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MultiCameraFragment camera = (MultiCameraFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_content_container);

        // what the camera screen hands over after a shot: the frame's bitmap, and the shot's arguments
        Bitmap shot = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        DecorateManager.getInstance().setBitmap(shot);
        DecorateManager.getInstance().setDecorateBitmap(shot);
        Bundle bundle = new Bundle();
        bundle.putInt("camera_ratio", 1);
        bundle.putBoolean("come_from_multi_camera", true);
        bundle.putFloat("content_ratio", 0.75f);
        bundle.putBoolean("need_set_content", true);
        camera.startChildFragmentClass(1, PictureDecorateFragment.class, bundle);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        ((EditText) activity.findViewById(R.id.et_frag_decorate_move)).setText("Hello");
        activity.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_frag_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_decorate_save).performClick();
        // the save reports its result in the tip
        TextView tips = activity.findViewById(R.id.tv_decorate_tips);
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
        // the white text is drawn over the blue shot
        boolean textFound = false;
        for (int x = 0; x < jpeg.getWidth() && !textFound; x++) {
            for (int y = 0; y < jpeg.getHeight() && !textFound; y++) {
                int pixel = jpeg.getPixel(x, y);
                textFound = Color.red(pixel) > 200 && Color.green(pixel) > 200;
            }
        }
        assertTrue(textFound);
    }
}
