package com.lemon.faceu.plugin.camera.middleware;

import com.lemon.dataprovider.reqeuest.LocalEffectInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectEngineControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anAppliedEffectShowsInTheStatusesUntilItsTypeIsUnloaded() throws Exception {
        EffectEngineController engine = new EffectEngineController(RuntimeEnvironment.getApplication());
        engine.setEffectCallback(engine.getDefaultEffectCallback());
        final List<List<EffectStatus>> heard = new ArrayList<>();
        engine.setEffectStatusListener(statuses -> heard.add(new ArrayList<>(statuses)));
        File sticker = folder.newFolder("sticker");
        new File(sticker, "params").createNewFile();
        LocalEffectInfo info = new LocalEffectInfo(4200L, "sticker", "sticker", 7, 3, "tag");
        info.setUnzipUrl(sticker.getAbsolutePath());

        engine.applyEffect(info);
        engine.applyEffect(info); // the same enabled effect again is ignored
        assertEquals(1, heard.size());
        List<EffectStatus> statuses = engine.getEffectStatuses();
        assertEquals(1, statuses.size());
        assertEquals(3, statuses.get(0).getType());
        assertEquals(4200, statuses.get(0).getEffectID()); // the camera screen scrolls its panel to this id
        assertEquals(sticker.getAbsolutePath(), statuses.get(0).getPath());

        engine.unloadEffectType(3);
        assertEquals(2, heard.size());
        assertTrue(engine.getEffectStatuses().isEmpty());
    }
}
