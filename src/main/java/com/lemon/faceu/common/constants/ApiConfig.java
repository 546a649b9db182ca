/*
 * Builds the HTTPS endpoint strings the app calls. Static initialization runs in source order. The
 * fixed URLs and the VersionConfig values are set first. The static block then may replace
 * apiPrefix and devApiPrefix with a host read through AssistProviderQuery, and it picks the stat
 * prefix. Only after that are the URL constants below the block joined from those prefixes.
 */
package com.lemon.faceu.common.constants;

import android.text.TextUtils;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.sdk.utils.Logger2;

public class ApiConfig {
    private static final String TAG = "BasicData";
    public static final String HTTPS_PREFIX = "https://";

    private static final String API_PATH = "/yoka/api/v1/";
    private static final String PROD_API_BASE = "prod.service.example/yoka/api/v1/";
    private static final String PROD_API_BASE_FALLBACK = "prod.service.example/yoka/api/v1/";

    public static final String ACTION_FORCE_OFFLINE = "com.lemon.yoka.action.force_offline";
    /**
     * These full URLs are set before the static block and don't use apiPrefix, so the host
     * override never changes them. SETTINGS_V2_URL ends with "?", so text appended to it starts
     * the query string.
     */
    public static final String SETTINGS_V2_URL = "https://prod.service.example/service/settings/v2/?";
    public static final String UPLOAD_SIGN_URL = "https://prod.service.example/common/api/v1/upload_sign";

    // 意见反馈提交
    public static final String FEEDBACK_POST_URL = "https://feedback.service.example/feedback/1/post_message";

    /**
     * Computed by calling VersionConfig during class initialization, before the static block runs,
     * so the host override has no effect on them.
     */
    public static final String INIT_PARAM_PRIMARY = VersionConfig.getUserAgreementUrl();
    public static final String INIT_PARAM_SECONDARY = VersionConfig.getPrivacyAgreementUrl();

    /**
     * These fields are public and mutable, but assigning them later doesn't reach the URL
     * constants. apiPrefix is not final, so those constants are not compile-time values; they are
     * joined once during class initialization and then frozen. Within this class only
     * BEAUTY_FILTER_URL reads devApiPrefix.
     */
    public static String apiPrefix = PROD_API_BASE;
    public static String devApiPrefix = PROD_API_BASE;
    public static String statPrefix = "stat.service.example/app/v3/";
    public static String statTestPrefix = "statest.service.example/app/v3/";
    public static String currentStatPrefix = statPrefix;

    static {
        // 外部配置的域名优先
        String prefix = AssistProviderQuery.getAssistValue("yoka_pref_key_ip_list");
        if (prefix != null && !prefix.isEmpty()) {
            apiPrefix = String.format("%s/yoka/api/v1/", prefix);
            // devApiPrefix moves only when the host text contains "dev" or "newtest"; for any
            // other override it stays on the production base while apiPrefix moves.
            if (prefix.contains("dev") || prefix.contains("newtest")) {
                if (prefix.contains("newtest")) {
                    devApiPrefix = String.format("%s/yoka/api/v1/", prefix);
                } else {
                    devApiPrefix = String.format("%s/yoka/api/v1/", prefix);
                }
            }
        }

        Logger2.i(TAG, "prefix: " + apiPrefix);
        // An override that rebuilds exactly the production base still counts as production; any
        // other apiPrefix sends stats to the test prefix.
        if (TextUtils.equals(PROD_API_BASE, apiPrefix)) {
            currentStatPrefix = statPrefix;
        } else {
            currentStatPrefix = statTestPrefix;
        }
    }

    @Deprecated
    public static final String ONLINE_INDEX_URL = HTTPS_PREFIX + apiPrefix + "onlineindex.php";

    @Deprecated
    public static final String CHANGED_STICKER_URL = HTTPS_PREFIX + apiPrefix + "getchangesticker.php";

    /**
     * 美颜滤镜列表
     */
    @Deprecated
    public static final String BEAUTY_FILTER_URL = HTTPS_PREFIX + devApiPrefix + "beautyfilter";

    /**
     * The annotation sits before the Javadoc but still applies to POSTURE_URL.
     */
    @Deprecated
    /**
     * 姿势
     */
    public static final String POSTURE_URL = HTTPS_PREFIX + apiPrefix + "posture";
    /**
     * 上传认证
     */
    public static final String TT_UPLOAD_AUTH_URL = HTTPS_PREFIX + apiPrefix + "guest/tt_upload_auth_v4";
    /**
     * Android配置
     */
    @Deprecated
    public static final String ANDROID_CONFIG_URL = HTTPS_PREFIX + apiPrefix + "androidconfig";

    /**
     * 全局配置
     */
    @Deprecated
    public static final String GLOBAL_CONFIG_URL = HTTPS_PREFIX + apiPrefix + "globalconfig";
    /**
     * 自定义上传服务器地址
     */
    @Deprecated
    public static final String SELF_DEF_UPLOAD_URL = HTTPS_PREFIX + apiPrefix + "selfdefupload.php";

    /**
     * 获取上传token
     */
    public static final String UPLOAD_TOKEN_URL = HTTPS_PREFIX + apiPrefix + "guest/uploadtoken";

    public static final String AB_TEST_CONFIG_URL = HTTPS_PREFIX + apiPrefix + "abtestconfig";

    public static final String BEAUTY_FILTER_GENERAL_URL = HTTPS_PREFIX + apiPrefix + "beautyfilter/general";
}
