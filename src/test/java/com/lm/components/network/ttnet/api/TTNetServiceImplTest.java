/*
 * Checks TTNetServiceImpl.postJson against a JDK HttpServer on the loopback address that echoes
 * each request back. A fresh server on a free port starts before each test and stops after it. The
 * service is initialized with do-nothing proxies and a common-params provider that appends aid=7,
 * so the echoed query shows whether common params were added. A URL passed to registerUrl is
 * expected to go out without them.
 */
package com.lm.components.network.ttnet.api;

import static org.junit.Assert.assertEquals;

import com.bytedance.retrofit2.z;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TTNetServiceImplTest {
    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the second 0 leaves the backlog at the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers with the query and the body it was sent, so the test sees what went out.
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // The echo is the query, a bar, then the body; with no query getQuery gives null,
            // which would be echoed as the text null.
            byte[] answer = (exchange.getRequestURI().getQuery() + "|" + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            // Sending the exact length gives a fixed-length body rather than a chunked one.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Built from the bound address, so it carries the port the system picked.
        baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private static <T> T unused(Class<T> type) {
        // Builds a dynamic proxy whose every method returns null, for interfaces init needs but
        // the test does not use; a method with a primitive return type would throw if called.
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
    }

    @Test
    public void postJsonSendsTheBodyAndSkipsCommonParamsForRegisteredUrls() throws Exception {
        TTNetServiceImpl api = TTNetServiceImpl.getApi();
        api.init(null, unused(com.lm.components.network.ttnet.services.monitor.ApiMonitor.class),
                unused(com.lm.components.network.ttnet.services.threadpool.TaskExecutor.class), new com.lm.components.network.ttnet.commonparams.CommonParamsProvider() {
            public java.util.Map<String, String> appendCommonParams(java.util.Map<String, String> map) { return map; }
            // Appends aid=7 after ? or & depending on whether the URL already has a query, so q=1
            // becomes q=1&aid=7.
            public String addCommonParams(String url, boolean isApi) { return url + (url.contains("?") ? "&" : "?") + "aid=7"; }
            public void initialize(android.content.Context context, JSONObject deviceInfo) { }
            public void onNetConfigUpdate(JSONObject cfg, boolean immediate) { }
            public void putCommonParams(java.util.Map<String, String> map, boolean isApi) { }
            public void reportEvent(android.content.Context c, String e, String cat, String l, long v, long d, JSONObject x) { }
            public void setUserInfo(android.content.Context context, String name, String avatar) { }
            public String getUserId() { return ""; }
            public void tryWaitDeviceInit() { }
        });

        z<String> withParams = api.postJson(baseUrl + "/echo?q=1", new JSONObject().put("k", "v"));
        assertEquals(200, withParams.code());
        // The expected text has the echo's query|body shape: aid=7 after q=1 shows the provider
        // was applied, and the JSON object went out as the body.
        assertEquals("q=1&aid=7|{\"k\":\"v\"}", withParams.Pn());

        // After registerUrl with false for this exact URL, the echo is expected to show q=2
        // without aid=7 and the empty JSON object as body.
        TTNetServiceImpl.impl().registerUrl(baseUrl + "/echo?q=2", false);
        assertEquals("q=2|{}", api.postJson(baseUrl + "/echo?q=2", new JSONObject()).Pn());
    }
}
