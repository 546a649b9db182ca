/*
 * Tells registered listeners about network-type changes. The single instance, built on the first
 * getInstance call, registers a receiver for CONNECTIVITY_CHANGE on the application context. Each
 * matching broadcast re-reads the type with OkHttpHelper.getNetworkType, stores it in mNetworkType
 * and passes it to every non-null listener in mClients. getNetworkType ignores that stored value
 * and queries OkHttpHelper on each call. onDestroy unregisters the receiver once; the instance
 * stays in sInstance and later getInstance calls return it without registering again.
 */
package com.lm.components.network.ttnet.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bytedance.a.c.b.e_2;
import com.bytedance.security.p;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

public class NetworkStatusNotifier {
    static final String TAG = "NetworkStatusSingleton";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static NetworkStatusNotifier sInstance = null;
    /**
     * Set true only after registerReceiver returns normally, so onDestroy never tries to
     * unregister a receiver whose registration threw.
     */
    boolean mReceiverOn = false;
    /**
     * MOBILE until the constructor's first reading, then replaced on each connectivity broadcast.
     */
    p.b_2 mNetworkType = p.b_2.MOBILE;
    private e_2<NetworkStatusListener> mClients = new e_2<>();
    /**
     * The application context derived from whatever was passed to the first getInstance;
     * registering and unregistering both use it, so the two calls act on the same context.
     */
    final Context mContext;
    BroadcastReceiver mNetworkStateReceiver;

    public interface NetworkStatusListener {
        void onNetworkStatusChanged(p.b_2 networkType);
    }

    private NetworkStatusNotifier(Context context) {
        this.mContext = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.mNetworkStateReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 11664, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 11664, new Class[]{Context.class, Intent.class}, Void.TYPE);
                } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    try {
                        // The type is stored before listeners are called, so a listener that reads
                        // mNetworkType sees the new value; if the lookup or any listener throws,
                        // the exception is logged and listeners not yet reached are skipped for
                        // this broadcast.
                        NetworkStatusNotifier.this.mNetworkType = OkHttpHelper.getNetworkType(NetworkStatusNotifier.this.mContext);
                        NetworkStatusNotifier.this.notifyClients(NetworkStatusNotifier.this.mNetworkType);
                    } catch (Exception e) {
                        Log.w(NetworkStatusNotifier.TAG, "receive connectivity exception: " + e);
                    }
                }
            }
        };
        try {
            this.mContext.registerReceiver(this.mNetworkStateReceiver, intentFilter);
            this.mReceiverOn = true;
        } catch (Throwable th) {
            this.mReceiverOn = false;
        }
        // This first reading is taken whether or not registration succeeded.
        this.mNetworkType = OkHttpHelper.getNetworkType(this.mContext);
    }

    /**
     * The static synchronized modifier and the inner block both lock the class object, so the
     * nested acquire is reentrant; only the first caller's context is ever used.
     */
    public static synchronized NetworkStatusNotifier getInstance(Context context) {
        NetworkStatusNotifier networkStatusNotifier;
        synchronized (NetworkStatusNotifier.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11658, new Class[]{Context.class}, NetworkStatusNotifier.class)) {
                networkStatusNotifier = (NetworkStatusNotifier) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11658, new Class[]{Context.class}, NetworkStatusNotifier.class);
            } else {
                if (sInstance == null) {
                    sInstance = new NetworkStatusNotifier(context);
                }
                networkStatusNotifier = sInstance;
            }
        }
        return networkStatusNotifier;
    }

    public void addClient(NetworkStatusListener networkStatusListener) {
        if (PatchProxy.isSupport(new Object[]{networkStatusListener}, this, changeQuickRedirect, false, 11659, new Class[]{NetworkStatusListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkStatusListener}, this, changeQuickRedirect, false, 11659, new Class[]{NetworkStatusListener.class}, Void.TYPE);
        } else if (networkStatusListener instanceof NetworkStatusListener) {
            // instanceof is false for null, so a null listener is never added here, and
            // removeClient ignores null the same way.
            this.mClients.add(networkStatusListener);
        }
    }

    public void removeClient(NetworkStatusListener networkStatusListener) {
        if (PatchProxy.isSupport(new Object[]{networkStatusListener}, this, changeQuickRedirect, false, 11660, new Class[]{NetworkStatusListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkStatusListener}, this, changeQuickRedirect, false, 11660, new Class[]{NetworkStatusListener.class}, Void.TYPE);
        } else if (networkStatusListener instanceof NetworkStatusListener) {
            this.mClients.remove(networkStatusListener);
        }
    }

    private void notifyClients(p.b_2 networkType) {
        if (PatchProxy.isSupport(new Object[]{networkType}, this, changeQuickRedirect, false, 11661, new Class[]{p.b_2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{networkType}, this, changeQuickRedirect, false, 11661, new Class[]{p.b_2.class}, Void.TYPE);
        } else if (this.mClients != null) {
            Iterator<NetworkStatusListener> it = this.mClients.iterator();
            while (it.hasNext()) {
                NetworkStatusListener networkStatusListener = it.next();
                // Null entries are skipped. Listeners run on the thread that delivers onReceive,
                // which for a receiver registered without a Handler is the main thread.
                if (networkStatusListener != null) {
                    networkStatusListener.onNetworkStatusChanged(networkType);
                }
            }
        }
    }

    public p.b_2 getNetworkType() {
        // Because this queries OkHttpHelper each time, the result can differ from the value most
        // recently passed to listeners.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11662, new Class[0], p.b_2.class) ? (p.b_2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11662, new Class[0], p.b_2.class) : OkHttpHelper.getNetworkType(this.mContext);
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11663, new Class[0], Void.TYPE);
        } else if (this.mReceiverOn) {
            // The flag prevents a second unregisterReceiver call, which Android rejects with an
            // exception for a receiver that is not registered; after this, no further broadcasts
            // reach the listeners.
            this.mReceiverOn = false;
            this.mContext.unregisterReceiver(this.mNetworkStateReceiver);
            this.mNetworkStateReceiver = null;
        }
    }
}
