/*
 * Produces a request signature and the version string that goes with it. The static block reads
 * the version once, at class load, from AssistProviderQuery and falls back to 1. sign builds a
 * signature only when the version is 1 and returns an empty string otherwise. buildSignString
 * joins the six fields with "|" between fixed prefix and suffix markers and passes the text to
 * FuUtil.md5.
 */
package com.lemon.faceu.common.config3;

import android.text.TextUtils;

import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int signVersion = 1;

    static {
        String versionStr = AssistProviderQuery.getAssistValue("key_http_header_sign_version");
        if (!TextUtils.isEmpty(versionStr)) {
            // parseInt throws NumberFormatException on non-numeric text; thrown here, it escapes
            // the static block and class initialization fails.
            signVersion = Integer.parseInt(versionStr);
        }
    }

    public static String getSignVersion() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1813, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1813, new Class[0], String.class) : String.valueOf(signVersion);
    }

    public static String sign(String pf, String vr, String dt, String tdid, String tiid, String ssid) {
        String signStr = "";
        if (PatchProxy.isSupport(new Object[]{pf, vr, dt, tdid, tiid, ssid}, null, changeQuickRedirect, true, 1814, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pf, vr, dt, tdid, tiid, ssid}, null, changeQuickRedirect, true, 1814, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        }
        // Any other version leaves signStr as "", so callers get an empty string rather than null.
        if (signVersion == 1) {

            signStr = buildSignString(pf, vr, dt, tdid, tiid, ssid);
            // Only the length is logged; a null result would be logged as 0.
            Logger2.info("signUtil", String.format("signStr length:%d", signStr == null ? 0 : signStr.length()));
        }
        return signStr;
    }


    private static String buildSignString(String pf, String vr, String dt, String tdid, String tiid, String ssid) {
        if (PatchProxy.isSupport(new Object[]{pf, vr, dt, tdid, tiid, ssid}, null, changeQuickRedirect, true, 1815, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pf, vr, dt, tdid, tiid, ssid}, null, changeQuickRedirect, true, 1815, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        }
        // ssid is masked in the log while the other five fields are printed as given.
        Logger2.info("signUtil", String.format("pf:%s,vr:%s,dt:%s,tdid:%s,tiid:%s,ssid:***", pf, vr, dt, tdid, tiid));
        // Field order is fixed. For example, pf "a", vr "b" and the rest "c" to "f" give
        // "SALT_PREFIX|a|b|c|d|e|f|SALT_SUFFIX" before hashing, and a null field is formatted as
        // "null".
        return FuUtil.md5(String.format("SALT_PREFIX|%s|%s|%s|%s|%s|%s|SALT_SUFFIX", pf, vr, dt, tdid, tiid, ssid));
    }

}
