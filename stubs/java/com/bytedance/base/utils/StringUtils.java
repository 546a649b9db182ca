// Stand-in for the maker's base utilities (com.bytedance.base.utils, not served), as the saveu patch
// downloader names them.
package com.bytedance.base.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
