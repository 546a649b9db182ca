package com.lemon.dataprovider.reqeuest;

import android.content.Context;

import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A first run (no stored effects): DataCenterTest's run leaves stored records behind, so it has a class of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalRequesterTest {

    @Test
    public void aFirstRunHandsTheBundledBodyEffectToTheBodyProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
        // off the main thread, as the chain runs it (Room refuses the main thread)
        Executors.newSingleThreadExecutor().submit(() -> new LocalRequester().request()).get();

        IEffectInfo body = BodyEffectProvider.getInstance().getBodyEffect();
        assertNotNull(body);
        assertEquals(9100000L, body.getResourceId());
    }
}
