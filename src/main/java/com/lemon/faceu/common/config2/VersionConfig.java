/*
 * Holds the app's fixed build settings (server host, identifiers, minimum version code, agreement
 * links, a set of on/off feature flags) and a few language and locale lookups, all as static
 * members. The methods from getAppName through getSavedLocale first ask PatchProxy whether a patch
 * held in changeQuickRedirect takes over that call, and if so they return the patch's result
 * instead of their own. The plain getters after them have no such hook, so their values change
 * only by editing the code. The language and locale lookups ask DeviceInfo and AssistProviderQuery
 * on each call and cache nothing.
 */
package com.lemon.faceu.common.config2;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionConfig {
    /**
     * Shared patch hook read by every patchable method here. Each such method passes PatchProxy
     * its own distinct number along with its arguments, their types and its return type, so a
     * patch can tell the calls apart. The true flag marks the call as static, which is why the
     * receiver passed is null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "VersionDiffer";
    public static final boolean DEBUG_ENABLED = false;

    public static final String SERVER_HOST = "prod.app.example";
    private static final String APP_ID = "aicam";
    private static final int MIN_VERSION_CODE = 1567;
    private static final int BUILD_NUMBER = 2247;
    /**
     * Also returned by getProductName, so product name, channel and app name all come out as this
     * one value.
     */
    private static final String CHANNEL = "aicam";
    private static final String OVERSEA_PRODUCT = "uoca_oversea";

    private static final String USER_AGREEMENT_URL = "https://cdn.app.example/agreement/user_agreement.html?v=1.0";
    private static final String HELP_URL = "https://static.app.example/help/page_495.html?v=1.0";
    private static final String PRIVACY_AGREEMENT_URL = "https://cdn.app.example/agreement/privacy_agreement.html?v=1.0";
    private static final String FAQ_URL = "https://static.app.example/help/page_494.html?v=1.0";

    /**
     * Inclusive bounds of the positive eight-digit ints: 10000000 is 10^7 and 99999999 is 10^8 -
     * 1. A value v has exactly eight digits when EIGHT_DIGIT_MIN <= v <= EIGHT_DIGIT_MAX.
     */
    public static final int EIGHT_DIGIT_MIN = 10000000;
    public static final int EIGHT_DIGIT_MAX = 99999999;

    public static String getAppName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 554, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 554, new Class[0], String.class);
        }
        // Unless patched, this resolves to CHANNEL through getProductName, which has no patch hook
        // of its own.
        return getProductName();
    }

    /**
     * Like every Boolean flag down to isLicenseCheckEnabled, this returns a fixed boxed value that
     * only a patch can change while the app runs. The primitive boolean flags further down have no
     * such hook.
     */
    public static Boolean isAgreementRequired() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 555, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 555, new Class[0], Boolean.class);
        }
        return true;
    }


    public static String getLanguageCode(String language) {
        if (PatchProxy.isSupport(new Object[]{language}, null, changeQuickRedirect, true, 556, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{language}, null, changeQuickRedirect, true, 556, new Class[]{String.class}, String.class);
        }
        // Keeps at most the first two characters: "zh_CN" gives "zh" and "en" stays "en". A string
        // shorter than two characters comes back whole, because Math.min caps the end index at the
        // length. A null argument throws NullPointerException at language.length().
        return language.substring(0, Math.min(language.length(), 2));
    }

    public static Boolean isTestEnv() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 557, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 557, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isUploadEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 558, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 558, new Class[0], Boolean.class);
        }
        return true;
    }

    public static Boolean isShareEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 559, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 559, new Class[0], Boolean.class);
        }
        return true;
    }

    public static Boolean isFilterEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 560, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 560, new Class[0], Boolean.class);
        }
        return true;
    }

    public static Boolean isLogUploadEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 561, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 561, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isDebugLogEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 562, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 562, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isAnalyticsDisabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 563, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 563, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isCrashReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 564, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 564, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isPushEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 565, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 565, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isAdEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 566, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 566, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isOverseasBuild() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 567, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 567, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isStickerEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 568, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 568, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isBeautyEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 569, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 569, new Class[0], Boolean.class);
        }
        return true;
    }

    public static Boolean isWatermarkEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 570, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 570, new Class[0], Boolean.class);
        }
        return false;
    }

    public static Boolean isLicenseCheckEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 571, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 571, new Class[0], Boolean.class);
        }
        return false;
    }

    public static String getLanguage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 572, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 572, new Class[0], String.class);
        }
        // No caching here; each call asks DeviceInfo again.
        return DeviceInfo.getAppLanguage();
    }

    public static String getLocale() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 573, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 573, new Class[0], String.class);
        }
        return DeviceInfo.getLocale();
    }

    /**
     * Prefers the locale stored under the assist key. If there is none, for example on a device
     * where nothing was saved, it returns the result of getLocale, which goes through its own
     * patch check first.
     */
    public static String getSavedLocale() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 574, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 574, new Class[0], String.class);
        }
        String locale = AssistProviderQuery.getAssistValue("yoka_pref_key_loc");
        // The null test comes first so that isEmpty is never called on a missing value; an empty
        // stored value counts as missing.
        if (locale == null || locale.isEmpty()) {
            return getLocale();
        }
        return locale;
    }

    public static int getMinVersionCode() {
        // Not patchable, unlike the methods above; the value is MIN_VERSION_CODE, 1567.
        return MIN_VERSION_CODE;
    }

    public static String getProductName() {
        // getProductName and getChannel return the same constant, so changing CHANNEL changes both
        // of them and getAppName.
        return CHANNEL;
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static String getAlbumName() {
        // Fixed literal rather than a localized resource, so the album name is the same whatever
        // the app language.
        return "有咔相册";
    }

    public static String getUserAgreementUrl() {
        return USER_AGREEMENT_URL;
    }

    public static String getPrivacyAgreementUrl() {
        return PRIVACY_AGREEMENT_URL;
    }



    public static boolean isSenseMeEnabled() {
        // From here down the flags are plain primitive constants with no patch check; changing one
        // takes an edit and a rebuild.
        return true;
    }


    public static boolean isFaceuEnabled() {
        return true;
    }

    public static boolean isCacheEnabled() {
        return true;
    }

    public static boolean isEffectCacheEnabled() {
        return false;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static String getLicenseFileName() {
        // Only a file name is returned; where the file is looked for is left to the caller.
        return "SenseME3.7.0.lic";
    }

    public static boolean isSplashSkipped() {
        return false;
    }

    public static String getAppPackageName() {
        // getAppPackageName and getYokaPackageName return the same literal, so both must be edited
        // together to stay equal.
        return "com.lemon.yoka";
    }

    public static String getYokaPackageName() {
        return "com.lemon.yoka";
    }

    public static boolean isUpdateCheckEnabled() {
        return true;
    }

    public static boolean isNetworkCheckEnabled() {
        return true;
    }


    public static boolean isDevBuild() {
        return false;
    }

    public static boolean isPrivacyPromptEnabled() {
        return true;
    }

	public static boolean isMusicEnabled() {
        return true;
    }

    public static boolean isGuestModeEnabled() {
        return false;
    }

    public static boolean isRecordEnabled() {
        return true;
    }



    public static boolean isFeedbackHidden() {
        return false;
    }

    public static boolean isExportEnabled() {
        return true;
    }

    public static boolean isEditEnabled() {
        return true;
    }

    public static boolean isTrialEnabled() {
        return false;
    }

    public static boolean isPromoEnabled() {
        return false;
    }

    public static boolean isAutoLoginEnabled() {
        return true;
    }

    /**
     * The name a detected scene shows in the multi-scene list. This version shows the scene
     * filter's own display name.
     */
    public static String getMultiSceneName(String displayName) {
        // Returns the argument as is, so a null display name comes back as null.
        return displayName;
    }
}
