/*
 * Intent extra keys and share type codes that the launcher of a QQ or Qzone share activity fills
 * in and QQShareBaseActivity.onCreate reads back, kept together with the QQ package names.
 */
package com.lemon.share.qq;

class QQShareConstants {
    QQShareConstants(){}
    final static String PACKAGE_QQ = "com.tencent.mobileqq";
    final static String PACKAGE_QQ_INTL = "com.tencent.mobileqqi";
    final static String PACKAGE_QQ_LITE = "com.tencent.qqlite";

    final static String KEY_TYPE = "key_type";
    final static String KEY_APP_ID = "key_appid";
    final static String KEY_TARGET_URL = "key_targetUrl";
    final static String KEY_FILE_PATH = "key_filepath";
    final static String KEY_TITLE = "key_title";
    final static String KEY_DESCRIPTION = "key_description";
    final static String KEY_JUMP_URL = "key_jump_url";
    final static String KEY_SUBTITLE = "subtitle";

    /**
     * Values for KEY_TYPE; onCreate's switch acts only on these three.
     */
    final static int TYPE_IMAGE = 1;
    final static int TYPE_VIDEO = 2;
    final static int TYPE_MUSIC = 3;
}
