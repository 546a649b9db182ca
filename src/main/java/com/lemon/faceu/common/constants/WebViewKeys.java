/*
 * Names the strings exchanged with a web view: extra keys (a title, a flag, a bundle), parameter
 * names grouped into nested interfaces by purpose, and a list of service names. Interface fields
 * are implicitly public static final, so every name here is a compile-time constant. Each is
 * matched by its exact, case-sensitive text.
 */
package com.lemon.faceu.common.constants;

public class WebViewKeys {
    // 外部传入的title
    public static final String EXTRA_TITLE = "key_title";

    public static final String IS_BYTEDANCE_WEBVIEW = "is_byteDance_webView";

    public static final String BUNDLE_EXTRA = "BUNDLE_EXTRA";

    ////////////////////////// service keys ///////////////
    public static interface PageTitleKeys {
        String PAGE_TITLE = "pageTitle";
    }

    public static interface ShowFlagKeys {
        String IS_SHOW = "isShow";
    }

    public static interface FileNameKeys {
        /**
         * Has the same text, "fileName", as ShareParamKeys.FILE_NAME_PARAM, so both constants name
         * one parameter.
         */
        String FILE_NAME = "fileName";
    }

    // share icon
    public static interface ShareParamKeys {
        String PAGE_URL = "pageUrl";
        String FILE_NAME_PARAM = "fileName";
        String TITLE = "title";
        String DESC = "desc";
        String TOPIC = "topic";
        String SHARE_TYPE = "shareType";
        String IMG_PREVIEW = "ImgPrev";

        String HAS_ENCODE = "hasEncode";
    }

    public static interface ShareTypes {
        String TYPE_URL = "url";
        String TYPE_IMG = "img";
    }

    // deeplink 跳转
    public static interface DeepLinkKeys {
        String GROUP_ID = "groupId";
        String DEEP_LINK = "deepLink";
    }

    public static interface LogUploadKeys {
        String LOGFILE_KEY = "logfile_key";
        String QINIU_TOKEN_KEY = "qiniu_token";
    }

    /////////////////////////// services ///////////////////
    public static final String LM_SHARE = "LMShare";
    public static final String LM_JUMP_TO_DEEP_LINK = "LMJumpToDeepLink";
    public static final String LM_SAVE = "LMSave";
    public static final String LM_GET_INFO = "LMGetInfo";
    public static final String LM_REPORT_LOG = "LMReportLog";

    /**
     * Unlike the LM names above, this name, closeWebView and getNetwork begin in lower case. Names
     * are compared as exact text, so case matters.
     */
    public static final String SET_PAGE_TITLE = "setPageTitle";

    public static final String CLOSE_WEB_VIEW = "closeWebView";

    public static final String LM_TOGGLE_MENU_SHARE = "LMToggleMenuShare";
    public static final String LM_MENU_SHARE = "LMMenuShare";

    public static final String GET_NETWORK = "getNetwork";

    public static final String LM_CAMERA = "LMCamera";


}
