/*
 * Checks that a scene sent through FuCore's network config and rejected by the server is kept in
 * the failed-scene storage, then sent again when a connectivity broadcast arrives. A local
 * HttpServer answers the first request with 500 and later ones with 200, recording each body. The
 * test waits for the stored entry, sends CONNECTIVITY_ACTION, waits for the storage to empty, and
 * then compares the two bodies.
 */
package com.lemon.faceu.common.scene;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.faceu.common.storage.FailedSceneStorage;
import com.lm.components.network.ttnet.CommonParams;
import com.lm.components.network.ttnet.NetworkConfig;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InaudiblySceneSenderTest {
    HttpServer server;
    /**
     * Synchronized because the server's thread adds bodies while the test thread reads them.
     */
    final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.stop(0);
    }

    @Test
    public void aFailedSceneIsKeptAndResentWhenTheNetworkComesBack() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] reply = "{\"ret\":0}".getBytes("UTF-8");
            // the first try meets a server error, the resend gets through
            exchange.sendResponseHeaders(bodies.size() == 1 ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/report";
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        FuCore.initInstance(app);
        FuCore.getInstance().loadLastLoginInfo();
        // as the app's start does (NetModuleInit), with no common parameters
        NetworkManager.getInstance().init(new NetworkConfig() {
            @Override
            public void setDomain(String domain) {
            }

            @Override
            public CommonParams getLogger() {
                return null;
            }
        });
        // Failed scenes are read from the account's storage, and the type 2 list is where this
        // test expects them.
        FailedSceneStorage failed = FuCore.getInstance().getAccountInfoStorage().getFailedSceneStorage();

        FuCore.getInstance().getNetworkConfig().sendScene(url, "report", Collections.<String, Object>singletonMap("k", "v"));
        // Waits until a type 2 entry exists and its status reads 0, so the broadcast below comes
        // only after the failure has been stored.
        for (int i = 0; i < 200 && (failed.getIdsByType(2).isEmpty() || failed.getScene(failed.getIdsByType(2).get(0)).getStatus() != 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, failed.getIdsByType(2).size());

        // The test expects this broadcast alone to start the resend; no network state is changed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 200 && !failed.getIdsByType(2).isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Two matching bodies show the resend carried the stored request unchanged, including the
        // map entry k to v.
        assertEquals(2, bodies.size());
        assertEquals(bodies.get(0), bodies.get(1));
        assertTrue(bodies.get(1), bodies.get(1).contains("\"k\":\"v\""));
        // The entry is expected to be removed once the resend succeeds.
        assertTrue(failed.getIdsByType(2).isEmpty());
    }
}
