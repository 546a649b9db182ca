/*
 * Gathers resource ids under names grouped by resource kind in nested classes, so callers can
 * import R2 names. Some resources appear in two groups, such as app_color in both ColorRes2 and
 * color, and both names yield the same id. No field holds a value of its own, so adding a resource
 * means adding it to the resources first and then a line here that reads the new R field.
 */
package com.lemon.yoka.uimodule;

/**
 * The uimodule's resource ids under the names its files use; each is the same resource as in R.
 */
public final class R2 {
    /**
     * Ids of anim resources, as taken by AnimationUtils.loadAnimation; fadeout sits in the
     * separate anim class below, so both groups must be searched for an animation.
     */
    public static final class AnimRes {
        public static final int anim_bottom_hide = R.anim.anim_bottom_hide;
        public static final int anim_bottom_show = R.anim.anim_bottom_show;
        public static final int anim_popup_in = R.anim.anim_popup_in;
        public static final int anim_popup_out = R.anim.anim_popup_out;
        public static final int anim_tips_popup_in = R.anim.anim_tips_popup_in;
        public static final int anim_tips_popup_out = R.anim.anim_tips_popup_out;
    }

    /**
     * Colour resource ids; passing one to a colour-reading call such as ContextCompat.getColor
     * resolves it for the current theme and configuration, whereas using the int itself as a
     * colour would paint the id's bits.
     */
    public static final class ColorRes2 {
        /**
         * Same id as color.app_color further down, since both read R.color.app_color, so a change
         * to that colour shows through either name.
         */
        public static final int app_blue = R.color.app_blue;
        public static final int app_color = R.color.app_color;
        public static final int app_loading_error = R.color.app_loading_error;
        public static final int app_pink = R.color.app_pink;
        public static final int app_red_yellow = R.color.app_red_yellow;
        public static final int app_text = R.color.app_text;
        public static final int app_warning = R.color.app_warning;
        public static final int app_yellow = R.color.app_yellow;
        public static final int bg_app_color = R.color.bg_app_color;
        public static final int black = R.color.black;
        public static final int black_eighty_percent = R.color.black_eighty_percent;
        public static final int black_seventy_percent = R.color.black_seventy_percent;
        public static final int filter_round_color = R.color.filter_round_color;
        public static final int text_black_selector = R.color.text_black_selector;
        /**
         * transparent and transparent_background are two distinct R entries, not one resource
         * under two names.
         */
        public static final int transparent = R.color.transparent;
        public static final int transparent_background = R.color.transparent_background;
        public static final int warn_text_color_selector = R.color.warn_text_color_selector;
        public static final int white = R.color.white;
        public static final int white_forty_percent = R.color.white_forty_percent;
    }

    /**
     * Drawable ids, for calls such as ContextCompat.getDrawable, setImageResource or
     * setBackgroundResource.
     */
    public static final class DrawableIds {
        public static final int bg_save_status = R.drawable.bg_save_status;
        public static final int ic_album_camera_n = R.drawable.ic_album_camera_n;
        public static final int ic_bg_airbubbles_n_w = R.drawable.ic_bg_airbubbles_n_w;
        public static final int ic_editor_download_n_w = R.drawable.ic_editor_download_n_w;
        public static final int ic_editor_loading_n_w = R.drawable.ic_editor_loading_n_w;
        public static final int ic_editor_retry_n = R.drawable.ic_editor_retry_n;
        public static final int ic_editor_succes_n_w = R.drawable.ic_editor_succes_n_w;
        public static final int ic_more_n1 = R.drawable.ic_more_n1;
        public static final int ic_personla_center_setting = R.drawable.ic_personla_center_setting;
        public static final int im_ic_topbar_close = R.drawable.im_ic_topbar_close;
        public static final int im_ic_topbar_more = R.drawable.im_ic_topbar_more;
        public static final int popup_view_corner_bg = R.drawable.popup_view_corner_bg;
        public static final int public_ic_more_n = R.drawable.public_ic_more_n;
        public static final int titlebarbg = R.drawable.titlebarbg;
    }

