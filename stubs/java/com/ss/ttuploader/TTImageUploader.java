// Stand-in for the maker's image uploader SDK (com.ss.ttuploader, not served). start() uploads each file on a
// background thread with one HTTP POST of its bytes to <upload domain>/upload, carrying the signed authorization and
// the user key the app got from the upload-sign server, and reads the stored file's uri from the JSON answer.
// Each file ends with onNotify(MSG_SINGLE_COMPLETE, index, info with the uri) or onNotify(MSG_SINGLE_FAIL, index,
// info with the error code).
package com.ss.ttuploader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TTImageUploader {
    public static final int MSG_SINGLE_COMPLETE = 0;
    public static final int MSG_SINGLE_FAIL = 2;

    private final int retryCount;
    private String[] filePaths = new String[0];
    private String authorization;
    private String imageUploadDomain;
    private String userKey;
    private TTImageUploaderListener listener;

    public TTImageUploader(int retryCount) {
        this.retryCount = Math.max(1, retryCount);
    }

    public void setFilePath(int count, String[] paths) {
        filePaths = new String[Math.min(count, paths.length)];
        System.arraycopy(paths, 0, filePaths, 0, filePaths.length);
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setImageUploadDomain(String imageUploadDomain) {
        this.imageUploadDomain = imageUploadDomain;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < filePaths.length; i++) {
                    TTImageInfo info = new TTImageInfo();
                    info.mFileIndex = i;
                    for (int attempt = 0; attempt < retryCount && info.mImageUri == null; attempt++) {
                        upload(filePaths[i], info);
                    }
                    if (listener != null) {
                        listener.onNotify(info.mImageUri != null ? MSG_SINGLE_COMPLETE : MSG_SINGLE_FAIL, i, info);
                    }
                }
            }
        }, "TTImageUploader").start();
    }

    private void upload(String path, TTImageInfo info) {
        HttpURLConnection connection = null;
        try {
            String base = imageUploadDomain.contains("://") ? imageUploadDomain : "https://" + imageUploadDomain;
            connection = (HttpURLConnection) new URL(base + "/upload?name=" + new File(path).getName()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("X-User-Key", userKey);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(path); OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            info.mErrorCode = connection.getResponseCode();
            if (info.mErrorCode != HttpURLConnection.HTTP_OK) {
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body);
            }
            info.mImageUri = new JSONObject(body.toString("UTF-8")).getString("uri");
            info.mErrorCode = 0;
        } catch (Exception e) {
            info.mErrorCode = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
