/*
 * Defines follow button style, template and state codes. Four lists group state values into
 * follow, unfollow, pending and mutual sets for membership checks.
 */
package com.bytedance.article.common.ui.follow_button;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class FollowBtnConstants {

    /**
     * Both marker annotations have no members and SOURCE retention. The compiler drops them, so
     * they add no runtime check on style or template values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowButtonStyle {
    }

    public static final int STYLE_0     = 0;
    public static final int STYLE_1     = 1;
    public static final int STYLE_2     = 2;
    public static final int STYLE_100   = 100;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowButtonTemplate {
    }

    public static final int TEMPLATE_0  = 0;
    public static final int TEMPLATE_1  = 1;
    public static final int TEMPLATE_2  = 2;

    public static final int STATE_101           = 101;
    public static final int STATE_102           = 102;
    public static final int STATE_103           = 103;
    public static final int STATE_104           = 104;
    public static final int STATE_105           = 105;
    public static final int STATE_1000           = 1000;
    public static final int STATE_2000           = 2000;

    /**
     * Arrays.asList returns fixed-size lists, so add or remove throws
     * UnsupportedOperationException. The sets overlap: STATE_101 is in follow and pending,
     * STATE_102 in unfollow and mutual, STATE_103 in follow and mutual, and 100 in unfollow and
     * pending. One state can therefore pass several checks.
     */
    public static final List<Integer> FOLLOW_STATES = Arrays.asList(1,
            2, STATE_101, STATE_2000, STATE_103, STATE_104, STATE_105);
    public static final List<Integer> UNFOLLOW_STATES = Arrays.asList(0,
            STATE_1000, 100, STATE_102);
    public static final List<Integer> PENDING_STATES = Arrays.asList(STATE_101, 100);
    public static final List<Integer> MUTUAL_STATES = Arrays.asList(STATE_103, STATE_102);
}
