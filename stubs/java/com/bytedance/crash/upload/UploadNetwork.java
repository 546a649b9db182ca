// Stand-in for the maker's npth crash SDK (com.bytedance.crash, not served): the network kinds that
// crash.util.NetworkUtils2 tells apart.
package com.bytedance.crash.upload;

public class UploadNetwork {
    public enum NetworkType {
        NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE
    }
}
