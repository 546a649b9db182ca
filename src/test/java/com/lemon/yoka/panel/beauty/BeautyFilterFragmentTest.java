/*
 * Mounts the beauty panel fragment in a bare FragmentActivity and taps the big-face item (90004).
 * It waits for the level bar, taps it at 90% of its width, and checks that the callback's level
 * exceeds 50 and matches the stored face config. Three short tests cover a face item's modified
 * flag, copy equality and the fold controller's expand and collapse. After each test, FuCore's
 * static instance is cleared by reflection, so each test's own initInstance call does not meet the
 * previous test's core.
 */
package com.lemon.yoka.panel.beauty;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.effect.Selectable;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.PanelCallback;
import com.lemon.yoka.view.fold.FoldExpandController;
import com.lemon.yoka.view.fold.listener.ExpandListener;
import com.lemon.yoka.view.fold.model.GroupDataSet;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyFilterFragmentTest {

    /** Records the level the panel hands on for a face item. */
    static class Levels implements PanelCallback {
        /**
         * Both stay -1 until onRangeChanged is called.
         */
        int id = -1;
        int level = -1;

        @Override public void onEffectSelected(IEffectInfo effectInfo) { }
        @Override public void onEffectApplied(IEffectInfo effectInfo, boolean clicked) { }
        @Override public void onLevelChanged(int type, int level) { }
        /**
         * The only callback recorded: the item id comes in as type and its level as range.
         */
        @Override public void onRangeChanged(int type, int range) { id = type; level = range; }
        @Override public void onValueChanged(int type, int level) { }
        @Override public void onEnableChanged(boolean enable) { }
        @Override public void onIndexChanged(int index) { }
        @Override public void onReset() { }
    }

    @After
    public void dropFuCore() throws Exception {
        // Reaches the private static field by reflection and sets it to null.
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Walks the tree depth-first and returns the first TextView whose text equals the given
     * string, or null if none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPickedFaceItemTakesTheLevelTappedOnTheBarAndKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        FuCore.initInstance(app);
        FuCore.getCore().loadLastLoginInfo();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set explicitly before the fragment inflates its views.
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FilterViewModel viewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        viewModel.setLifecycleOwner(activity);
        Levels levels = new Levels();
        BeautyFilterFragment fragment = BeautyFilterFragment.newInstance(levels, viewModel);
        // commitNow attaches the fragment synchronously; the idle call then runs what it posted to
        // the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the panel lists the bundled face items; pick "big face" (90004)
        View list = fragment.getView().findViewById(R.id.pl_panel);
        // The list is measured and laid out at 1080 by 300 so that it builds the child views
        // findText walks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        View bigFace = findText(list, app.getString(R.string.str_local_filter_big_face));
        assertNotNull(bigFace);
        ((View) bigFace.getParent()).findViewById(R.id.rl_filter_item_content).performClick();

        // the panel looks the item up off the main thread, then shows the level bar for it
        View bar = fragment.getView().findViewById(R.id.lv_face_model_adjustor_bar);
        // Waits up to 20 s of real time; on timeout the loop just ends, and the tap below meets a
        // bar that is not shown.
        long end = System.currentTimeMillis() + 20000;
        while (bar.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A bar 1000 px wide, so the tap at x = 900 sits at 90% of its length.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 150);
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point, which the bar receives as a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 75, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 900, 75, 0));

        // 90004 arrives as the type argument of onRangeChanged.
        assertEquals(90004, levels.id);
        assertTrue(levels.level > 50);
        // The level stored under config 0 must equal the level the callback received, so the pick
        // is kept and not only reported.
        assertEquals(levels.level, FaceAdjustConfigData.loadConfig(0).getLevel(90004));
    }

    @Test
    public void aFaceItemReadsAsModifiedOnlyOnceALevelLeavesItsDefault() {
        // A fresh system config for index 0 reads as unmodified for big face.
        FaceAdjustConfigData.FaceAdjustItem item = FaceAdjustConfigData.newSystemConfig(0);
        assertFalse(item.isModified(90004));
        // as the panel sets the big face level the user picked
        item.setLevel(90004, 80);
        assertTrue(item.isModified(90004));
    }

    @Test
    public void aCopiedFaceItemEqualsItsSource() {
        FaceAdjustConfigData.FaceAdjustItem item = FaceAdjustConfigData.newSystemConfig(0);
        item.setLevel(90006, 70);
        // copyItem must give an item that equals its source, including the changed 90006 level.
        assertEquals(item, FaceAdjustConfigData.copyItem(item));
    }

    @Test
    public void tappingAnOpenGroupClosesItOnce() {
        // A group of two items that reports itself as not selected.
        Selectable<String> group = new Selectable<String>() {
            @Override public List<String> getItems() { return Arrays.asList("a", "b"); }
            @Override public int getItemCount() { return 2; }
            @Override public boolean isSelected() { return false; }
        };
        final List<String> rows = new ArrayList<>();
        FoldExpandController controller = new FoldExpandController(new GroupDataSet(Arrays.asList(group)), new ExpandListener() {
            @Override public void expandItems(int offset, int count) { rows.add("+" + offset + "," + count); }
            @Override public void collapseItems(int offset, int count) { rows.add("-" + offset + "," + count); }
        });
        // The first toggle opens the group's two rows at offset 1, right after the group's own row
        // at 0; the second closes the same two.
        controller.toggleGroup(0, true);
        controller.toggleGroup(0, true);
        // Exactly one expand and one collapse: an open group tapped again only closes.
        assertEquals(Arrays.asList("+1,2", "-1,2"), rows);
    }
}
