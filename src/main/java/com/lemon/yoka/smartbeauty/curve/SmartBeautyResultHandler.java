/*
 * Turns face-detection frames into one set of beauty levels, at most once per instance.
 * handleResult maps a lone face's rectangle from frame coordinates into the preview view and
 * checks that it keeps a dp margin inside screenRect. It then checks the face's size, and it
 * scores the head angle only when the centered face is larger than half the screen. A face judged
 * frontal, with confident skeleton attributes, is fed to a BeautyCurve chosen by the facade's
 * group type. The resulting SmartBeautyResult is kept in a field so later calls return true
 * without rework, and the parsed features go to SmartBeautyReport.
 */
package com.lemon.yoka.smartbeauty.curve;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;
import com.lemon.yoka.smartbeauty.SmartBeautyReport;
import com.lemon.yoka.smartbeauty.SmartBeautyResult;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceAttributes;
import com.lm.camerabase.detect.FaceState;

import org.jetbrains.annotations.NotNull;

public class SmartBeautyResultHandler {
    private static final String TAG = "SmartBeautyResultHandler";
    /**
     * Once this is non-null, handleResult returns immediately, so the flag getters keep the values
     * from the last frame evaluated before a result existed.
     */
    private SmartBeautyResult result;
    private Rect screenRect;
    private int minPaddingPx;
    private int previewWidth;
    private int previewHeight;
    private int faceCount;
    private boolean centered, frontal, sizeValid;
    private Rect faceRect;

