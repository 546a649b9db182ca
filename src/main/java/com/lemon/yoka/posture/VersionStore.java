/*
 * Gets and sets one int config version; PostureConfig implements it.
 */
package com.lemon.yoka.posture;

public interface VersionStore {

    int getConfigVersion();

    void setConfigVersion(int version);
}
