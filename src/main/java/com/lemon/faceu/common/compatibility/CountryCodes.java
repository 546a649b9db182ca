/*
 * Derives a two-letter country code from the current network operator and caches it for later
 * calls. getCountryCode reads the operator string from the telephony service and takes its first
 * three characters as the mobile country code. mccToCountry then looks that code up in a small
 * fixed table. A missing service, a short operator string or an unknown code all yield an empty
 * string.
 */
package com.lemon.faceu.common.compatibility;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Maps the mobile country code of the current network operator to a country code.
 */

public class CountryCodes {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the first result so later calls skip the telephony lookup; an empty result is cached
     * too and is not retried.
     */
    private static String cachedCountryCode;
    private static final String[][] mccCountryTable = {
            {"460", "CN"},
            {"520", "TH"},
            {"452", "VN"},
            {"440", "JP"},
            {"450", "KR"},
            {"510", "ID"},
    };

    public static String getCountryCode() {
        // When a patch redirect is installed, the call goes to PatchProxy and its result is
        // returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 411, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 411, new Class[0], String.class);
        }
        if (cachedCountryCode != null) {
            return cachedCountryCode;
        }
        TelephonyManager tm = (TelephonyManager) FuCore.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            cachedCountryCode = "";
            return cachedCountryCode;
        }
        String mnc = tm.getNetworkOperator();
        // An operator string shorter than three characters cannot hold a country code, so it is
        // treated like a missing one.
        if (StringUtils.isEmpty(mnc) || mnc.length() < 3) {
            cachedCountryCode = "";
            return cachedCountryCode;
        }
        // For example, "46001" gives "460", which maps to CN, while "31026" gives "310", which is
        // not in the table, so "" is cached.
        cachedCountryCode = mccToCountry(mnc.substring(0, 3));
        return cachedCountryCode;
    }

    private static String mccToCountry(String mcc) {
        if (PatchProxy.isSupport(new Object[]{mcc}, null, changeQuickRedirect, true, 412, new Class[]{String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{mcc}, null, changeQuickRedirect, true, 412, new Class[]{String.class}, String.class);
        }
        // Compares each row's first entry exactly and returns the second entry of the first match.
        for (String[] match: mccCountryTable) {
            if (match[0].equals(mcc)) {
                return match[1];
            }
        }

        return "";
    }
}
