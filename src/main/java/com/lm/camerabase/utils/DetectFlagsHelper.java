/*
 * Turns a pipe-separated detection flag string into a DetectConfig by splitting it into tokens and
 * having consumeFlag remove each known flag name from one shared token list, one config field at a
 * time. Matching is by substring, so a token may be trimmed or split rather than removed, and the
 * order of the consumeFlag calls decides which name claims the text first. Once the list is empty,
 * consumeFlag throws, and parseFlags catches that to stop early. Fields not reached by then keep
 * the values a new DetectConfig starts with. Hand gesture names map to bits that are OR-ed into
 * the config's level.
 */
package com.lm.camerabase.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lm.camerabase.detect.DetectConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class DetectFlagsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each gesture flag name to the bit it adds to DetectConfig.level, keyed by that bit.
     * SparseArray keeps its keys sorted, so the loop in parseFlags visits them in ascending key
     * order, 2048 first and 262144 last.
     */
    private static SparseArray<String> handFlagNames = new SparseArray<>();

    static {
        handFlagNames.put(4096, "hand_palm");
        handFlagNames.put(2048, "hand_good");
        handFlagNames.put(16384, "hand_love");
        handFlagNames.put(32768, "hand_holdup");
        handFlagNames.put(131072, "hand_congratulate");
        handFlagNames.put(262144, "hand_fingerheart");
    }

    /**
     * Null or empty input returns a fresh DetectConfig. Otherwise each flag found is set on the
     * config, and tokens that match no known name are ignored.
     */
    public static DetectConfig parseFlags(String flags) {
        // When a patch is registered for this method, the call is forwarded to it and the body
        // below is skipped; each method in these files opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{flags}, null, changeQuickRedirect, true, 11280, new Class[]{String.class}, DetectConfig.class)) {
            return (DetectConfig) PatchProxy.accessDispatch(new Object[]{flags}, null, changeQuickRedirect, true, 11280, new Class[]{String.class}, DetectConfig.class);
        }
        Logger2.info("DetectFlagsHelper", "change flags = " + flags);
        DetectConfig detectConfig = new DetectConfig();
        if (TextUtils.isEmpty(flags)) {
            return detectConfig;
        }
        // The regex escapes the pipe. split drops trailing empty strings, so input made only of
        // pipes, such as "|||", gives an empty array.
        String[] strings = flags.split("\\|");
        if (strings.length == 0) {
            return detectConfig;
        }
        // A LinkedList is used because consumeFlag removes and appends tokens while scanning.
        // Empty tokens from input like "a||b" are skipped because no flag ever matches them, and
        // they would keep the list from emptying.
        List<String> list = new LinkedList<>();
        for (String flag : strings) {
            if (!TextUtils.isEmpty(flag)) {
                list.add(flag);
            }
        }
        try {
            detectConfig.enableFaceExtra = consumeFlag(list, "face_240_detect");
            detectConfig.enableIris = consumeFlag(list, "face_iris_detect");
            detectConfig.enableSkeleton = consumeFlag(list, "ability_skeleton");
            detectConfig.enableCatFace = consumeFlag(list, "ability_catface");
            detectConfig.enableHandKeyPoint = consumeFlag(list, "ability_handpoint");
            detectConfig.enableHandPair = consumeFlag(list, "ability_handpairs");
            detectConfig.enableTtPortrait = consumeFlag(list, "seg_background");
            detectConfig.enableTtHair = consumeFlag(list, "seg_hair");
            // Hair segmentation forces segSample on. Because || short-circuits, seg_sample is then
            // never looked up, and any seg_sample token stays in the list.
            detectConfig.segSample = detectConfig.enableTtHair || consumeFlag(list, "seg_sample");
            detectConfig.enableBling = consumeFlag(list, "corners");
            detectConfig.enableFaceAttribute = consumeFlag(list, "face_attribute");
            detectConfig.enableSky = consumeFlag(list, "ability_sky");
            detectConfig.enableMug = consumeFlag(list, "ability_mug");
            detectConfig.enableSlam = consumeFlag(list, "ability_slam");
            detectConfig.enableGender = consumeFlag(list, "ability_gender");
            detectConfig.enableFaceBeauty = consumeFlag(list, "ability_facebeauty");
            // The light variant must be consumed before ability_facefitting. With substring
            // matching, ability_facefitting would otherwise match inside
            // ability_facefitting_light, set enableFaceFitting and leave "_light" behind.
            detectConfig.enableFaceFittingLight = consumeFlag(list, "ability_facefitting_light");
            detectConfig.enableFaceFitting = consumeFlag(list, "ability_facefitting");
            detectConfig.enableAge = consumeFlag(list, "ability_age");
            detectConfig.enableAttractive = consumeFlag(list, "ability_attrative");
            detectConfig.enableHappyScore = consumeFlag(list, "ability_happy_socre");
            detectConfig.enableExpression = consumeFlag(list, "ability_expression");
            detectConfig.enableRacial = consumeFlag(list, "ability_racial");
            detectConfig.enableSceneClassification = consumeFlag(list, "ability_scene_classification");
            detectConfig.enableGrainImage = consumeFlag(list, "ability_grain");
            detectConfig.enableFeast = consumeFlag(list, "ability_feast");
            detectConfig.enableRedEnvelope = consumeFlag(list, "ability_redenvelope");
            detectConfig.enableDumpling = consumeFlag(list, "ability_dumpling");
            detectConfig.faceVerify = consumeFlag(list, "face_verify");
            detectConfig.enableMouthMask = consumeFlag(list, "face_mouth_mask");
            // Each gesture found sets its bit and enables hand detection. For example,
            // "hand_palm|hand_good" ORs in 2048 and then 4096, giving a level of 6144.
            int handSize = handFlagNames.size();
            for (int i = 0; i < handSize; i++) {
                if (consumeFlag(list, handFlagNames.valueAt(i))) {
                    detectConfig.level |= handFlagNames.keyAt(i);
                    detectConfig.enableHand = true;
                }
            }
        } catch (Exception e) {
            // thrown by consumeFlag once every flag has been consumed
        }
        // This check runs after the try, so it also applies when consumeFlag ended parsing early.
        // Hand key points or hand pairs imply hand detection.
        if (detectConfig.enableHandKeyPoint || detectConfig.enableHandPair) {
            detectConfig.enableHand = true;
        }
        return detectConfig;
    }

    /**
     * Looks for flag inside any token, removes only the matched text and reports whether it was
     * found; a false result leaves the list unchanged. The list must be non-empty on entry, or the
     * method throws, which parseFlags uses as its stop signal.
     */
    private static boolean consumeFlag(List<String> flags, String flag) throws Exception {
        if (PatchProxy.isSupport(new Object[]{flags, flag}, null, changeQuickRedirect, true, 11281, new Class[]{List.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{flags, flag}, null, changeQuickRedirect, true, 11281, new Class[]{List.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (flags.size() == 0) {
            throw new Exception("has handle flags");
        } else {
            for (int i = 0; i < flags.size(); i++) {
                String original = flags.get(i);
                int index = original.indexOf(flag);
                // On a prefix match, the token is dropped if it equals flag and trimmed otherwise;
                // for example, "seg_hairX" matched with "seg_hair" becomes "X".
                if (index == 0) {
                    if (original.length() == flag.length()) {
                        flags.remove(i);
                        return true;
                    }
                    flags.set(i, original.substring(flag.length()));
                    return true;
                } else if (index > 0) {
                    flags.set(i, original.substring(0, index));
                    if (flag.length() + index < original.length()) {
                        flags.add(original.substring(flag.length() + index));
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
