/*
 * Keeps per-effect counts of pictures and videos taken, stored in the user prefs as one JSON
 * object string keyed by effect id, each entry holding picCount and videoCount. The increment
 * methods read the current entry with getTakeCount, add one and write it back through saveCounts,
 * which rewrites the whole string. Empty ids are passed over by every method.
 */
package com.lemon.faceu.common.config;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePicAndVideoCount {
    static final String TAG = "TakePicAndVideoCountData";
    public static ChangeQuickRedirect changeQuickRedirect;

    static public class PicAndVideoCount {
        public int picCount;
        public int videoCount;

        public PicAndVideoCount() {
            picCount = 0;
            videoCount = 0;
        }
    }

    /**
     * The body never returns null: an empty id, an empty or unparsable stored string (new
     * JSONObject("") throws JSONException, which is caught and logged) or an id with no entry all
     * give 0/0. With stored {"e1":{"picCount":2,"videoCount":5}}, "e1" gives 2/5 and "e2" gives
     * 0/0.
     */
    static public PicAndVideoCount getTakeCount(String strEffectId) {
        if (PatchProxy.isSupport(new Object[]{strEffectId}, null, changeQuickRedirect, true, 491, new Class[]{String.class}, PicAndVideoCount.class)) {
            return (PicAndVideoCount) PatchProxy.accessDispatch(new Object[]{strEffectId}, null, changeQuickRedirect, true, 491, new Class[]{String.class}, PicAndVideoCount.class);
        }
        // The prefs are read before the id check, so account storage must be available even for an
        // empty id.
        String strCountList = FuCore.getInstance().getAccountInfoStorage().getUserPrefs().getString("USER_INFO_TAKE_PIC_AND_VIDEO_COUNT", "");
        PicAndVideoCount picAndVideoCount = new PicAndVideoCount();
        if (StringUtils.isEmpty(strEffectId)) {
            return picAndVideoCount;
        }

        try {
            JSONObject jSelf = new JSONObject(strCountList);
            JSONObject jCurCount;
            jCurCount = jSelf.optJSONObject(strEffectId);
            if (null != jCurCount) {
                picAndVideoCount.picCount = jCurCount.optInt("picCount", 0);
                picAndVideoCount.videoCount = jCurCount.optInt("videoCount", 0);
            }
        } catch (JSONException ex) {
            Logger2.i(TAG, "get take pic and video count error %s", ex.getMessage());
        }

        return picAndVideoCount;
    }

    static public void incrementPicCount(String strEffectId) {
        if (PatchProxy.isSupport(new Object[]{strEffectId}, null, changeQuickRedirect, true, 492, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strEffectId}, null, changeQuickRedirect, true, 492, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(strEffectId)) {
            return;
        }

        // Read-modify-write: with the e1 entry at 2/5 this saves 3/5 for e1, leaving entries for
        // other effects as they were.
        PicAndVideoCount picAndVideoCount = getTakeCount(strEffectId);
        ++picAndVideoCount.picCount;
        saveCounts(strEffectId, picAndVideoCount);
    }

    static public void incrementVideoCount(String strEffectId) {
        if (PatchProxy.isSupport(new Object[]{strEffectId}, null, changeQuickRedirect, true, 493, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strEffectId}, null, changeQuickRedirect, true, 493, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(strEffectId)) {
            return;
        }

        PicAndVideoCount picAndVideoCount = getTakeCount(strEffectId);
        ++picAndVideoCount.videoCount;
        saveCounts(strEffectId, picAndVideoCount);
    }

    /**
     * Replaces this id's entry with both counts and keeps other ids; an empty stored string starts
     * a fresh object, and an empty id or null counts return without touching the prefs.
     */
    static public void saveCounts(String strEffectiId, PicAndVideoCount picAndVideoCount) {
        if (PatchProxy.isSupport(new Object[]{strEffectiId, picAndVideoCount}, null, changeQuickRedirect, true, 494, new Class[]{String.class, PicAndVideoCount.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strEffectiId, picAndVideoCount}, null, changeQuickRedirect, true, 494, new Class[]{String.class, PicAndVideoCount.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(strEffectiId) || null == picAndVideoCount) {
            return;
        }

        String strCountList = FuCore.getInstance().getAccountInfoStorage().getUserPrefs().getString("USER_INFO_TAKE_PIC_AND_VIDEO_COUNT", "");
        String strRet = "";
        try {
            JSONObject jSelf;
            if (StringUtils.isEmpty(strCountList)) {
                jSelf = new JSONObject();
            } else {
                jSelf = new JSONObject(strCountList);
            }

            JSONObject jCountData = new JSONObject();
            jCountData.put("picCount", picAndVideoCount.picCount);
            jCountData.put("videoCount", picAndVideoCount.videoCount);
            jSelf.put(strEffectiId, jCountData);

            strRet = jSelf.toString();
        } catch (JSONException ex) {
            Logger2.i(TAG, "save decorate level error %s", ex.getMessage());
        }

        FuCore.getInstance().getAccountInfoStorage().getUserPrefs().setString("USER_INFO_TAKE_PIC_AND_VIDEO_COUNT", strRet);
    }
}
