// Stand-in for the maker's string utilities (com.bytedance.common.utility, not served), as security's
// DigestUtils names them in its own package.
package com.bytedance.security;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
