/*
 * Checks removeFilter on a plain GPUImageFilterGroup and on a GPUImageCoupleGroup, with FilterCore
 * initialized from the Robolectric application before each test.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A filter taken out of a chain no longer runs in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GPUImageFilterGroupTest {

    @Before
    public void setUp() {
        // Runs before each test, so FilterCore is initialized before any filter in either test is
        // built.
        FilterCore.initialize(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void aRemovedFilterLeavesTheGroup() {
        GPUImageFilter kept = new GPUImageFilter();
        GPUImageFilter removed = new GPUImageFilter();
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(kept);
        group.addFilter(removed);

        group.removeFilter(removed);

        // List equality compares both content and order, so exactly the kept filter must remain.
        assertEquals(Collections.singletonList(kept), group.getFilters());
    }

    @Test
    public void aRemovedFilterLeavesTheCoupleGroup() {
        // Reports itself initialized although nothing initialized it, so removal from the couple
        // runs with a filter in that state.
        GPUImageFilter removed = new GPUImageFilter() {
            @Override
            public boolean isInitialized() {
                return true;
            }
        };
        // Built from two empty groups; the test only checks that the removed filter is absent
        // afterwards.
        GPUImageCoupleGroup couple = new GPUImageCoupleGroup(new GPUImageFilterGroup(), new GPUImageFilterGroup());
        couple.addFilter(removed);

        couple.removeFilter(removed);

        assertFalse(couple.getFilters().contains(removed));
    }
}
