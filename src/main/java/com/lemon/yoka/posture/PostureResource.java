/*
 * Descriptive data of one resource: its id, version, icon URLs, feature pack and name.
 */
package com.lemon.yoka.posture;

public interface PostureResource {

    int getResourceId();

    int getVersion();

    String getIconUrl();

    String getIconSelectedUrl();

    String getFeaturePack();

    String getName();
}
