/*
 * Holds one server-configurable flag, keyed "usepboreader", which defaults to on from API level 25
 * (N_MR1) upward and can then be overwritten through SvrConfigBase.setValue.
 */
package com.lemon.faceu.common.compatibility;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PboReaderConfig extends SvrConfigBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PboReaderConfig() {
        reset();
    }

    @SvrDeviceInfo.ConfigHandler(key = "usepboreader")
    public boolean usePboReader;

    /**
     * The constructor calls this; calling it again later discards any value set from server
     * config.
     */
    public void reset() {
        usePboReader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public String dump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 409, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 409, new Class[0], String.class);
        }
        return "usePboReader: " + usePboReader + "\n";
    }
}
