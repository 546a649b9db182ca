/*
 * Holds a package-visible network status that starts as NETWORK_WIFI and is read through
 * getNetworkStatus. The three int constants and the source-retention PushNetStatus annotation mark
 * the field and its getter.
 */
package com.lemon.faceu.common.messages;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MsgPusher {

    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "MsgPusher";
    public static final int NETWORK_UNAVAILABLE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    @PushNetStatus
    static int networkStatus = NETWORK_WIFI;
    @PushNetStatus
    public static int getNetworkStatus(){
        return networkStatus;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushNetStatus{}

}
