/*
 * Turns connectivity-change broadcasts into a NetworkStateChangeEvent holding the current network
 * state and posts it on FuEventBus; boot-completed broadcasts are only logged, and other actions
 * do nothing.
 */
package com.lemon.yoka.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lemon.faceu.common.faceutils.NetworkUtils2;
import com.lemon.faceu.common.event.NetworkStateChangeEvent;
import com.lemon.faceu.sdk.eventbus.FuEventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FuReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    static final String TAG = "FuReceiver";

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 8655, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 8655, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        // The literal is the same string as CONNECTIVITY_ACTION.
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            NetworkStateChangeEvent networkStateChangeEvent = new NetworkStateChangeEvent();
            // The state is read from the context when the broadcast arrives, not from the intent's
            // extras.
            networkStateChangeEvent.networkState = NetworkUtils2.getNetworkState(context);
            Logger2.info("FuReceiver", "change network state %d", Integer.valueOf(networkStateChangeEvent.networkState));
            // Subscribers on FuEventBus get the event; the receiver itself keeps no state between
            // broadcasts.
            FuEventBus.getInstance().post(networkStateChangeEvent);
        } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Nothing else happens on boot; no event is posted.
            Logger2.info("FuReceiver", "device boot complete");
        }
    }
}
