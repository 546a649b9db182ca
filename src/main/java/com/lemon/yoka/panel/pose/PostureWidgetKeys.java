/*
 * String constants: command keys, each equal to its own name in lower case, in the form
 * PostureWidgetManager.executeCmd accepts as its cmd argument and stores with a value in the
 * posture view model, plus the log tag that both widget managers write under.
 */
package com.lemon.yoka.panel.pose;

public class PostureWidgetKeys {
    /**
     * Each value is an opaque map key, so two keys must never share a string or their commands
     * would overwrite each other in the view model.
     */
    public static final String KEY_ADJUST_TWO_ICON_MARGIN = "key_adjust_two_icon_margin";
    public static final String KEY_CHANGE_CAMERA_RATIO = "key_change_camera_ratio";
    public static final String KEY_CLEAR_PRE_SELECT = "key_clear_pre_select";
    public static final String KEY_DEEP_LINK_POSTURE_SELECT = "key_deep_link_posture_select";
    public static final String KEY_HIDE_POSTURE_IMAGE = "key_hide_posture_image";
    public static final String KEY_HIDE_POSTURE_TWO_ICON = "key_hide_posture_two_icon";
    public static final String KEY_ITEM_MOVE_CENTER = "key_item_move_center";
    public static final String KEY_LOADING_SHOW = "key_loading_show";
    public static final String KEY_PANEL_SHOW = "key_panel_show";
    public static final String KEY_POSTURE_ORIGINAL_CLICK = "key_posture_original_click";
    public static final String KEY_RESOURCE_DOWNLOAD_CALLBACK = "key_resource_download_callback";
    public static final String KEY_RETRY_LOAD_SHOW = "key_retry_load_show";
    public static final String KEY_SHOW_POSTURE_IMAGE = "key_show_posture_image";
    public static final String KEY_UPDATE_PANEL_INFO = "key_update_panel_info";
    public static final String KEY_UPDATE_PANEL_INFO_FAILED = "key_update_panel_info_failed";
    public static final String KEY_UPDATE_SHOW_INFO = "key_update_show_info";
    /**
     * Log tag used by PostureWidgetManager.executeCmd and WidgetManager.loadWidgetInto, not a
     * command key.
     */
    public static final String TAG = "Widget";

    public PostureWidgetKeys() {
    }
}
