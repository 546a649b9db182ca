/*
 * Collects smart-beauty analytics and passes them to StatsManager as string maps. reportGroup
 * sends the A/B group number alone under EVENT_GROUPS. reportStatus sends the current group type
 * and a status under EVENT_STATUS, plus seven face values when setFaceFeatures has stored some,
 * and sends nothing if SmartBeautyFacade has no group info. The stored features are static, so the
 * last set call is shared by all later status reports.
 */
package com.lemon.yoka.smartbeauty;

import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SmartBeautyReport {
    public static final int INITIAL_CAPACITY = 2;
    public static final String EVENT_GROUPS = "intelligentize_groups_v20_plus";
    public static final String EVENT_STATUS = "intelligentize_status_v20_plus";
    public static final String KEY_AB_GROUP = "ab_group";
    public static final String KEY_AGE = "age";
    public static final String KEY_EYE_SIZE = "eye_size";
    public static final String KEY_FACE_LONG = "face_long";
    public static final String KEY_FACE_WIDE = "facewide";
    public static final String KEY_FOREHEAD_LONG = "forehead_long";
    public static final String KEY_MALE = "male";
    public static final String KEY_NOSE_WIDE = "nose_wide";
    public static final String KEY_STATUS = "status";
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final String VALUE_ZERO = "0";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setFaceFeatures is called; passing null there drops the face keys from later
     * status reports.
     */
    private static FaceFeatures features;

    public static class FaceFeatures {
        float age;
        int eyeSize;
        int faceLong;
        int faceWide;
        int foreheadLong;
        int male;
        int noseWide;

        /**
         * Parameter order (male, age, faceLong, eyeSize, …) differs from the field order, and all
         * but age are ints, so swapped arguments compile without error.
         */
        public FaceFeatures(int male, float age, int faceLong, int eyeSize, int faceWide, int foreheadLong, int noseWide) {
            this.male = male;
            this.age = age;
            this.faceLong = faceLong;
            this.eyeSize = eyeSize;
            this.faceWide = faceWide;
            this.foreheadLong = foreheadLong;
            this.noseWide = noseWide;
        }
    }

    /**
     * The group type comes from the SmartBeautyFacade singleton on each call, so a report reflects
     * the group at that moment.
     */
    static void reportStatus(String status) {
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect, true, 8799, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect, true, 8799, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SmartBeautyGroup groupInfo = SmartBeautyFacade.getInstance().getGroupInfo();
        if (groupInfo != null) {
            Map<String, String> hashMap = new HashMap<>(2);
            hashMap.put(KEY_AB_GROUP, String.valueOf(groupInfo.getType()));
            // status is passed to String.valueOf(Object), so a null status is sent as the text
            // "null".
            hashMap.put("status", String.valueOf(status));
            if (features != null) {
                hashMap.put(KEY_MALE, String.valueOf(features.male));
                // Math.round on a float yields an int rounded half up: an age of 24.5 is sent as
                // "25", 24.4 as "24".
                hashMap.put(KEY_AGE, String.valueOf(Math.round(features.age)));
                hashMap.put(KEY_FACE_LONG, String.valueOf(features.faceLong));
                hashMap.put(KEY_EYE_SIZE, String.valueOf(features.eyeSize));
                hashMap.put(KEY_FACE_WIDE, String.valueOf(features.faceWide));
                hashMap.put(KEY_FOREHEAD_LONG, String.valueOf(features.foreheadLong));
                hashMap.put(KEY_NOSE_WIDE, String.valueOf(features.noseWide));
            }
            StatsManager.reportMap(EVENT_STATUS, hashMap);
        }
    }

    static void reportGroup(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 8800, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 8800, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put(KEY_AB_GROUP, String.valueOf(i));
        StatsManager.reportMap(EVENT_GROUPS, hashMap);
    }

    /**
     * Overwrites any earlier value; no copy is made, so later changes to the passed object show up
     * in later reports.
     */
    public static void setFaceFeatures(FaceFeatures faceFeatures) {
        features = faceFeatures;
    }
}
