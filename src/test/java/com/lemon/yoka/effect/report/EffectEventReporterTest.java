/*
 * Checks that a filter pick is logged together with its category's name. The test installs one
 * category, "Mood" (id 2), holding effect ids 10029 and 10030, then reports effect 10030. It waits
 * for an AppLog line with the click event and then looks for "Mood". The category is found only
 * through the effect id.
 */
package com.lemon.yoka.effect.report;

import android.content.Context;

import com.lemon.dataprovider.effect.CategoryGroupInfo;
import com.lemon.dataprovider.effect.FilterCategoryManager;
import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectEventReporterTest {

    /**
     * Searches every captured AppLog entry for the text as a substring, so any message containing
     * it matches.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPickedFilterIsReportedWithItsCategory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        CategoryGroupInfo mood = new CategoryGroupInfo();
        mood.setId(2);
        mood.setDisplayName("Mood");
        mood.setEffectInfoIdList(Arrays.asList(10029, 10030));
        FilterCategoryManager.INSTANCE.replaceCategories(Collections.singletonList(mood));

        EffectEventReporter.reportFilter(10030, "Blue");

        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms and fails with "timed out" once 10 s pass without the event line.
        while (!logged("click_special_effect_filter")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // "Mood" may appear in the event's line or in any other AppLog line.
        assertTrue(logged("Mood"));
    }
}