    public SmartBeautyResultHandler(Context context, int previewWidth, int previewHeight, Rect screenRect) {
        this.screenRect = screenRect;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        // PADDING_DP is converted to pixels with the display density, e.g. 20dp at density 3.0
        // gives 60px. The face must keep this margin from every screenRect edge to count as
        // centered.
        minPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, context.getResources().getDisplayMetrics());
    }


    private static final String CATEGORY_FACE = "face";
    private static final String CATEGORY_FACE_LONG = "facelong";
    private static final String CATEGORY_NOSE_WIDTH = "nosewidth";
    private static final String CATEGORY_EYE = "eye";
    private static final String CATEGORY_GENDER = "gender";
    private static final String CATEGORY_AGE = "age";
    private static final String CATEGORY_FACE_WIDTH = "facewidth";
    private static final String CATEGORY_FOREHEAD = "forehead";

    // 20dp
    private static final int PADDING_DP = 20;

    private static final int DEFAULT_LEVEL = 6;

    private int INITIAL_CAPACITY = 2;

    public static final String INTELLIGENTIZE_PARAMETER = "intelligentize_parameter";

    public static final int MAX_LEVEL = 100;


    public boolean hasFace() {
        return faceCount > 0;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public boolean isSingleFace() {
        return faceCount == 1;
    }

    public boolean isCentered() {
        return centered;
    }

    public boolean isFrontal() {
        return frontal;
    }

    public boolean isSizeValid() {
        return sizeValid;
    }

    public SmartBeautyResult getResult() {
        return result;
    }

    /**
     * Returns whether a result exists. frameWidth and frameHeight are the detector frame's size
     * and are passed to mapToView.
     */
    public boolean handleResult(DetectResult faceResult, int frameWidth, int frameHeight) {
        if (result != null) {
            return true;
        }
        // The flags are reset on each call, and only a centered face can clear sizeValid. With
        // zero or several faces nothing below runs, faces[0] is never read, and false is returned.
        faceCount = faceResult.faceCount;
        centered = false;
        frontal = false;
        sizeValid = true;
        Rect faceRect = null;
        if (faceCount == 1) {
            faceRect = mapToView(faceResult.faces[0].getFaceRect(), frameWidth, frameHeight);
            if (faceRect.left - screenRect.left >= minPaddingPx
                    && screenRect.right - faceRect.right >= minPaddingPx
                    && screenRect.bottom - faceRect.bottom >= minPaddingPx
                    && faceRect.top - screenRect.top >= minPaddingPx) {
                centered = true;
            }
        }

        // Compares the longer side of the face box with half of the matching screen side. E.g. a
        // 600x700 box on a 1080x1920 screen compares 700 with 960 and keeps sizeValid true.
        if (centered) {
            if (faceRect.width() > faceRect.height()) {
                if (faceRect.width() > screenRect.width() / 2) {
                    sizeValid = false;
                }
            } else {
                if (faceRect.height() > screenRect.height() / 2) {
                    sizeValid = false;
                }
            }
        }

        // The angle score is computed only when the centered face was found larger than half the
        // screen. A score above 0.85 marks the face frontal, which gates the attribute parsing
        // below.
        if (!sizeValid) {
            FaceState faceState = faceResult.faces[0];
            float score = computeScore(faceState.getYaw(), faceState.getPitch(), faceState.getRoll());
            if (score > 0.85f) {
                frontal = true;
            }
        }

        this.faceRect = faceRect;
        // Attributes come from the first skeleton only. Each float starts at -1 as a "not seen"
        // marker.
        if (frontal && faceResult.skeletons != null && faceResult.skeletons.length > 0) {
            FaceAttributes.Attribute[] attrs = faceResult.skeletons[0].attributes;
            float face = -1.0F;
            float faceLong = -1.0F;
            float eye = -1.0F;
            float faceWide = -1.0F;
            float forHead = -1.0F;
            boolean female = true;
            float nose = -1.0F;
            float age = 0.0F;
            for (FaceAttributes.Attribute attr : attrs) {
                // Only attributes with confidence above 0.95 count. Labels go through
                // Float.parseFloat, which throws NumberFormatException on a non-numeric label.
                // Gender defaults to female, and any label other than "male" keeps it female.
                if (attr.score > 0.95F) {
                    if (CATEGORY_FACE.equals(attr.category)) {
                        face = Float.parseFloat(attr.label);
                    } else if (CATEGORY_FACE_LONG.equals(attr.category)) {
                        faceLong = Float.parseFloat(attr.label);
                    } else if (CATEGORY_EYE.equals(attr.category)) {
                        eye = Float.parseFloat(attr.label);
                    } else if (CATEGORY_FACE_WIDTH.equals(attr.category)) {
                        faceWide = Float.parseFloat(attr.label);
                    } else if (CATEGORY_FOREHEAD.equals(attr.category)) {
                        forHead = Float.parseFloat(attr.label);
                    } else if (CATEGORY_NOSE_WIDTH.equals(attr.category)) {
                        nose = Float.parseFloat(attr.label);
                    } else if (CATEGORY_GENDER.equals(attr.category)) {
                        String genderStr = attr.label;
                        Logger2.info(TAG,genderStr);
                        female = !"male".equals(genderStr);
                    } else if (CATEGORY_AGE.equals(attr.category)) {
                        age = Float.parseFloat(attr.label);
                    }
                }
            }

            // Nose and age are not required, so a missing nose reaches getBrightnessValue as -1.
            if (face != -1.0F && faceLong != -1.0F && eye != -1.0F && faceWide != -1.0F && forHead != -1.0F) {

                BeautyCurve curve = createParamCalculator();
                int cutFaceLevel = curve.getSkinToneValue(female, faceLong, faceWide);
                int smallFaceLevel = curve.getSkinSmoothValue(female, faceLong, faceWide);
                int bigEyeLevel = curve.getBlurValue(female, eye);
                int thinNose = curve.getBrightnessValue(female,nose);
                int thinCheekbone = curve.getEyeEnlargeValue(female,faceLong,faceWide);
                int forHeadLevel = curve.getSharpenValue(female,forHead);
                int thinMandible = curve.getFaceLiftValue(female,faceLong,faceWide);

                result = new SmartBeautyResult(cutFaceLevel,
                        smallFaceLevel,
                        bigEyeLevel, thinNose,forHeadLevel,thinCheekbone,thinMandible);
                Logger2.info(TAG, "get smart beauty param: data from ailab , female = %d, age = %.2f, .face = %.2f,facelong = %.2f,eye = %.2f,faceWide = %.2f,nose = %.2f,forHead = %.2f, change to param, cutFaceLevel = %d,smallFaceLevel = %d,bigEyeLevel = %d,thinCheekboneLevel = %d,thinMandible = %d,thinNose = %d,forHeadLevel = %d",
                        female ? 0 : 1, age, face, faceLong, eye, faceWide,nose,forHead, cutFaceLevel, smallFaceLevel, bigEyeLevel,thinCheekbone,thinMandible,thinNose,forHeadLevel);
                // Gender is reported as 0 for female and 1 otherwise. The shape features are
                // scaled by 100 and truncated, e.g. 0.437 becomes 43.
                SmartBeautyReport.setFaceFeatures(new SmartBeautyReport.FaceFeatures(female ? 0 : 1, age, (int) (faceLong * 100),
                        (int) (eye * 100), (int) (faceWide * 100), (int) (forHead * 100), (int) (nose *100)));
            }
        }
        return result != null;
    }

    @NotNull
    private BeautyCurve createParamCalculator() {
        if (SmartBeautyFacade.getInstance().getGroupType() == 2) {
            return new WhiteningBeautyCurve();
        } else if (SmartBeautyFacade.getInstance().getGroupType() == 1) {
            return new SoftBeautyCurve();
        } else {
            return new BaseBeautyCurve();
        }
    }

    /**
     * 获取人脸角度权重
     */
    private float computeScore(float yaw, float pitch, float roll) {
        // Multiplies per-axis weights with free tolerances of 5 for yaw, 10 for pitch and 15 for
        // roll. E.g. yaw 10, pitch 5, roll 0 gives 0.942 × 1 × 1 = 0.942, above the 0.85 frontal
        // cutoff.
        return computeWeight(yaw, 5) * computeWeight(pitch, 10) * computeWeight(roll, 15);
    }


    /**
     * Returns 1 inside the tolerance, then falls off as exp(-0.0024·d²) on the excess d. E.g.
     * |value| 20 with threshold 5 gives d = 15 and exp(-0.54) ≈ 0.58.
     */
    private float computeWeight(float value, float threshold) {

        value = Math.abs(value);

        if (value < threshold) {
            return 1f;
        } else {
            value = value - threshold;
            return (float) Math.exp(value * value * -0.0024);
        }
    }

    /**
     * Maps as a center crop: the preview side that is relatively too short is stretched to the
     * frame's aspect ratio, and the overflow is split evenly into an offset. When the aspect
     * ratios match, this is a plain scale.
     */
    private Rect mapToView(Rect rect, int width, int height) {

        float offsetX = 0;
        float offsetY = 0;

        int newPreviewWidth = previewWidth;
        int newPreviewHeight = previewHeight;

        float tw = (float) (width) / height;
        float pw = (float) previewWidth / previewHeight;
        // E.g. a 720x1280 frame (0.5625) on a 1080x1440 preview (0.75) takes the second branch.
        // The height becomes 1080/0.5625 = 1920 and offsetY is 240, so a face top at 640 maps to
        // 640/1280 × 1920 − 240 = 720.
        if (tw > pw) {
            newPreviewWidth = (int) (previewHeight * tw);
            offsetX = (newPreviewWidth - previewWidth) / 2;
        } else if (tw < pw) {
            newPreviewHeight = (int) (previewWidth / tw);
            offsetY = (newPreviewHeight - previewHeight) / 2;
        }

        int left = (int) (rect.left * 1.0f / width * newPreviewWidth - offsetX);
        int top = (int) (rect.top * 1.0f / height * newPreviewHeight - offsetY);
        int right = (int) (rect.right * 1.0f / width * newPreviewWidth - offsetX);
        int bottom = (int) (rect.bottom * 1.0f / height * newPreviewHeight - offsetY);
        return new Rect(left, top, right, bottom);
    }
}
