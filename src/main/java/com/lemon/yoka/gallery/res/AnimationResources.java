/*
 * Maps each animation the gallery screens use to its R.anim id, so callers can use these constants
 * instead of the module's R class. Each value equals the R field of the same name, and the fields
 * are sorted by name.
 */
package com.lemon.yoka.gallery.res;

import com.lemon.yoka.gallery.R;

/**
 * The gallery screens' animations, by name.
 */
public final class AnimationResources {
    public static final int anim_video_footer_hide = R.anim.anim_video_footer_hide;
    public static final int anim_video_footer_show = R.anim.anim_video_footer_show;
    public static final int anim_video_header_hide = R.anim.anim_video_header_hide;
    public static final int anim_video_header_show = R.anim.anim_video_header_show;
    public static final int fast_faded_in = R.anim.fast_faded_in;
    public static final int fast_faded_out = R.anim.fast_faded_out;
    public static final int foursquare_down = R.anim.foursquare_down;
    public static final int foursquare_up = R.anim.foursquare_up;
    public static final int push_down_out = R.anim.push_down_out;
    public static final int push_up_in = R.anim.push_up_in;

    private AnimationResources() {
    }
}