    /**
     * Attribute tables for custom views: each int[] is the array passed to obtainStyledAttributes,
     * and each int named Table_attr is the position of that attribute in the TypedArray it
     * returns, so an index only means something with its own table. An array field copies only the
     * reference, so each array here is the same object R holds and writing into one changes R's
     * too.
     */
    public static final class StyleableIds {
        /**
         * Read as a.getColor(CameraAnimCircleView_desColor, fallback) after a =
         * obtainStyledAttributes(attrs, CameraAnimCircleView), then call recycle on the TypedArray
         * once done.
         */
        public static final int[] CameraAnimCircleView = R.styleable.CameraAnimCircleView;
        /**
         * Index values come from R, so reordering these lines changes nothing.
         */
        public static final int CameraAnimCircleView_desColor = R.styleable.CameraAnimCircleView_desColor;
        public static final int CameraAnimCircleView_desWidth = R.styleable.CameraAnimCircleView_desWidth;
        public static final int CameraAnimCircleView_imageInnerResource = R.styleable.CameraAnimCircleView_imageInnerResource;
        public static final int CameraAnimCircleView_srcColor = R.styleable.CameraAnimCircleView_srcColor;
        public static final int CameraAnimCircleView_srcOutCircleWidth = R.styleable.CameraAnimCircleView_srcOutCircleWidth;
        public static final int[] DialogTipsTextView = R.styleable.DialogTipsTextView;
        /**
         * arrowOffsetX and arrowOrientation belong to the DialogTipsTextView table only; used with
         * another table they read whatever attribute sits at that position there.
         */
        public static final int DialogTipsTextView_arrowOffsetX = R.styleable.DialogTipsTextView_arrowOffsetX;
        public static final int DialogTipsTextView_arrowOrientation = R.styleable.DialogTipsTextView_arrowOrientation;
        public static final int[] FaceModeLevelAdjustBar = R.styleable.FaceModeLevelAdjustBar;
        /**
         * CameraAnimCircleView_CircleColor style capitalisation aside,
         * FaceModeLevelAdjustBar_CircleColor starts its suffix with a capital while its neighbours
         * do not; the right-hand side must keep R's exact spelling or the class will not compile.
         */
        public static final int FaceModeLevelAdjustBar_CircleColor = R.styleable.FaceModeLevelAdjustBar_CircleColor;
        public static final int FaceModeLevelAdjustBar_circleDotColor = R.styleable.FaceModeLevelAdjustBar_circleDotColor;
        public static final int FaceModeLevelAdjustBar_defaultCircle = R.styleable.FaceModeLevelAdjustBar_defaultCircle;
        public static final int FaceModeLevelAdjustBar_lineWidth = R.styleable.FaceModeLevelAdjustBar_lineWidth;
        public static final int FaceModeLevelAdjustBar_paintBarColor = R.styleable.FaceModeLevelAdjustBar_paintBarColor;
        public static final int FaceModeLevelAdjustBar_paintHintBarColor = R.styleable.FaceModeLevelAdjustBar_paintHintBarColor;
        public static final int FaceModeLevelAdjustBar_shadow_mode = R.styleable.FaceModeLevelAdjustBar_shadow_mode;
        public static final int FaceModeLevelAdjustBar_showFlag = R.styleable.FaceModeLevelAdjustBar_showFlag;
        public static final int FaceModeLevelAdjustBar_sliderRadius = R.styleable.FaceModeLevelAdjustBar_sliderRadius;
        public static final int FaceModeLevelAdjustBar_spacing = R.styleable.FaceModeLevelAdjustBar_spacing;
        public static final int FaceModeLevelAdjustBar_step = R.styleable.FaceModeLevelAdjustBar_step;
        public static final int FaceModeLevelAdjustBar_text = R.styleable.FaceModeLevelAdjustBar_text;
        public static final int FaceModeLevelAdjustBar_textColor = R.styleable.FaceModeLevelAdjustBar_textColor;
        public static final int FaceModeLevelAdjustBar_textRightMargin = R.styleable.FaceModeLevelAdjustBar_textRightMargin;
        public static final int FaceModeLevelAdjustBar_textSize = R.styleable.FaceModeLevelAdjustBar_textSize;
        /**
         * Five indices follow for LayoutRefreshView, each valid only on a TypedArray obtained with
         * this table.
         */
        public static final int[] LayoutRefreshView = R.styleable.LayoutRefreshView;
        public static final int LayoutRefreshView_arriveHeight = R.styleable.LayoutRefreshView_arriveHeight;
        public static final int LayoutRefreshView_backgroundColor = R.styleable.LayoutRefreshView_backgroundColor;
        public static final int LayoutRefreshView_normalBarColor = R.styleable.LayoutRefreshView_normalBarColor;
        public static final int LayoutRefreshView_normalHeight = R.styleable.LayoutRefreshView_normalHeight;
        public static final int LayoutRefreshView_refreshHeight = R.styleable.LayoutRefreshView_refreshHeight;
        /**
         * MaterialTilteBar keeps the spelling of the R.styleable entry it reads; left-hand names
         * may be renamed freely, but each right-hand side must name an existing R field.
         */
        public static final int[] MaterialTilteBar = R.styleable.MaterialTilteBar;
        public static final int MaterialTilteBar_leftText = R.styleable.MaterialTilteBar_leftText;
        public static final int MaterialTilteBar_leftType = R.styleable.MaterialTilteBar_leftType;
        public static final int MaterialTilteBar_rightText = R.styleable.MaterialTilteBar_rightText;
        public static final int MaterialTilteBar_rightType = R.styleable.MaterialTilteBar_rightType;
        /**
         * SettingItem has nine indices here; each is read with the TypedArray getter that matches
         * the attribute's declared format, and the fallback passed in applies when the XML omits
         * it.
         */
        public static final int[] SettingItem = R.styleable.SettingItem;
        public static final int SettingItem_isCheck = R.styleable.SettingItem_isCheck;
        public static final int SettingItem_isDivider = R.styleable.SettingItem_isDivider;
        public static final int SettingItem_isSwitch = R.styleable.SettingItem_isSwitch;
        public static final int SettingItem_setting_item_title = R.styleable.SettingItem_setting_item_title;
        public static final int SettingItem_setting_sub_tips = R.styleable.SettingItem_setting_sub_tips;
        public static final int SettingItem_subTitleMarginTop = R.styleable.SettingItem_subTitleMarginTop;
        public static final int SettingItem_subtitle = R.styleable.SettingItem_subtitle;
        public static final int SettingItem_titleMarginLft = R.styleable.SettingItem_titleMarginLft;
        public static final int SettingItem_toggleMarginRight = R.styleable.SettingItem_toggleMarginRight;
        /**
         * StatusCircleView's values come from layout XML through these indices; an attribute the
         * XML leaves out makes the TypedArray getter return the fallback given in the call.
         */
        public static final int[] StatusCircleView = R.styleable.StatusCircleView;
        public static final int StatusCircleView_endDuration = R.styleable.StatusCircleView_endDuration;
        public static final int StatusCircleView_errorBackgroundColor = R.styleable.StatusCircleView_errorBackgroundColor;
        public static final int StatusCircleView_imageEndErrorResource = R.styleable.StatusCircleView_imageEndErrorResource;
        public static final int StatusCircleView_imageEndSuccessResource = R.styleable.StatusCircleView_imageEndSuccessResource;
        public static final int StatusCircleView_imageProccessingResource = R.styleable.StatusCircleView_imageProccessingResource;
        public static final int StatusCircleView_imageStartResource = R.styleable.StatusCircleView_imageStartResource;
        public static final int StatusCircleView_minBackgroundAlpha = R.styleable.StatusCircleView_minBackgroundAlpha;
        public static final int StatusCircleView_normalBackgroundColor = R.styleable.StatusCircleView_normalBackgroundColor;
        public static final int StatusCircleView_processDuration = R.styleable.StatusCircleView_processDuration;
        public static final int StatusCircleView_startDuration = R.styleable.StatusCircleView_startDuration;
        /**
         * TitleBar and MaterialTilteBar are separate tables, so their indices are not
         * interchangeable even where the attribute names look alike.
         */
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int TitleBar_headerText = R.styleable.TitleBar_headerText;
        public static final int TitleBar_menuIcon = R.styleable.TitleBar_menuIcon;
        public static final int TitleBar_menuIcon_margin = R.styleable.TitleBar_menuIcon_margin;
        public static final int TitleBar_showUnderColor = R.styleable.TitleBar_showUnderColor;
        public static final int TitleBar_submitButtonText = R.styleable.TitleBar_submitButtonText;
        public static final int TitleBar_titleText = R.styleable.TitleBar_titleText;
    }

