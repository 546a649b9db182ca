// Stand-in for the maker's image uploader (com.ss.ttuploader, not served). start() sends each file, on
// a background thread, as the body of a POST to the upload domain the app read from its settings
// (a bare host gets https://), with the app's authorization and user key in the headers. A 2xx answer
// completes the upload: its body (a JSON "uri" field, or the text itself) is the file's uri.
package com.ss.ttuploader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TTImageUploader {
    public static final int MSG_COMPLETE = 0;
    public static final int MSG_FAIL = 4;

    private final int type;
    private String[] filePaths = new String[0];
    private String authorization;
    private String userKey;
    private String imageUploadDomain;
    private TTImageUploaderListener listener;

    public TTImageUploader(int type) {
        this.type = type;
    }

    public void setFilePath(int count, String[] paths) {
        filePaths = new String[Math.min(count, paths.length)];
        System.arraycopy(paths, 0, filePaths, 0, filePaths.length);
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setImageUploadDomain(String imageUploadDomain) {
        this.imageUploadDomain = imageUploadDomain;
    }

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : filePaths) {
                    upload(path);
                }
            }
        }, "TTImageUploader").start();
    }

    private void upload(String path) {
        TTImageInfo info = new TTImageInfo();
        int status = -1;
        try {
            String base = imageUploadDomain.startsWith("http") ? imageUploadDomain : "https://" + imageUploadDomain;
            HttpURLConnection connection = (HttpURLConnection) new URL(base).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Authorization", authorization == null ? "" : authorization);
            connection.setRequestProperty("X-User-Key", userKey == null ? "" : userKey);
            connection.setRequestProperty("X-Upload-Type", String.valueOf(type));
            try (InputStream in = new FileInputStream(path); OutputStream out = connection.getOutputStream()) {
                copy(in, out);
            }
            status = connection.getResponseCode();
            if (status / 100 == 2) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    copy(in, body);
                }
                String text = body.toString("UTF-8").trim();
                info.mImageUri = text.startsWith("{") ? new JSONObject(text).optString("uri") : text;
                notifyListener(MSG_COMPLETE, status, info);
                return;
            }
        } catch (Exception ignored) {
        }
        notifyListener(MSG_FAIL, status, info);
    }

    private void notifyListener(int what, long arg, TTImageInfo info) {
        TTImageUploaderListener current = listener;
        if (current != null) {
            current.onNotify(what, arg, info);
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
