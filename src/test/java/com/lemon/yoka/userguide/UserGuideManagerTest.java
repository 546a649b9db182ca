package com.lemon.yoka.userguide;

import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.tag.StatsTagHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserGuideManagerTest {
    @Test
    public void theMainProcessTagsTheStatsWithTheGuideGroup() {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();

        String group = UserGuideManager.getInstance().getGroupCode();
        assertTrue(Arrays.asList("", "0", "1", "2").contains(group));
        assertEquals(group, StatsTagHolder.getTag());
    }
}
