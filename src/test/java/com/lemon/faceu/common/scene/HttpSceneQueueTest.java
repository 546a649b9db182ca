/*
 * Runs HttpScene requests through FuCore's HttpSceneQueue against a local JDK HttpServer. The
 * first test sends two scenes whose bodies lead the server to answer ret 0 and ret 3. It expects
 * one success and one failure callback on the main looper, plus a signature header on the
 * requests. The second test has the server promise more body bytes than it sends, and expects the
 * scene to fail with a null response. Each test pumps the Robolectric main looper while it waits,
 * and tearDown clears FuCore and stops the server.
 */
package com.lemon.faceu.common.scene;

import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpSceneQueueTest {
    /**
     * Created inside each test. It stays null if a test fails before creating it, which tearDown
     * checks.
     */
    HttpServer server;
    /**
     * One entry per request the server saw: its HDR-Sign header, a space, then ok or nope.
     */
    final List<String> requests = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aSignedSceneReportsTheServersRetToItsCallbackOnTheLooper() throws Exception {
        // Port 0 lets the system pick a free loopback port; the URL below reads the chosen port
        // back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/scene", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // A body containing the quoted string "ok", as the JSON {"name":"ok"} does, is
            // answered as ok; any other body is answered as nope.
            String name = body.toString("UTF-8").contains("\"ok\"") ? "ok" : "nope";
            // A missing header is concatenated as the text null, which the last assertion rules
            // out for the first request.
            requests.add(exchange.getRequestHeaders().getFirst("HDR-Sign") + " " + name);
            String reply = "ok".equals(name)
                    ? "{\"ret\":0,\"data\":{\"echo\":\"" + name + "\"}}"
                    : "{\"ret\":3,\"errmsg\":\"unknown name\"}";
            byte[] bytes = reply.getBytes("UTF-8");
            // The declared length equals the number of bytes written, so the client gets a
            // complete body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/scene";
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());

        final List<String> results = new ArrayList<>();
        HttpScene.SceneCallback callback = new HttpScene.SceneCallback() {
            @Override
            public void onSceneFailed(HttpScene scene, JSONObject response) {
                // Records the ret code, or null when no response object is passed.
                results.add("failed " + (response == null ? null : response.optInt("ret")));
            }

            @Override
            public void onSceneSuccess(HttpScene scene, JSONObject response) {
                results.add("success " + response.optJSONObject("data").optString("echo"));
            }
        };
        HttpSceneQueue queue = FuCore.getCore().getDownloadManager();
        queue.enqueue(new HttpScene(url, new JSONObject().put("name", "ok"), Looper.getMainLooper()), callback);
        queue.enqueue(new HttpScene(url, new JSONObject().put("name", "nope"), Looper.getMainLooper()), callback);
        // Waits up to about five seconds for both callbacks, running main-looper tasks after each
        // sleep.
        for (int i = 0; i < 200 && results.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The checks use contains, so the two callbacks may arrive in either order.
        assertTrue(results.toString(), results.contains("success ok"));
        assertTrue(results.toString(), results.contains("failed 3"));
        assertEquals(2, requests.size());
        assertFalse(requests.get(0).startsWith("null"));
    }

    @Test
    public void aReplyCutShortFailsItsScene() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/scene", exchange -> {
            // the connection drops halfway through the body
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"ret\":0".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/scene";
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());

        final List<String> results = new ArrayList<>();
        FuCore.getCore().getDownloadManager().enqueue(new HttpScene(url, new JSONObject().put("name", "ok"), Looper.getMainLooper()),
                new HttpScene.SceneCallback() {
                    @Override
                    public void onSceneFailed(HttpScene scene, JSONObject response) {
                        results.add("failed " + response);
                    }

                    @Override
                    public void onSceneSuccess(HttpScene scene, JSONObject response) {
                        results.add("success");
                    }
                });
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The exact string shows the failure callback received null as its response.
        assertEquals("[failed null]", results.toString());
    }
}
