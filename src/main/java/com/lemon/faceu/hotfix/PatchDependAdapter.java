/*
 * Supplies the HTTP and URL services defined by ISaveuDepend. inject registers one shared instance
 * with SaveuDependManager, so callers going through that manager reach addCommonParams,
 * executePost, isApiSuccess and downloadFile here. Each request builds a fresh OkHttp client. A
 * post body larger than 128 bytes can be gzip- or deflate-compressed. Downloads are streamed to a
 * "-temp" file and then moved to their final name. URL building reads PatchManager.patchParam, so
 * PatchManager.init must have set it. Most methods first let PatchProxy run a replacement
 * registered on changeQuickRedirect.
 */
package com.lemon.faceu.hotfix;

import android.util.Pair;

import com.bytedance.security.p;
import com.bytedance.security.u;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.a.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.saveu.ISaveuDepend;
import com.ss.android.saveu.SaveuDependManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchDependAdapter implements ISaveuDepend {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PatchDependAdapter";
    /**
     * Created eagerly when the class loads; inject hands this same object to SaveuDependManager
     * every time it runs.
     */
    private static PatchDependAdapter instance = new PatchDependAdapter();

    public PatchDependAdapter() {
    }

    /**
     * PatchManager.init calls this after setting patchParam, so addCommonParams can read the
     * application from it.
     */
    public static void inject() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 2617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 2617, new Class[0], Void.TYPE);
        } else {
            SaveuDependManager.inst().setSaveuDependAdapter(instance);
        }
    }

    /**
     * Delegates to PatchHelper.buildUrl with the application held in PatchManager.patchParam; this
     * throws if patchParam is still null.
     */
    public String addCommonParams(String url, boolean isLogin) {
        return PatchProxy.isSupport(new Object[]{url, new Byte((byte)(isLogin ? 1 : 0))}, this, changeQuickRedirect, false, 2618, new Class[]{String.class, Boolean.TYPE}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{url, new Byte((byte)(isLogin ? 1 : 0))}, this, changeQuickRedirect, false, 2618, new Class[]{String.class, Boolean.TYPE}, String.class) : PatchHelper.buildUrl(PatchManager.patchParam.application, url, isLogin);
    }

    /**
     * Returns the response body as text, or null when u.K(url) holds. I/O and client exceptions
     * propagate to the caller. The HTTP status is not looked at, so the body text is returned for
     * any status code.
     */
    public String executePost(int timeoutMillis, String url, byte[] content, p.a_2 compressType, String contentType) throws Exception {
        if (PatchProxy.isSupport(new Object[]{timeoutMillis, url, content, compressType, contentType}, this, changeQuickRedirect, false, 2619, new Class[]{Integer.TYPE, String.class, byte[].class, p.a_2.class, String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{timeoutMillis, url, content, compressType, contentType}, this, changeQuickRedirect, false, 2619, new Class[]{Integer.TYPE, String.class, byte[].class, p.a_2.class, String.class}, String.class);
        } else if (u.K(url)) {
            return null;
        } else {
            // The pair holds the bytes to send and the Content-Encoding value; that value is null
            // when the body was left uncompressed.
            Pair<byte[], String> completed = tryCompressData(content, compressType);
            if (completed == null) {
                return null;
            } else {
                byte[] data = (byte[])completed.first;
                String encoding = (String)completed.second;
                Request.Builder requestBuilder = (new Request.Builder()).url(url);
                if (encoding != null) {
                    requestBuilder.addHeader("Content-Encoding", encoding);
                }

                // With no content type the body still needs a MediaType, so application/unknown is
                // used and no explicit Content-Type header is added.
                if (contentType != null && contentType.length() > 0) {
                    requestBuilder.post(RequestBody.create(MediaType.parse(contentType), data));
                    requestBuilder.addHeader("Content-Type", contentType);
                } else {
                    requestBuilder.post(RequestBody.create(MediaType.parse("application/unknown"), data));
                }

                Request request = requestBuilder.build();
                // Each request gets a new client from createHttpClient. The body is read fully
                // into a string before the response is closed.
                Response response = this.createHttpClient().newCall(request).execute();
                String body = response.body().string();
                response.close();
                return body;
            }
        }
    }

    /**
     * True only for a non-null object whose "message" is exactly "success"; optString gives an
     * empty string for a missing key, which yields false.
     */
    public boolean isApiSuccess(JSONObject json) throws JSONException {
        return PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 2620, new Class[]{JSONObject.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 2620, new Class[]{JSONObject.class}, Boolean.TYPE) : json != null && "success".equals(json.optString("message"));
    }

    /**
     * Writes the response to tmpFileName + "-temp" under downloadFileRootPath, then moves it to
     * tmpFileName in the same directory. For tmpFileName "p.zip" the bytes land in "p.zip-temp"
     * and end up in "p.zip". Returns false when u.K(url) holds, when the response is not
     * successful, or when the move fails. Errors while streaming the body propagate.
     */
    public boolean downloadFile(int timeoutMillis, String url, String downloadFileRootPath, String downloadFileName, String tmpFileName, IDownloadPublisher<String> downloadPublisher, String submitId, TaskInfo taskInfo, List<b_2> headers, String[] downloadFilePath, int[] resultArray) throws Exception {
        if (PatchProxy.isSupport(new Object[]{timeoutMillis, url, downloadFileRootPath, downloadFileName, tmpFileName, downloadPublisher, submitId, taskInfo, headers, downloadFilePath, resultArray}, this, changeQuickRedirect, false, 2621, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class, List.class, String[].class, int[].class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{timeoutMillis, url, downloadFileRootPath, downloadFileName, tmpFileName, downloadPublisher, submitId, taskInfo, headers, downloadFilePath, resultArray}, this, changeQuickRedirect, false, 2621, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class, List.class, String[].class, int[].class}, Boolean.TYPE);
        } else if (u.K(url)) {
            return false;
        } else {
            PatchLogger.i("PatchDependAdapter", "downloadFile = " + url);
            Request.Builder requestBuilder = (new Request.Builder()).url(url);
            // Extra headers are added in list order; OkHttp's addHeader keeps repeated names
            // instead of replacing them.
            if (headers != null && headers.size() > 0) {
                for (b_2 header : headers) {
                    requestBuilder.addHeader(header.getName(), header.getValue());
                }
            }

            Request request = requestBuilder.build();
            Response response = this.createHttpClient().newCall(request).execute();
            // isSuccessful covers status codes 200 to 299.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            } else {
                // If the directory still does not exist after this, opening the FileOutputStream
                // below throws and the exception leaves this method.
                File dir = new File(downloadFileRootPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File tempFile = new File(dir, tmpFileName + "-temp");

                try {
                    InputStream tempInput = response.body().byteStream();
                    FileOutputStream tempOutput = new FileOutputStream(tempFile);
                    // copy closes both streams itself, so the temp file is complete and closed
                    // before the move.
                    copy(tempInput, tempOutput);
                    response.close();

                    try {
                        // fall back to copying when the temp file cannot be renamed
                        if (!tempFile.renameTo(new File(dir, tmpFileName))) {
                            PatchLogger.e("PatchDependAdapter", "rename fail: tempFile = " + tempFile.getAbsolutePath() + ", dst file =" + (new File(dir, tmpFileName)).getAbsolutePath());
                            copy(new FileInputStream(tempFile), new FileOutputStream(new File(dir, tmpFileName)));
                        }

                        return true;
                    } catch (Throwable throwable) {
                        PatchLogger.e("PatchDependAdapter", "temp file to dst file error.", throwable);
                        return false;
                    }
                } finally {
                    // Runs on every exit once the body is being written, exceptions included. A
                    // temp file still present, as after the copy fallback, is deleted here.
                    response.close();
                    if (tempFile.exists() && tempFile.delete()) {
                        tempFile.deleteOnExit();
                    }

                }
            }
        }
    }

    /**
     * Returns a pair of the bytes to send and a Content-Encoding name. Compression happens only
     * for GZIP or DEFLATER with more than 128 input bytes. For example, 100 bytes with GZIP go out
     * unchanged with a null encoding, while 200 bytes become gzip output tagged "gzip". Any
     * failure in this body falls back to the original bytes with no encoding, so the caller gets a
     * pair.
     */
    private static Pair<byte[], String> tryCompressData(byte[] input, p.a_2 compressType) throws IOException {
        if (PatchProxy.isSupport(new Object[]{input, compressType}, (Object)null, changeQuickRedirect, true, 2622, new Class[]{byte[].class, p.a_2.class}, Pair.class)) {
            return (Pair)PatchProxy.accessDispatch(new Object[]{input, compressType}, (Object)null, changeQuickRedirect, true, 2622, new Class[]{byte[].class, p.a_2.class}, Pair.class);
        } else if (input == null) {
            return new Pair(input, null);
        } else {
            try {
                int inputLen = input.length;
                String encoding = null;
                byte[] result;
                if (p.a_2.GZIP == compressType && inputLen > 128) {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream(8192);
                    GZIPOutputStream gzip = new GZIPOutputStream(outStream);

                    try {
                        gzip.write(input);
                    } catch (Throwable throwable) {
                        PatchLogger.i("PatchDependAdapter", "compress with gzip exception: " + throwable);
                        return new Pair(input, null);
                    } finally {
                        // Closing the GZIP stream writes its trailer; toByteArray is called only
                        // after that, so the output is complete.
                        gzip.close();
                    }

                    result = outStream.toByteArray();
                    encoding = "gzip";
                } else if (p.a_2.DEFLATER == compressType && inputLen > 128) {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream(8192);
                    Deflater compresser = new Deflater();
                    compresser.setInput(input);
                    compresser.finish();
                    byte[] buf = new byte[8192];

                    // finish() was called, so deflate is looped through the 8 KB buffer until all
                    // input and the stream end have been written.
                    while(!compresser.finished()) {
                        int compresseDataLength = compresser.deflate(buf);
                        outStream.write(buf, 0, compresseDataLength);
                    }

                    // end releases the Deflater's native memory.
                    compresser.end();
                    result = outStream.toByteArray();
                    encoding = "deflate";
                } else {
                    result = input;
                }

                return new Pair(result, encoding);
            } catch (Throwable e) {
                e.printStackTrace();
                return new Pair(input, null);
            }
        }
    }

    /**
     * Connect timeout is 30 s, read and write timeouts are 40 s each, and connection failures are
     * retried.
     */
    private OkHttpClient createHttpClient() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2623, new Class[0], OkHttpClient.class) ? (OkHttpClient)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2623, new Class[0], OkHttpClient.class) : (new OkHttpClient()).newBuilder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(40L, TimeUnit.SECONDS).writeTimeout(40L, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
    }

    /**
     * Copies until read returns zero or less. Both streams are then closed in finally, even on
     * error, and close failures are ignored; read or write errors still propagate.
     */
    private static void copy(InputStream is, OutputStream os) throws IOException {
        if (!PatchProxy.isSupport(new Object[]{is, os}, (Object)null, changeQuickRedirect, true, 2624, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE)) {
            try {
                byte[] buffer = new byte[8096];

                int bytesRead;
                while((bytesRead = is.read(buffer)) > 0) {
                    os.write(buffer, 0, bytesRead);
                }

            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    ;
                }

                try {
                    os.close();
                } catch (IOException e) {
                    ;
                }

            }
        } else {
            PatchProxy.accessDispatch(new Object[]{is, os}, (Object)null, changeQuickRedirect, true, 2624, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE);
        }
    }
}
