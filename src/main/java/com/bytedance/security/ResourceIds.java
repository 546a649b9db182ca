/*
 * Groups fixed integer identifiers in a nested holder, and neither class can be instantiated.
 */
package com.bytedance.security;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class StringIds {
        public static final int hours_ago;
        public static final int just_now;
        public static final int minutes_ago;

        static {
            // Set in a static block, so these are not compile-time constants and are not inlined
            // into callers.
            hours_ago = 2131624042;
            just_now = 2131624067;
            minutes_ago = 2131624072;
        }

        private StringIds() {
        }
    }
}
