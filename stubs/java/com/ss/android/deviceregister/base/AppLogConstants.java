// Stand-in for the maker's device-register SDK (com.ss.android.deviceregister, not served): the name of
// the preferences where AppLog keeps the ids it was given (device_id, install_id, user_id).
package com.ss.android.deviceregister.base;

public class AppLogConstants {
    private static final String SP_NAME = "applog_stats";

    public static String getSPName() {
        return SP_NAME;
    }
}
