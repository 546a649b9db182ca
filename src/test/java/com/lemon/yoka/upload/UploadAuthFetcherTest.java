package com.lemon.yoka.upload;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.yoka.data.LaunchInitManager;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadAuthFetcherTest {

    @Test
    public void signedAuthorizationLetsTheUploaderStoreTheFile() throws Exception {
        // uploads run after the start, which sets up the network module
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        String host = StubServer.start().host();
        ApiConfig.apiPrefix = host + "/yoka/api/v1/";
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        new UploadAuthFetcher().requestUploadAuth(BizConstants.USER_IMPROVE_BIZ, new UploadAuthFetcher.UploadAuthCallback() {
            @Override
            public void onAuthSuccess(@NotNull UploadAuthFetcher.UploadAuth auth) {
                results.add(auth);
            }

            @Override
            public void onAuthFailed() {
                results.add("failed");
            }
        });
        UploadAuthFetcher.UploadAuth auth = (UploadAuthFetcher.UploadAuth) results.poll(10, TimeUnit.SECONDS);
        assertNotNull(auth);

        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write("face points".getBytes("UTF-8"));
        }
        TTImageUploader uploader = new TTImageUploader(3);
        uploader.setFilePath(1, new String[]{zip.getPath()});
        uploader.setAuthorization(auth.getSign());
        uploader.setUserKey(auth.getKey());
        uploader.setImageUploadDomain(host);
        uploader.setListener(new TTImageUploaderListener() {
            @Override
            public void onNotify(int what, long parameter, TTImageInfo info) {
                results.add(info);
            }
        });
        uploader.start();
        TTImageInfo info = (TTImageInfo) results.poll(10, TimeUnit.SECONDS);
        assertTrue(info.mImageUri, info.mImageUri.startsWith("user_improve/"));
        assertEquals(0, info.mErrorCode);
    }
}
