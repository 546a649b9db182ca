// Stand-in for the maker's string utilities (com.bytedance.common.utility, not served; the name is the
// one the app's code uses, obfuscated into com.bytedance.security). K is StringUtils.isEmpty.
package com.bytedance.security;

public class u {
    public static boolean K(String text) {
        return StringUtils.isEmpty(text);
    }
}
