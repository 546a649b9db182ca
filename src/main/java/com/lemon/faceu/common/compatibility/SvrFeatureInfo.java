/*
 * Holds the feature section of the device config, hasConcave and concaveHeight, exposed through
 * two getters; reset, called from the constructor and from SvrDeviceInfo.initDeviceInfo before
 * parsing, sets them to false and 0.
 */
package com.lemon.faceu.common.compatibility;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SvrFeatureInfo extends SvrConfigBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SvrFeatureInfo() {
        reset();
    }

    @SvrDeviceInfo.ConfigHandler(key = "hasconcave")
    private boolean hasConcave;
    @SvrDeviceInfo.ConfigHandler(key = "concaveheight")
    private int concaveHeight;
    public void reset() {
        hasConcave = false;
        concaveHeight = 0;
    }

    public boolean hasConcave() {
        return hasConcave;
    }

    public int getConcaveHeight() {
        return concaveHeight;
    }

    public String dump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 427, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 427, new Class[0], String.class);
        } else {
            String ret = "hasConcave" + hasConcave + "\nconcaveHeight" + concaveHeight + "\n";
            return ret;
        }
    }
}
