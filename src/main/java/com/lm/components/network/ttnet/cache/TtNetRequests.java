/*
 * Sends POST requests through API proxies obtained from com.bytedance.ttnet.f.f.b for a base URL.
 * The body can be a JSON object, form fields from HeaderItem or Pair lists, or raw bytes. Each
 * request method splits the full URL into a base and a relative part, gets the proxy for the base,
 * then builds the body and header list before calling doPost, postForm or postData. The JSON and
 * form-param variants can fill the first slot of a caller-supplied holder array with an object
 * whose abort() cancels the call. postForm and postBody turn every failure into a d_2 that carries
 * an HTTP status code or 0.
 */
package com.lm.components.network.ttnet.cache;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.security.d_2;
import com.bytedance.security.n;
import com.bytedance.security.u;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.c_2;
import com.bytedance.retrofit2.f;
import com.bytedance.retrofit2.z;
import com.bytedance.retrofit2.a.b_2;
import com.bytedance.ttnet.c.e_2;
import com.google.gson.JsonParser;
import com.lm.components.network.ttnet.ICommonApi;
import com.lm.components.network.ttnet.INetworkApi;
import com.lm.components.network.ttnet.api.TtNetApi.Callback2;
import com.lm.components.network.ttnet.http.base.util.model.HeaderItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 使用TTNet 请求
 */
public class TtNetRequests {

    /**
     * 发起一个异步的Json post请求
     */
    @SuppressWarnings("unused")
    public static void postJsonAsync(int serviceID, String url, JSONObject json, final Callback2 callback) throws Exception {
        // No holder array and no options are passed, so the caller gets no handle to abort the
        // call.
        postJsonWithCallback(serviceID, url, json, null, null, callback);
    }

