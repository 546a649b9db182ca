/*
 * Declares read access to an effect's ids, type, version, names, feature pack and icon URLs, plus
 * one setter for its category id.
 */
package com.lemon.dataprovider.effect;

public interface EffectInfoAccessor {
    int getCategoryId();

    int getDetailType();

    String getDisplayName();

    String getFeaturePack();

    String getIconFullUrl();

    String getIconSelFullUrl();

    String getIconSelUrl();

    String getIconUrl();

    String getRemarkName();

    long getResourceId();

    int getVersion();

    boolean isNone();

    void setCategoryId(int i);
}
