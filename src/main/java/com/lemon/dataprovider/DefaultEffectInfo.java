/*
 * Describes an effect by only a resource id, a display name and a tag, and answers every other
 * IEffectInfo query with a fixed value: zero, null or false, except isSubEffect, which is true,
 * and getDownloadStatus, which is 3. The id and name can be changed after construction through the
 * setters, while the tag stays as given to the constructor. clone gives an independent copy built
 * from the same three values.
 */
package com.lemon.dataprovider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultEffectInfo implements IEffectInfo {
    /**
     * Hook handed to PatchProxy by clone; being static, one value covers every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String displayName;
    private long resourceId;
    private String tag;
    /**
     * Values are stored as given; a null name or tag is accepted and comes back unchanged from the
     * getters.
     */
    public DefaultEffectInfo(long resourceId, String displayName, String tag) {
        this.resourceId = resourceId;
        this.displayName = displayName;
        this.tag = tag;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public IEffectInfo clone() {
        // If PatchProxy reports a redirect for this method, its dispatched result is returned and
        // the copy below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 117, new Class[0], IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 117, new Class[0], IEffectInfo.class);
        }
        // Id and name are read through the getters, so a subclass overriding them shapes the copy,
        // while the tag comes straight from the field; the result is always a plain
        // DefaultEffectInfo.
        return new DefaultEffectInfo(getResourceId(), getDisplayName(), this.tag);
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getTag() {
        return this.tag;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public long getResourceId() {
        return this.resourceId;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getDisplayName() {
        return this.displayName;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public int getCategoryId() {
        return 0;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public int getDetailType() {
        return 0;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public int getDownloadStatus() {
        // The same constant is returned for every instance, since no download state is kept.
        return 3;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getFeaturePack() {
        return null;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getIconFullUrl() {
        return null;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getIconSelFullUrl() {
        return null;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getIconSelUrl() {
        return null;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getIconUrl() {
        return null;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public int getOrder() {
        return 0;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getRemarkName() {
        return null;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public String getUnzipUrl() {
        return null;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public int getVersion() {
        return 0;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public boolean isNone() {
        return false;
    }

    @Override // com.lemon.dataprovider.IEffectInfo
    public boolean isSubEffect() {
        // Every instance reports itself as a sub-effect, while isNone is always false.
        return true;
    }

    /**
     * The category id is not stored, so getCategoryId still returns 0 after any call here.
     */
    @Override // com.lemon.dataprovider.IEffectInfo
    public void setCategoryId(int categoryId) {
    }
}
