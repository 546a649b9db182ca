/*
 * Two tests mount the plain-filter panel in a bare FragmentActivity over data that
 * storeMoodFilters writes to the database. That data is category 2, "Mood", with Warm (10027) and
 * Cold (10028). The first test picks Cold and waits for the selection, which arrives from a
 * background lookup. It then taps the strength bar at 90% and checks the level callback and the
 * stored strength. The second test shows a second category's page and drops that category through
 * replaceCategories; it expects the pager to fall back to page 0 with one page.
 */
package com.lemon.yoka.panel.pure;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.dataprovider.AppDataBase;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.EffectInfoImpl;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.ltcommon.DefaultAppConfig;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.FilterViewModel;
import com.lemon.yoka.panel.base.PanelCallback;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PureFilterFragmentTest {

    /** Records the filter picked and the strength the panel hands on. */
    static class Picks implements PanelCallback {
        /**
         * Both stay -1 until the matching callback is called.
         */
        long selected = -1;
        int levelId = -1;

        @Override public void onEffectSelected(IEffectInfo effectInfo) { selected = effectInfo.getResourceId(); }
        @Override public void onEffectApplied(IEffectInfo effectInfo, boolean clicked) { }
        /**
         * Stores the second argument, which the test expects to carry the picked filter's id,
         * 10028.
         */
        @Override public void onLevelChanged(int type, int level) { levelId = level; }
        @Override public void onRangeChanged(int type, int range) { }
        @Override public void onValueChanged(int type, int level) { }
        @Override public void onEnableChanged(boolean enable) { }
        @Override public void onIndexChanged(int index) { }
        @Override public void onReset() { }
    }

    /**
     * Depth-first search for the first TextView with exactly this text; it returns null if there
     * is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures the view at exactly this size and lays it out from the origin, so its children get
     * views and bounds.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Starts the app's cores as the start does and stores one filter category with two filters, as the
     * effect config leaves them in the database; the panel's store is filled from there by the app's own
     * request chain.
     */
    private static CategoryGroupInfo storeMoodFilters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        DefaultAppConfig.INSTANCE.init(app, "yoka");
        FuCore.initInstance(app);
        FuCore.getCore().loadLastLoginInfo();
        // The filter core uses the resource cache from CacheFactory.
        FilterCore.initialize(app, CacheFactory.getResCache());
        CategoryGroupInfo mood = new CategoryGroupInfo();
        mood.setId(2);
        mood.setDetailType(5);
        mood.setDisplayName("Mood");
        // These ids match the two filters the worker inserts below.
        mood.setEffectInfoIdList(Arrays.asList(10027, 10028));
        AppDataBase database = AppDataBase.getDatabase(app);
        // Submitting and then calling get() blocks until both tables are written; a failure on the
        // worker is rethrown here as an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> { // Room refuses the main thread
            database.getEffectInfoDao().insert(Collections.singletonList(mood));
            // Counted up per name: Warm gets 10027 and Cold gets 10028.
            long id = 10027;
            for (String name : new String[]{"Warm", "Cold"}) {
                EffectInfoImpl info = new EffectInfoImpl();
                info.setResourceId(id++);
                info.setDetailType(5);
                info.setDisplayName(name);
                info.setCategoryId(2);
                // Status 3, which the panel gets with the rest of the stored row.
                info.setDownloadStatus(3);
                database.getEffectDao().insertEffect(info);
            }
        }).get();
        return mood;
    }

    @Test
    public void aPickedFilterTakesTheStrengthTappedOnTheBar() throws Exception {
        CategoryGroupInfo mood = storeMoodFilters();
        // Mood becomes the only category, so the panel has a single page.
        FilterCategoryManager.INSTANCE.replaceCategories(Collections.singletonList(mood));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FilterViewModel viewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        viewModel.setLifecycleOwner(activity);
        Picks picks = new Picks();
        PureFilterFragment fragment = PureFilterFragment.newInstance(picks, viewModel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the panel lists the store's filters (the list may arrive from a worker); pick "Cold"
        View cold = null;
        long end = System.currentTimeMillis() + 20000;
        // Each round runs posted tasks and lays the view out again, so rows that arrive late get
        // views before the search; it gives up after 20 s.
        while (cold == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            layOut(fragment.getView(), 1080, 600);
            cold = findText(fragment.getView(), "Cold");
            Thread.sleep(20);
        }
        assertNotNull(cold);
        ((View) cold.getParent()).findViewById(R.id.rl_filter_item_content).performClick();
        // the panel looks the item up off the main thread
        end = System.currentTimeMillis() + 20000;
        // Polls until the background lookup has delivered Cold's selection, or 20 s pass.
        while (picks.selected != 10028 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(10028, picks.selected);

        // the strength bar shows for it; a tap near its right end sets a high strength
        View bar = fragment.getView().findViewById(R.id.lv_face_model_adjustor_bar);
        // Checked at once: the bar is expected to be visible as soon as the selection has arrived.
        assertEquals(View.VISIBLE, bar.getVisibility());
        layOut(bar, 1000, 150);
        long now = SystemClock.uptimeMillis();
        // At x = 900 on a 1000 px bar the tap sits at 90%, which the test expects to map to a
        // strength above 50.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 75, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 900, 75, 0));

        assertEquals(10028, picks.levelId);
        // The strength is stored under the filter id as a string together with detail type 5.
        assertTrue(FilterStrengthManager.getInstance().get("10028", 5) > 50);
    }

    @Test
    public void aCategoryDroppedByAnUpdateTakesItsPageAlong() throws Exception {
        // the same stored category and filters as above, whichever test runs first
        CategoryGroupInfo mood = storeMoodFilters();
        // A second category, id 3, with no filters, which gives the pager a second page.
        CategoryGroupInfo sky = new CategoryGroupInfo();
        sky.setId(3);
        sky.setDetailType(5);
        FilterCategoryManager.INSTANCE.replaceCategories(Arrays.asList(mood, sky));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        FilterViewModel viewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
        viewModel.setLifecycleOwner(activity);
        PureFilterFragment fragment = PureFilterFragment.newInstance(new Picks(), viewModel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The panel's pages sit in a ViewPager, despite the id's name.
        ViewPager pager = fragment.getView().findViewById(R.id.recyclerview_choose_filter);
        // Laid out before moving, so the pager has its size when switching to page 1.
        layOut(fragment.getView(), 1080, 600);
        // Shows the page for category 3.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // the next list from the server has only the first category, while its second page shows
        FilterCategoryManager.INSTANCE.replaceCategories(Collections.singletonList(mood));
        // Runs the update posted by the category change, then lays out again so the pager drops
        // the removed page's view.
        shadowOf(Looper.getMainLooper()).idle();
        layOut(fragment.getView(), 1080, 600);

        // With only one category left, page 1 is gone, so the pager falls back to page 0 and holds
        // a single page view.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, pager.getChildCount());
    }
}
