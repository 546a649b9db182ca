/*
 * Goes from the settings screen's send-log row into the log sharer and checks that, with no QQ
 * installed, a confirm prompt is shown and its positive button closes the sharer.
 */
package com.lemon.yoka.basisplatform.log;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.basisplatform.appsetting.AppSettingsActivity;
import com.lemon.yoka.basisplatform.appsetting.AppSettingsActivityTest;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LogSharerActivityTest {

    @Test
    public void theSettingsRowOpensItAndWithNoQqItAsksForQqThenCloses() {
        AppSettingsActivity settings = AppSettingsActivityTest.settings();
        ListView list = settings.getListView();
        int at = AppSettingsActivityTest.position(settings, settings.getString(R.string.basis_platform_send_log_key));
        // The bound row view and its position are passed to performItemClick, so the list's
        // item-click handling runs as it would for a tap; the settings screen then records the
        // intent it started.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        LogSharerActivity sharer = Robolectric.buildActivity(LogSharerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        AppStart.screen(sharer);

        TextView prompt = sharer.findViewById(com.lemon.yoka.R.id.tv_confirm_fragment_content);
        assertTrue(prompt.isShown());
        // The prompt text is compared literally, so a change to the string resource breaks this
        // test.
        assertEquals("请先安装QQ", prompt.getText().toString());
        sharer.findViewById(com.lemon.yoka.R.id.btn_positive).performClick();
        // The idle runs the main-thread work triggered by the button before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharer.isFinishing());
    }
}
