/*
 * Holds fixed descriptions of effect packages shipped inside the app: per package an id, asset zip
 * name, version and string resource. Static factories wrap those values into LocalInfo objects.
 * Each factory builds a fresh LocalInfo, or a list of them, whose zip name and version match the
 * constants above it. Some factories also set a remark name or icon resources; the rest leave
 * those unset. The one instance field is a FilterLoaderLocalData that can be started only once.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.common.res.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LocalConfig {
    /**
     * Ids, zip names and versions come in groups per package; most factories repeat these ids and
     * versions as literals instead of reading the constants, so changing a constant alone does not
     * change what a factory returns.
     */
    public static final long BODY_ID = 9100000;
    static final String BODY_NAME = "body.zip";
    static final int BODY_VERSION = 1;
    public static final long DEFAULT_ATMOSPHERE_ID = 830096;
    static final String DEFAULT_ATMOSPHERE_NAME = "atmosphere.zip";
    static final int DEFAULT_ATMOSPHERE_VERSION = 1;
    public static final long DEFAULT_BLUR_ID = 810096;
    static final String DEFAULT_BLUR_NAME = "blur.zip";
    static final int DEFAULT_BLUR_VERSION = 2;
    public static final long DEFAULT_FILTER_ID = 10026;
    static final String DEFAULT_FILTER__NAME = "10026.zip";
    static final int DEFAULT_FILTER__VERSION = 1;
    /**
     * Not final, unlike the other ids; IMPROVE_LOOKS_ID copies its value once at class
     * initialization, so reassigning this field later changes neither IMPROVE_LOOKS_ID nor
     * getImproveLooksLocalInfo.
     */
    public static long DEFAULT_IMPROVE_LOOKS_ID = 5002974;
    public static final long DEFAULT_ONE_ID = 500001;
    public static final long DEFAULT_PARTICLE_ID = 820096;
    static final String DEFAULT_PARTICLE_NAME = "grain_shader.zip";
    static final int DEFAULT_PARTICLE_VERSION = 2;
    public static final long DEFAULT_SKIN_ID = 81001;
    public static final long FACE_ID = 60006;
    static final String FACE_NAME = "60006.zip";
    static final int FACE_VERSION = 1;
    static final String IMPROVE_LOOKS_NAME = "500003.zip";
    static final int IMPROVE_LOOKS_VERSION = 1;
    /**
     * Same value as the capacity literal in getFilterLocalInfoList, which does not reference this
     * constant.
     */
    public static final int INITIAL_CAPACITY = 1;
    public static final long ORIGINAL_ID = 5000000;
    static final String SKIN_NAME = "81001.zip";
    static final int SKIN_VERSION = 1;
    static final int SMART_BEAUTY_ANIM_VERSION = 1;
    public static final long SMART_BEAUTY_FACE_POINT_ANIM_ID = 9100001;
    static final String SMART_BEAUTY_FACE_POINT_NAME = "smart_beauty_face_point.zip";
    static final String STYLE_CHARISMA_NAME = "500001.zip";
    /**
     * Same text that getStyleLocalInfoList passes to setRemarkName as a literal.
     */
    public static final String STYLE_CHARISMA_REMARK = "质感";
    static final int STYLE_CHARISMA_VERSION = 2;
    public static final long WHITE_ID = 8000222;
    static final String WHITE_NAME = "8000222.zip";
    static final int WHITE_VERSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * String resources per package; the improve-looks and style-charisma entries point at the same
     * string.
     */
    @StringRes
    static final int BODY_RES_ID = R.string.str_beauty_body;
    public static final long IMPROVE_LOOKS_ID = DEFAULT_IMPROVE_LOOKS_ID;
    @StringRes
    static final int IMPROVE_LOOKS_RES_ID = R.string.str_style_charisma;
    /**
     * Normal and selected icon drawables; only the style list passes icons, so every other
     * LocalInfo has 0 in both.
     */
    public static final int STYLE_CHARISMA_ICON_ID = R.drawable.ic_style_zhigan_n;
    public static final int STYLE_CHARISMA_ICON_SEL_ID = R.drawable.ic_style_zhigan_sel;
    @StringRes
    static final int STYLE_CHARISMA_RES_ID = R.string.str_style_charisma;
    @StringRes
    static final int DEFAULT_FILTER__RES_ID = R.string.str_filter_nature;
    @StringRes
    static final int DEFAULT_BLUR_RES_ID = R.string.camera_blur;
    @StringRes
    static final int DEFAULT_PARTICLE_RES_ID = R.string.str_particle;
    @StringRes
    static final int DEFAULT_ATMOSPHERE_RES_ID = R.string.str_atmosphere;
    @StringRes
    static final int SKIN_RES_ID = R.string.str_beauty_smooth;
    @StringRes
    static final int WHITE_RES_ID = R.string.str_beauty_white;
    @StringRes
    static final int FACE_RES_ID = R.string.str_beauty_face;
    @StringRes
    static final int SMART_BEAUTY_NAME_RES_ID = R.string.str_smart_beauty_anim;
    /**
     * Created with each LocalConfig instance; since FilterLoaderLocalData throws on a second start
     * with a non-null info, this one loader can run a single load.
     */
    FilterLoaderLocalData mLoaderLocal = new FilterLoaderLocalData();

    /**
     * Returns a one-element list holding the style-charisma package (id 500001, version 2, detail
     * type 15) with both icons and its remark name.
     */
    static List<LocalInfo> getStyleLocalInfoList() {
        // Static factories pass null as the target and true as the static flag to PatchProxy.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 254, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 254, new Class[0], List.class);
        }
        List<LocalInfo> lst = new ArrayList<>();
        LocalInfo styleCharismaInfo = new LocalInfo(500001, STYLE_CHARISMA_NAME, STYLE_CHARISMA_RES_ID, 15, 2, STYLE_CHARISMA_ICON_ID, STYLE_CHARISMA_ICON_SEL_ID);
        styleCharismaInfo.setRemarkName("质感");
        lst.add(styleCharismaInfo);
        return lst;
    }

    /**
     * Immutable apart from remarkName: every other field is set in a constructor and only read
     * through getters.
     */
    static class LocalInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String remarkName;
        private int detailType;
        private long resourceId;
        private int version;
        private String zipName;
        @StringRes
        private int resId;
        @DrawableRes
        private int iconId;
        @DrawableRes
        private int iconSelId;

        /**
         * Form used by the factories that need no icons; iconId and iconSelId stay 0 and
         * remarkName stays null until set.
         */
        private LocalInfo(long resourceId, String zipName, int resId, int detailType, int version) {
            this.resourceId = resourceId;
            this.zipName = zipName;
            this.resId = resId;
            this.detailType = detailType;
            this.version = version;
        }

        /**
         * Full form with normal and selected icon drawables, used only by getStyleLocalInfoList.
         */
        public LocalInfo(long resourceId, String zipName, int resId, int detailType, int version, int iconResId, int iconSelResId) {
            this.resourceId = resourceId;
            this.zipName = zipName;
            this.resId = resId;
            this.detailType = detailType;
            this.version = version;
            this.iconId = iconResId;
            this.iconSelId = iconSelResId;
        }

        /**
         * Null for packages whose factory never calls setRemarkName, as with body, improve looks
         * and white.
         */
        public String getRemarkName() {
            return this.remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public long getResourceId() {
            return this.resourceId;
        }

        public String getZipName() {
            return this.zipName;
        }

        public int getResId() {
            return this.resId;
        }

        public int getVersion() {
            return this.version;
        }

        public int getDetailType() {
            return this.detailType;
        }

        public int getIconId() {
            return this.iconId;
        }

        public int getIconSelId() {
            return this.iconSelId;
        }
    }

    /**
     * A mutable single-element list holding the default filter 10026, version 1, detail type 5; no
     * remark or icons are set.
     */
    static List<LocalInfo> getFilterLocalInfoList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 255, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 255, new Class[0], List.class);
        }
        List<LocalInfo> lst = new ArrayList<>(1);
        lst.add(new LocalInfo(10026, DEFAULT_FILTER__NAME, DEFAULT_FILTER__RES_ID, 5, 1));
        return lst;
    }

    /**
     * Blur package 810096 at version 2, detail type 24; like particle and atmosphere below, it
     * gets a remark name but no icons.
     */
    static LocalInfo getBlurLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 256, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 256, new Class[0], LocalInfo.class);
        }
        LocalInfo blurLocalInfo = new LocalInfo(810096, DEFAULT_BLUR_NAME, DEFAULT_BLUR_RES_ID, 24, 2);
        blurLocalInfo.setRemarkName("虚化");
        return blurLocalInfo;
    }

    /**
     * Particle package 820096, version 2, detail type 22.
     */
    static LocalInfo getParticleLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 257, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 257, new Class[0], LocalInfo.class);
        }
        LocalInfo info = new LocalInfo(820096, DEFAULT_PARTICLE_NAME, DEFAULT_PARTICLE_RES_ID, 22, 2);
        info.setRemarkName("颗粒");
        return info;
    }

    /**
     * Atmosphere package 830096, version 1, detail type 23.
     */
    static LocalInfo getAtmosphereLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 258, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 258, new Class[0], LocalInfo.class);
        }
        LocalInfo info = new LocalInfo(830096, DEFAULT_ATMOSPHERE_NAME, DEFAULT_ATMOSPHERE_RES_ID, 23, 1);
        info.setRemarkName("氛围");
        return info;
    }

    /**
     * Body package 9100000 at version 1, detail type 21, with no remark name.
     */
    static LocalInfo getBodyLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 259, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 259, new Class[0], LocalInfo.class);
        }
        return new LocalInfo(9100000, BODY_NAME, BODY_RES_ID, 21, 1);
    }

    /**
     * Skin package 81001, version 1, detail type 3, with a remark name.
     */
    static LocalInfo getSkinLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 260, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 260, new Class[0], LocalInfo.class);
        }
        LocalInfo info = new LocalInfo(81001, SKIN_NAME, SKIN_RES_ID, 3, 1);
        info.setRemarkName("磨皮");
        return info;
    }

    /**
     * Face package 60006, version 1, detail type 4, with a remark name.
     */
    static LocalInfo getFaceLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 261, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 261, new Class[0], LocalInfo.class);
        }
        LocalInfo info = new LocalInfo(60006, FACE_NAME, FACE_RES_ID, 4, 1);
        info.setRemarkName("自然");
        return info;
    }

    /**
     * Face-point animation package 9100001, version 1, detail type 1; its label is
     * SMART_BEAUTY_NAME_RES_ID.
     */
    static LocalInfo getSmartBeautyAnimLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 262, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 262, new Class[0], LocalInfo.class);
        }
        LocalInfo info = new LocalInfo(9100001, SMART_BEAUTY_FACE_POINT_NAME, SMART_BEAUTY_NAME_RES_ID, 1, 1);
        info.setRemarkName("智能美型人脸动画");
        return info;
    }

    /**
     * Uses IMPROVE_LOOKS_ID, fixed at class load, with zip 500003.zip and detail type 20; it
     * shares its string resource with the style-charisma entry.
     */
    static LocalInfo getImproveLooksLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 263, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 263, new Class[0], LocalInfo.class);
        }
        return new LocalInfo(IMPROVE_LOOKS_ID, IMPROVE_LOOKS_NAME, IMPROVE_LOOKS_RES_ID, 20, 1);
    }

    /**
     * White package built from the WHITE_ID constant rather than a literal, version 1, detail type
     * 18, no remark.
     */
    static LocalInfo getWhiteLocalInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 264, new Class[0], LocalInfo.class)) {
            return (LocalInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 264, new Class[0], LocalInfo.class);
        }
        return new LocalInfo(WHITE_ID, WHITE_NAME, WHITE_RES_ID, 18, 1);
    }
}
