/*
 * Reads the active NetworkInfo and classifies it. getNetworkType checks the connection state, then
 * the transport, then the mobile subtype. isConnected and isWifiConnected read the same info.
 * observeNetworkType creates typeSubject on its first call and registers connectivityReceiver.
 * After that, each connectivity broadcast pushes a freshly computed type into that shared subject.
 */
package com.lemon.ltcommon.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.lemon.ltcommon.DefaultAppConfig
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Network state of the device, read from ConnectivityManager. observeNetworkType replays the
 * current type and then each change the system broadcasts.
 */
object NetworkUtil {

    enum class NetworkType {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    /**
     * Stays null until the first observeNetworkType call and is only assigned there, under the
     * object's lock.
     */
    private var typeSubject: BehaviorSubject<NetworkType>? = null

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Recomputes the type instead of reading the intent, so each emission reflects the
            // state at delivery time; repeats are filtered downstream by distinctUntilChanged.
            typeSubject?.onNext(getNetworkType())
        }
    }

    @Suppress("DEPRECATION")
    private fun activeNetworkInfo(): NetworkInfo? {
        // The safe cast gives null if the service is missing or of another type, and every caller
        // then treats that as no network (NETWORK_NO or false).
        val manager = DefaultAppConfig.application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo
    }

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = activeNetworkInfo()?.isConnected == true

    @Suppress("DEPRECATION")
    fun isWifiConnected(): Boolean {
        val info = activeNetworkInfo()
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    @Suppress("DEPRECATION")
    fun getNetworkType(): NetworkType {
        val info = activeNetworkInfo()
        // Connectivity is checked before the transport, so an active but not yet connected Wi-Fi
        // still counts as NETWORK_NO.
        if (info == null || !info.isConnected) {
            return NetworkType.NETWORK_NO
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI
        }
        // Any transport that is neither Wi-Fi nor mobile falls into NETWORK_UNKNOWN without
        // looking at the subtype.
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN
        }
        // Buckets the mobile subtype: EDGE maps to 2G, HSPA to 3G, and LTE, IWLAN and NR all map
        // to 4G. Any subtype not listed, including NETWORK_TYPE_UNKNOWN, gives NETWORK_UNKNOWN.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.NETWORK_3G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_4G
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    /**
     * The receiver is registered on the first call and stays for the life of the process.
     */
    @Suppress("DEPRECATION")
    @Synchronized
    fun observeNetworkType(): Observable<NetworkType> {
        var subject = typeSubject
        if (subject == null) {
            // The subject is seeded with the current type, so a new subscriber gets a value at
            // once instead of waiting for a broadcast.
            subject = BehaviorSubject.createDefault(getNetworkType())
            typeSubject = subject
            DefaultAppConfig.application.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        // The !! holds because subject was assigned just above when it was null; each caller gets
        // its own distinctUntilChanged view of the shared subject.
        return subject!!.distinctUntilChanged()
    }
}
