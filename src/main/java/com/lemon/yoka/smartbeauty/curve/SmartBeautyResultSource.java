/*
 * Process-wide holder for the smart-beauty levels, backed by SharedPrefs so they outlive the
 * process. saveResult keeps a fresh result in memory and preferences and pushes base levels to
 * FaceAdjustConfigData, but only when the facade's current group is a limited group. In every case
 * it records that recognition took place. getResult returns the in-memory copy or, when none is
 * held, rebuilds one from the saved keys and keeps it. isOpen, hasRecognized and getGroupType read
 * flags written by saveResult and markRecognized.
 */
package com.lemon.yoka.smartbeauty.curve;

import android.content.Context;

import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.config.IntBounds;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.prefs.SharedPrefs;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;
import com.lemon.yoka.smartbeauty.SmartBeautyGroup;
import com.lemon.yoka.smartbeauty.SmartBeautyResult;

public class SmartBeautyResultSource {

    private static final String TAG = "SmartBeautyResultSource";

    private static final String GROUP_KEY = "smart_beauty_group";

    private static final String BIG_EYE_KEY = "smart_beauty_big_eye";

    private static final String SMALL_FACE_KEY = "smart_beauty_small_face";

    private static final String CUT_FACE_KEY = "smart_beauty_cut_face";

    private static final String OPEN_KEY = "open_smart_beauty";

    private static final String HAS_RECOGNITION_KEY = "has_smart_beauty_recognition";

    private static final String THIN_NOSE_KEY = "key_smart_thin_nose";
    private static final String THIN_CHEEKBONE_KEY = "key_smart_thin_cheekbone";
    private static final String THIN_MANDIBLE_KEY = "key_smart_thin_mandible";
    private static final String FOR_HEAD_KEY = "key_smart_for_head";

    private volatile static SmartBeautyResultSource instance;

    private SmartBeautyResult result;

    private Context context;

    /**
     * Added to the forehead level when saved and subtracted when read back, so a level of -20 is
     * stored as 30 and restored as -20.
     */
    private int forHeadOffset = 50;

    private SmartBeautyResultSource() {
        // The context is taken once from FuCore when the singleton is first created.
        context = FuCore.getInstance().getContext();
    }


    public static SmartBeautyResultSource getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the lock ensures only one is created.
        if (instance == null) {
            synchronized (SmartBeautyResultSource.class) {
                if (instance == null) {
                    instance = new SmartBeautyResultSource();
                }
            }
        }
        return instance;
    }

    public void saveResult(SmartBeautyResult result) {
        SmartBeautyGroup group = SmartBeautyFacade.getInstance().getGroupInfo();
        // A null group or a non-limited group skips caching and persisting entirely, yet the
        // recognition flag below is still set.
        if (group != null && group.isLimitedGroup()) {
            this.result = result;
            SharedPrefs.getInstance(context).putInt(BIG_EYE_KEY, result.getBigEyeLevel());
            SharedPrefs.getInstance(context).putInt(SMALL_FACE_KEY, result.getSmallFaceLevel());
            SharedPrefs.getInstance(context).putInt(CUT_FACE_KEY, result.getCutFaceLevel());
            SharedPrefs.getInstance(context).putBoolean(OPEN_KEY, true);
            //微整形基础参数
            SharedPrefs.getInstance(context).putInt(THIN_NOSE_KEY, result.getThinNoseLevel());
            SharedPrefs.getInstance(context).putInt(FOR_HEAD_KEY, result.getForHeadLevel() + forHeadOffset);
            SharedPrefs.getInstance(context).putInt(THIN_CHEEKBONE_KEY, result.getThinCheekboneLevel());
            SharedPrefs.getInstance(context).putInt(THIN_MANDIBLE_KEY, result.getThinMandibleLevel());

            SharedPrefs.getInstance(context).putInt(GROUP_KEY, group.getType());
            // Only four levels (cut face, small face, big eye, thin nose) reach the config data.
            // The other three stay in preferences only.
            FaceAdjustConfigData.saveBaseLevels(result.getCutFaceLevel(), result.getSmallFaceLevel(),
                    result.getBigEyeLevel(), result.getThinNoseLevel());
            // 同步设置配置中心
            FaceAdjustConfigData.setProvider(new IntBounds(result.getCutFaceLevel(),
                    result.getSmallFaceLevel(),
                    result.getBigEyeLevel(), result.getThinNoseLevel()));
            Logger2.info(TAG, " openSmartBeauty -- smartBeautyResult : " + result);
        }
        markRecognized();
    }

    public void markRecognized() {
        SharedPrefs.getInstance(FuCore.getInstance().getContext()).putBoolean(HAS_RECOGNITION_KEY, true);
    }

    public SmartBeautyResult getResult() {
        // The result is rebuilt from preferences once and then cached. A later saveResult outside
        // a limited group does not replace it.
        if (result == null) {
            int bigEyeLevel = SharedPrefs.getInstance(context).getInt(BIG_EYE_KEY);
            int smallFaceLevel = SharedPrefs.getInstance(context).getInt(SMALL_FACE_KEY);
            int cutFaceLevel = SharedPrefs.getInstance(context).getInt(CUT_FACE_KEY);
            // 微整形
            int thinNose = SharedPrefs.getInstance(context).getInt(THIN_NOSE_KEY);
            int thinCheekbone = SharedPrefs.getInstance(context).getInt(THIN_CHEEKBONE_KEY);
            int thinMandible = SharedPrefs.getInstance(context).getInt(THIN_MANDIBLE_KEY);
            // Undoes the offset added when the forehead level was saved.
            int forHead = SharedPrefs.getInstance(context).getInt(FOR_HEAD_KEY) - forHeadOffset;

            result = new SmartBeautyResult(cutFaceLevel,
                    smallFaceLevel,
                    bigEyeLevel, thinNose, forHead, thinCheekbone, thinMandible);
        }
        return result;
    }

    public boolean isOpen() {
        return SharedPrefs.getInstance(context).getBoolean(OPEN_KEY);
    }

    public boolean hasRecognized() {
        return SharedPrefs.getInstance(FuCore.getInstance().getContext()).getBoolean(HAS_RECOGNITION_KEY);
    }

    public int getGroupType() {
        return SharedPrefs.getInstance(context).getInt(GROUP_KEY);
    }
}
