package com.lemon.yoka.decorate;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDecorateFragmentTest {

    @Test
    public void textTypedInTheTextEditorIsPutOnThePicture() {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the photo result screen hosts its decorate tools
        DecorateHost host = new DecorateHost();
        Bundle args = new Bundle();
        args.putFloat("content_ratio", 1f);
        host.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the first tap types inline; the second opens the text editor with what was typed
        activity.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        ((EditText) activity.findViewById(R.id.et_frag_decorate_move)).setText("Hello");
        activity.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText editor = activity.findViewById(R.id.et_frag_text);
        assertEquals("Hello", editor.getText().toString());
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hello", host.getTextContent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_frag_decorate_text).getVisibility());
        assertNotNull(host.captureBitmap());
    }
}
