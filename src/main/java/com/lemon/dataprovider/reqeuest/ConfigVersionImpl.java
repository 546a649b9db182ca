/*
 * Keeps a single cached config version backed by the account preferences. The first
 * getConfigVersion() loads the stored value, defaulting to 0 and resetting any negative one to 0;
 * setConfigVersion() and resetConfigVersion() update both the cache and storage.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigVersionImpl {
    public static final int DEFAULT_CONFIG_VERSION = 0;
    public static final int INVALID_VERSION = -1;
    private static final String CONFIG_VERSION = "effect_config_version";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked locking in getInstance() does not publish a partly built
     * instance.
     */
    private static volatile ConfigVersionImpl instance;
    private int version;

    private ConfigVersionImpl() {
        // -1, equal to INVALID_VERSION, marks the cache as not yet loaded, so the first
        // getConfigVersion() reads storage.
        this.version = -1;
    }

    public static ConfigVersionImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 237, new Class[0], ConfigVersionImpl.class)) {
            return (ConfigVersionImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 237, new Class[0], ConfigVersionImpl.class);
        }
        if (instance == null) {
            synchronized (ConfigVersionImpl.class) {
                if (instance == null) {
                    instance = new ConfigVersionImpl();
                }
            }
        }
        return instance;
    }

    public int getConfigVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 238, new Class[0], Integer.TYPE)).intValue();
        }
        // Any negative cache value triggers a reload. Example: after setConfigVersion(-5), the
        // cache and storage hold -5; the next call rereads -5, resets both to 0 and returns 0.
        if (this.version < 0) {
            this.version = FuCore.getInstance().getAccountInfoStorage().getPreferences().getInt(CONFIG_VERSION, 0);
            if (this.version < 0) {
                resetConfigVersion();
            }
        }
        return this.version;
    }

    public void setConfigVersion(int version) {
        if (PatchProxy.isSupport(new Object[]{new Integer(version)}, this, changeQuickRedirect, false, 239, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(version)}, this, changeQuickRedirect, false, 239, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.version = version;
        // Keeping the value in the cache as well means later non-negative reads skip storage.
        FuCore.getInstance().getAccountInfoStorage().getPreferences().setInt(CONFIG_VERSION, version);
    }

    public void resetConfigVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE);
            return;
        }
        // Cache and storage both get 0, so a later reload agrees with the cached value.
        this.version = 0;
        FuCore.getInstance().getAccountInfoStorage().getPreferences().setInt(CONFIG_VERSION, 0);
    }
}
