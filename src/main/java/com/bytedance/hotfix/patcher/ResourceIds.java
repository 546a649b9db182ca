package com.bytedance.hotfix.patcher;

/**
 * 字符串资源集合类
 */
public final class ResourceIds {

    /** Do not allow instantiation. */
    private ResourceIds() {
    }

    /** Access to string resource ids. */
    public static final class StringIds {

        /** Do not allow instantiation. */
        private StringIds() {
        }

        public static final int app_name = 2131623971;
        public static final int hours_ago = 2131624042;
        public static final int just_now = 2131624067;
        public static final int minutes_ago = 2131624072;
    }
    // end of StringIds.
}
