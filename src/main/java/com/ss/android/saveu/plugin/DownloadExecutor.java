/*
 * Downloads a plugin file over HTTP on an AsyncTask background thread, resuming into a temp file
 * and renaming it once complete. doInBackground validates the request, screens out duplicates and
 * interceptors, records the request in a static unfinished queue and applies the Wi-Fi rule. It
 * then calls performRequest and processResponse and reports through the request's
 * DownloadCallback. performRequest sends a Range header built from the temp file length, switching
 * to backup URLs or retrying timeouts, and processResponse writes the body into the temp file.
 * Both static queues are guarded by sLock and shared by every executor, and handleNetworkChanged
 * restarts the unfinished ones when connectivity returns.
 */
package com.ss.android.saveu.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.base.utils.Md5Utils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.saveu.DownloadCode;
import com.ss.android.saveu.TTModuleConfigure;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;

public class DownloadExecutor extends AsyncTask<DownloadRequest, Integer, Integer> {
    private static final String TAG = DownloadExecutor.class.getSimpleName();
    protected Context mContext;

    /**
     * Result codes returned from doInBackground; DOWNLOAD_ERROR is also the code passed to
     * onFailed. Once a transfer is attempted, success and failure both return DOWNLOAD_COMPLETE,
     * so the outcome is seen only through the callback.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_CANCEL = 1;
    private static final int DOWNLOAD_ERROR = -1;
    /**
     * saveu plugin
     */
    private static Queue<DownloadRequest> sUnCompletedQueue;
    /**
     * Holds requests being fetched right now. Both queues are created lazily and are read and
     * changed only while holding sLock. Membership uses DownloadRequest.equals, so the url and
     * download dir decide what counts as a duplicate.
     */
    private static Queue<DownloadRequest> sUnderwayQueue;
    private static Object sLock = new Object();
    /**
     * Index of the next backup URL to try. It belongs to one executor, so each new task starts
     * again from the first backup.
     */
    private int currentBackupUrlPosition = 0;
    /**
     * Limits timeout retries in performRequest; its retry call throws DownloadRetryException once
     * they are used up.
     */
    private RetryPolicy mRetryPolicy;

    public DownloadExecutor(Context context) {
        mContext = context;
        mRetryPolicy = new DefaultRetryPolicy();
    }

    /**
     * When the network comes back, restarts every request still in sUnCompletedQueue with a fresh
     * executor; losing the network does nothing. A request still underway is turned away by the
     * new task's sUnderwayQueue check and ends with DOWNLOAD_CANCEL.
     */
    public static void handleNetworkChanged(Context context, boolean hasNetwork) {
        if (hasNetwork) {
            synchronized (sLock) {
                if (sUnCompletedQueue != null && sUnCompletedQueue.size() > 0) {
                    for (DownloadRequest request : sUnCompletedQueue) {
                        new DownloadExecutor(context).execute(request);
                    }
                }
            }
        }
    }

    @Override
    protected Integer doInBackground(final DownloadRequest... params) {
        // A missing request, or an empty url or dir, ends with DOWNLOAD_ERROR before any queue is
        // touched, and no callback fires.
        if (params == null || params.length == 0 || params[0] == null) {
            return DOWNLOAD_ERROR;
        }
        DownloadRequest request = params[0];
        if (TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getDownloadDir())) {
            return DOWNLOAD_ERROR;
        }

        synchronized (sLock) {
            if (sUnderwayQueue == null) {
                sUnderwayQueue = new LinkedList<DownloadRequest>();
            }
            // If the same url and dir are already downloading, the task cancels silently without
            // calling the callback.
            if (sUnderwayQueue.contains(request)) {
                return DOWNLOAD_CANCEL;
            }
        }

        // interceptors
        List<DownloadInterceptor> downloadInterceptorList = request.getInterceptors();
        if (downloadInterceptorList != null && downloadInterceptorList.size() > 0) {
            for (DownloadInterceptor interceptor : downloadInterceptorList) {
                // The first interceptor that returns true cancels the task, and later ones are not
                // asked. At this point the request is in neither queue.
                if (interceptor.intercept()) {
                    return DOWNLOAD_CANCEL;
                }
            }
        }

