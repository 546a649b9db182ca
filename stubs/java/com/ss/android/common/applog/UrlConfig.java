// Stand-in for the maker's AppLog analytics SDK (com.ss.android.common.applog, not served): the set of report
// hosts AppLog sends to. This stand-in sends nothing over the network, so a config names its region only.
package com.ss.android.common.applog;

public class UrlConfig {
    public static final UrlConfig CHINA = new UrlConfig("china");

    final String region;

    private UrlConfig(String region) {
        this.region = region;
    }
}
