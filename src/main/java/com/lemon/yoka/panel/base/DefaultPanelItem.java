/*
 * Holds one panel entry as plain fields. The first constructor copies every property from an
 * IEffectInfo once, so later changes to that info do not show up here. The second constructor
 * builds an entry from a name, id, status, sub-effect flag, optional info and type, and leaves the
 * urls, remark name, category and none flag at their defaults. After construction only selected,
 * subEffect and categoryId can change.
 */
package com.lemon.yoka.panel.base;

import android.support.annotation.Nullable;

import com.lemon.dataprovider.IEffectInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultPanelItem implements PanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * the id of the item
     */
    private long id;

    /**
     * Zero for items from the second constructor until setCategoryId is called.
     */
    private int categoryId;

    /**
     * the url of the small icon
     */
    private String iconUrl;

    /**
     * the url of the small icon when the item is selected
     */
    private String iconSelUrl;

    /**
     * the url of the big icon
     */
    private String iconFullUrl;

    /**
     * Copied from IEffectInfo.getIconSelFullUrl; null for items from the second constructor.
     */
    private String iconSelFullUrl;

    /**
     * Null for items from the second constructor.
     */
    private String unzipUrl;

    /**
     * @see IEffectInfo#getDownloadStatus()
     */
    private int downloadStatus;

    /**
     * @see IEffectInfo#getDetailType()
     */
    private int type;

    /**
     * False for items from the second constructor, so in BasePanelPresenter such items count as
     * none only through its id check.
     */
    private boolean noneItem;

    /**
     * whether the item is selected
     */
    private boolean selected = false;

    /**
     * whether the item is visible
     */
    private boolean visible = true;

    /**
     * whether the item is a sub item
     */
    private boolean subEffect;

    private String displayName;

    /**
     * Null for items from the second constructor.
     */
    private String remarkName;

    /**
     * Null is possible only through the second constructor, because the first one calls methods on
     * its argument.
     */
    @Nullable
    private IEffectInfo effectInfo;

    /**
     * effectInfo must not be null. The id comes from getResourceId.
     */
    public DefaultPanelItem(IEffectInfo effectInfo) {
        this.subEffect = effectInfo.isSubEffect();
        this.id = effectInfo.getResourceId();
        this.iconUrl = effectInfo.getIconUrl();
        this.iconSelUrl = effectInfo.getIconSelUrl();
        this.iconFullUrl = effectInfo.getIconFullUrl();
        this.iconSelFullUrl = effectInfo.getIconSelFullUrl();
        this.unzipUrl = effectInfo.getUnzipUrl();
        this.downloadStatus = effectInfo.getDownloadStatus();
        this.type = effectInfo.getDetailType();
        this.noneItem = effectInfo.isNone();
        this.displayName = effectInfo.getDisplayName();
        this.remarkName = effectInfo.getRemarkName();
        this.categoryId = effectInfo.getCategoryId();
        this.effectInfo = effectInfo;
    }

    /**
     * type and downloadStatus are used as given and are not read from effectInfo, even when
     * effectInfo is passed.
     */
    public DefaultPanelItem(String displayName, long id, int downloadStatus, boolean subEffect, @Nullable IEffectInfo effectInfo, int type) {
        this.displayName = displayName;
        this.id = id;
        this.downloadStatus = downloadStatus;
        this.subEffect = subEffect;
        this.effectInfo = effectInfo;
        this.type = type;
    }


    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getIconSelUrl() {
        return iconSelUrl;
    }

    @Override
    public String getIconFullUrl() {
        return iconFullUrl;
    }

    @Override
    public String getIconSelFullUrl() {
        return iconSelFullUrl;
    }

    @Override
    public String getUnzipUrl() {
        return unzipUrl;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isNone() {
        return noneItem;
    }

    @Override
    public boolean isSubEffect() {
        return subEffect;
    }

    @Override
    public void setSubEffect(boolean subEffect) {
        this.subEffect = subEffect;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getRemarkName() {
        return remarkName;
    }

    @Override
    @Nullable
    public IEffectInfo getEffectInfo() {
        return effectInfo;
    }

    /**
     * For example, display name "Warm" gives "{display:Warm}", and a null name gives
     * "{display:null}".
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8036, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8036, new Class[0], String.class);
        }
        return "{display:" + displayName + "}";
    }
}