    /**
     * Separate from AnimRes; fadeout is found only here.
     */
    public static final class anim {
        public static final int fadeout = R.anim.fadeout;
    }

    /**
     * Second colour group: app_color repeats ColorRes2.app_color with the same id, while
     * text_color_selector appears only here.
     */
    public static final class color {
        public static final int app_color = R.color.app_color;
        public static final int text_color_selector = R.color.text_color_selector;
    }

    /**
     * Dimension id; reading it with getDimensionPixelSize converts the stored dimension to pixels
     * for the current display density.
     */
    public static final class dimen {
        public static final int app_queue_tips_height = R.dimen.app_queue_tips_height;
    }

    /**
     * View ids, matched against android:id values in inflated layouts through findViewById, which
     * returns null when the searched tree has no view with that id.
     */
    public static final class id {
        /**
         * The first two ids sit out of alphabetical order; order has no effect, since each field
         * is looked up by name.
         */
        public static final int iv_update_ver_content = R.id.iv_update_ver_content;
        public static final int tv_update_ver_failed = R.id.tv_update_ver_failed;
        public static final int app_line_bar = R.id.app_line_bar;
        public static final int btn_choose_item = R.id.btn_choose_item;
        public static final int btn_comment_keyboard_sure = R.id.btn_comment_keyboard_sure;
        public static final int btn_comment_status_retry = R.id.btn_comment_status_retry;
        public static final int btn_confirm_dialog_ok = R.id.btn_confirm_dialog_ok;
        public static final int btn_longclick_menu_cancel = R.id.btn_longclick_menu_cancel;
        public static final int btn_menu_dialog_cancel = R.id.btn_menu_dialog_cancel;
        public static final int btn_negative = R.id.btn_negative;
        public static final int btn_positive = R.id.btn_positive;
        public static final int et_code = R.id.et_code;
        public static final int et_comment_keyboard_input = R.id.et_comment_keyboard_input;
        public static final int et_phone = R.id.et_phone;
        public static final int fl_fragment_content_container = R.id.fl_fragment_content_container;
        public static final int fl_popup_fragment_ctn = R.id.fl_popup_fragment_ctn;
        public static final int fl_popup_tips_container = R.id.fl_popup_tips_container;
        public static final int icet_edit_text = R.id.icet_edit_text;
        public static final int iv_divider_line = R.id.iv_divider_line;
        public static final int iv_info = R.id.iv_info;
        public static final int iv_item_arrow = R.id.iv_item_arrow;
        public static final int iv_menu = R.id.iv_menu;
        public static final int iv_next = R.id.iv_next;
        public static final int iv_queue_top_tips_view = R.id.iv_queue_top_tips_view;
        public static final int iv_refreshing = R.id.iv_refreshing;
        public static final int iv_tip = R.id.iv_tip;
        /**
         * left and right are plain view ids read from R.id like the rest, not Gravity constants.
         */
        public static final int left = R.id.left;
        public static final int linearlayout_longclick_menu_delete = R.id.linearlayout_longclick_menu_delete;
        public static final int ll_back = R.id.ll_back;
        public static final int ll_comment_status_loading = R.id.ll_comment_status_loading;
        public static final int ll_comment_status_retry = R.id.ll_comment_status_retry;
        public static final int lv_menu_fargment = R.id.lv_menu_fargment;
        /**
         * Four distinct ids with similar names follow; each matches only views declared with that
         * exact id.
         */
        public static final int pb_loading = R.id.pb_loading;
        public static final int pb_processing = R.id.pb_processing;
        public static final int pb_progressing = R.id.pb_progressing;
        public static final int pb_refreshing = R.id.pb_refreshing;
        public static final int req_code = R.id.req_code;
        public static final int right = R.id.right;
        public static final int right_submit = R.id.right_submit;
        public static final int rl_comment_keyboard = R.id.rl_comment_keyboard;
        public static final int rl_comment_keyboard_input = R.id.rl_comment_keyboard_input;
        public static final int rl_common_menu_content = R.id.rl_common_menu_content;
        public static final int rl_menu_dialog_content = R.id.rl_menu_dialog_content;
        public static final int rl_menu_dialog_content_second = R.id.rl_menu_dialog_content_second;
        public static final int rl_menu_dialog_title = R.id.rl_menu_dialog_title;
        public static final int rl_mini_dialog_title_ctn = R.id.rl_mini_dialog_title_ctn;
        public static final int rl_popup_fragment_content = R.id.rl_popup_fragment_content;
        public static final int rl_popup_fragment_ctn = R.id.rl_popup_fragment_ctn;
        public static final int rl_popup_fragment_title_ctn = R.id.rl_popup_fragment_title_ctn;
        public static final int rl_refreshing = R.id.rl_refreshing;
        public static final int rv_common_menu = R.id.rv_common_menu;
        public static final int submit = R.id.submit;
        public static final int switch_btn = R.id.switch_btn;
        public static final int switch_pre_iv_tip = R.id.switch_pre_iv_tip;
        public static final int text_tip = R.id.text_tip;
        public static final int textview_confirm_dialog_title = R.id.textview_confirm_dialog_title;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int toggle_btn_switch = R.id.toggle_btn_switch;
        public static final int tv_comment_status_empty = R.id.tv_comment_status_empty;
        public static final int tv_common_menu_cancel = R.id.tv_common_menu_cancel;
        public static final int tv_common_menu_item = R.id.tv_common_menu_item;
        public static final int tv_confirm_fragment_content = R.id.tv_confirm_fragment_content;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_dialog_delete = R.id.tv_dialog_delete;
        public static final int tv_header = R.id.tv_header;
        public static final int tv_item_subtitle = R.id.tv_item_subtitle;
        public static final int tv_item_title = R.id.tv_item_title;
        public static final int tv_menu_dialog_content = R.id.tv_menu_dialog_content;
        public static final int tv_menu_dialog_content_second = R.id.tv_menu_dialog_content_second;
        public static final int tv_menu_dialog_subtitle = R.id.tv_menu_dialog_subtitle;
        public static final int tv_menu_dialog_title = R.id.tv_menu_dialog_title;
        public static final int tv_menu_fragment_item = R.id.tv_menu_fragment_item;
        public static final int tv_mini_dialog_content = R.id.tv_mini_dialog_content;
        public static final int tv_mini_dialog_title = R.id.tv_mini_dialog_title;
        public static final int tv_popup_fragment_title = R.id.tv_popup_fragment_title;
        public static final int tv_queue_top_tips_view = R.id.tv_queue_top_tips_view;
        public static final int tv_refreshing = R.id.tv_refreshing;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_title = R.id.tv_title;
        public static final int view_common_menu_empty = R.id.view_common_menu_empty;
        public static final int vw_color_bar = R.id.vw_color_bar;
    }

