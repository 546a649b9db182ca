/*
 * Bridges the detection library and the camera-side result types in both directions.
 * syncAbilityFlags compares two DetectConfig snapshots and pushes only the changed switches into
 * the CvlibManager's ability and track editors, committing both at the end. applyDetectResult
 * takes one TTDetectResult per frame and fans out to the private copy helpers, which write faces,
 * hands, attributes and skeletons into slots already held by a DetectResult, scaling every
 * coordinate by ratios built from that result's own fields. toDirectionInfo turns a direction
 * index into DetectOptions. Every method is static and first offers the call to a PatchProxy
 * redirect.
 */
package com.lm.facedetect;

import android.graphics.PointF;
import android.graphics.Rect;

import com.lm.camerabase.detect.DetectConfig;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceAttribute;
import com.lm.camerabase.detect.FaceAttributes;
import com.lm.camerabase.detect.PointInfo;
import com.lm.camerabase.detect.SkeletonInfo;
import com.lm.camerabase.detect.SkeletonResult;
import com.lm.cvlib.CvlibManager;
import com.lm.cvlib.common.TTAttribute;
import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.common.TTFaceAttributeInfo;
import com.lm.cvlib.common.TTFaceInfoBase;
import com.lm.cvlib.common.TTFaceInfoExtra;
import com.lm.cvlib.common.TTHand;
import com.lm.cvlib.common.TTPoint;
import com.lm.cvlib.common.TTPointFInfo;
import com.lm.cvlib.common.TTRect;
import com.lm.cvlib.common.TTSkeletonInfo;
import com.lm.cvlib.common.TTSkeletonResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetectSyncUtil {
    /**
     * Stays null unless a redirect is installed; every method below passes it to
     * PatchProxy.isSupport, and when that returns true the call is answered by
     * PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when at least one switch differed and was pushed. Both configs must be non-null
     * because they are read field by field, while a null manager returns false before anything is
     * read or changed. newConfig is written to as well: its attribute flags may be switched on so
     * that enableFaceAttribute and the six attribute sub-flags stay consistent.
     */
    public static boolean syncAbilityFlags(DetectConfig oldConfig, DetectConfig newConfig, CvlibManager manager) {
        if (PatchProxy.isSupport(new Object[]{oldConfig, newConfig, manager}, null, changeQuickRedirect, true, 12651, new Class[]{DetectConfig.class, DetectConfig.class, CvlibManager.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{oldConfig, newConfig, manager}, null, changeQuickRedirect, true, 12651, new Class[]{DetectConfig.class, DetectConfig.class, CvlibManager.class}, Boolean.TYPE)).booleanValue();
        }
        if (manager == null) {
            return false;
        }
        boolean updated = false;
        // Changes are staged on these two editors and both are committed at the end, after every
        // comparison has run.
        CvlibManager.Ability ability = manager.editAbility();
        CvlibManager.Track track = manager.editTrack();
        if (oldConfig.enableFaceExtra != newConfig.enableFaceExtra) {
            track.setEnableFaceExtra(newConfig.enableFaceExtra);
            updated = true;
        }
        if (oldConfig.enableIris != newConfig.enableIris) {
            track.setEnableIris(newConfig.enableIris);
            updated = true;
        }
        if (oldConfig.enableTtPortrait != newConfig.enableTtPortrait) {
            ability.setEnableTtPortrait(newConfig.enableTtPortrait);
            updated = true;
        }
        if (oldConfig.enableTtHair != newConfig.enableTtHair) {
            ability.setEnableTtHair(newConfig.enableTtHair);
            updated = true;
        }
        // A change to either hand flag rewrites the whole hand group at once, so the gesture
        // switches are recomputed from level even when only enableHandPair changed.
        if (oldConfig.enableHand != newConfig.enableHand || oldConfig.enableHandPair != newConfig.enableHandPair) {
            ability.setEnableHand(newConfig.enableHand);
            track.setEnableHand(newConfig.enableHand);
            // Each hand gesture is enabled by its own bit in level
            track.setEnableHandCongretulate(newConfig.enableHand && (newConfig.level & 131072) > 0);
            // Example: level 6144 (2048 | 4096) with enableHand true turns on only Good and Palm;
            // with enableHand false every gesture is turned off whatever level holds.
            track.setEnableHandFingerheart(newConfig.enableHand && (newConfig.level & 262144) > 0);
            track.setEnableHandGood(newConfig.enableHand && (newConfig.level & 2048) > 0);
            track.setEnableHandHoldUp(newConfig.enableHand && (newConfig.level & 32768) > 0);
            track.setEnableHandLove(newConfig.enableHand && (newConfig.level & 16384) > 0);
            track.setEnableHandPalm(newConfig.enableHand && (newConfig.level & 4096) > 0);
            ability.setEnableHandPair(newConfig.enableHandPair);
            updated = true;
        }
        if (oldConfig.enableHandKeyPoint != newConfig.enableHandKeyPoint) {
            track.setEnableHandKeyPoint(newConfig.enableHandKeyPoint);
            updated = true;
        }
        // Face attribute detection switches on the basic attribute tracks
        if (newConfig.enableFaceAttribute) {
            // This runs before the per-flag comparisons below, so turning on enableFaceAttribute
            // also pushes these four tracks as changes wherever oldConfig had them off, and the
            // values stay set in newConfig.
            newConfig.enableGender = true;
            newConfig.enableAge = true;
            newConfig.enableAttractive = true;
            newConfig.enableExpression = true;
        }
        if (oldConfig.enableGender != newConfig.enableGender) {
            track.setEnableGender(newConfig.enableGender);
            updated = true;
        }
        if (oldConfig.enableAge != newConfig.enableAge) {
            track.setEnableAge(newConfig.enableAge);
            updated = true;
        }
        if (oldConfig.enableAttractive != newConfig.enableAttractive) {
            track.setEnableAttrative(newConfig.enableAttractive);
            updated = true;
        }
        if (oldConfig.enableExpression != newConfig.enableExpression) {
            track.setEnableExpression(newConfig.enableExpression);
            updated = true;
        }
        if (oldConfig.enableHappyScore != newConfig.enableHappyScore) {
            track.setEnableHappyScore(newConfig.enableHappyScore);
            updated = true;
        }
        if (oldConfig.enableRacial != newConfig.enableRacial) {
            track.setEnableRacial(newConfig.enableRacial);
            updated = true;
        }
        // Reverse direction: any of the six sub-flags being on forces enableFaceAttribute true.
        // When all six are off it keeps its own value, which can then only be false, since a true
        // value would have set four of them above. Example: only enableRacial set gives
        // enableFaceAttribute true, and the ability is switched on if oldConfig had it false.
        newConfig.enableFaceAttribute = (newConfig.enableGender || newConfig.enableAge || newConfig.enableAttractive || newConfig.enableExpression || newConfig.enableHappyScore || newConfig.enableRacial) ? true : newConfig.enableFaceAttribute;
        if (oldConfig.enableFaceAttribute != newConfig.enableFaceAttribute) {
            ability.setEnableFaceAttribute(newConfig.enableFaceAttribute);
            updated = true;
        }
        if (oldConfig.enableSky != newConfig.enableSky) {
            ability.setEnableSky(newConfig.enableSky);
            updated = true;
        }
        if (oldConfig.enableCatFace != newConfig.enableCatFace) {
            ability.setEnableCatFace(newConfig.enableCatFace);
            updated = true;
        }
        if (oldConfig.enableMug != newConfig.enableMug) {
            ability.setEnableMug(newConfig.enableMug);
            updated = true;
        }
        if (oldConfig.enableSlam != newConfig.enableSlam) {
            ability.setEnableSlam(newConfig.enableSlam);
            updated = true;
        }
        if (oldConfig.enableSkeleton != newConfig.enableSkeleton) {
            ability.setEnableSkeleton(newConfig.enableSkeleton);
            updated = true;
        }
        if (oldConfig.enableBling != newConfig.enableBling) {
            ability.setEnableBling(newConfig.enableBling);
            updated = true;
        }
        if (oldConfig.enableFaceBeauty != newConfig.enableFaceBeauty) {
            ability.setEnableFaceBeauty(newConfig.enableFaceBeauty);
            updated = true;
        }
        if (oldConfig.enableBling != newConfig.enableBling) {
            ability.setEnableBling(newConfig.enableBling);
            updated = true;
        }
        if (oldConfig.enableFaceFitting != newConfig.enableFaceFitting) {
            ability.setEnableFaceFitting(newConfig.enableFaceFitting);
            updated = true;
        }
        if (oldConfig.enableSceneClassification != newConfig.enableSceneClassification) {
            ability.setEnableSceneClassification(newConfig.enableSceneClassification);
            updated = true;
        }
        if (oldConfig.enableGrainImage != newConfig.enableGrainImage) {
            ability.setEnableGrainImage(newConfig.enableGrainImage);
            updated = true;
        }
        if (oldConfig.enableFaceFittingLight != newConfig.enableFaceFittingLight) {
            track.setEnableFaceFittingLight(newConfig.enableFaceFittingLight);
            updated = true;
        }
        if (oldConfig.enableMouthMask != newConfig.enableMouthMask) {
            track.setEnableMouthMask(newConfig.enableMouthMask);
            updated = true;
        }
        if (oldConfig.enableFeast != newConfig.enableFeast) {
            ability.setEnableFeast(newConfig.enableFeast);
            updated = true;
        }
        if (oldConfig.enableRedEnvelope != newConfig.enableRedEnvelope) {
            ability.setEnableRedEnvelope(newConfig.enableRedEnvelope);
            updated = true;
        }
        if (oldConfig.enableDumpling != newConfig.enableDumpling) {
            ability.setEnableDumpling(newConfig.enableDumpling);
            updated = true;
        }
        // Both commits run whether or not anything changed, so updated only reports the outcome
        // and does not gate the commit.
        ability.commit();
        track.commit();
        return updated;
    }

    /**
     * A null ttResult or a non-zero resultCode resets result and copies nothing. Otherwise each
     * copy helper fills its part, then the portrait mask, the scene list and the native handle are
     * taken over. config is read only for enableTtPortrait.
     */
    public static void applyDetectResult(DetectResult result, TTDetectResult ttResult, DetectConfig config) {
        if (PatchProxy.isSupport(new Object[]{result, ttResult, config}, null, changeQuickRedirect, true, 12652, new Class[]{DetectResult.class, TTDetectResult.class, DetectConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, ttResult, config}, null, changeQuickRedirect, true, 12652, new Class[]{DetectResult.class, TTDetectResult.class, DetectConfig.class}, Void.TYPE);
        } else if (ttResult == null || ttResult.resultCode != 0) {
            result.reset();
        } else {
            // The helpers write into arrays result already holds and do not grow them, so those
            // arrays must be large enough for the counts ttResult reports.
            copyFaceInfo(result, ttResult);
            copyHandInfo(result, ttResult);
            copyFaceAttributes(result, ttResult);
            copySkeletonInfo(result, ttResult);
            // The mask is passed on only when portrait is enabled in config, the library flags a
            // mask and the array is present; in every other case the existing faceExtra is reset
            // instead of replaced.
            if (!config.enableTtPortrait || !ttResult.hasCvBgMask || ttResult.cvBagMask == null) {
                result.faceExtra.reset();
            } else {
                // A fresh FaceAttribute replaces faceExtra on each such frame; it holds the
                // library's mask array itself rather than a copy, sized by the fixed
                // TTDetectResult mask dimensions and tagged with the result's orientations.
                FaceAttribute attr = new FaceAttribute();
                attr.imageData = ttResult.cvBagMask;
                attr.width = TTDetectResult.BgMask_W;
                attr.height = TTDetectResult.BgMsk_H;
                attr.displayOrientation = result.displayOrientation;
                attr.sensorOrientation = result.sensorOrientation;
                attr.enabled = false;
                result.faceExtra = attr;
            }
            // Scene entries are copied by index into keyPoints, one per classified scene, so
            // keyPoints needs at least sceneCount slots.
            result.sceneCount = ttResult.sceneClassifiedResult.sceneCount;
            for (int i = 0; i < ttResult.sceneClassifiedResult.sceneCount; i++) {
                result.keyPoints[i].category = ttResult.sceneClassifiedResult.sceneItems[i].category;
                result.keyPoints[i].prob = ttResult.sceneClassifiedResult.sceneItems[i].prob;
            }
            // The native handle is handed over as is; this method neither reads nor releases it.
            result.cvResultHandle = ttResult.cvResultHandle;
        }
    }

    /**
     * With faceCount 0 only mirrored is cleared and the face slots keep their old contents.
     * Otherwise mirrored becomes true whenever extra face data is present, the first face's action
     * becomes faceAction, and each face gets landmarks, extra point groups, id, pose, eye
     * distance, direction and a scaled rectangle.
     */
    private static void copyFaceInfo(DetectResult result, TTDetectResult ttResult) {
        if (PatchProxy.isSupport(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12653, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12653, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE);
            return;
        }
        result.faceCount = ttResult.faceCount;
        if (ttResult.faceCount == 0) {
            result.mirrored = false;
            return;
        }
        result.faceAction = ttResult.faceInfoBases[0].getSensetimeDefAction();
        result.mirrored = ttResult.faceExtraCount != 0;
        int faceNum = ttResult.faceCount;
        // x values are multiplied by widthRatio and y values by heightRatio throughout; both
        // ratios are computed once per call from fields of result.
        float widthRatio = (1.0f * result.width) / result.sensorOrientation;
        float heightRatio = (1.0f * result.height) / result.displayOrientation;
        for (int i = 0; i < faceNum; i++) {
            TTPoint[] points = ttResult.faceInfoBases[i].points_array;
            PointF[] landmarks = result.faces[i].getLandmarks();
            // The landmark copy stops at the shorter of the two arrays, so a longer library point
            // list is cut off rather than written past the end of landmarks.
            int count = Math.min(points.length, landmarks.length);
            TTFaceInfoExtra extra = ttResult.faceInfoExtras[i];
            TTFaceInfoBase base = ttResult.faceInfoBases[i];
            // Extra point groups are copied only for faces inside faceExtraCount that carry a
            // non-null extra. Fixed counts of 13, 22 and 64 points are copied per group, so both
            // source and target arrays must hold at least that many.
            if (extra != null && i < ttResult.faceExtraCount) {
                PointF[] eyebrow_left = result.faces[i].mouthOuterPoints;
                PointF[] eyebrow_right = result.faces[i].mouthInnerPoints;
                PointF[] eye_left = result.faces[i].leftEyePoints;
                PointF[] eye_right = result.faces[i].rightEyePoints;
                PointF[] lips = result.faces[i].contourPoints;
                TTPoint[] extra_eyebrow_left = extra.eyebrowLeft;
                TTPoint[] extra_eyebrow_right = extra.eyebrowRight;
                TTPoint[] extra_eye_left = extra.eyeLeft;
                TTPoint[] extra_eye_right = extra.eyeRight;
                TTPoint[] extra_lips = extra.lips;
                for (int j = 0; j < 13; j++) {
                    eyebrow_left[j].x = extra_eyebrow_left[j].x * widthRatio;
                    eyebrow_left[j].y = extra_eyebrow_left[j].y * heightRatio;
                    eyebrow_right[j].x = extra_eyebrow_right[j].x * widthRatio;
                    eyebrow_right[j].y = extra_eyebrow_right[j].y * heightRatio;
                }
                for (int j = 0; j < 22; j++) {
                    eye_left[j].x = extra_eye_left[j].x * widthRatio;
                    eye_left[j].y = extra_eye_left[j].y * heightRatio;
                    eye_right[j].x = extra_eye_right[j].x * widthRatio;
                    eye_right[j].y = extra_eye_right[j].y * heightRatio;
                }
                for (int j = 0; j < 64; j++) {
                    lips[j].x = extra_lips[j].x * widthRatio;
                    lips[j].y = extra_lips[j].y * heightRatio;
                }
            }
            for (int j = 0; j < count; j++) {
                landmarks[j].x = points[j].x * widthRatio;
                landmarks[j].y = points[j].y * heightRatio;
            }
            result.faces[i].reset();
            result.faces[i].setId(base.ID);
            result.faces[i].setPose(base.yaw, base.pitch, base.roll);
            result.faces[i].setEyeDist(base.eye_dist);
            result.faces[i].setFaceDirection(base.faceDirection);
            TTRect rect = base.rect;
            // A null rect skips the rectangle for that face, and faceRect is then not updated from
            // it either. Example: with ratios 2.0 and 1.5, a library rect with left 10 and top 20
            // becomes left 20 and top 30, truncated to int.
            if (rect != null) {
                int left = (int) (rect.left * widthRatio);
                int top = (int) (rect.top * heightRatio);
                int right = (int) (rect.right * widthRatio);
                int bottom = (int) (rect.bottom * heightRatio);
                result.faces[i].setFaceRect(left, top, right, bottom);
                if (i == 0) {
                    result.faceRect.set(left, top, right, bottom);
                }
            }
        }
    }

    /**
     * Caps handCount at 5 whatever the library reports, so a report of 7 hands writes only five
     * slots. With no hands, handAction falls back to 0 and the hand rectangles keep their previous
     * values.
     */
    private static void copyHandInfo(DetectResult result, TTDetectResult ttResult) {
        if (PatchProxy.isSupport(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12654, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12654, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE);
            return;
        }
        result.handCount = Math.min(5, ttResult.handCount);
        if (result.handCount > 0) {
            // Only the first hand's action is kept, matching how faceAction takes the first face.
            result.handAction = ttResult.hands[0].getSensetimeDefAction();
            TTHand[] hands = ttResult.hands;
            float widthRatio = (1.0f * result.width) / result.sensorOrientation;
            float heightRatio = (1.0f * result.height) / result.displayOrientation;
            for (int i = 0; i < result.handCount; i++) {
                Rect dest = result.hands[i].mRect;
                TTRect rect = hands[i].rect;
                // Each edge is scaled by its axis ratio and then truncated toward zero by the int
                // cast.
                dest.top = (int) (rect.top * heightRatio);
                dest.bottom = (int) (rect.bottom * heightRatio);
                dest.left = (int) (rect.left * widthRatio);
                dest.right = (int) (rect.right * widthRatio);
            }
            return;
        }
        result.handAction = 0;
    }

    /**
     * Sets the skeleton count from the library with no cap, so skeletons must have that many
     * slots. Each skeleton gets its id, a scaled rectangle and every library point with its
     * detected flag. With count 0 nothing else is written and older skeleton data stays in place.
     */
    private static void copySkeletonInfo(DetectResult result, TTDetectResult ttResult) {
        if (PatchProxy.isSupport(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12655, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12655, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE);
            return;
        }
        int skeletonCount = ttResult.skeletonResult.count;
        result.handPointGroups.count = skeletonCount;
        if (skeletonCount > 0) {
            TTSkeletonResult ttSkeletonResult = ttResult.skeletonResult;
            SkeletonResult skeletonResult = result.handPointGroups;
            float widthRatio = (1.0f * result.width) / result.sensorOrientation;
            float heightRatio = (1.0f * result.height) / result.displayOrientation;
            for (int i = 0; i < skeletonCount; i++) {
                TTSkeletonInfo ttSkeletonInfo = ttSkeletonResult.infos[i];
                SkeletonInfo skeletonInfo = skeletonResult.skeletons[i];
                skeletonInfo.id = ttSkeletonInfo.getID();
                Rect info = ttSkeletonInfo.getRect();
                Rect dest = skeletonInfo.rect;
                dest.top = (int) (info.top * heightRatio);
                dest.bottom = (int) (info.bottom * heightRatio);
                dest.left = (int) (info.left * widthRatio);
                dest.right = (int) (info.right * widthRatio);
                // The loop bound comes from the library's point array, so skeletonInfo.points must
                // be at least as long.
                for (int j = 0; j < ttSkeletonInfo.getPoints().length; j++) {
                    TTPointFInfo ttPointFInfo = ttSkeletonInfo.getPoints()[j];
                    PointInfo pointInfo = skeletonInfo.points[j];
                    pointInfo.point.x = ttPointFInfo.point.x * widthRatio;
                    pointInfo.point.y = ttPointFInfo.point.y * heightRatio;
                    // isDetect is copied as is; undetected points are still scaled and written
                    // like the others.
                    pointInfo.isDetect = ttPointFInfo.isDetect;
                }
            }
        }
    }

    /**
     * The face fitting handle is always taken, even when no attributes are present. For a positive
     * count a new FaceAttributes array replaces result.skeletons, copying category, label and
     * score of each attribute into new objects; for a count of 0 the previous array is left in
     * place.
     */
    private static void copyFaceAttributes(DetectResult result, TTDetectResult ttResult) {
        if (PatchProxy.isSupport(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12656, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, ttResult}, null, changeQuickRedirect, true, 12656, new Class[]{DetectResult.class, TTDetectResult.class}, Void.TYPE);
            return;
        }
        result.cvFaceFittingResultHandle = ttResult.cvFaceFittingResultHandle;
        if (ttResult.faceAttributeCount > 0) {
            result.skeletons = new FaceAttributes[ttResult.faceAttributeCount];
            for (int i = 0; i < result.skeletons.length; i++) {
                TTFaceAttributeInfo tfaceAttributes = ttResult.attributeInfos[i];
                FaceAttributes faceAttributes = new FaceAttributes();
                faceAttributes.attributeCount = tfaceAttributes.attributeCount;
                // Sized by attributeCount, not by the library array length, so that array must
                // hold at least attributeCount entries.
                faceAttributes.attributes = new FaceAttributes.Attribute[faceAttributes.attributeCount];
                for (int attri = 0; attri < faceAttributes.attributeCount; attri++) {
                    TTAttribute ttAttribute = tfaceAttributes.attributes[attri];
                    FaceAttributes.Attribute faceAttribute = new FaceAttributes.Attribute();
                    faceAttribute.category = ttAttribute.category;
                    faceAttribute.label = ttAttribute.label;
                    faceAttribute.score = ttAttribute.score;
                    faceAttributes.attributes[attri] = faceAttribute;
                }
                result.skeletons[i] = faceAttributes;
            }
        }
    }

    /**
     * Maps indices 0 to 3 onto directions 3, 0, 1 and 2, giving faceDirection and deviceDirection
     * the same value, i.e. (type + 3) % 4; for example type 2 gives 1. Any other value throws
     * IllegalArgumentException instead of returning defaults.
     */
    public static FaceDetector2.DetectOptions toDirectionInfo(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 12657, new Class[]{Integer.TYPE}, FaceDetector2.DetectOptions.class)) {
            return (FaceDetector2.DetectOptions) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 12657, new Class[]{Integer.TYPE}, FaceDetector2.DetectOptions.class);
        }
        FaceDetector2.DetectOptions info = new FaceDetector2.DetectOptions();
        switch (type) {
            case 0:
                info.faceDirection = 3;
                info.deviceDirection = 3;
                break;
            case 1:
                info.faceDirection = 0;
                info.deviceDirection = 0;
                break;
            case 2:
                info.faceDirection = 1;
                info.deviceDirection = 1;
                break;
            case 3:
                info.faceDirection = 2;
                info.deviceDirection = 2;
                break;
            default:
                throw new IllegalArgumentException("direction Map device direction arg error.");
        }
        return info;
    }
}
