// Stand-in for the maker's AppLog SDK (com.ss.android.common.applog, not served): the report region
// that TeaConfigBuilder is given. The report hosts are the maker's and have no stand-in here.
package com.ss.android.common.applog;

public class UrlConfig {
    public static final UrlConfig CHINA = new UrlConfig("china");

    private final String region;

    private UrlConfig(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return region;
    }
}
