/*
 * Keeps a process-wide record of the current network type, refreshed from
 * OkHttpHelper.getNetworkType whenever a connectivity or Wi-Fi state broadcast arrives. The first
 * getInstance call stores its context and creates the singleton and its receiver; start then
 * registers that receiver on the application context and takes an initial reading. getNetworkType
 * and isWifiOn read the cached static value, while isNetworkOn may re-read it while the type is
 * NONE. onResume, onPause and onDestroy have empty bodies.
 */
package com.lm.components.network.ttnet.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bytedance.security.p;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkStatusMonitor {
    private static final long ADJUST_INTERVAL = 5000;
    static final String TAG = "NetworkStatusMonitor";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile NetworkStatusMonitor sInstance = null;
    /**
     * Holds only the context from the first getInstance call; contexts passed later are ignored.
     * start and isNetworkOn both read the type through it.
     */
    static Context mContext = null;
    private static BroadcastReceiver mNetworkStateReceiver = null;
    static boolean mReceiverOn = false;
    /**
     * MOBILE until start takes its first reading; static and volatile because the receiver, start
     * and isNetworkOn all write it while callers on any thread read it.
     */
    private static volatile p.b_2 mNetworkType = p.b_2.MOBILE;
    /**
     * Starts at zero, so the first isNetworkOn call that sees NONE re-queries at once.
     */
    private long lastAdjustTime = 0;

    private NetworkStatusMonitor() {
    }

    public static NetworkStatusMonitor getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11653, new Class[]{Context.class}, NetworkStatusMonitor.class)) {
            return (NetworkStatusMonitor) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11653, new Class[]{Context.class}, NetworkStatusMonitor.class);
        }
        if (sInstance == null) {
            synchronized (NetworkStatusMonitor.class) {
                if (sInstance == null) {
                    // mContext and the receiver must be set before start runs, because start
                    // registers that receiver and reads the type from that context.
                    mContext = context;
                    sInstance = new NetworkStatusMonitor();
                    mNetworkStateReceiver = new BroadcastReceiver() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 11657, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 11657, new Class[]{Context.class, Intent.class}, Void.TYPE);
                                return;
                            }
                            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") || "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction()) || "android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                                try {
                                    // If the lookup throws, the exception is logged and the
                                    // previous type is kept.
                                    NetworkStatusMonitor.mNetworkType = OkHttpHelper.getNetworkType(NetworkStatusMonitor.mContext);
                                } catch (Exception e) {
                                    Log.w(NetworkStatusMonitor.TAG, "receive connectivity exception: " + e);
                                }
                            }
                        }
                    };
                    start();
                }
            }
        }
        return sInstance;
    }

    private static void start() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11654, new Class[0], Void.TYPE);
            return;
        }
        // The flag keeps the receiver from being registered twice; the type is re-read whether or
        // not registration happens.
        if (!mReceiverOn) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            mReceiverOn = true;
            try {
                mContext.getApplicationContext().registerReceiver(mNetworkStateReceiver, intentFilter);
            } catch (Throwable th) {
            }
        }
        mNetworkType = OkHttpHelper.getNetworkType(mContext);
    }

    private void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11655, new Class[0], Void.TYPE);
        } else if (mReceiverOn) {
            mReceiverOn = false;
            mContext.unregisterReceiver(mNetworkStateReceiver);
            mNetworkStateReceiver = null;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public p.b_2 getNetworkType() {
        return mNetworkType;
    }

    public boolean isWifiOn() {
        return p.b_2.WIFI == mNetworkType;
    }

    public boolean isNetworkOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11656, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11656, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // While offline, re-query the network type at most once per interval
        if (p.b_2.NONE == mNetworkType && System.currentTimeMillis() - this.lastAdjustTime > 5000) {
            // For example, with lastAdjustTime 1000 and the clock at 7000 the gap is 6000, above
            // 5000, so the type is re-read; at 6000 the gap is exactly 5000, not greater, so NONE
            // stands and false is returned.
            mNetworkType = OkHttpHelper.getNetworkType(mContext);
            this.lastAdjustTime = System.currentTimeMillis();
        }
        // Any type other than NONE, including the initial MOBILE default, counts as connected.
        if (p.b_2.NONE != mNetworkType) {
            return true;
        }
        return false;
    }

    public void onDestroy() {
    }
}
