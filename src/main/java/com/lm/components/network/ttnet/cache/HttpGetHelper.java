/*
 * Sends HTTP GET requests through INetworkApi and ICommonApi, either blocking or with a callback.
 * fetchString and fetchAsync fill in defaults and pass through fetchStringWithFlag and
 * fetchAsyncWithOptions. Both of those network paths split the URL with UrlUtils.parseUrl, turn
 * HttpHeader objects into b_2 headers and call doGet on the INetworkApi that f.b returns for the
 * base URL. getCommonString instead splits the URL with splitHostAndPath and sends its map as
 * headers built by toHeaderList.
 */
package com.lm.components.network.ttnet.cache;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.security.n;
import com.bytedance.security.u;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.z;
import com.bytedance.ttnet.c.e_2;
import com.lm.components.network.ttnet.ICommonApi;
import com.lm.components.network.ttnet.INetworkApi;
import com.lm.components.network.ttnet.base.http.model.HttpHeader;
import com.lm.components.network.ttnet.base.http.model.header.CacheHeader;
import com.lm.components.network.ttnet.base.http.model.header.CacheHeaderCollector;
import com.lm.components.network.ttnet.callback.Callbacks.Callback2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HttpGetHelper {
    /**
     * Read by PatchProxy.isSupport at the top of every static method here; when isSupport returns
     * true, the method returns whatever PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Blocking fetch with flag fixed to true and no headers, collector or request extra; the
     * result is whatever fetchFromNetwork returns, null included.
     */
    public static z<String> fetchString(int maxLength, String url) throws Exception {
        return PatchProxy.isSupport(new Object[]{new Integer(maxLength), url}, null, changeQuickRedirect, true, 11643, new Class[]{Integer.TYPE, String.class}, z.class) ? (z) PatchProxy.accessDispatch(new Object[]{new Integer(maxLength), url}, null, changeQuickRedirect, true, 11643, new Class[]{Integer.TYPE, String.class}, z.class) : fetchStringWithFlag(maxLength, url, true);
    }

    /**
     * Same as fetchFromNetwork with no extra request headers, no CacheHeaderCollector and a null
     * e_2.
     */
    public static z<String> fetchStringWithFlag(int maxLength, String url, boolean flag) throws Exception {
        return PatchProxy.isSupport(new Object[]{new Integer(maxLength), url, new Byte(flag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11644, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, z.class) ? (z) PatchProxy.accessDispatch(new Object[]{new Integer(maxLength), url, new Byte(flag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11644, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, z.class) : fetchFromNetwork(maxLength, url, flag, null, null, null);
    }

    /**
     * Returns the z<String> from doGet(...).OB(), or null when u.K(str) is true or f.b gives no
     * INetworkApi for the base URL. Exceptions thrown while sending propagate to the caller, and
     * the collector is filled only after a response object has been obtained.
     */
    public static z<String> fetchFromNetwork(int maxLength, String str, boolean flag, List<HttpHeader> list, CacheHeaderCollector collector, e_2 requestExtra) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxLength), str, new Byte(flag ? (byte) 1 : (byte) 0), list, collector, requestExtra}, null, changeQuickRedirect, true, 11645, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, List.class, CacheHeaderCollector.class, e_2.class}, z.class)) {
            return (z) PatchProxy.accessDispatch(new Object[]{new Integer(maxLength), str, new Byte(flag ? (byte) 1 : (byte) 0), list, collector, requestExtra}, null, changeQuickRedirect, true, 11645, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, List.class, CacheHeaderCollector.class, e_2.class}, z.class);
        }
        if (u.K(str)) {
            return null;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // The first element of the pair selects the API object and the second replaces str to
        // become doGet's path argument; the same map handed to parseUrl is later passed to doGet.
        Pair parseUrl = UrlUtils.parseUrl(str, linkedHashMap);
        String baseUrl = (String) parseUrl.first;
        str = (String) parseUrl.second;
        INetworkApi networkApi = com.bytedance.ttnet.f.f.b(baseUrl, INetworkApi.class);
        // A null or empty header list yields an empty list rather than null, so doGet always
        // receives a list.
        List<com.bytedance.retrofit2.a.b_2> linkedList = new LinkedList<>();
        if (list != null) {
            if (!list.isEmpty()) {
                for (HttpHeader header : list) {
                    linkedList.add(new com.bytedance.retrofit2.a.b_2(header.getName(), header.getValue()));
                }
            }
        }
        if (networkApi != null) {
            z<String> response = networkApi.doGet(flag, maxLength, str, linkedHashMap, linkedList, requestExtra).OB();
            // Header copying happens only when a collector is supplied; the response is returned
            // either way.
            if (collector != null) {
                List<com.bytedance.retrofit2.a.b_2> responseHeaders = response.Pm();
                if (responseHeaders != null) {
                    if (!responseHeaders.isEmpty()) {
                        for (com.bytedance.retrofit2.a.b_2 header : responseHeaders) {
                            // str is reused for the header name, since the request path it held is
                            // no longer needed once doGet has run.
                            str = header.getName();
                            // Only cache-related response headers are handed to the collector
                            if (!"ETag".equalsIgnoreCase(str) && !"Last-Modified".equalsIgnoreCase(str)
                                    && !"Cache-Control".equalsIgnoreCase(str)) {
                                continue;
                            }
                            // Names are matched ignoring case, so "etag" or "cache-control" also
                            // pass, and the CacheHeader keeps the name as received; a header such
                            // as Content-Type is skipped.
                            collector.addHeader(new CacheHeader(header.getName(), header.getValue()));
                        }
                    }
                }
            }
            return response;
        }
        return null;
    }

    /**
     * Callback counterpart of fetchString, with flag true, no headers and no request extra.
     */
    public static void fetchAsync(String url, Callback2 callback2) throws Exception {
        if (PatchProxy.isSupport(new Object[]{url, callback2}, null, changeQuickRedirect, true, 11646, new Class[]{String.class, Callback2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback2}, null, changeQuickRedirect, true, 11646, new Class[]{String.class, Callback2.class}, Void.TYPE);
        } else {
            fetchAsyncWithOptions(url, true, null, null, callback2);
        }
    }

    /**
     * Prepares the request the same way fetchFromNetwork does, but passes Integer.MAX_VALUE as the
     * maxLength argument and hands doGet's result to a, along with an anonymous f whose two a
     * overloads forward to callback2. When u.K(str) is true or no INetworkApi is obtained, the
     * method returns without calling either callback2 method.
     */
    public static void fetchAsyncWithOptions(String str, boolean flag, List<HttpHeader> list, e_2 requestExtra, final Callback2 callback2) throws Exception {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(flag ? (byte) 1 : (byte) 0), list, requestExtra, callback2}, null, changeQuickRedirect, true, 11647, new Class[]{String.class, Boolean.TYPE, List.class, e_2.class, Callback2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(flag ? (byte) 1 : (byte) 0), list, requestExtra, callback2}, null, changeQuickRedirect, true, 11647, new Class[]{String.class, Boolean.TYPE, List.class, e_2.class, Callback2.class}, Void.TYPE);
        } else if (!u.K(str)) {
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            Pair parseUrl = UrlUtils.parseUrl(str, linkedHashMap);
            String baseUrl = (String) parseUrl.first;
            str = (String) parseUrl.second;
            INetworkApi networkApi = com.bytedance.ttnet.f.f.b(baseUrl, INetworkApi.class);
            List<com.bytedance.retrofit2.a.b_2> linkedList = new LinkedList<>();
            if (list != null && !list.isEmpty()) {
                for (HttpHeader header : list) {
                    linkedList.add(new com.bytedance.retrofit2.a.b_2(header.getName(), header.getValue()));
                }
            }
            if (networkApi != null) {
                networkApi.doGet(flag, Integer.MAX_VALUE, str, linkedHashMap, linkedList, requestExtra).a(new com.bytedance.retrofit2.f<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(com.bytedance.retrofit2.c_2<String> call, z<String> response) {
                        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 11651, new Class[]{com.bytedance.retrofit2.c_2.class, z.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 11651, new Class[]{com.bytedance.retrofit2.c_2.class, z.class}, Void.TYPE);
                        } else {
                            // Every response reaching this overload is forwarded to onSuccess as
                            // response.Pn(), whatever it contains.
                            callback2.onSuccess(response.Pn());
                        }
                    }

                    @Override
                    public void a(com.bytedance.retrofit2.c_2<String> call, Throwable th) {
                        if (PatchProxy.isSupport(new Object[]{call, th}, this, changeQuickRedirect, false, 11652, new Class[]{com.bytedance.retrofit2.c_2.class, Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{call, th}, this, changeQuickRedirect, false, 11652, new Class[]{com.bytedance.retrofit2.c_2.class, Throwable.class}, Void.TYPE);
                        } else {
                            callback2.onFailure((Exception) th, th.getLocalizedMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Blocking GET through ICommonApi that returns Pn() of the executed call. The host part from
     * splitHostAndPath selects the API object and the path with query is sent with map turned into
     * headers; the last argument is true only when config is non-null and its bpT is true, so a
     * null config sends false.
     */
    public static String getCommonString(String url, Map<String, String> map, n.a_2 config) throws Exception {
        if (PatchProxy.isSupport(new Object[]{url, map, config}, null, changeQuickRedirect, true, 11648, new Class[]{String.class, Map.class, n.a_2.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, map, config}, null, changeQuickRedirect, true, 11648, new Class[]{String.class, Map.class, n.a_2.class}, String.class);
        }
        Pair splitHostAndPath = splitHostAndPath(url);
        return (String) com.bytedance.ttnet.f.f.b((String) splitHostAndPath.first, ICommonApi.class).get(-1, (String) splitHostAndPath.second, toHeaderList(map), (config == null || !config.bpT) ? false : true).OB().Pn();
    }

    private static Pair<String, String> splitHostAndPath(String str) throws Exception {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 11649, new Class[]{String.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 11649, new Class[]{String.class}, Pair.class);
        }
        Uri parse = Uri.parse(str);
        StringBuilder stringBuilder = new StringBuilder();
        String scheme = parse.getScheme();
        str = parse.getHost();
        int port = parse.getPort();
        // A URI with no host, such as a bare relative path, yields an empty first element, and its
        // scheme and port are then not used.
        if (str != null) {
            if (scheme != null) {
                stringBuilder.append(scheme);
                stringBuilder.append("://");
            }
            stringBuilder.append(str);
            // Uri.getPort returns -1 when the URL names no port, so this check keeps the prefix
            // port-free in that case.
            if (port > 0) {
                stringBuilder.append(':');
                stringBuilder.append(port);
            }
        }
        str = stringBuilder.toString();
        // The scheme variable is reused here to hold the path.
        scheme = parse.getEncodedPath();
        String query = parse.getEncodedQuery();
        // getEncodedPath and getEncodedQuery return the raw text, so percent-escapes in the input
        // are carried over as escapes.
        if (query != null) {
            scheme = scheme + "?" + query;
        }
        return new Pair<>(str, scheme);
    }

    /**
     * Builds one b_2 per entry in the map's iteration order; an empty map gives an empty list,
     * while a null map returns null, which getCommonString passes on to get unchanged.
     */
    private static List<com.bytedance.retrofit2.a.b_2> toHeaderList(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, 11650, new Class[]{Map.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, 11650, new Class[]{Map.class}, List.class);
        } else if (map == null) {
            return null;
        } else {
            List<com.bytedance.retrofit2.a.b_2> arrayList = new ArrayList<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                arrayList.add(new com.bytedance.retrofit2.a.b_2(entry.getKey(), entry.getValue()));
            }
            return arrayList;
        }
    }
}
