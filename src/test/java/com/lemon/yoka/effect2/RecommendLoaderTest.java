/*
 * Runs RecommendLoader.update against StubServer and expects its error callback. The server and
 * the assist provider are set up first, then MMKV, app config, FuCore with the last login, and
 * NetworkManager. NetworkManager gets a config whose setDomain does nothing and whose getLogger
 * returns null. onLoaded stores -1 and onError stores its code, and the test waits until the
 * stored value leaves 0.
 */
package com.lemon.yoka.effect2;

import android.content.Context;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.effect.EffectInfo;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.ltcommon.DefaultAppConfig;
import com.lm.components.network.ttnet.CommonParams;
import com.lm.components.network.ttnet.NetworkConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import stub.AssistProvider;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecommendLoaderTest {

    @Test
    public void updateSendsItsRequestAndAnUnservedAnswerIsReportedAsAnError() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(AssistProvider.class, AssistProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        DefaultAppConfig.INSTANCE.init(RuntimeEnvironment.getApplication(), "yoka");
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        NetworkManager.getInstance().init(new NetworkConfig() {
            @Override
            public void setDomain(String domain) {
            }

            @Override
            public CommonParams getLogger() {
                return null;
            }
        });
        // 0 means no answer yet. An onError(0) would therefore look like no answer, and the wait
        // would run on to its timeout.
        AtomicInteger code = new AtomicInteger();
        RecommendLoader loader = new RecommendLoader();
        loader.setCallback(new RecommendLoader.RecommendCallback() {
            @Override
            public void onLoaded(EffectInfo data, int location) {
                // -1 ends the wait but then fails the 1001 check, so a load counts as a failure.
                code.set(-1);
            }

            @Override
            public void onError(int error) {
                code.set(error);
            }
        });

        // the stand-in serves no recommendations: the answer comes back as a failure with no "ret"
        loader.update();
        long end = System.currentTimeMillis() + 20000;
        // The main looper is idled on each pass, so callbacks posted there get to run. The wait
        // fails with "timed out" after 20 s.
        while (code.get() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1001, code.get());
    }
}
