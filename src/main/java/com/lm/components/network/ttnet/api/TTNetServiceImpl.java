/*
 * Serves TtNetApi calls with one shared okhttp3 client built on first use. Each request goes
 * through newRequest, which adds the common parameters to the URL and then the config's default
 * headers before any caller headers. Blocking calls return or throw through execute or
 * executeForResponse. Async calls hand their results to deliver, which posts them to the looper
 * set by initLooper.
 */
package com.lm.components.network.ttnet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.z;
import com.bytedance.security.d_2;
import com.bytedance.security.n;
import com.lm.components.network.ttnet.CommonParams;
import com.lm.components.network.ttnet.LoggingInterceptor;
import com.lm.components.network.ttnet.NetworkConfig;
import com.lm.components.network.ttnet.NetworkManager;
import com.lm.components.network.ttnet.cache.ResponseCallback;
import com.lm.components.network.ttnet.commonparams.CommonParamsProvider;
import com.lm.components.network.ttnet.filter.IgnoreElementList;
import com.lm.components.network.ttnet.filter.IgnoreList;
import com.lm.components.network.ttnet.http.download.model.header.HeaderItem;
import com.lm.components.network.ttnet.services.ServiceRegistry;
import com.lm.components.network.ttnet.services.monitor.ApiMonitor;
import com.lm.components.network.ttnet.services.threadpool.TaskExecutor;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network component's service: every request of TtNetApi. The maker's TTNet stack is not
 * served, so the requests are made with okhttp3. Common parameters come from the
 * CommonParamsProvider given to init, for each URL the ignore list does not name; default headers
 * come from the NetworkConfig installed in NetworkManager.
 */
public final class TTNetServiceImpl implements TtNetApi {

    /**
     * Content types of the JSON bodies of postJsonWithHeaders and postJsonAsync, and of the raw
     * byte body of sendPost.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Built eagerly at class load; getInstance, getApi and impl all return this same object.
     */
    private static final TTNetServiceImpl INSTANCE = new TTNetServiceImpl();

    /**
     * URLs this list matches skip withCommonParams; registerUrl and
     * updateIgnoreAddCommonParamsList edit it.
     */
    private final IgnoreList ignoreList = new IgnoreElementList();
    /**
     * The volatile fields are written by setup calls and read on request threads and okhttp3
     * callback threads.
     */
    private volatile OkHttpClient client;
    private volatile CommonParamsProvider commonParamsProvider;
    private volatile Handler callbackHandler;
    private volatile String abTestDomain;
    private volatile boolean abTestEnabled;

    private TTNetServiceImpl() {
    }

    public static TTNetServiceImpl getInstance() {
        return INSTANCE;
    }

    public static TTNetServiceImpl getApi() {
        return INSTANCE;
    }

    public static TTNetServiceImpl impl() {
        return INSTANCE;
    }

    /**
     * Hands the monitor, executor and provider to ServiceRegistry and keeps the provider for
     * withCommonParams; until this runs, URLs go out without common parameters.
     */
    @Override
    public void init(Context context, ApiMonitor instance, TaskExecutor mTaskExecutor, CommonParamsProvider commonParamsProvider) {
        ServiceRegistry.setMonitorService(instance);
        ServiceRegistry.setThreadPoolService(mTaskExecutor);
        ServiceRegistry.setAppLogDepend(commonParamsProvider);
        this.commonParamsProvider = commonParamsProvider;
    }

    public void setCommonParams(CommonParams params) {
        ServiceRegistry.setHeaderBase(params);
    }

    public void setAbTestDomain(String domain, boolean enabled) {
        abTestDomain = domain;
        abTestEnabled = enabled;
    }

    /**
     * A URL registered with remove false gets no common parameters added; true takes it back.
     */
    public void registerUrl(String url, boolean remove) {
        ignoreList.updateIgnoreAddCommomParamsList(url, remove);
    }

    public IgnoreList getIgnoreList() {
        return ignoreList;
    }

