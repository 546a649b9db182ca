/*
 * Holds one upgrade offer built from the server's JSON data object, plus a helper that turns the
 * numeric version code into a dotted name for display.
 */
package com.lemon.faceu.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class UpgradeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    String md5;
    boolean preDownload;
    int tipVersionCode;
    String tipVersionName;
    String title;
    String whatsNew;
    int realVersionCode;
    String realVersionName;
    String verboseName;
    String downloadUrl;
    boolean forceUpdate;

    UpgradeInfo() {
    }

    /**
     * Required keys use getString and throw when absent, and the two version codes arrive as
     * strings that Integer.valueOf rejects if non-numeric. Literal backslash-n pairs in whats_new
     * become real line breaks. Flags are true only for the string "1", absent flags default to
     * "0", and verbose_name defaults to empty.
     */
    static UpgradeInfo parse(JSONObject jsonObject) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3283, new Class[]{JSONObject.class}, UpgradeInfo.class)) {
            return (UpgradeInfo) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 3283, new Class[]{JSONObject.class}, UpgradeInfo.class);
        }
        UpgradeInfo info = new UpgradeInfo();
        info.tipVersionCode = Integer.valueOf(jsonObject.getString("tip_version_code"));
        info.tipVersionName = jsonObject.getString("tip_version_name");
        info.title = jsonObject.getString("title");
        info.whatsNew = jsonObject.getString("whats_new").replace("\\n", "\n");
        info.realVersionCode = Integer.valueOf(jsonObject.getString("real_version_code"));
        info.realVersionName = jsonObject.getString("real_version_name");
        info.verboseName = jsonObject.optString("verbose_name", "");
        info.downloadUrl = jsonObject.getString("download_url");
        info.forceUpdate = jsonObject.optString("force_update", "0").equals("1");
        info.preDownload = jsonObject.optString("pre_download", "0").equals("1");
        info.md5 = jsonObject.getString("md5");
        return info;
    }

    String formatVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], String.class);
        }
        String versionCode = String.valueOf(realVersionCode);
        if (versionCode.length() < 4)
            return realVersionName;
        return versionCode.charAt(0) + "." + versionCode.charAt(1) + "." + versionCode.charAt(2) + "." + versionCode.substring(3);
    }
}
