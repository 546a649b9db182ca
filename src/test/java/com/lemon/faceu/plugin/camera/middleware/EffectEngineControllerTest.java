/*
 * Drives EffectEngineController with LocalEffectInfo objects whose unzip paths are temporary
 * folders, and watches the statuses it reports. The first test applies one sticker twice and
 * expects a single status notification, then one more after its type is unloaded. The second
 * starts the data center's bundled-effect request and waits up to 60 s, pumping the main looper,
 * until effect 820096 reaches download status 3. It then applies a filter whose params set a
 * particle value and a zero atmosphere value, and expects the status types to be exactly 5 and 22
 * in that order.
 */
package com.lemon.faceu.plugin.camera.middleware;

import android.content.Context;
import android.os.Looper;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.ltcommon.DefaultAppConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectEngineControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEffectAlreadyAppliedIsNotAppliedAgainAndUnloadingItsTypeIsHeard() throws Exception {
        EffectEngineController engine = new EffectEngineController(RuntimeEnvironment.getApplication());
        // The controller's own default callback is installed before any effect is applied.
        engine.setEffectCallback(engine.getDefaultEffectCallback());
        final List<List<EffectStatus>> heard = new ArrayList<>();
        // Each notification's list is copied, so later changes to the list passed in do not alter
        // what was recorded.
        engine.setEffectStatusListener(statuses -> heard.add(new ArrayList<>(statuses)));
        File sticker = folder.newFolder("sticker");
        new File(sticker, "params").createNewFile();
        // Type 3 here is the type unloaded below.
        LocalEffectInfo info = new LocalEffectInfo(4200L, "sticker", "sticker", 7, 3, "tag");
        info.setUnzipUrl(sticker.getAbsolutePath());

        engine.applyEffect(info);
        // the same effect again, still on in the engine under its type and path, is not handed over again
        engine.applyEffect(info);
        // Two applies of the same info must produce exactly one notification.
        assertEquals(1, heard.size());

        engine.unloadEffectType(3);
        // Unloading type 3, the sticker's type, must add exactly one more.
        assertEquals(2, heard.size());
    }

    @Test
    public void aFiltersParamsBringInItsGrainAndLeaveOutAnAtmosphereItSetsToZero() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        DefaultAppConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), "yoka");
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        new File(context.getFilesDir(), "effect").mkdirs(); // as InitializeService does at the start
        DataCenter.getInstance().request(); // the bundled grain (820096) and atmosphere (830096) are unzipped
        long end = System.currentTimeMillis() + 60000;
        IEffectInfo grain;
        // Loops until the DAO returns the effect and its status is 3. The assertTrue makes a
        // stalled download fail after 60 s rather than hang.
        while ((grain = DataCenter.getInstance().getEffectDao().getEffectById(820096L)) == null || grain.getDownloadStatus() != 3) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        EffectEngineController engine = new EffectEngineController(context);
        engine.setEffectCallback(engine.getDefaultEffectCallback());
        File filter = folder.newFolder("filter");
        // Both values are written as JSON strings: "0.6" for particles and "0" for atmosphere.
        Files.write(new File(filter, "params.txt").toPath(),
                "{\"particleValue\": \"0.6\", \"atmosphereValue\": \"0\"}".getBytes(StandardCharsets.UTF_8));
        LocalEffectInfo info = new LocalEffectInfo(10027L, "filter", "filter", 5, 5, "tag");
        info.setUnzipUrl(filter.getAbsolutePath());

        engine.applyEffect(info);
        List<Integer> types = new ArrayList<>();
        for (EffectStatus status : engine.getEffectStatuses()) {
            types.add(status.getType());
        }
        // 5 is the filter's own type. Read with the test's name, 22 comes from the grain the
        // particle value brings in, while the zero atmosphere value adds no status.
        assertEquals("[5, 22]", types.toString());
    }
}
