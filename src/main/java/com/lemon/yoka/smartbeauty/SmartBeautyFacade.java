/*
 * A lazily created singleton that holds this install's smart-beauty experiment group and answers
 * feature questions from it and from SmartBeautyResultSource. The constructor reads the group from
 * SharedPrefs, stores GROUP_ONE when none is saved, and wraps the group in a SmartBeautyGroup.
 * When the common pref SYS_ENABLE_INTELLIGENT_FACE is 1, it also hands createConfig's face-shape
 * bounds to FaceAdjustConfigData. Eligibility checks combine the group number with the account's
 * old-user flag, where the string "0" counts as a new user. resolveGroup reports the group the
 * first time it runs for a new user.
 */
package com.lemon.yoka.smartbeauty;

import android.app.Activity;
import android.content.Intent;

import com.lemon.faceu.common.config.Bounds;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.config.IntBounds;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.prefs.SharedPrefs;
import com.lemon.yoka.smartbeauty.curve.SmartBeautyResultSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 说明：智能美颜门面类
 */
public class SmartBeautyFacade {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marks "no stored group"; the constructor replaces it with GROUP_ONE, so group never holds -1
     * once construction ends.
     */
    public static final int DEFAULT_GROUP = -1;
    private static final String TAG = "SmartBeautyFacade";
    private static final boolean enabled = true;
    private static final String GROUP_KEY = "smart_beauty_group";
    public static final int maxCount = 10;
    // 用户分组信息
    private int group = SharedPrefs.getInstance(FuCore.getInstance().getContext()).getInt(GROUP_KEY, DEFAULT_GROUP);
    private SmartBeautyGroup groupInfo;

    // 单例
    private static volatile SmartBeautyFacade instance;
    /**
     * Set by the first resolveGroup pass for a new user; later calls return groupInfo without
     * reporting again.
     */
    private volatile boolean groupResolved;

    private SmartBeautyFacade() {

        // 如果不存在分组则默认为第一组并保存
        if (this.group == DEFAULT_GROUP) {
            // Persists GROUP_ONE so later reads of the pref, including in later processes, see the
            // same group.
            this.group = SmartBeautyGroup.GROUP_ONE;
            SharedPrefs.getInstance(FuCore.getInstance().getContext()).putInt(GROUP_KEY, group);
        }
        this.groupInfo = new SmartBeautyGroup(this.group);

        // createConfig returns null when face detection is off, so the provider can be set to null
        // here.
        if (1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_ENABLE_INTELLIGENT_FACE", 0)) {
            FaceAdjustConfigData.setProvider(createConfig());
        }
    }

    public static SmartBeautyFacade getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8726, new Class[0], SmartBeautyFacade.class)) {
            return (SmartBeautyFacade) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8726, new Class[0], SmartBeautyFacade.class);
        }
        // Double-checked locking: volatile on instance makes the fully built object visible to
        // other threads without locking on every call.
        if (instance == null) {
            synchronized (SmartBeautyFacade.class) {
                if (instance == null) {
                    instance = new SmartBeautyFacade();
                }
            }
        }
        return instance;
    }

    /**
     * 手机无法使用该功能的判断
     */
    public boolean isNotSupported() {
        // Returns true while SmartBeautyResultSource has no recognition result, and false once
        // hasRecognized is true.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8727, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8727, new Class[0], Boolean.TYPE)).booleanValue() : !SmartBeautyResultSource.getInstance().hasRecognized();
    }

    public void startGuide(Activity activity, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, 8728, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode)}, this, changeQuickRedirect, false, 8728, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The guide activity is named by a string, so a rename is not caught at compile time; the
        // result returns to the activity with requestCode.
        Intent starter = new Intent().setClassName(activity, "com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity");
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * 是否开启智能脸部检测
     */
    public boolean isFaceDetectEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8729, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8729, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return SmartBeautyResultSource.getInstance().isOpen();
    }

    /**
     * 获取智能等级
     */
    public int getSmartLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8730, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8730, new Class[0], Integer.TYPE)).intValue();
        }
        return SmartBeautyResultSource.getInstance().getGroupType();
    }

    SmartBeautyResult getConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8731, new Class[0], SmartBeautyResult.class)) {
            return (SmartBeautyResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8731, new Class[0], SmartBeautyResult.class);
        }
        return SmartBeautyResultSource.getInstance().getResult();
    }

    /**
     * 生成美型参数
     */
    public Bounds createConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8732, new Class[0], Bounds.class)) {
            return (Bounds) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8732, new Class[0], Bounds.class);
        }
        // 只在开启检测时才会转化数据
        if (!isFaceDetectEnabled()) {
            return null;
        }
        SmartBeautyResult result = getConfig();
        // Four levels from the result become the IntBounds arguments, in this order: cut-face,
        // small-face, big-eye and thin-nose.
        return new IntBounds(result.getCutFaceLevel(), result.getSmallFaceLevel(), result.getBigEyeLevel(), result.getThinNoseLevel());
    }

    public SmartBeautyGroup getGroupInfo() {
        return groupInfo;
    }

    public SmartBeautyGroup resolveGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8733, new Class[0], SmartBeautyGroup.class)) {
            return (SmartBeautyGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8733, new Class[0], SmartBeautyGroup.class);
        }
        boolean isNewUser = "0".equals(FuCore.getInstance().getOldFlag());
        Logger2.info(TAG, " isNewUser : " + isNewUser);
        // Old users get null, not groupInfo, so callers must handle null.
        if (!isNewUser) {
            return null;
        }
        if (this.groupResolved) {
            return this.groupInfo;
        }
        Logger2.info(TAG, " random type : " + this.group);
        // A group above GROUP_THREE skips reporting and keeps the groupInfo built in the
        // constructor, but is still marked resolved below.
        if (this.group <= SmartBeautyGroup.GROUP_THREE) {
            SmartBeautyReport.reportGroup(this.group);
            Logger2.info(TAG, " abGroup : " + this.group);
            this.groupInfo = new SmartBeautyGroup(this.group);
            // 命中无智能美颜分组时上报状态
            if (this.group == SmartBeautyGroup.GROUP_NONE) {
                this.groupResolved = true;
                // Only GROUP_NONE also reports status "2".
                SmartBeautyReport.reportStatus("2");
            }
        }
        this.groupResolved = true;
        return this.groupInfo;
    }

    /**
     * 获取当前分组类信息
     */
    public int getGroupType() {
        return this.group;
    }

    public boolean isGroupOne() {
        return this.group == SmartBeautyGroup.GROUP_ONE;
    }

    /**
     * 新用户且位于实验组内
     */
    public boolean isNewUserInGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8734, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8734, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isNewUser = "0".equals(FuCore.getInstance().getOldFlag());
        // Unlike isEligible, this has no lower bound, so GROUP_NONE (0) counts as in a group here.
        return this.group <= SmartBeautyGroup.GROUP_THREE && isNewUser;
    }

    /**
     * 是否被分组和符合启动智能美颜的条件
     */
    public boolean isEligible() {
        // True only for a new user in GROUP_ONE through GROUP_THREE who has no recognition result
        // yet. For example, group 2 with old flag "0" and no result gives true, while group 0
        // gives false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8735, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8735, new Class[0], Boolean.TYPE)).booleanValue() : "0".equals(FuCore.getInstance().getOldFlag()) && (this.group <= SmartBeautyGroup.GROUP_THREE) && (this.group >= SmartBeautyGroup.GROUP_ONE) && isNotSupported();
    }
}
