/*
 * Extra keys and share type codes that WeiboShareProvider writes and MicroBlogShareActivity reads;
 * types 1, 2 and 3 select image, video or text.
 */
package com.lemon.share.sina;

public class ShareExtras {
    static final String KEY_APPID = "key_appid";
    static final String KEY_TYPE = "key_type";
    static final String KEY_FILEPATH = "key_filepath";
    static final String KEY_TARGET_URL = "key_targetUrl";
    static final String KEY_DESCRIPTION = "key_description";
    static final int TYPE_IMAGE = 0x1;
    static final int TYPE_VIDEO = 0x2;
    static final int TYPE_TEXT = 0x3;

    ShareExtras() {
    }

}
