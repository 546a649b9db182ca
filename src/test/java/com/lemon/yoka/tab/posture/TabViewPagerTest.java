/*
 * Builds the posture panel's tab pager in an activity with two one-item categories, then checks
 * the tabs and drives the shared PostureViewModel. The test reaches the TabLayout and the button
 * by their child positions under the pager. It feeds a download callback and a click through the
 * view model, then asserts on the items and on the flag the pages write back.
 */
package com.lemon.yoka.tab.posture;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.pose.PostureViewModel;
import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.posture.PostureInfo;
import com.lemon.yoka.posture.PostureManager;
import com.lemon.yoka.posture.PostureTypeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabViewPagerTest {
    /**
     * Wraps one item as a category whose tag and type name come from the number, so type 2 gives
     * "tag2" and "type2"; its type data lists only that item's resource id.
     */
    private static PostureTab tab(int type, String displayName, PostureItem item) {
        List<PostureTabAdapter.TabItem<Posture>> items = new ArrayList<>();
        items.add(item);
        return new PostureTab(displayName, "tag" + type, items,
                new PostureTypeData(type, displayName, "type" + type, Collections.singletonList(item.getPostureResource().getResourceId())));
    }

    /**
     * A catalogue entry whose pack is on disk (status 3), so binding it starts no download.
     */
    private static PostureInfo downloaded(int resourceId, int version) {
        // Registers the entry with the PostureManager singleton; the test calls this twice for id
        // 21, with versions 1 and 2.
        PostureInfo info = PostureManager.getInstance().putPosture(resourceId, "p" + resourceId, "", "", "", version);
        info.setDownloadStatus(3);
        return info;
    }

    @Test
    public void eachCategoryIsATabAndItsPageFollowsTheViewModel() {
        FuCore.getInstance().loadLastLoginInfo(); // as a start after consent has done
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(R.layout.widget_panel);
        TabViewPager pager = (TabViewPager) activity.findViewById(R.id.tp_viewpager);
        pager.setVisibility(android.view.View.VISIBLE);
        PostureViewModel viewModel = new PostureViewModel();
        PostureItem single = new PostureItem("one", "one", downloaded(11, 1));
        PostureItem group = new PostureItem("two", "two", downloaded(21, 1));
        List<PostureTabAdapter.TabGroup<Posture>> tabs = new ArrayList<>();
        tabs.add(tab(1, "Single", single));
        tabs.add(tab(2, "Group", group));

        pager.addTabs(tabs, new PostureTabAdapter<Posture>(), viewModel);
        // Runs the work posted on the main looper so the tabs exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // The pager's first child holds the button at index 0 and the TabLayout at index 1, so a
        // change of layout order breaks both lookups.
        TabLayout tabLayout = (TabLayout) ((ViewGroup) pager.getChildAt(0)).getChildAt(1);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Group", tabLayout.getTabAt(1).getText().toString());

        // a posture whose pack finished downloading replaces the item only on its category's page
        Posture downloaded = downloaded(21, 2);
        // The posted posture carries id 21, which matches only the group item.
        viewModel.put("key_resource_download_callback", downloaded);
        assertSame(downloaded, group.getValue());
        assertEquals(11, single.getPostureResource().getResourceId());

        // the "original" button reaches the pages, which hide the posture image
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // The default of false makes this pass only if a page stored true under the key.
        assertTrue(viewModel.<Boolean>get("key_hide_posture_image", false));
    }
}