    /**
     * Layout ids for setContentView or LayoutInflater.inflate; each inflation builds a fresh view
     * tree, so views found through the ids above belong to one particular inflation.
     */
    public static final class layout {
        public static final int activity_force_update = R.layout.activity_force_update;
        public static final int layout_update_version = R.layout.layout_update_version;
        public static final int activity_phone_code = R.layout.activity_phone_code;
        public static final int activity_phone_input = R.layout.activity_phone_input;
        public static final int common_menu_item = R.layout.common_menu_item;
        public static final int edittext_identifying_code = R.layout.edittext_identifying_code;
        public static final int item_cameara_setting = R.layout.item_cameara_setting;
        public static final int layout_app_divider = R.layout.layout_app_divider;
        public static final int layout_category_preference = R.layout.layout_category_preference;
        public static final int layout_comment_keyboard = R.layout.layout_comment_keyboard;
        public static final int layout_comment_status = R.layout.layout_comment_status;
        public static final int layout_common_menu = R.layout.layout_common_menu;
        public static final int layout_confirm_fragment = R.layout.layout_confirm_fragment;
        public static final int layout_confirm_fragment_height_self_adaption = R.layout.layout_confirm_fragment_height_self_adaption;
        public static final int layout_contains_title_confirm_dialog = R.layout.layout_contains_title_confirm_dialog;
        public static final int layout_divider_preference = R.layout.layout_divider_preference;
        public static final int layout_full_screen_fragment = R.layout.layout_full_screen_fragment;
        public static final int layout_info_preference = R.layout.layout_info_preference;
        public static final int layout_line_preference = R.layout.layout_line_preference;
        public static final int layout_longclick_menu_dialog = R.layout.layout_longclick_menu_dialog;
        public static final int layout_material_title_bar = R.layout.layout_material_title_bar;
        public static final int layout_menu_dialog = R.layout.layout_menu_dialog;
        public static final int layout_menu_fragment = R.layout.layout_menu_fragment;
        public static final int layout_menu_fragment_item = R.layout.layout_menu_fragment_item;
        public static final int layout_mini_dialog = R.layout.layout_mini_dialog;
        public static final int layout_permission_dialog = R.layout.layout_permission_dialog;
        public static final int layout_popup_fragment = R.layout.layout_popup_fragment;
        public static final int layout_queue_top_tip_view = R.layout.layout_queue_top_tip_view;
        public static final int layout_refresh_header_contact = R.layout.layout_refresh_header_contact;
        public static final int layout_switch_preference = R.layout.layout_switch_preference;
        public static final int layout_tips_preference = R.layout.layout_tips_preference;
        public static final int layout_title_bar = R.layout.layout_title_bar;
        public static final int popup_view_button = R.layout.popup_view_button;
        public static final int popup_view_progress = R.layout.popup_view_progress;
    }

    /**
     * String ids, resolved against the current locale by getString, so the shown text can change
     * per locale while the id stays the same.
     */
    public static final class string {
        public static final int str_ok = R.string.str_ok;
        public static final int hint_phone_code = R.string.hint_phone_code;
        public static final int hint_phone_input = R.string.hint_phone_input;
        public static final int ignore = R.string.ignore;
        public static final int phone_code_left_time = R.string.phone_code_left_time;
        public static final int resend_phone_code = R.string.resend_phone_code;
        public static final int str_cancel = R.string.str_cancel;
        public static final int str_confirm = R.string.str_confirm;
        public static final int text_input_code = R.string.text_input_code;
    }

    /**
     * Style ids; each is only a reference to a style resource and carries no attributes itself.
     */
    public static final class style {
        public static final int confirm_dialog = R.style.confirm_dialog;
        public static final int custom_dialog3 = R.style.custom_dialog3;
        public static final int longclick_menu_dialog = R.style.longclick_menu_dialog;
    }
}
