/*
 * Holds preference key strings in two nested interfaces: user preference keys and app
 * configuration keys. Interface fields are implicitly public, static and final, and each one here
 * is a compile-time constant, so its text is copied into the code that uses it. Changing a value
 * therefore reaches callers only after they are recompiled, and entries saved under the old text
 * are no longer found.
 */
package com.lemon.faceu.common.constants;

/**
 * user pref keys.
 */
public class PreferenceKeys {
    /**
     * Each value here is its field name in lower case, for example USER_STATE is "user_state".
     * CUR_APP_ACTIVE is the one exception.
     */
    public interface UserPrefKeys {
        //跟随入口小红点计数
        String KEEP_ALIVE_RED_POINT_COUNT = "keep_alive_red_point_count";

        //入口小红点abtest
        String LAUNCHER_TIPS_ABTEST = "launcher_tips_abtest";
        //新用户天数类型
        String LAUNCHER_TIPS_NEW_USER_DAY_TYPE = "launcher_tips_new_user_day_type";

        //跟随入口小红点红点类型
        String KEEP_ALIVE_RED_POINT_TYPE = "keep_alive_red_point_type";

        //关闭背景同步
        String USER_INFO_CLOSE_SYNC_BACKGROUND = "user_info_close_sync_background";

        //当前版本号
        String CURRENT_VERSION_CODE = "current_version_code";

        String OLD_VERSION_CODE = "old_version_code";

        // 用户配置是否转移
        String IS_USER_CONFIG_TRANSFERED = "is_user_config_transfered";

        // 用户是否进入了游客模式
        String USER_IS_GUEST_MODE = "user_is_guest_mode";
        // 控制是否显示h5
        String SHOULD_DISPLAY_H5 = "should_display_h5";

        // 新用户进入app的时间
        String NEW_USER_ENTER_TIME = "new_user_enter_time";

        // 问卷页面是否点击
        String IS_SURVEY_PAGE_CLICKED = "is_survey_page_clicked";

        // 是否是第三方登录
        String IS_THIRD_LOGIN = "is_third_login";

        // 用户登录状态
        String USER_STATE = "user_state";

        String DETAILING_LOGIN_TYPE = "detailing_login_type";

        // 是否是老用户
        String IS_OLD = "is_old";

        String CLEAR_UPGRADE_TAG = "clear_upgrade_tag";

        // 跟随入口提示关闭
        String KEEP_ALIVE_DISMISS_TIPS = "keep_alive_dismiss_tips";

        // 首次安装时间
        String FIRST_INSTALL_TIME = "first_install_time";

        String ALLOW_UPDATE_FACEID = "allow_update_faceid";

        String DATA = "data";

        String LAN = "lan";
        String PF = "pf";
        String UID = "uid";
        String NETSTATE = "netstate";
        String VR = "vr";
        String LOC = "loc";
        String SYSVR = "sysvr";
        String ACCOUNT = "account";

        /**
         * The value drops the underscores of the name: it is "curappactive", not "cur_app_active".
         */
        String CUR_APP_ACTIVE = "curappactive";
    }


    public interface AppConfigKeys {
        String CONFIG = "config";

        /**
         * These values are camel case, unlike the lower-case user keys. String keys compare
         * case-sensitively, so the case must stay exactly as written.
         */
        String APP_VERSION_CODE = "AppVersionCode";
        String IF_EMPOWER = "ifEmpower";
    }
}
