/*
 * Reports a received client A/B ID to stats. The ID goes into a one-entry map under clientABVid,
 * which StatsManager.reportMap sends under the key yoka_libra_clientab_info.
 */
package com.lemon.yoka.ablib;

import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ClientAbIdReporter implements AbIdListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CLIENT_AB_VID_KEY = "clientABVid";
    public static final String AB_INFO_KEY = "yoka_libra_clientab_info";

    @Override
    public void onAbIdReceived(String clientAbId) {
        if (PatchProxy.isSupport(new Object[]{clientAbId}, this, changeQuickRedirect, false, 4705, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clientAbId}, this, changeQuickRedirect, false, 4705, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Map<String, String> params = new HashMap(1);
        // A null ID is put into the map as is, because HashMap accepts null values.
        params.put(CLIENT_AB_VID_KEY, clientAbId);
        StatsManager.reportMap(AB_INFO_KEY, params);
    }
}
