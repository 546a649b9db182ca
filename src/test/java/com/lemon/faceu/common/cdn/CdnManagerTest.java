package com.lemon.faceu.common.cdn;

import android.os.Looper;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.json.FileMetaBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CdnManagerTest {
    final String[] result = new String[1];

    @Test
    public void aFileUploadedWithTheIssuedTokenIsKeptUnderItsKey() throws Exception {
        // the upload token, as the share request asks the app's server for it
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.UPLOAD_TOKEN_URL).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(FileMetaBuilder.buildBody("share_after_shooting", "jpg").toString().getBytes(StandardCharsets.UTF_8));
        JSONObject data;
        try (InputStream in = connection.getInputStream()) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
        String key = data.getString("filename");

        File file = File.createTempFile("cover", ".jpg");
        byte[] bytes = "cover bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        CdnManager.getInstance().upload(CdnManager.CDN_TYPE_QINIU, file.getPath(), null, key, data.getString("qiniutoken"), new CdnCallback() {
            @Override
            public void onSuccess(String cdnPath) {
                result[0] = "success " + cdnPath;
            }

            @Override
            public void onFailure(String cdnPath) {
                result[0] = "failure " + cdnPath;
            }

            @Override
            public void onCancelled(String cdnPath) {
                result[0] = "cancelled " + cdnPath;
            }
        }, null);
        long deadline = System.currentTimeMillis() + 15000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertEquals("success " + key, result[0]);
        try (InputStream in = new URL(data.getString("url")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
