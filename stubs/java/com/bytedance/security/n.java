// Stand-in for the maker's AppLog SDK (not served; the names are the ones the app's code uses,
// obfuscated into com.bytedance.security): the network sender the app gives the SDK through n.a(sender)
// (GET, form POST and data POST), and a_2, the options of a request (bpT: add the common parameters).
package com.bytedance.security;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class n {
    private static volatile n sSender;

    public static void a(n sender) {
        sSender = sender;
    }

    public abstract String a(String url, Map<String, String> headerMap, a_2 options) throws Exception;

    public abstract String a(String url, List<Pair<String, String>> parameters, Map<String, String> headerMap, a_2 options) throws Exception;

    public abstract String a(String url, byte[] data, Map<String, String> headerMap, a_2 options) throws Exception;

    public static class a_2 {
        public boolean bpT;
    }
}
