/*
 * Holds three rendering options that SvrConfigBase.setValue fills by key, with defaults of off, 0
 * and off that reset restores.
 */
package com.lemon.faceu.common.compatibility;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RenderFeatureConfig extends SvrConfigBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RenderFeatureConfig() {
        reset();
    }

    /**
     * The annotation key is the name setValue matches; for example, key "useSharpen" with value
     * "1" or "true" sets this field to true.
     */
    @SvrDeviceInfo.ConfigHandler(key = "useSharpen")
    public boolean useSharpen = false;

    @SvrDeviceInfo.ConfigHandler(key = "sharpenValue")
    public float sharpenValue = 0f;

    @SvrDeviceInfo.ConfigHandler(key = "disableParticle")
    public boolean disableParticle = false;

    public void reset() {
        useSharpen = false;
        sharpenValue = 0f;
        disableParticle = false;
    }

    public String dump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 406, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 406, new Class[0], String.class);
        }
        // Writes one "name: value" line per option; the last line has no trailing newline, unlike
        // PboReaderConfig's dump.
        StringBuilder builder = new StringBuilder();
        builder.append("useSharpen").append(": ").append(useSharpen).append("\n");
        builder.append("sharpenValue").append(": ").append(sharpenValue).append("\n");
        builder.append("disableParticle").append(": ").append(disableParticle);
        return builder.toString();
    }
}
