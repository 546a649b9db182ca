/*
 * Checks that the open-source screen shows one list item per project in its licence text, polling
 * the main looper until the list has filled.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lemon.yoka.basisplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenSourceActivityTest {

    @Test
    public void listsEachProjectOfTheLicenceAsset() throws Exception {
        OpenSourceActivity activity = Robolectric.buildActivity(OpenSourceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_open_source_license);
        // Polls at most 50 times with 20 ms real sleeps, about one second in all, so that items
        // produced after setup can arrive; the loop stops as soon as any item is present.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String[] sections = activity.loadLicenses();
        // Each item takes two sections, so for example 8 sections must give 4 rows.
        assertEquals(sections.length / 2, list.getAdapter().getItemCount());
        assertEquals("OkHttp", sections[2].trim());
    }
}
