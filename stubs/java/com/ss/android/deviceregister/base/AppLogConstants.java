// Stand-in for the maker's device-register SDK (com.ss.android.deviceregister, not served): the name of the
// preferences where the registered device id is kept.
package com.ss.android.deviceregister.base;

public class AppLogConstants {
    public static String getSPName() {
        return "applog_stats";
    }
}
