/*
 * Downloads a URL to a local path with OkHttp and does nothing when the target already exists. The
 * body is streamed into a sibling ".tmp" file, which is then renamed onto the target, so the
 * target path only appears once the copy is complete. The boolean result reports whether the
 * target is in place.
 */
package com.lemon.yoka.advertisement.splash;

import com.lemon.faceu.common.scene.LoggingInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashAdDownloader {

  /**
   * Returns true when localPath exists afterwards and false on any network, HTTP or I/O failure.
   * It blocks, so SplashImpl posts it as an IO task.
   */
  boolean downloadFile(String url, String localPath) {
    // When a hot patch is registered for this method, PatchProxy runs it and its result is
    // returned in place of the body below.
    if (PatchProxy.isSupport(new Object[]{url, localPath}, this, changeQuickRedirect, false, 4885, new Class[]{String.class, String.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{url, localPath}, this, changeQuickRedirect, false, 4885, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
    }
    SplashLog.i("download url: " + url + " localPath : " + localPath);
    // For localPath "/d/42" the bytes first go to "/d/42.tmp".
    File tempFile = new File(localPath + ".tmp"),
        destFile = new File(localPath);
    // An existing target counts as success, so a repeated call for the same path makes no request.
    if (destFile.exists()) {
      SplashLog.i("destFile.exists(): " + destFile.exists());
      return true;
    }

    Response response;
    try {
      Request request = new Request.Builder().url(url).build();
      // Each call builds a new client: 30 s to connect, 40 s per read or write, with retry on
      // connection failure.
      OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(40L, TimeUnit.SECONDS).writeTimeout(40L, TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(new LoggingInterceptor()).build();
      Call call = client.newCall(request);
      response = call.execute();
    } catch (Exception e) {
      SplashLog.e("Exception on downloadFile, " + e.getMessage());
      return false;
    }
    // Non-2xx responses are closed here because nothing else reads their body.
    if (response == null || !response.isSuccessful()) {
      if (response != null) {
        response.close();
      }
      SplashLog.e("downloadFile response failed");
      return false;
    }

    OutputStream outputStream = null;
    try {
      InputStream inputStream = response.body().byteStream();
      outputStream = new FileOutputStream(tempFile);
      int readLen;
      byte[] readBuf = new byte[2048];
      while ((readLen = inputStream.read(readBuf)) != -1) {
        outputStream.write(readBuf, 0, readLen);
      }
      outputStream.flush();
      outputStream.close();
      inputStream.close();

      // The rename happens only after the stream is flushed and closed, which keeps half-written
      // data off localPath. On failure the temp file is removed so a later call starts fresh.
      if (!tempFile.renameTo(destFile)) {
        SplashLog.e("renameTo failed destFile : " + destFile.getName());
        if (tempFile.exists()) {
          tempFile.delete();
        }
        return false;
      }
      return true;

    } catch (Exception e) {
      // An error mid-copy closes whatever was opened and drops the partial temp file.
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (Exception ignored) {
        }
      }
      response.close();
      if (tempFile.exists()) {
        tempFile.delete();
      }
      SplashLog.e("error at downloadFile :" + e.getMessage());
    }
    return false;
  }

  public static ChangeQuickRedirect changeQuickRedirect;

}
