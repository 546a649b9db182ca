/*
 * Hosts a minimal FullScreenFragment in a FragmentActivity and checks the view tree it builds and
 * how its tips are shown. Each test sets up MMKV and FuCore first, and an @After hook clears
 * FuCore's static instance by reflection. The first test checks that the content is inflated under
 * the root container and that a tip lands in the tips container. The second detaches and
 * reattaches the fragment and checks that the recreated view holds one tip.
 */
package com.lemon.yoka.uimodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenFragmentTest {

    /**
     * Supplies a plain text layout and records the view handed to initView, so the test can
     * compare it with getContentView.
     */
    public static class Screen extends FullScreenFragment {
        View initialized;

        @Override
        public int getLayoutId() {
            return R.layout.activity_simple_text;
        }

        @Override
        public void initView(View contentView, Bundle savedInstanceState) {
            initialized = contentView;
        }
    }

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        // The field name must match FuCore's static field, or getDeclaredField throws and the test
        // fails in teardown.
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theContentIsInflatedUnderTheRootAndTipsShowAboveIt() {
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        // commitNow runs the fragment's view creation at once, so getView is set on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        ViewGroup root = (ViewGroup) screen.getView();
        assertEquals(R.id.fl_fragment_content_container, root.getId());
        assertSame(screen.getContentView(), screen.initialized);
        assertSame(root, screen.getContentView().getParent());

        // 0x99000000 is a semi-transparent black in ARGB.
        screen.showTips("Saved", 0x99000000, 3000, 0);
        // Idling runs any work showTips posted before the container is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tips = root.findViewById(R.id.fl_popup_tips_container);
        assertEquals(1, tips.getChildCount());
        assertEquals("Saved", ((TextView) tips.getChildAt(0).findViewById(R.id.tv_queue_top_tips_view)).getText().toString());
    }

    @Test
    public void aTipShowsAgainOnTheRecreatedView() {
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // This tip is shown on the first view, and the looper is not idled before the detach.
        screen.showTips("Saved", 0x99000000, 3000, 0);

        // as on a return from the back stack: the view is destroyed and made again
        activity.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        screen.showTips("Shared", 0x99000000, 3000, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tips = screen.getView().findViewById(R.id.fl_popup_tips_container);
        // Exactly one tip sits in the new view's container after both calls.
        assertEquals(1, tips.getChildCount());
    }
}
