/*
 * Runs HttpClientHolder downloads against a local JDK HttpServer. The first test checks that a
 * served file lands at its path with code 200 and that an unknown path reports 404. The second
 * test has the server hold its answer until two callers have asked for one URL. It then checks
 * that the second caller, an ExtendedDownloadCallback, still receives the code. Callbacks count
 * down a latch that the test thread waits on for up to 20 seconds, and tearDown drops FuCore and
 * stops the server.
 */
package com.lemon.faceu.common.download;

import com.lemon.faceu.common.core.FuCore;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The test methods assign this field so that tearDown can stop whichever server the test
     * started.
     */
    HttpServer server;

    @After
    public void tearDown() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.stop(0);
    }

    @Test
    public void aDownloadLandsInItsFileAndAMissingOneReportsItsCode() throws Exception {
        final byte[] body = "posture pack".getBytes("UTF-8");
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pack.zip", exchange -> {
            // The exact body length is sent as the content length, so the file saved on disk
            // should match body byte for byte.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The base URL is built from the address the server actually bound to, since the port is
        // only known after create.
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());

        final CountDownLatch done = new CountDownLatch(2);
        // Slot 0 records a success and slot 1 a failure. Because onMessage also writes into slot
        // 1, a report through onMessage instead of onFailure fails the 404 assert while still
        // releasing the latch.
        final String[] results = new String[2];
        File target = new File(folder.getRoot(), "pack.zip");
        ExtendedDownloadCallback callback = new ExtendedDownloadCallback() {
            @Override
            public void onSuccess(String url, String savedPath, int code, Map<String, String> responseInfo) {
                results[0] = code + " " + savedPath;
                done.countDown();
            }

            @Override
            public void onFailure(String url, int code, Map<String, String> responseInfo) {
                results[1] = String.valueOf(code);
                done.countDown();
            }

            @Override
            public void onFloatValue(float value) {
            }

            @Override
            public void onKeyValue(String key, String value) {
            }

            @Override
            public void onMessage(String message) {
                results[1] = "message";
                done.countDown();
            }
        };
        HttpClientHolder.getInstance().download(base + "/pack.zip", target.getPath(), callback);
        // No context is registered for "/missing.zip", so the JDK server answers it with 404.
        HttpClientHolder.getInstance().download(base + "/missing.zip", new File(folder.getRoot(), "missing.zip").getPath(), callback);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("200 " + target.getPath(), results[0]);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        // The missing file reports its HTTP status through onFailure, not through a message.
        assertEquals("404", results[1]);
    }

    @Test
    public void aSecondCallerOnTheSameUrlGetsTheResponseCodeToo() throws Exception {
        // The server's handler waits on this latch, so the download stays in flight until both
        // callers have been registered.
        final CountDownLatch queued = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/shared.zip", exchange -> {
            try {
                // The handler waits at most 10 seconds and answers anyway if the latch is never
                // released.
                queued.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // A two-byte body with its exact length.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write(new byte[]{1, 2});
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/shared.zip";
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());

        // One count for each caller: the first releases it through onKeyValue or onMessage, the
        // second through any of its reporting methods.
        final CountDownLatch done = new CountDownLatch(2);
        final String[] second = new String[1];
        // The first caller is a plain ReportCallback, which has no method that receives a response
        // code.
        ReportCallback first = new ReportCallback() {
            @Override
            public void onFloatValue(float value) {
            }

            @Override
            public void onKeyValue(String key, String value) {
                done.countDown();
            }

            @Override
            public void onMessage(String message) {
                done.countDown();
            }
        };
        ExtendedDownloadCallback extended = new ExtendedDownloadCallback() {
            @Override
            public void onSuccess(String url, String savedPath, int code, Map<String, String> responseInfo) {
                second[0] = String.valueOf(code);
                done.countDown();
            }

            @Override
            public void onFailure(String url, int code, Map<String, String> responseInfo) {
                second[0] = "failure " + code;
                done.countDown();
            }

            @Override
            public void onFloatValue(float value) {
            }

            // A report reaching the second caller through onKeyValue instead of onSuccess is
            // recorded as "no code", so the final assert tells the paths apart.
            @Override
            public void onKeyValue(String key, String value) {
                second[0] = "no code";
                done.countDown();
            }

            @Override
            public void onMessage(String message) {
                second[0] = "message";
                done.countDown();
            }
        };
        // both wait on the one download, which the server answers only once both are queued
        HttpClientHolder.getInstance().download(url, new File(folder.getRoot(), "a.zip").getPath(), first);
        HttpClientHolder.getInstance().download(url, new File(folder.getRoot(), "b.zip").getPath(), extended);
        // The server is released only after both download calls have returned, so the second call
        // finds the first still running.
        queued.countDown();

        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The second caller must be told 200 through onSuccess, even though it joined a download
        // that the first caller started.
        assertEquals("200", second[0]);
    }
}