        synchronized (sLock) {
            if (sUnCompletedQueue == null) {
                sUnCompletedQueue = new LinkedList<DownloadRequest>();
            }
            // The request is recorded as unfinished before the Wi-Fi check, so a Wi-Fi-only
            // request cancelled on mobile data stays queued and is retried by
            // handleNetworkChanged.
            if (!sUnCompletedQueue.contains(request)) {
                sUnCompletedQueue.add(request);
            }
        }

        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        boolean hasWifiNetwork = false;
        // Only an active network of type TYPE_WIFI counts; having no active network counts as not
        // Wi-Fi.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            hasWifiNetwork = true;
        }

        // Wi-Fi only restriction
        if (!hasWifiNetwork && request.isOnlyWifi()) {
            return DOWNLOAD_CANCEL;
        }

        synchronized (sLock) {
            // From here until the removal below, any other task for an equal request is cancelled.
            sUnderwayQueue.add(request);
        }

        DownloadCallback downloadCallback = request.getDownloadCallback();
        if (downloadCallback != null) {
            downloadCallback.onStart();
        }

        boolean success = false;
        try {
            // The temp name is the MD5 of the package name plus .tmp, the same name
            // getDownloadTempFile uses. A missing file means there is no earlier partial download,
            // which triggers download_start and onFirstStart.
            String name = Md5Utils.getMd5(request.getPackageName().getBytes()) + ".tmp";
            File file = new File(request.getDownloadDir(), name);
            if (!file.exists()) {
                doMonitor(request.getDownloadFilename(), "download_start");
                if (downloadCallback != null) {
                    downloadCallback.onFirstStart();
                }
            }
            Response response = performRequest(request);
            // An exception from either step leaves success false and is dropped. performRequest
            // may also return null after exhausting timeout retries, and processResponse treats
            // that as failure.
            success = processResponse(request, response, hasWifiNetwork);
        } catch (Exception e) {
        }

        synchronized (sLock) {
            // Removed before the callbacks run, so the request no longer counts as underway when
            // they are called.
            sUnderwayQueue.remove(request);
        }

        if (success) {
            // 成功后，将缓存的 - 对应的request删除；
            doMonitor(request.getDownloadFilename(), "download_success");
            // Only a success clears the request from sUnCompletedQueue; failed requests stay there
            // for handleNetworkChanged.
            synchronized (sLock) {
                if (sUnCompletedQueue != null && sUnCompletedQueue.contains(request)) {
                    sUnCompletedQueue.remove(request);
                }
            }

            if (downloadCallback != null) {
                // onSuccess receives the final file named by getDownloadFilename, which is the
                // name processResponse renamed the temp file to.
                downloadCallback.onSuccess(new File(request.getDownloadDir(), request.getDownloadFilename()));
            }

        } else {
            if (downloadCallback != null) {
                downloadCallback.onFailed(DOWNLOAD_ERROR, "network / io exception");
            }
        }

        return DOWNLOAD_COMPLETE;
    }

    /**
     * Returns the resume file for the request, creating missing parent directories and an empty
     * file. Returns null for an empty url or dir, or on any error. The file's length is the byte
     * offset to resume from.
     */
    private File getDownloadTempFile(final DownloadRequest request) {
        if (TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getDownloadDir())) {
            return null;
        }

        try {
            String name = Md5Utils.getMd5(request.getPackageName().getBytes()) + ".tmp";
            File file = new File(request.getDownloadDir(), name);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Loops until a call returns a Response, a fallback branch gives up, or an exception is
     * rethrown. Each pass builds a new client and re-reads the temp file length, so a retry
     * resumes from whatever has been written: with 4096 bytes on disk the header is Range:
     * bytes=4096-.
     */
    private Response performRequest(final DownloadRequest request) throws Exception {
        OkHttpClient client;
        while (true) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
            builder.readTimeout(15000, TimeUnit.MILLISECONDS);
            builder.followRedirects(true);

            client = builder.build();

            Request.Builder requestBuilder;
            String UA;
            long offset = 0;
            File downloadTempFile = getDownloadTempFile(request);
            if (downloadTempFile != null) {
                offset = downloadTempFile.length();
            }

            requestBuilder = new Request.Builder().addHeader("Range", "bytes=" + offset + "-").url(request.getUrl());
            UA = NetworkParams.getUserAgent();
            if (!TextUtils.isEmpty(UA)) {
                // The platform user agent, when present, gets an okhttp suffix; otherwise no
                // User-Agent header is set here.
                requestBuilder.header("User-Agent", UA + " okhttp/3.4.1.4");
            }

            Call call = client.newCall(requestBuilder.build());
            try {
                return call.execute();
            } catch (Exception e) {
	            JSONArray backupUrls = request.getBackupUrls();
	            // Backup URLs are tried in order before any timeout retry. With two backups, the
	            // first failure switches to index 0 and the second to index 1, and only the third
	            // failure reaches the branches below. setUrl replaces the request's own url.
	            if (backupUrls != null && backupUrls.length() > 0 && backupUrls.length() > currentBackupUrlPosition) {
		            request.setUrl(backupUrls.optString(currentBackupUrlPosition));
		            currentBackupUrlPosition++;
                    continue;
                } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                    try {
                        mRetryPolicy.retry();
                        continue;
                    } catch (DownloadRetryException retriesUsedUp) {
                        return null;
                    }
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Writes the body into the temp file and returns true only when the temp file ends at exactly
     * the total size, after renaming it to the download filename. A null response or body, any
     * status other than 200 or 206, or an error while writing gives false.
     */
    private boolean processResponse(final DownloadRequest request, final Response response, final boolean hasWifiNetwork) {
        boolean result = false;
        if (response != null) {
            if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_PARTIAL) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    InputStream inputStream = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        long allSize = -1;
                        inputStream = responseBody.byteStream();

	                    // For a 206 response the total comes from the part after the slash:
	                    // Content-Range bytes 400-999/1000 gives 1000.
	                    String contentRange = response.header("Content-Range");
	                    if (!TextUtils.isEmpty(contentRange)) {
		                    int pos = contentRange.indexOf("/");
		                    if (pos != -1) {
			                    allSize = Long.parseLong(contentRange.substring(pos + 1));
		                    }
	                    }

                        // A 200 response carries the whole file, so its content length is the
                        // total and the temp file is truncated below.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            allSize = responseBody.contentLength();
                        }

                        if (allSize > Integer.MAX_VALUE) {
                            allSize = Integer.MAX_VALUE;
                        }

                        File tempFile = getDownloadTempFile(request);
	                    if (tempFile != null) {
		                    randomAccessFile = new RandomAccessFile(tempFile, "rw");
		                    if (response.code() == HttpURLConnection.HTTP_OK) {
			                    randomAccessFile.setLength(0);
		                    }
		                    // Writing starts at the current end of the temp file, which is 0 after
		                    // a 200 truncation.
		                    randomAccessFile.seek(tempFile.length());

		                    byte[] buffer = new byte[4096];
		                    // currentPosition counts only this response's bytes, not the resumed
		                    // offset. Resuming at 400 of 1000, it reaches 600 and the loop ends at
		                    // end of stream; the length check below then sees 1000.
		                    long currentPosition = 0;
		                    int len = -1;
		                    while (true) {
			                    len = inputStream.read(buffer);
			                    if (len == -1) {
				                    break;
			                    }

			                    currentPosition += len;
			                    randomAccessFile.write(buffer, 0, len);

			                    recodeProcess(request.getDownloadFilename(), currentPosition, allSize);
			                    if (currentPosition >= allSize) {
				                    break;
			                    }
		                    }

		                    // A short file is left in place for a later resume instead of being
		                    // renamed.
		                    if (tempFile.length() == allSize) {
			                    File downloadFile = new File(request.getDownloadDir(), request.getDownloadFilename());
			                    tempFile.renameTo(downloadFile);

			                    result = true;
		                    }
	                    }
                    } catch (Exception e) {
	                    Log.d(TAG, request.getUrl() + "download fail");
	                    e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (randomAccessFile != null) {
                            try {
                                randomAccessFile.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            } else if (response.body() != null) {
                // The bodies of other statuses are closed without being read, which releases the
                // connection.
                response.body().close();
            }
        }
        return result;
    }

    /**
     * Reports a monitor event named by the file name without .jar, with dots turned into
     * underscores, so com.a.b.jar becomes com_a_b. Nothing is sent when an argument is empty or no
     * monitor listener is set.
     */
    private void doMonitor(String downloadFilename, String eventType) {
        if (TextUtils.isEmpty(downloadFilename) || TextUtils.isEmpty(eventType)) {
            return;
        }

        String packageName = getPackagename(downloadFilename).replaceAll("\\.", "_");
        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
            TTModuleConfigure.getInstance(mContext).getMonitorListener().onEvent(mContext, packageName, eventType, 0, 0, null);
        }
    }

    // The progress is computed and clamped but not reported anywhere.
    private void recodeProcess(String downloadFilename, long curPosition, long endPosition) {
        // Scales the bytes read onto a range ending at DownloadCode.PROCESS_END. Results at or
        // past the end are held to PROCESS_END_BEFORE, and results below PROCESS_START are raised
        // to it.
        int process = (int) ((DownloadCode.PROCESS_END * curPosition) / endPosition);
        if (process < DownloadCode.PROCESS_START) {
            process = DownloadCode.PROCESS_START;
        } else if (process >= DownloadCode.PROCESS_END) {
            process = DownloadCode.PROCESS_END_BEFORE;
        }
    }

    /**
     * Sends a plugin download state and progress to the monitor listener, with -1 and an empty
     * string in the other slots.
     */
    private void callBack(String downloadFilename, int state, int process) {
        if (TextUtils.isEmpty(downloadFilename)) {
            return;
        }

        String packagename = getPackagename(downloadFilename);
        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
            TTModuleConfigure.getInstance(mContext).getMonitorListener()
                    .onDownloadPlugin(packagename, -1, state, process, "");
        }
    }

    private String getPackagename(String downloadFilename) {
        if (TextUtils.isEmpty(downloadFilename)) {
            return null;
        }

        // A .jar ending is cut at its first occurrence, so com.x.y.jar gives com.x.y; names
        // without that ending come back unchanged.
        if (downloadFilename.endsWith(".jar")) {
            downloadFilename = downloadFilename.substring(0, downloadFilename.indexOf(".jar"));
        }
        return downloadFilename;
    }
}
