// Stand-in for the maker's security SDK (com.bytedance.security, not served): its string utility; K tells
// whether a string is null or empty.
package com.bytedance.security;

public class u {
    public static boolean K(String s) {
        return s == null || s.length() == 0;
    }
}
