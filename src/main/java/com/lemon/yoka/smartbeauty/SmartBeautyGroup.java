/*
 * Wraps one experiment group number and answers which feature tiers it gets. isSmartEnabled is
 * true for groups 1, 2 and 3, isLimitedGroup for groups 1 and 2. Neither is true for GROUP_NONE or
 * any value outside 1 to 3.
 */
package com.lemon.yoka.smartbeauty;

import android.support.annotation.IntDef;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmartBeautyGroup {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source-only annotation: lint can flag constructor arguments outside the four constants, but
     * nothing checks them at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GROUP_NONE, GROUP_ONE, GROUP_TWO, GROUP_THREE})
    public static @interface GroupType {

    }

    // 无智能美颜分组
    public static final int GROUP_NONE = 0;
    public static final int GROUP_ONE = 1;
    public static final int GROUP_TWO = 2;
    public static final int GROUP_THREE = 3;


    private int type;

    public SmartBeautyGroup(@GroupType int type) {
        this.type = type;
    }

    /**
     * 是否命中智能美颜实验
     */
    public boolean isSmartEnabled() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8736, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8736, new Class[0], Boolean.TYPE)).booleanValue() : (type == GROUP_ONE || type == GROUP_THREE || isMidGroup());
    }

    public boolean isLimitedGroup() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8737, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8737, new Class[0], Boolean.TYPE)).booleanValue() : (type == GROUP_ONE || isMidGroup());
    }

    public int getType() {
        return this.type;
    }

    private boolean isMidGroup() {
        // For integers this range holds only GROUP_TWO.
        return this.type > GROUP_ONE && this.type <= GROUP_TWO;
    }
}
