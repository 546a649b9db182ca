// Stand-in for the maker's device-register SDK (com.ss.android.deviceregister, not served): the
// channel and release build of the registration header, as TeaAgent.init was given them.
package com.ss.android.deviceregister.base;

import com.ss.android.common.applog.AppLog;

public class RegistrationHeaderHelper {
    public static String getChannel() {
        return AppLog.getConfig() == null ? null : AppLog.getConfig().getAppContext().getChannel();
    }

    public static String getReleaseBuild() {
        return AppLog.getConfig() == null ? null : AppLog.getConfig().getReleaseBuild();
    }
}