    @Override
    public void updateIgnoreAddCommonParamsList(String keyword, boolean isAdd) {
        // Inverts the flag: isAdd true puts keyword on the ignore list, so matching URLs get no
        // common parameters; false takes it off again.
        ignoreList.updateIgnoreAddCommomParamsList(keyword, !isAdd);
    }

    @Override
    public void initLooper(Looper looper) {
        // From now on deliver posts async callbacks to this looper's thread.
        callbackHandler = new Handler(looper);
    }

    /**
     * Double-checked lazy creation: the volatile field makes the built client visible to other
     * threads, and the local copy saves a second volatile read. NetworkConfig is read only at that
     * first build, so a config installed later does not change the dispatcher.
     */
    private OkHttpClient client() {
        OkHttpClient current = client;
        if (current == null) {
            synchronized (this) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor());
                    NetworkConfig config = NetworkManager.getConfig();
                    if (config != null) {
                        builder.dispatcher(new Dispatcher(config.getDispatcherExecutor()));
                    }
                    client = builder.build();
                }
                current = client;
            }
        }
        return current;
    }

    private String withCommonParams(String url) {
        CommonParamsProvider provider = commonParamsProvider;
        // No provider yet, or an ignored URL, leaves the URL unchanged.
        if (provider == null || ignoreList.isIgnored(url)) {
            return url;
        }
        return provider.addCommonParams(url, true);
    }

    private Request.Builder newRequest(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(withCommonParams(url));
        // Default headers go first and caller headers after; header() replaces a name already set,
        // so the caller's value wins. A default User-Agent a and a caller User-Agent b send b.
        for (Map.Entry<String, String> header : getCommonHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    private static List<b_2> headersOf(Response response) {
        List<b_2> headers = new ArrayList<>();
        // Keeps each header in order, one entry per value, so a repeated name such as Set-Cookie
        // stays as several entries.
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new b_2(response.headers().name(i), response.headers().value(i)));
        }
        return headers;
    }

    /**
     * Runs the request; a status other than 2xx becomes d_2 with that status, no answer d_2 with 0.
     */
    private String execute(OkHttpClient httpClient, Request request) throws d_2 {
        // The body is read before the status check so a non-2xx d_2 carries the server's text;
        // try-with-resources closes the response on every path, including the throw.
        try (Response response = httpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new d_2(response.code(), text);
            }
            return text;
        } catch (IOException e) {
            throw new d_2(0, e.getMessage());
        }
    }

    /**
     * Unlike execute, any status comes back as a value with its code, headers and body; only a
     * transport failure gives null. getString and postJsonWithHeaders rely on it.
     */
    private z<String> executeForResponse(Request request) {
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            return new z<>(response.code(), headersOf(response), body == null ? "" : body.string());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String sendRequest(String url, List<Pair<String, String>> extraByteData, Map<String, String> extrayHeaders, n.a_2 mResponseCallback) throws d_2 {
        // The pairs become a form-urlencoded POST body; a repeated key is sent as several fields.
        FormBody.Builder form = new FormBody.Builder();
        if (extraByteData != null) {
            for (Pair<String, String> pair : extraByteData) {
                form.add(pair.first, pair.second);
            }
        }
        return execute(client(), newRequest(url, extrayHeaders).post(form.build()).build());
    }

    @Override
    public String sendPost(String url, byte[] extraByteData, Map<String, String> extrayHeaders, n.a_2 mResponseCallback) throws d_2 {
        // A null payload still posts, with an empty body.
        byte[] data = extraByteData == null ? new byte[0] : extraByteData;
        return execute(client(), newRequest(url, extrayHeaders).post(RequestBody.create(OCTET_STREAM, data)).build());
    }

    @Override
    public String sendGet(String url, Map<String, String> extraByteData, n.a_2 mResponseCallback) {
        // Common parameters are added before the caller's query parameters are appended, so the
        // provider sees the URL without them; HttpUrl.get throws IllegalArgumentException on a
        // malformed URL.
        HttpUrl.Builder httpUrl = HttpUrl.get(withCommonParams(url)).newBuilder();
        if (extraByteData != null) {
            for (Map.Entry<String, String> param : extraByteData.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        try {
            Request.Builder builder = new Request.Builder().url(httpUrl.build());
            // Only the default headers are set; this call takes no caller headers.
            for (Map.Entry<String, String> header : getCommonHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            return execute(client(), builder.build());
        } catch (d_2 e) {
            // The method declares no checked exception, so a d_2 leaves wrapped in
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String executeRequest(OkHttpClient client, String url) {
        // Runs on the client passed in, such as one from buildClient, with the common parameters
        // and headers of newRequest; any failure gives null.
        try {
            return execute(client, newRequest(url, null).build());
        } catch (d_2 e) {
            return null;
        }
    }

    /**
     * With no handler from initLooper, the callback runs right away on the okhttp3 callback
     * thread.
     */
    private void deliver(Runnable callback) {
        Handler handler = callbackHandler;
        if (handler != null) {
            handler.post(callback);
        } else {
            callback.run();
        }
    }

    @Override
    public void fetchAsync(String url, final ResponseCallback callback) {
        client().newCall(newRequest(url, null).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The whole body is read into bytes here because the response is closed when this
                // block ends; the callback gets only the copied result. A non-2xx status still
                // goes to onSuccess with its code.
                try (Response answered = response) {
                    ResponseBody body = answered.body();
                    final z<g> result = new z<>(answered.code(), headersOf(answered),
                            new g(body == null || body.contentType() == null ? null : body.contentType().toString(),
                                    body == null ? new byte[0] : body.bytes()));
                    deliver(() -> callback.onSuccess(result));
                } catch (IOException e) {
                    deliver(() -> callback.onFailure(e));
                }
            }
        });
    }

    @Override
    public void postJsonAsync(String url, JSONObject jsonStr, final Callback2 listener) {
        // jsonStr is serialised on the calling thread, so a null object throws there before
        // anything is queued.
        Request request = newRequest(url, null).post(RequestBody.create(JSON, jsonStr.toString())).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(() -> listener.onError(e, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answered = response) {
                    ResponseBody body = answered.body();
                    final String text = body == null ? "" : body.string();
                    if (answered.isSuccessful()) {
                        deliver(() -> listener.onResponse(text));
                    } else {
                        // A non-2xx answer goes to onError with a d_2 of the status and the reason
                        // phrase, plus the body text; a transport failure passes null as text.
                        final d_2 failure = new d_2(answered.code(), answered.message());
                        deliver(() -> listener.onError(failure, text));
                    }
                } catch (IOException e) {
                    deliver(() -> listener.onError(e, null));
                }
            }
        });
    }

    /**
     * Runs a GET of url on the calling thread and reports its answer to listener.
     */
    @Override
    public void addListener(String url, Callback2 listener) {
        try {
            listener.onResponse(execute(client(), newRequest(url, null).build()));
        } catch (d_2 e) {
            // Status 0 marks a transport failure from execute, which is reported with null text.
            listener.onError(e, e.getStatusCode() == 0 ? null : e.getMessage());
        }
    }

    @Override
    public z<String> getString(String url) {
        return executeForResponse(newRequest(url, null).build());
    }

    @Override
    public z<g> getResponse(String url, Map<String, String> headers) {
        try (Response response = client().newCall(newRequest(url, headers).build()).execute()) {
            ResponseBody body = response.body();
            // The full Content-Type with its parameters, such as text/html; charset=utf-8, or null
            // when the body has none.
            String mimeType = body == null || body.contentType() == null ? null : body.contentType().toString();
            return new z<>(response.code(), headersOf(response), new g(mimeType, body == null ? new byte[0] : body.bytes()));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public OkHttpClient buildClient(List<? extends Interceptor> interceptors, List<Dispatcher> networkInterceptors) {
        // Starts from the shared client, so the new one keeps its LoggingInterceptor and, through
        // okhttp3's newBuilder, shares its connection pool; the shared client itself is unchanged.
        OkHttpClient.Builder builder = client().newBuilder();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                // Null entries are skipped.
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            // Only the first dispatcher of the list is used; it replaces the shared one for the
            // new client.
            builder.dispatcher(networkInterceptors.get(0));
        }
        return builder.build();
    }

    /**
     * The default headers of the installed NetworkConfig.
     */
    @Override
    public Map<String, String> getCommonHeaders() {
        // A new map on each call, so callers may change it freely; it stays empty until a
        // NetworkConfig is installed.
        Map<String, String> headers = new HashMap<>();
        NetworkConfig config = NetworkManager.getConfig();
        if (config != null) {
            headers.putAll(config.getDefaultHeaders());
        }
        return headers;
    }

    @Override
    public int getErrorCode(Context context, Throwable throwable) {
        // Any other throwable, and a d_2 built from a transport failure, give 0.
        return throwable instanceof d_2 ? ((d_2) throwable).getStatusCode() : 0;
    }

    @Override
    public z<String> postJson(String url, JSONObject jsonStr) {
        return postJsonWithHeaders(url, jsonStr, null);
    }

    @Override
    public z<String> postJsonWithHeaders(String url, JSONObject jsonStr, Map<String, String> extrayHeaders) {
        return executeForResponse(newRequest(url, extrayHeaders).post(RequestBody.create(JSON, jsonStr.toString())).build());
    }

    /**
     * Saves url into dir/name, or alt_dir/name when dir cannot be made. maxBytes above 0 caps the
     * size; a bigger file fails. outsize[0] gets the bytes written.
     */
    @Override
    public boolean downloadFile(int maxBytes, String url, String dir, String alt_dir, String name, IDownloadPublisher<String> publisher,
                                String key, TaskInfo task, List<HeaderItem> extra_headers, String[] outip, int[] outsize) {
        File folder = new File(dir);
        // alt_dir is tried only when dir is not a directory and cannot be created; with alt_dir
        // null the file is still aimed at dir.
        if (!folder.isDirectory() && !folder.mkdirs() && alt_dir != null) {
            folder = new File(alt_dir);
            folder.mkdirs();
        }
        Map<String, String> headers = new HashMap<>();
        if (extra_headers != null) {
            // Null items are skipped; a later header of the same name overwrites an earlier one.
            for (HeaderItem header : extra_headers) {
                if (header != null) {
                    headers.put(header.getName(), header.getValue());
                }
            }
        }
        File target = new File(folder, name);
        // Bytes go to name.tmp first and are renamed at the end, so a failure while streaming
        // leaves any existing file under the final name untouched.
        File partial = new File(folder, name + ".tmp");
        try (Response response = client().newCall(newRequest(url, headers).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            int total = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    total += read;
                    // The cap is checked before each chunk is written. With maxBytes 10000 and
                    // full 8192-byte reads, the second read brings total to 16384, so the partial
                    // file is deleted and false is returned.
                    if (maxBytes > 0 && total > maxBytes) {
                        partial.delete();
                        return false;
                    }
                    out.write(buffer, 0, read);
                }
            }
            // The old file is removed so the rename can take its name.
            if (target.exists()) {
                target.delete();
            }
            if (!partial.renameTo(target)) {
                return false;
            }
            // outsize is filled only on success.
            if (outsize != null && outsize.length > 0) {
                outsize[0] = total;
            }
            return true;
        } catch (IOException e) {
            partial.delete();
            return false;
        }
    }

    @Override
    public InputStream openStream(String url, Map<String, String> headers) {
        try {
            // On success the response stays open: the caller owns the returned stream and must
            // close it to release the connection. A non-2xx status or a missing body closes the
            // response here and gives null.
            Response response = client().newCall(newRequest(url, headers).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                return null;
            }
            return body.byteStream();
        } catch (IOException e) {
            return null;
        }
    }
}
