/*
 * Shared constants for the camera effect middleware: the effect-node name strings in
 * InternalEffectNames, two integer limits in EffectLimits, and a small index array. The strings
 * and ints are compile-time constants, so Java copies their values into every class that uses them
 * at compile time; after changing a value, those classes must be rebuilt for the change to reach
 * them. Only getIndexArray builds anything at runtime.
 */
package com.lemon.faceu.plugin.camera.middleware;

import com.meituan.robust.ChangeQuickRedirect;

public class EffectConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each value is an exact string, case and underscores included, and it often differs from its
     * field name: sytleFilter holds "Sytle_Filter", and internalDeformZoomCheekbone holds
     * "Internal_Deform_Zoom_Cheekbone", with an underscore after Zoom that
     * "Internal_Deform_ZoomMouth" does not have. Most values start with "Internal_", but several
     * below do not.
     */
    public static class InternalEffectNames {
        public static final String internalLips = "Internal_Lips";
        public static final String internalBrow = "Internal_Brow";
        public static final String internalBlusher = "Internal_Blusher";
        public static final String internalEyeShadow = "Internal_EyeShadow";
        public static final String internalEyeLiner = "Internal_EyeLiner";
        public static final String internalFeatures = "Internal_Features";
        public static final String internalGrain = "Internal_Grain";
        public static final String internalAtmosphere = "Internal_Atmosphere";
        /**
         * One of the names without the "Internal_" prefix, though it sits among the prefixed ones.
         */
        public static final String colorHair = "ColorHair";
        public static final String internalFilter = "Internal_Filter";
        public static final String internalBeauty = "Internal_Beauty";
        public static final String internalComplexion = "Internal_Complexion";
        public static final String internalSharpen = "Internal_Sharpen";
        public static final String internalLegDistortion = "Internal_LegDistortion";
        public static final String internalDeformWholeBody = "Internal_Deform_WholeBody";
        public static final String internalDeformShrinkHead = "Internal_Deform_ShrinkHead";
        public static final String internalDeformStretchLeg = "Internal_Deform_StretchLeg";
        public static final String internalImproveLooksBrightenEye = "Internal_ImproveLooks_BrightenEye";
        public static final String internalImproveLooksBrightenTeeth = "Internal_ImproveLooks_BrightenTeeth";
        public static final String internalImproveLooksRemovePouch = "Internal_ImproveLooks_RemovePouch";
        public static final String internalImproveLooksRemoveNasolabialFolds = "Internal_ImproveLooks_RemoveNasolabialFolds";

        public static final String internalDeformSlimLeg = "Internal_Deform_SlimLeg";
        public static final String internalDeformSlimWaist = "Internal_Deform_SlimWaist";
        public static final String internalDeformEnlargeChest = "Internal_Deform_EnlargeChest";
        public static final String internalDeformUpliftHip = "Internal_Deform_UpliftHip";
        public static final String internalDeformSlimArm = "Internal_Deform_SlimArm";
        public static final String internalDeformStretchNeck = "Internal_Deform_StretchNeck";

        /**
         * This entry has no "Internal_" prefix either, even though it is grouped with the effect
         * names.
         */
        public static final String beautyAnalyzeState = "Beauty_Analyze_State";

        public static final String internalDeformChin = "Internal_Deform_Chin";  //下巴
        public static final String internalDeformEye = "Internal_Deform_Eye";  //眼睛
        public static final String internalDeformNose = "Internal_Deform_Nose"; //鼻子
        public static final String internalDeformForehead = "Internal_Deform_Forehead"; //额头

        public static final String internalDeformFace = "Internal_Deform_Face";
        public static final String internalDeformSmallFace = "Internal_Deform_SmallFace";//小脸
        public static final String internalDeformCutFace = "Internal_Deform_CutFace";
        public static final String internalDeformMovNose = "Internal_Deform_MovNose";
        public static final String internalDeformZoomMouth = "Internal_Deform_ZoomMouth";//嘴型
        public static final String internalDeformCornerEye = "Internal_Deform_CornerEye";//眼角
        public static final String internalDeformMouthCorner = "Internal_Deform_MouthCorner";//嘴角

        /**
         * These three values also carry no "Internal_" prefix.
         */
        public static final String stickerStyle = "Sticker_Style";
        public static final String sytleFilter = "Sytle_Filter";//风格滤镜调整
        public static final String sytleMakeup = "Sytle_Makeup";//风格妆容调整

        public static final String internalWhiteningFilter = "Internal_WhiteningFilter";

        public static final String internalDeformZoomCheekbone = "Internal_Deform_Zoom_Cheekbone";
        public static final String internalDeformZoomJawbone = "Internal_Deform_Zoom_Jawbone";
        public static final String internalDeformMovMouth = "Internal_Deform_MovMouth";
        public static final String internalExposure = "Internal_Exposure";
    }

    /**
     * Interface fields are implicitly public static final, so these two are constants of 40 and
     * 10.
     */
    public interface EffectLimits {
        int limitLarge = 40;
        int limitSmall = 10;
    }

    /**
     * Builds a new five-entry array of 0 to 4 on each call, so a caller can change its copy
     * without affecting later calls.
     */
    public static int[] getIndexArray() {
        return new int[]{0, 1, 2, 3, 4};
    }
}
