/*
 * Downloads one patch by trying, in order, the URLs of a URL-encoded JSON array, and streams the
 * first successful response body to the local path; subclasses supply only the OkHttpClient. Each
 * failure advances currentUrlPosition and recurses with the next entry, so the caller must reset
 * the position to 0 before every new patch, as Patcher.download does.
 */
package com.bytedance.hotfix.patcher;

import android.text.TextUtils;

import com.bytedance.base.util.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 下载器基类
 */
public abstract class PatchDownloader {

    private String path;

    private JSONArray urlArray;

    private int currentUrlPosition = 0;


    public void downloadPatch(String pUrl, String pLocalPath) throws Exception {
        if (TextUtils.isEmpty(pUrl)) {
            return;
        }

        path = pLocalPath;

        // Only the first call parses the array; recursive calls pass a single entry. Malformed
        // JSON throws here without failover, and an empty array returns without writing a file.
        if (currentUrlPosition == 0) {
            String decodeUrl = URLDecoder.decode(pUrl, "UTF-8");
            urlArray = new JSONArray(decodeUrl);
            if (urlArray == null || urlArray.length() == 0) {
                return;
            }
        }

        String url = urlArray.getString(currentUrlPosition);

        Request request = new Request.Builder()
                .url(url)
                .build();

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            Response response = getDownloadClient().newCall(request).execute();

            if (response.isSuccessful()) {
                is = response.body().byteStream();
            } else {
                response.body().close();
                currentUrlPosition++;

                if (urlArray.length() > currentUrlPosition) {
                    downloadPatch(urlArray.getString(currentUrlPosition), pLocalPath);
                    return;
                } else {
                    throw new Exception("network error");
                }
            }

            File file = new File(pLocalPath);

            // Missing parent directories are created before the file is opened.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();

        } catch (Exception pE) {
            // Example: with [a, b], a failing request to a moves to position 1 and retries b; if b
            // also fails, the position reaches the length and the exception is rethrown.
            currentUrlPosition++;

            if (urlArray.length() > currentUrlPosition) {
                downloadPatch(urlArray.getString(currentUrlPosition), pLocalPath);
                return;
            } else {
                throw pE;
            }
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(is);
        }
    }

    public void setCurrentUrlPosition(int pCurrentUrlPosition) {
        currentUrlPosition = pCurrentUrlPosition;
    }

    protected abstract OkHttpClient getDownloadClient();
}
