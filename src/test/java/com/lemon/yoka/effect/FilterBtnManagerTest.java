package com.lemon.yoka.effect;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.ltcommon.DefaultAppConfig;
import com.lemon.yoka.R;
import com.lemon.yoka.beauty.BeautyBtnView;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterBtnManagerTest {

    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theButtonsOpenTheirPanelsAndTheFilterNameShowsBriefly() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        DefaultAppConfig.INSTANCE.init(app, "yoka");
        FuCore.initInstance(app);
        FuCore.getCore().loadLastLoginInfo();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // the views of the camera screen's layout that the manager looks up
        LinearLayout root = new LinearLayout(activity);
        int[] ids = {R.id.btn_filter, R.id.btn_beauty, R.id.full_touch_bg, R.id.style_guide_tips_content,
                R.id.beauty_guide_tips_content, R.id.tv_filter, R.id.tv_beauty, R.id.tv_choose_filter_filter_name};
        View[] views = {new FilterBtnView(activity), new BeautyBtnView(activity), new View(activity), new View(activity),
                new View(activity), new TextView(activity), new TextView(activity), new FilterTextView(activity)};
        for (int i = 0; i < ids.length; i++) {
            views[i].setId(ids[i]);
            root.addView(views[i], new LinearLayout.LayoutParams(100, 100));
        }
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        List<EffectController.EffectType> opened = new ArrayList<>();
        new FilterBtnManager(root, (type, useBodyIcon) -> opened.add(type));

        tap(views[0].findViewById(R.id.btn_switch_face));
        tap(views[1].findViewById(R.id.btn_switch_face));
        List<EffectController.EffectType> expected = new ArrayList<>();
        expected.add(EffectController.EffectType.PureFilterType);
        expected.add(EffectController.EffectType.BeautyType);
        assertEquals(expected, opened);

        // the filter name label slides in on a swipe and hides by itself
        FilterTextView label = (FilterTextView) views[7];
        label.showTextAnimated("Warm", true);
        assertEquals(View.VISIBLE, label.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.GONE, label.getVisibility());
    }
}
