/*
 * Adds a summary of the current face-detection result to a JSON object: a face count capped at
 * five, male and female presence flags, and a comma-separated age list. All values are stored as
 * strings. Errors while reading or writing are caught, and the same object is returned.
 */
package com.lemon.yoka.face;

import android.text.TextUtils;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.facedetect.FaceDetector2;
import com.lm.camerabase.detect.FaceResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

import org.json.JSONObject;

public class FaceAttrReportHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int MAX_FACE_COUNT = 5;

    public static JSONObject addFaceAttrs(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 6208, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 6208, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // A null input returns null before the detector is read.
        if (obj == null) {
            return null;
        }
        FaceResult faceResult = FaceDetector2.getInstance().getDetectResult();
        int faceCount = faceResult.getFaceCount();
        int male = 0;
        int female = 0;
        String age = "";
        try {
            if (faceCount > 0) {
                // The cap only affects the reported count; the loops below still go through every
                // index and score.
                faceCount = faceCount > MAX_FACE_COUNT ? MAX_FACE_COUNT : faceCount;
                for (int faceIndex : faceResult.getFaceIndices()) {
                    // Index 1 sets male and index 0 sets female. These are 0/1 flags, not counts,
                    // so two male faces still give male=1.
                    if (faceIndex == 1) {
                        male = 1;
                    } else if (faceIndex == 0) {
                        female = 1;
                    }
                }

                for (float faceScore : faceResult.getFaceScores()) {
                    // Scores are cut to whole numbers. Scores 23.7 and 31.2 build "23,31,", and
                    // the trailing comma is removed below to give "23,31". With no faces, age
                    // becomes "none".
                    age += (int) faceScore + ",";
                }
            }
            age = TextUtils.isEmpty(age) ? "none" : age.substring(0, age.length() - 1);
            Logger2.info("FaceAttrInfoReportHelper", String.format(Locale.getDefault(), "faceCount:%d,male:%d,female:%d", faceCount, male, female));
            obj.put("people_cnt", String.valueOf(faceCount));
            obj.put("male", String.valueOf(male));
            obj.put("female", String.valueOf(female));
            obj.put("age", age);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return obj;
    }
}
