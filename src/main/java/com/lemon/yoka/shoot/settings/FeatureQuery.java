/*
 * Four yes-or-no queries about a feature, each picked by an integer type.
 */
package com.lemon.yoka.shoot.settings;

public interface FeatureQuery {
    boolean isSupported(int type);

    boolean isEnabled(int type);

    boolean isAvailable(int type);

    boolean isActive(int type);
}
