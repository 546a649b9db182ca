/*
 * One panel entry: ids, icon and unzip urls, download status and type, plus mutable selected and
 * sub-effect flags. getEffectInfo may return null, so callers must check it.
 */
package com.lemon.yoka.panel.base;

import android.support.annotation.Nullable;

import com.lemon.dataprovider.IEffectInfo;

public interface PanelItem {

    long getId();

    String getIconUrl();

    String getIconSelUrl();

    String getIconFullUrl();

    String getIconSelFullUrl();

    String getUnzipUrl();

    int getDownloadStatus();

    int getType();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isNone();

    boolean isSubEffect();

    void setSubEffect(boolean subEffect);

    String getDisplayName();

    String getRemarkName();

    @Nullable
    IEffectInfo getEffectInfo();
}
