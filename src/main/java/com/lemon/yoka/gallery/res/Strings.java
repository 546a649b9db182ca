/*
 * Holds the gallery's plain string ids, copied one for one from R.string and sorted by name. Texts
 * that change with a count are in Plurals instead.
 */
package com.lemon.yoka.gallery.res;

import com.lemon.yoka.gallery.R;

/**
 * The gallery screens' strings, by name.
 */
public final class Strings {
    /**
     * These values are resource ids, not text. A Context or Resources is needed to turn each one
     * into its string.
     */
    public static final int app_send = R.string.app_send;
    public static final int gallery_all_pic = R.string.gallery_all_pic;
    public static final int gallery_all_pic_and_video = R.string.gallery_all_pic_and_video;
    public static final int gallery_all_video = R.string.gallery_all_video;
    public static final int gallery_pic_or_video_selected = R.string.gallery_pic_or_video_selected;
    public static final int gallery_pic_selected = R.string.gallery_pic_selected;
    public static final int gallery_video_duration_limit = R.string.gallery_video_duration_limit;
    public static final int gallery_video_frame_limit = R.string.gallery_video_frame_limit;
    public static final int gallery_video_selected = R.string.gallery_video_selected;
    public static final int gallery_video_time_limit = R.string.gallery_video_time_limit;
    public static final int over_x_years = R.string.over_x_years;
    public static final int share_tip_no_enough_media = R.string.share_tip_no_enough_media;
    public static final int share_tip_too_many_media = R.string.share_tip_too_many_media;
    public static final int str_confirm_delete_pic_video = R.string.str_confirm_delete_pic_video;
    public static final int str_cstm_send_img_chatting = R.string.str_cstm_send_img_chatting;
    public static final int str_select_all = R.string.str_select_all;
    public static final int str_unselect_all = R.string.str_unselect_all;
    public static final int x_days = R.string.x_days;
    public static final int x_months = R.string.x_months;
    public static final int yesterday = R.string.yesterday;

    /**
     * The private constructor keeps this a holder of constants that is never instantiated.
     */
    private Strings() {
    }
}
