/*
 * Starts the data center's request with only MMKV, the app config and the core set up, and pumps
 * the main looper until the applier's callback has received filter 10026, skin 81001 and face
 * 60006. It then checks that the filter's download status is 3 and that its unzip directory holds
 * params.txt. It also checks that 810096 and 9100000 were never applied.
 */
package com.lemon.yoka.panel;

import android.content.Context;
import android.os.Looper;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.ltcommon.DefaultAppConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirstEffectApplierTest {

    @Test
    public void theBundledDefaultsAreUnzippedFromTheAssetsAndAppliedAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // Initialised with "yoka", as PosturePanelTest and PureFilterFragmentTest also do.
        DefaultAppConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), "yoka");
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        new File(context.getFilesDir(), "effect").mkdirs(); // as InitializeService does at the start
        // A concurrent map, since the callback fills it while the loop below reads it.
        Map<Long, IEffectInfo> applied = new ConcurrentHashMap<>();
        // The applier is not kept in a variable; the lambda only records each applied effect by
        // its resource id.
        new FirstEffectApplier().setiFilterBtnDataChange(info -> applied.put(info.getResourceId(), info));

        DataCenter.getInstance().request();
        long end = System.currentTimeMillis() + 60000;
        // the default filter (10026), skin (81001) and face (60006) of LocalConfig
        while (!(applied.containsKey(10026L) && applied.containsKey(81001L) && applied.containsKey(60006L))) {
            // Fails the test once 60 s of real time pass without all three ids.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, then sleeps so other threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        IEffectInfo filter = applied.get(10026L);
        // Status 3 is the same value PureFilterFragmentTest stores for the filters it treats as
        // ready.
        assertEquals(3, filter.getDownloadStatus());
        assertTrue(new File(filter.getUnzipUrl(), "params.txt").isFile());
        // blur (24) and body (21, while the body panel is shut) are not applied from here
        assertFalse(applied.containsKey(810096L));
        assertFalse(applied.containsKey(9100000L));
    }
}
