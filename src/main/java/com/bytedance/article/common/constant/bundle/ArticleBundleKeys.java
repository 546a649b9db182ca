/*
 * Holds the string keys used to put article values such as category, entry source, name, type, web
 * URL, flag and gd fields into bundles and read them back out.
 */
package com.bytedance.article.common.constant.bundle;

public interface ArticleBundleKeys {

    String BUNDLE_CATEGORY = "category";
    String BUNDLE_EXTRA = "extra";
    String BUNDLE_FROM = "enter_from";
    String KEY_NAME = "name";
    String KEY_TYPE = "type";
    String KEY_SUPPORT_SUBSCRIBE = "support_subscribe";
    String KEY_WEB_URL = "web_url";
    String KEY_FLAG = "flag";
    String KEY_GD_EXT_JSON = "gd_ext_json";
    String KEY_GD_LABEL = "gd_label";
}
