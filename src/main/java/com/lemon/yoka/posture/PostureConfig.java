/*
 * Process-wide singleton that keeps the posture config version in memory and persists it to
 * account settings under posture_config_version. The first read loads the stored value, which
 * defaults to 0. A write updates both the cached field and the settings.
 */
package com.lemon.yoka.posture;

import com.lemon.faceu.common.core.FuCore;

public class PostureConfig implements VersionStore {

    public static final int INVALID_VERSION = -1;
    private static final String CONFIG_VERSION_KEY = "posture_config_version";
    private static volatile PostureConfig instance;

    private int version = INVALID_VERSION;

    private PostureConfig() {}

    /**
     * Uses double-checked locking, and the volatile field makes other threads see a fully built
     * instance.
     */
    public static PostureConfig getInstance() {
        if (instance == null) {
            synchronized (PostureConfig.class) {
                if (instance == null) {
                    instance = new PostureConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public int getConfigVersion() {
        // INVALID_VERSION (-1) means nothing has been loaded yet, so settings are read only while
        // the field still holds -1.
        if (version == INVALID_VERSION) {
            version = FuCore.getInstance().getAccountInfoStorage().getSettings().getInt(CONFIG_VERSION_KEY, 0);
        }
        return version;
    }

    @Override
    public void setConfigVersion(int version) {
        this.version = version;
        FuCore.getInstance().getAccountInfoStorage().getSettings().setInt(CONFIG_VERSION_KEY, version);
    }
}
