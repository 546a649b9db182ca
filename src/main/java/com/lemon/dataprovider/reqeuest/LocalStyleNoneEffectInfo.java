/*
 * Provides one shared placeholder for "no style", with every value fixed: its own resource id, tag
 * STYLE, download status 3, isNone true and two drawable icons. LocalRequester places it at the
 * head of the style list and registers it in EffectPool directly.
 */
package com.lemon.dataprovider.reqeuest;

import com.effect.res.R;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.EffectIcons;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocalStyleNoneEffectInfo implements IEffectInfo, EffectIcons {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a thread that reads a non-null instance in the unlocked check sees a fully
     * constructed object.
     */
    private static volatile LocalStyleNoneEffectInfo instance;

    private LocalStyleNoneEffectInfo() {
    }

    public static LocalStyleNoneEffectInfo getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 275, new Class[0], LocalStyleNoneEffectInfo.class)) {
            return (LocalStyleNoneEffectInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 275, new Class[0], LocalStyleNoneEffectInfo.class);
        }
        // Double-checked: the second test under the class lock keeps two racing threads from
        // creating two instances.
        if (instance == null) {
            synchronized (LocalStyleNoneEffectInfo.class) {
                if (instance == null) {
                    instance = new LocalStyleNoneEffectInfo();
                }
            }
        }
        return instance;
    }

    @Override
    public long getResourceId() {
        return 5000000;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public int getDetailType() {
        return 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public int getDownloadStatus() {
        // Returns 3, the status LocalRequester excludes from loading; this object never reaches
        // that check anyway, since it is added to the pool directly.
        return 3;
    }

    @Override
    public String getUnzipUrl() {
        return null;
    }

    @Override
    public String getTag() {
        return "STYLE";
    }

    @Override
    public String getFeaturePack() {
        return null;
    }

    @Override
    public String getRemarkName() {
        return "原图";
    }

    @Override
    public boolean isSubEffect() {
        return false;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getIconSelUrl() {
        return null;
    }

    @Override
    public String getIconFullUrl() {
        return null;
    }

    @Override
    public String getIconSelFullUrl() {
        return null;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getCategoryId() {
        return 0;
    }

    /**
     * The only effect in this code whose isNone returns true.
     */
    @Override
    public boolean isNone() {
        return true;
    }

    @Override
    public void setCategoryId(int categoryId) {
    }

    @Override
    public IEffectInfo clone() {
        return null;
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_style_origin_n;
    }

    @Override
    public int getSelIconId() {
        return R.drawable.ic_style_origin_sel;
    }
}