    @SuppressWarnings("UnusedReturnValue")
    private static void postJsonWithCallback(int serviceID, String fullUrl, final JSONObject json, final com.bytedance.ttnet.c.d_2[] holders, final e_2 options, final Callback2 callback) throws Exception {
        // When u.K reports true for the URL, the callback receives an error, no request is made,
        // and the method returns normally.
        if (u.K(fullUrl)) {
            callback.onError(new NullPointerException("url is empty"), "url is Empty");
            return;
        }
        LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        // The first part of the pair becomes the base URL used to look up the proxy, and the
        // second becomes the relative path given to doPost.
        final Pair<String, String> urls = UrlUtils.parseUrl(fullUrl, queries);
        final String baseUrl = urls.first;
        final String relative = urls.second;
        final INetworkApi iNetworkApi = com.bytedance.ttnet.f.f.b(baseUrl, INetworkApi.class);
        // With no proxy, the method returns without calling either callback method.
        if (iNetworkApi == null) {
            return;
        }

        String body;
        if (json != null) {
            body = json.toString();
        } else {
            body = "";
        }
        // The JSON is turned into text and parsed again into a Gson JsonObject, which is the form
        // passed to doPost; no header list is sent.
        final c_2<String> call = iNetworkApi.doPost(serviceID, relative, new JsonParser().parse(body).getAsJsonObject(), null, options);

        // Only element 0 of holders is written, so a caller must pass an array of length one or
        // more to get a handle; its abort() cancels this exact call.
        if (holders != null && holders.length > 0) {
            holders[0] = new com.bytedance.ttnet.c.d_2() {
                @Override
                public void abort() {
                    call.cancel();
                }
            };
        }
        // The overload that takes a response passes its Pn() value to callback.onResponse, and the
        // overload that takes a Throwable passes it with its localized message to
        // callback.onError.
        call.a(new f<String>() {
            @Override
            public void a(c_2<String> call, z<String> response) {
                callback.onResponse(response.Pn());
            }

            @Override
            public void a(c_2<String> call, Throwable throwable) {
                callback.onError((Exception) throwable, throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * 发起一个同步的Json post请求
     */
    public static z<String> postJson(final String url, final JSONObject json) throws Exception {
        // Sends the JSON body with no extra headers.
        return postJsonWithHeaders(url, json, null);
    }

    public static z<String> postJsonWithHeaders(final String url, final JSONObject json, final Map<String, String> headers) throws Exception {
        // No holder and no options are passed, so the returned value is the caller's only outcome.
        return postJsonInternal(url, json, headers, null, null);
    }

    @SuppressWarnings("UnusedReturnValue")
    private static z<String> postJsonInternal(final String fullUrl, final JSONObject json, final Map<String, String> headers, final com.bytedance.ttnet.c.d_2[] holders, final e_2 options) throws Exception {
        // Returns null rather than throwing when u.K reports true, so callers of postJson must
        // check the result for null.
        if (u.K(fullUrl)) {
            return null;
        }
        // Each header map entry becomes one b_2 built from its key and value, in the map's
        // iteration order.
        List<b_2> paramList = new LinkedList<>();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                paramList.add(new b_2(entry.getKey(), entry.getValue()));
            }
        }

        String body = "";
        if (json != null) {
            body = json.toString();
        }

        LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        final Pair<String, String> urls = UrlUtils.parseUrl(fullUrl, queries);
        final String baseUrl = urls.first;
        final String relative = urls.second;
        INetworkApi iNetworkApi = com.bytedance.ttnet.f.f.b(baseUrl, INetworkApi.class);
        if (iNetworkApi == null) {
            return null;
        }
        // The service id is fixed at Integer.MAX_VALUE here, unlike the async variant where the
        // caller supplies it.
        final c_2<String> call = iNetworkApi.doPost(
                Integer.MAX_VALUE, relative, new JsonParser().parse(body).getAsJsonObject(), paramList, options);
        if (holders != null && holders.length > 0) {
            holders[0] = new com.bytedance.ttnet.c.d_2() {
                @Override
                public void abort() {
                    call.cancel();
                }
            };
        }
        return call.OB();
    }

    private static Pair<String, String> splitUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        StringBuilder sb = new StringBuilder();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        if (host != null) {
            if (scheme != null) {
                sb.append(scheme);
                sb.append("://");
            }
            sb.append(host);
            // Uri.getPort returns -1 when the URL names no port, so only an explicit port is
            // appended.
            if (port > 0) {
                sb.append(':');
                sb.append(port);
            }
        }

        String path = uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        if (query != null) {
            path += "?" + query;
        }
        return new Pair<>(sb.toString(), path);
    }

    /**
     * Returns null for a null map, so a null header map reaches the API call as null rather than
     * as an empty list.
     */
    private static List<b_2> toParamList(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        List<b_2> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            list.add(new b_2(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * 通用post请求,params 会放在body,extraParams 是header
     */
    @SuppressWarnings("WeakerAccess")
    public static String postParams(int serviceId, String url, List<HeaderItem> params, List<b_2> extraParams) throws Exception {
        // Passes no holder and no options.
        return postParamsInternal(serviceId, url, params, null, extraParams, null);
    }

    @SuppressWarnings("UnusedReturnValue")
    public static String postParamsInternal(int serviceId, String fullUrl, final List<HeaderItem> params, final com.bytedance.ttnet.c.d_2[] holders, final List<b_2> extraParams, final e_2 options) throws Exception {
        if (u.K(fullUrl)) {
            return null;
        }

        // Unlike the JSON variants, this method sends the query pairs parsed out of the URL to
        // doPost together with the form fields.
        final LinkedHashMap<String, String> queries = new LinkedHashMap<>();
        final Pair<String, String> urls = UrlUtils.parseUrl(fullUrl, queries);
        final String baseUrl = urls.first;
        final String relative = urls.second;
        final INetworkApi iNetworkApi = com.bytedance.ttnet.f.f.b(baseUrl, INetworkApi.class);

        LinkedHashMap<String, String> formParams = new LinkedHashMap<>();
        if (params != null && !params.isEmpty()) {
            // formParams is a map, so a later HeaderItem with the same name replaces the earlier
            // value while keeping the earlier insertion position.
            for (HeaderItem entry : params) {
                formParams.put(entry.getName(), entry.getValue());
            }
        }

        // NetworkParams.putCommonParams adds its common parameters into the same form map, after
        // the caller's own fields.
        NetworkParams.putCommonParams(formParams, true);

        // Stays null when no proxy was returned, so the method then returns null without sending
        // anything.
        String body = null;
        if (iNetworkApi != null) {
            final c_2<String> call = iNetworkApi.doPost(serviceId, relative, queries, formParams, extraParams, options);

            if (holders != null && holders.length > 0) {
                holders[0] = new com.bytedance.ttnet.c.d_2() {
                    @Override
                    public void abort() {
                        call.cancel();
                    }
                };
            }

            body = call.OB().Pn();
        }

        return body;
    }

    /**
     * 以x-www-form-urlencoded形式发送post请求
     */
    public static String postForm(final String url, final List<Pair<String, String>> body, final Map<String, String> headers,
                                  final n.a_2 config) throws d_2 {
        try {
            final Pair<String, String> urls = splitUrl(url);
            final String baseUrl = urls.first;
            final String relative = urls.second;
            ICommonApi commonApi = com.bytedance.ttnet.f.f.b(baseUrl, ICommonApi.class);
            List<b_2> paramList = toParamList(headers);
            LinkedHashMap<String, String> formParams = new LinkedHashMap<>();
            if (body != null) {
                for (Pair<String, String> pair : body) {
                    formParams.put(pair.first, pair.second);
                }
            }
            // The service id is -1, and the last flag is true only when config is non-null and its
            // bpT is set.
            return commonApi.postForm(-1, relative, formParams, paramList, config != null && config.bpT).OB().Pn();
        } catch (Exception e) {
            // Any exception thrown in the try block becomes a d_2. An HttpResponseException keeps
            // its status code, and any other exception gets 0.
            if (e instanceof HttpResponseException) {
                throw new d_2(((HttpResponseException) e).getStatusCode(), e.getMessage());
            } else {
                throw new d_2(0, e.getMessage());
            }
        }
    }

    /**
     * 以二进制形式发送post请求
     */
    public static String postBody(final String url, final byte[] body, final Map<String, String> headers, final n.a_2 config) throws d_2 {
        try {
            final Pair<String, String> urls = splitUrl(url);
            final String baseUrl = urls.first;
            final String relative = urls.second;
            ICommonApi commonApi = com.bytedance.ttnet.f.f.b(baseUrl, ICommonApi.class);
            String contentType = null;
            if (headers != null) {
                // Content-Type is taken out of the caller's own map, which mutates it, so the
                // value is used only as the body's content type and is not sent again as a header.
                contentType = headers.get("Content-Type");
                headers.remove("Content-Type");
            }
            List<b_2> paramList = toParamList(headers);
            // The raw bytes and the content type, which is null when none was given, are wrapped
            // together as the request body.
            com.bytedance.retrofit2.c.e_2 typedOutput = new com.bytedance.retrofit2.c.e_2(contentType, body);
            return commonApi.postData(-1, relative, typedOutput, paramList, config != null && config.bpT).OB().Pn();
        } catch (Exception e) {
            if (e instanceof HttpResponseException) {
                throw new d_2(((HttpResponseException) e).getStatusCode(), e.getMessage());
            } else {
                throw new d_2(0, e.getMessage());
            }
        }
    }

}
