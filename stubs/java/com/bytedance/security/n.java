// Stand-in for the maker's security/network SDK (com.bytedance.security, not served): the network client that
// the maker's SDKs send their requests through (a: GET, form POST, data POST). The app sets its own client with
// a(n); the request context (a_2) says whether the common params are added (bpT).
package com.bytedance.security;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class n {
    private static volatile n client;

    public static void a(n networkClient) {
        client = networkClient;
    }

    public abstract String a(String url, Map<String, String> headers, a_2 context) throws Exception;

    public abstract String a(String url, List<Pair<String, String>> form, Map<String, String> headers, a_2 context)
            throws com.bytedance.a.c.d_2;

    public abstract String a(String url, byte[] data, Map<String, String> headers, a_2 context)
            throws com.bytedance.a.c.d_2;

    public static class a_2 {
        public boolean bpT;
    }
}
