/*
 * Gathers the gallery screens' view ids in one holder, each equal to the R.id field of the same
 * name, so code and layouts share one value per view. The fields are sorted by name, and the
 * private constructor at the end keeps the class from being instantiated.
 */
package com.lemon.yoka.gallery.res;

import com.lemon.yoka.gallery.R;

/**
 * The gallery screens' view ids, by name.
 */
public final class Ids {
    /**
     * If an id is renamed or removed in a layout, compilation fails at its line here, while code
     * that uses Ids is left untouched.
     */
    public static final int gallery_footer_delete_confirm = R.id.gallery_footer_delete_confirm;
    public static final int gallery_thumb_footer = R.id.gallery_thumb_footer;
    public static final int gallery_video_conatiner = R.id.gallery_video_conatiner;
    public static final int gallery_video_footer = R.id.gallery_video_footer;
    public static final int gallery_video_goback = R.id.gallery_video_goback;
    public static final int gallery_video_header = R.id.gallery_video_header;
    public static final int gallery_video_play_btn = R.id.gallery_video_play_btn;
    public static final int gallery_video_progress = R.id.gallery_video_progress;
    public static final int gallery_video_time_begin = R.id.gallery_video_time_begin;
    public static final int gallery_video_time_end = R.id.gallery_video_time_end;
    public static final int iv_delete = R.id.iv_delete;
    public static final int iv_folder_name_arrow = R.id.iv_folder_name_arrow;
    public static final int iv_header = R.id.iv_header;
    public static final int iv_share = R.id.iv_share;
    public static final int ll_thumb_page_title = R.id.ll_thumb_page_title;
    public static final int media_delete_mask = R.id.media_delete_mask;
    public static final int media_folder_view = R.id.media_folder_view;
    public static final int no_thumb_photo_container = R.id.no_thumb_photo_container;
    public static final int thumb_preview_list_view = R.id.thumb_preview_list_view;
    public static final int tv_cancel_delete = R.id.tv_cancel_delete;
    public static final int tv_confirm_delete = R.id.tv_confirm_delete;
    public static final int tv_header_cancel = R.id.tv_header_cancel;
    public static final int tv_select_all = R.id.tv_select_all;
    public static final int tv_title = R.id.tv_title;

    private Ids() {
    }
}
