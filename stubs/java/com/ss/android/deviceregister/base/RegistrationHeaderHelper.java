// Stand-in for the maker's device-register SDK (com.ss.android.deviceregister, not served): the channel and
// release build sent in the registration header, as AppLog was started with them.
package com.ss.android.deviceregister.base;

import com.ss.android.common.applog.AppLog;

public class RegistrationHeaderHelper {
    public static String getChannel() {
        return AppLog.getChannel();
    }

    public static String getReleaseBuild() {
        return AppLog.getReleaseBuild();
    }
}
