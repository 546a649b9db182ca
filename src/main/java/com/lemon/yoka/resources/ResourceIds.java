/*
 * Holds named int constants in four nested classes, for other code to reference by field name
 * instead of by a bare literal. No type here has instances or behaviour: the outer class and each
 * nested class are final with private constructors, so the fields are reached only as static
 * members such as ResourceIds.StringIds.ok. Every field is static final with a literal
 * initializer, which makes it a compile-time constant that javac copies into each class that reads
 * it. Editing a value here therefore reaches a caller only once that caller is recompiled. There
 * is no mutable state and no call order to respect.
 */
package com.lemon.yoka.resources;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated from outside, so it serves purely as a namespace for the nested classes below.
 */
public final class ResourceIds {
    /**
     * The empty private constructor stops the compiler from adding its default public one, so new
     * ResourceIds() does not compile outside this class.
     */
    private ResourceIds() {
    }

    /**
     * Each field is an int value, not text, so anything comparing or passing these fields works
     * with numbers. None of the values here coincides with a value in GalleryIds, DrawableIds or
     * DimenIds, so constants from different nested classes can be told apart by value alone, for
     * example in one switch.
     */
    public static final class StringIds {

        /**
         * The first 24 fields, down to strNetworkTipsMessage, use every value from 2131624155 to
         * 2131624178 exactly once, but not in declaration order. Here the eight notification
         * fields cover 2131624159 to 2131624166, with strNotificationClickToContinue lowest and
         * strNotificationHaveNewVersion highest.
         */
        public static final int strNotificationHaveNewVersion = 2131624166;
        public static final int strNotificationDownloading = 2131624165;
        public static final int strNotificationDownloadError = 2131624163;
        public static final int strNotificationClickToRetry = 2131624161;
        public static final int strNotificationClickToInstall = 2131624160;
        public static final int strNotificationClickToContinue = 2131624159;
        public static final int strNotificationDownloadSucc = 2131624164;
        public static final int strNotificationClickToView = 2131624162;
        /**
         * The three toast fields cover 2131624167 to 2131624169, continuing straight on from the
         * notification values even though they are declared out of order.
         */
        public static final int strToastYourAreTheLatestVersion = 2131624169;
        public static final int strToastCheckUpgradeError = 2131624167;
        public static final int strToastCheckingUpgrade = 2131624168;
        /**
         * The nine upgrade-dialog fields cover 2131624170 to 2131624178, running from
         * strUpgradeDialogCancelBtn at the low end to strUpgradeDialogVersionLabel at the high
         * end.
         */
        public static final int strUpgradeDialogFileSizeLabel = 2131624173;
        public static final int strUpgradeDialogUpgradeBtn = 2131624177;
        public static final int strUpgradeDialogCancelBtn = 2131624170;
        public static final int strUpgradeDialogInstallBtn = 2131624174;
        public static final int strUpgradeDialogContinueBtn = 2131624171;
        public static final int strUpgradeDialogFeatureLabel = 2131624172;
        public static final int strUpgradeDialogRetryBtn = 2131624175;
        public static final int strUpgradeDialogUpdateTimeLabel = 2131624176;
        public static final int strUpgradeDialogVersionLabel = 2131624178;
        /**
         * These four network-tips fields hold 2131624155 to 2131624158. Those values sit
         * numerically below the notification values even though they are declared last in the
         * block, so declaration order cannot be used to find the next free value.
         */
        public static final int strNetworkTipsConfirmBtn = 2131624156;
        public static final int strNetworkTipsCancelBtn = 2131624155;
        public static final int strNetworkTipsTitle = 2131624158;
        public static final int strNetworkTipsMessage = 2131624157;
        /**
         * From here to abc_shareactionprovider_share_with, 27 fields step up by one per line from
         * 2131623937 to 2131623963. abc_toolbar_collapse_description then jumps to 2131623965.
         */
        public static final int abc_action_bar_home_description = 2131623937;
        public static final int abc_action_bar_up_description = 2131623938;
        public static final int abc_action_menu_overflow_description = 2131623939;
        public static final int abc_action_mode_done = 2131623940;
        public static final int abc_activity_chooser_view_see_all = 2131623941;
        public static final int abc_activitychooserview_choose_application = 2131623942;
        public static final int abc_capital_off = 2131623943;
        public static final int abc_capital_on = 2131623944;
        public static final int abc_font_family_body_1_material = 2131623945;
        public static final int abc_font_family_body_2_material = 2131623946;
        public static final int abc_font_family_button_material = 2131623947;
        public static final int abc_font_family_caption_material = 2131623948;
        public static final int abc_font_family_display_1_material = 2131623949;
        public static final int abc_font_family_display_2_material = 2131623950;
        public static final int abc_font_family_display_3_material = 2131623951;
        public static final int abc_font_family_display_4_material = 2131623952;
        public static final int abc_font_family_headline_material = 2131623953;
        public static final int abc_font_family_menu_material = 2131623954;
        public static final int abc_font_family_subhead_material = 2131623955;
        public static final int abc_font_family_title_material = 2131623956;
        public static final int abc_search_hint = 2131623957;
        public static final int abc_searchview_description_clear = 2131623958;
        public static final int abc_searchview_description_query = 2131623959;
        public static final int abc_searchview_description_search = 2131623960;
        public static final int abc_searchview_description_submit = 2131623961;
        public static final int abc_searchview_description_voice = 2131623962;
        public static final int abc_shareactionprovider_share_with = 2131623963;
        public static final int abc_toolbar_collapse_description = 2131623965;
        /**
         * From here down to str_share the declarations follow neither name nor value order; for
         * example, app_name_english (2131623972) comes before app_name (2131623971). Finding a
         * field by its value means scanning the whole block.
         */
        public static final int app_name_english = 2131623972;
        public static final int recognition_retry = 2131624096;
        public static final int smartbeauty_title = 2131624139;
        public static final int smartbeauty_start_recognition = 2131624138;
        public static final int app_name = 2131623971;
        public static final int scene_recognize = 2131624110;
        public static final int whitening_teeth = 2131624697;
        public static final int tip_beautymakeups_disable = 2131624670;
        public static final int white_filter = 2131624696;
        public static final int slender_nose = 2131624135;
        public static final int cheekbone = 2131624012;
        public static final int mandible = 2131624071;
        public static final int str_decorate_small_face = 2131624273;
        public static final int smart_recognize_face_body_tip = 2131624136;
        public static final int sound_notification = 2131624142;
        public static final int hours_ago = 2131624042;
        public static final int yesterday = 2131624700;
        public static final int x_days = 2131624698;
        public static final int x_months = 2131624699;
        public static final int over_x_years = 2131624080;
        public static final int night_setting_tips = 2131624076;
        public static final int night_notifycation = 2131624075;
        public static final int share_video_subtitle = 2131624132;
        /**
         * WeChat_not_install keeps its capitalised name, and its value 2131623936 is one below
         * abc_action_bar_home_description. That makes it the smallest value in this class.
         */
        public static final int WeChat_not_install = 2131623936;
        public static final int share_to_wechat = 2131624131;
        public static final int share_to_meipai = 2131624125;
        public static final int share_to_qzone = 2131624129;
        public static final int share_to_more = 2131624127;
        public static final int share_to_sina = 2131624130;
        public static final int share_to_hotsoon = 2131624124;
        public static final int share_to_qq = 2131624128;
        public static final int share_video_title = 2131624133;
        public static final int video_share = 2131624694;
        public static final int share_to_moment = 2131624126;
        public static final int share_cancel = 2131624119;
        public static final int image_share = 2131624064;
        /**
         * The gallery_ fields in this block are separate from the similarly named fields in
         * GalleryIds, e.g. gallery_delete_one_pic is 2131624023 here while
         * GalleryIds.gallery_delete_pic is 2131492864. They cannot be swapped for one another.
         */
        public static final int gallery_video_time_limit = 2131624037;
        public static final int gallery_video_frame_limit = 2131624034;
        public static final int gallery_video_duration_limit = 2131624033;
        public static final int gallery_video_selected = 2131624035;
        public static final int gallery_pic_or_video_selected = 2131624027;
        public static final int gallery_pic_selected = 2131624030;
        public static final int gallery_format_limit = 2131624026;
        public static final int camera_blur = 2131624010;
        public static final int gallery_delete_one_video = 2131624024;
        public static final int gallery_all_video = 2131624022;
        public static final int gallery_delete_one_pic = 2131624023;
        public static final int gallery_all_pic = 2131624020;
        public static final int gallery_all_pic_and_video = 2131624021;
        public static final int account_setting_sub_title_unbind = 2131623969;
        public static final int title_bind_phone = 2131624678;
        public static final int text_input_code = 2131624668;
        public static final int title_valid_code = 2131624679;
        public static final int phone_code_left_time = 2131624086;
        public static final int send_phone_code = 2131624115;
        public static final int hint_phone_input = 2131624041;
        public static final int hint_phone_code = 2131624040;
        public static final int resend_phone_code = 2131624108;
        public static final int basis_platform_meng_dou = 2131623992;
        public static final int open_camera_failure = 2131624079;
        public static final int score_guide_dialog_cancel = 2131624111;
        public static final int score_guide_dialog_to_store = 2131624113;
        public static final int score_guide_dialog_content = 2131624112;
        /**
         * ok (2131624078) and str_ok declared further down (2131624447) are separate constants
         * with different values. An int compared against one will not match the other.
         */
        public static final int ok = 2131624078;
        public static final int str_video_recording = 2131624636;
        public static final int str_camera_open_fail = 2131624232;
        /**
         * The eight pickerview_ fields use each value from 2131624087 to 2131624094 once, with
         * pickerview_cancel lowest and pickerview_year highest.
         */
        public static final int pickerview_day = 2131624088;
        public static final int pickerview_month = 2131624091;
        public static final int pickerview_year = 2131624094;
        public static final int pickerview_seconds = 2131624092;
        public static final int pickerview_minutes = 2131624090;
        public static final int pickerview_hours = 2131624089;
        public static final int pickerview_cancel = 2131624087;
        public static final int pickerview_submit = 2131624093;
        public static final int str_composition = 2131624254;
        public static final int upgrade_redownload_apk = 2131624691;
        public static final int str_recving = 2131624490;
        public static final int str_loading_failed = 2131624356;
        public static final int str_abort_tips = 2131624188;
        public static final int str_confirm_delete_pic_video = 2131624258;
        public static final int str_atmosphere = 2131624202;
        public static final int str_beauty = 2131624211;
        public static final int str_filter = 2131624313;
        public static final int str_music = 2131624401;
        public static final int str_delay_shot = 2131624281;
        public static final int str_touch_shot = 2131624615;
        public static final int str_shot = 2131624584;
        public static final int str_edit = 2131624300;
        public static final int str_front_camera_flash = 2131624319;
        public static final int str_recvfail = 2131624489;
        public static final int str_recv_unsupport = 2131624488;
        public static final int str_other_unsupport = 2131624461;
        public static final int str_open_fail_tips_three = 2131624451;
        public static final int str_open_fail_tips_two = 2131624452;
        public static final int str_open_fail_tips_one = 2131624450;
        public static final int str_camera_permission_closed = 2131624234;
        public static final int str_loading = 2131624355;
        public static final int str_vcode_error = 2131624627;
        public static final int str_video_guide_share_sns_tips = 2131624631;
        public static final int str_wall_pic = 2131624653;
        public static final int str_long_video = 2131624386;
        public static final int str_compose_video_failed = 2131624253;
        public static final int str_other_read = 2131624459;
        public static final int str_compose_fail = 2131624251;
        public static final int str_share_pony_tips = 2131624578;
        public static final int str_screenshot_recv = 2131624525;
        public static final int str_screenshot_send = 2131624526;
        public static final int str_never_share_screen_shot = 2131624420;
        public static final int str_burnchat_recvsucc = 2131624230;
        public static final int str_msg_reading = 2131624400;
        public static final int str_msg_readed = 2131624399;
        public static final int str_send_failed = 2131624535;
        public static final int str_sending = 2131624538;
        public static final int str_txt_msg = 2131624617;
        public static final int str_open_ins = 2131624453;
        public static final int str_download = 2131624290;
        public static final int str_do_not_support_pic = 2131624289;
        public static final int str_finish = 2131624315;
        public static final int str_select_all = 2131624532;
        public static final int str_clear_cache = 2131624245;
        /**
         * str_ok, str_confirm (2131624255), str_sure (2131624601) and str_conform_sure
         * (2131624263) are four distinct values, so each caller must reference the exact field it
         * expects.
         */
        public static final int str_ok = 2131624447;
        public static final int str_share_to = 2131624582;
        public static final int str_confirm = 2131624255;
        public static final int str_recording = 2131624487;
        public static final int str_send = 2131624534;
        public static final int str_cancel_record = 2131624240;
        /**
         * hwpush_request_provider_permission holds 2131624059, which falls inside the run of
         * hwpush_ values declared further down.
         */
        public static final int hwpush_request_provider_permission = 2131624059;
        public static final int str_network_is_unsafe = 2131624416;
        public static final int str_save_path_warn = 2131624512;
        public static final int str_save_path_hint = 2131624511;
        public static final int str_save_file_success = 2131624510;
        public static final int str_network_failed = 2131624415;
        public static final int str_tips_edit_exit = 2131624612;
        public static final int str_hq_open_tips = 2131624339;
        public static final int str_gallery = 2131624320;
        public static final int str_back = 2131624210;
        /**
         * str_cancel (2131624239) is one of several cancel-named fields with distinct values,
         * alongside pickerview_cancel (2131624087), share_cancel (2131624119), hwpush_cancel
         * (2131624043) and the strUpgradeDialog/strNetworkTips cancel buttons.
         */
        public static final int str_cancel = 2131624239;
        public static final int str_voip_communication_interrupted = 2131624641;
        public static final int str_voip_communicating = 2131624640;
        public static final int str_voip_refused = 2131624645;
        public static final int str_voip_inviting = 2131624642;
        public static final int smartbeauty_des = 2131624137;
        public static final int mouth = 2131624073;
        public static final int str_camera = 2131624231;
        public static final int str_select_from_gallery = 2131624533;
        public static final int str_share = 2131624571;
        /**
         * From about_app to the end of StringIds, the declarations run in ascending order of
         * value, from 2131623967 up to 2131624702. A new field placed here keeps that ordering
         * only if its value fits between its neighbours.
         */
        public static final int about_app = 2131623967;
        public static final int app_send = 2131623973;
        public static final int cloudpush_app_name = 2131624013;
        public static final int cloudpush_version_value = 2131624014;
        public static final int confirm_reset_body_effect = 2131624016;
        public static final int fans_notification = 2131624017;
        public static final int follow_user_notification = 2131624018;
        public static final int friend_notification = 2131624019;
        /**
         * This hwpush_ run covers 2131624043 to 2131624062 in steps of one, except that 2131624059
         * is skipped here because hwpush_request_provider_permission above already holds it.
         */
        public static final int hwpush_cancel = 2131624043;
        public static final int hwpush_collect = 2131624044;
        public static final int hwpush_collect_tip = 2131624045;
        public static final int hwpush_collect_tip_known = 2131624046;
        public static final int hwpush_delete = 2131624047;
        public static final int hwpush_deltitle = 2131624048;
        public static final int hwpush_dialog_limit_message = 2131624049;
        public static final int hwpush_dialog_limit_ok = 2131624050;
        public static final int hwpush_dialog_limit_title = 2131624051;
        public static final int hwpush_forward = 2131624052;
        public static final int hwpush_goback = 2131624053;
        public static final int hwpush_loading_title = 2131624054;
        public static final int hwpush_msg_collect = 2131624055;
        public static final int hwpush_msg_favorites = 2131624056;
        public static final int hwpush_no_collection = 2131624057;
        public static final int hwpush_refresh = 2131624058;
        public static final int hwpush_richmedia = 2131624060;
        public static final int hwpush_selectall = 2131624061;
        public static final int hwpush_unselectall = 2131624062;
        public static final int ignore = 2131624063;
        public static final int join_immediately = 2131624066;
        public static final int just_now = 2131624067;
        public static final int live_notification = 2131624069;
        public static final int main_setting_line = 2131624070;
        public static final int nasolabial_folds = 2131624074;
        public static final int notify_setting_title = 2131624077;
        public static final int recognition_failure = 2131624095;
        public static final int recognize_unknow = 2131624097;
        public static final int refund_text = 2131624104;
        public static final int refund_text_author = 2131624105;
        public static final int refund_text_date = 2131624106;
        public static final int refund_title = 2131624107;
        public static final int save_path = 2131624109;
        public static final int search_menu_title = 2131624114;
        public static final int session_banner_dialog_content = 2131624117;
        public static final int shake_notification = 2131624118;
        public static final int share_failure = 2131624120;
        public static final int share_success = 2131624121;
        public static final int share_tip_no_enough_media = 2131624122;
        public static final int share_tip_too_many_media = 2131624123;
        public static final int smile_on_lips = 2131624140;
        public static final int sns_publish_forbidden_tips = 2131624141;
        public static final int stats_style_local_one = 2131624151;
        public static final int stats_style_local_two = 2131624152;
        public static final int stats_style_origin = 2131624153;
        public static final int status_bar_notification_info_overflow = 2131624154;
        public static final int str_abort_edit_title = 2131624187;
        public static final int str_account_kickoff = 2131624192;
        public static final int str_add_user_plan_subtitle = 2131624193;
        public static final int str_agree = 2131624194;
        public static final int str_api_low = 2131624199;
        public static final int str_apply_friend = 2131624201;
        public static final int str_audio_complete = 2131624203;
        public static final int str_audio_permission_guide_tips = 2131624204;
        public static final int str_audio_permission_tips = 2131624205;
        public static final int str_audio_title = 2131624206;
        public static final int str_auto_save = 2131624207;
        public static final int str_auto_save_guide_tips = 2131624208;
        public static final int str_beauty_body = 2131624212;
        public static final int str_beauty_face = 2131624213;
        public static final int str_beauty_guide_tips = 2131624214;
        public static final int str_beauty_smooth = 2131624215;
        public static final int str_beauty_white = 2131624216;
        /**
         * str_body and the ten str_body_ fields after it take consecutive values from 2131624218
         * to 2131624228.
         */
        public static final int str_body = 2131624218;
        public static final int str_body_big_breast = 2131624219;
        public static final int str_body_big_hip = 2131624220;
        public static final int str_body_confilct_with_effect = 2131624221;
        public static final int str_body_long_leg = 2131624222;
        public static final int str_body_small_head = 2131624223;
        public static final int str_body_swan_neck = 2131624224;
        public static final int str_body_thin_arm = 2131624225;
        public static final int str_body_thin_body = 2131624226;
        public static final int str_body_thin_leg = 2131624227;
        public static final int str_body_thin_waist = 2131624228;
        public static final int str_brightness = 2131624229;
        public static final int str_camera_permission_guide_tips = 2131624235;
        public static final int str_camera_permission_tips = 2131624236;
        public static final int str_camera_set_title = 2131624237;
        public static final int str_camera_settings = 2131624238;
        public static final int str_change_phone_success = 2131624242;
        public static final int str_change_save_path = 2131624243;
        public static final int str_click_add_txt = 2131624247;
        public static final int str_confirm_change_save_path = 2131624256;
        public static final int str_conflict_tips = 2131624259;
        public static final int str_conform_reset_face_adjust_content = 2131624262;
        public static final int str_conform_sure = 2131624263;
        public static final int str_contrast = 2131624265;
        public static final int str_cstm_send_img_chatting = 2131624268;
        public static final int str_del_pic_ornot = 2131624276;
        public static final int str_del_video_ornot = 2131624280;
        public static final int str_delete = 2131624282;
        public static final int str_delete_makeup = 2131624283;
        public static final int str_delete_makeup_tips = 2131624284;
        public static final int str_device_saved = 2131624286;
        public static final int str_dialog_delete_pic = 2131624287;
        public static final int str_dialog_delete_video = 2131624288;
        public static final int str_error_tips = 2131624305;
        public static final int str_fade = 2131624310;
        public static final int str_filter_nature = 2131624314;
        public static final int str_flash = 2131624316;
        public static final int str_gif_mode_enter = 2131624324;
        public static final int str_gif_share_Qzone = 2131624326;
        public static final int str_gif_share_more = 2131624327;
        public static final int str_gif_share_qq = 2131624328;
        public static final int str_gif_share_sina = 2131624329;
        public static final int str_gif_share_wechat = 2131624330;
        public static final int str_gif_speed_normal = 2131624331;
        public static final int str_gif_speed_quick = 2131624332;
        public static final int str_gif_too_short = 2131624333;
        public static final int str_grant_camera_permission = 2131624334;
        public static final int str_grant_mic_permission = 2131624335;
        public static final int str_high_quality = 2131624336;
        public static final int str_highlight = 2131624338;
        public static final int str_inform_close = 2131624342;
        public static final int str_inform_default_contact_content = 2131624343;
        public static final int str_inform_default_main_content = 2131624344;
        public static final int str_inform_title = 2131624345;
        public static final int str_join = 2131624349;
        public static final int str_legal_agree = 2131624350;
        public static final int str_legal_content = 2131624351;
        public static final int str_legal_disagree = 2131624352;
        public static final int str_legal_title = 2131624353;
        /**
         * The str_local_filter_ and str_local_makeups_ fields down to str_local_makeups_trimming
         * take 27 consecutive values, 2131624357 to 2131624383. str_local_filter_samll_face
         * (2131624370) and str_local_filter_small_face (2131624372) are two distinct constants,
         * and callers are bound to whichever name they use.
         */
        public static final int str_local_filter_big_face = 2131624357;
        public static final int str_local_filter_brighten_eye = 2131624358;
        public static final int str_local_filter_brighten_teeth = 2131624359;
        public static final int str_local_filter_cut_face = 2131624360;
        public static final int str_local_filter_eye_corners = 2131624361;
        public static final int str_local_filter_forehead = 2131624362;
        public static final int str_local_filter_height = 2131624363;
        public static final int str_local_filter_jaw = 2131624364;
        public static final int str_local_filter_long_nose = 2131624365;
        public static final int str_local_filter_mouth = 2131624366;
        public static final int str_local_filter_mouth_corners = 2131624367;
        public static final int str_local_filter_remove_nasolabialFolds = 2131624368;
        public static final int str_local_filter_remove_pouch = 2131624369;
        public static final int str_local_filter_samll_face = 2131624370;
        public static final int str_local_filter_shrunk = 2131624371;
        public static final int str_local_filter_small_face = 2131624372;
        public static final int str_local_filter_thin = 2131624373;
        public static final int str_local_filter_thin_cheekbone = 2131624374;
        public static final int str_local_filter_thin_face = 2131624375;
        public static final int str_local_filter_thin_mandible = 2131624376;
        public static final int str_local_filter_thin_nose = 2131624377;
        public static final int str_local_filter_white = 2131624378;
        public static final int str_local_makeups = 2131624379;
        public static final int str_local_makeups_blush = 2131624380;
        public static final int str_local_makeups_eyebrow = 2131624381;
        public static final int str_local_makeups_tipstick = 2131624382;
        public static final int str_local_makeups_trimming = 2131624383;
        public static final int str_low_phone_beautify_tips = 2131624388;
        public static final int str_makeup = 2131624389;
        public static final int str_manual_log_failed = 2131624390;
        public static final int str_manual_log_success = 2131624391;
        public static final int str_market_score_item = 2131624392;
        public static final int str_mic_permission_closed = 2131624394;
        public static final int str_mirror_switch = 2131624395;
        public static final int str_mirror_switch_tips = 2131624396;
        public static final int str_narrow_face = 2131624411;
        public static final int str_net_error_tips = 2131624412;
        public static final int str_network_tip_change_to_mobile = 2131624417;
        public static final int str_network_tip_invalid = 2131624418;
        public static final int str_next_step = 2131624425;
        public static final int str_no_photo = 2131624435;
        public static final int str_not_install_app_market = 2131624444;
        public static final int str_open_camera_perm_request = 2131624449;
        public static final int str_open_mic_perm = 2131624454;
        public static final int str_open_mic_perm_request = 2131624455;
        public static final int str_open_mouth_trigger_effect = 2131624456;
        public static final int str_open_sdcard_perm_request = 2131624457;
        public static final int str_other_screenshot = 2131624460;
        public static final int str_particle = 2131624462;
        public static final int str_permission_list = 2131624465;
        public static final int str_posture = 2131624473;
        public static final int str_prev_step = 2131624474;
        public static final int str_private_protocol = 2131624476;
        public static final int str_private_protocol_title = 2131624477;
        public static final int str_pull_to_refresh = 2131624479;
        public static final int str_qq_not_found_tips = 2131624483;
        public static final int str_qudou = 2131624484;
        public static final int str_resend = 2131624495;
        public static final int str_resend_identify_code = 2131624496;
        public static final int str_reset = 2131624497;
        public static final int str_retouch = 2131624503;
        public static final int str_saturation = 2131624506;
        public static final int str_save_failed = 2131624508;
        public static final int str_save_success_click_back = 2131624514;
        public static final int str_saving = 2131624519;
        public static final int str_screen_shot_no_tip_confirm = 2131624520;
        public static final int str_screen_shot_share = 2131624521;
        public static final int str_screen_shot_share_btn = 2131624522;
        public static final int str_screen_shot_share_btn_with_num = 2131624523;
        public static final int str_screenshot_reach_max_share_count = 2131624524;
        public static final int str_screenshot_share_at_least_one_pic = 2131624527;
        public static final int str_sdk_list = 2131624530;
        public static final int str_send_log_title = 2131624536;
        public static final int str_sendsucc = 2131624539;
        public static final int str_service_set_title = 2131624541;
        public static final int str_setting_ai_retouch = 2131624545;
        public static final int str_setting_high_quality = 2131624546;
        public static final int str_settings = 2131624547;
        public static final int str_settings_about_app = 2131624549;
        public static final int str_settings_automatic_save = 2131624551;
        public static final int str_settings_config_gallery_path = 2131624553;
        public static final int str_settings_feed_back = 2131624556;
        public static final int str_settings_gallery = 2131624560;
        public static final int str_settings_hd_infom = 2131624561;
        public static final int str_settings_open_source = 2131624563;
        public static final int str_settings_original_image = 2131624564;
        public static final int str_settings_privacy_policy_item = 2131624565;
        public static final int str_settings_send_feedback = 2131624566;
        public static final int str_settings_service_item = 2131624567;
        /**
         * str_settings_watermark (2131624568) is a StringIds value and is distinct from
         * DrawableIds.ic_water_mark (2131165720). The two are not interchangeable despite the
         * related names.
         */
        public static final int str_settings_watermark = 2131624568;
        public static final int str_shadows = 2131624570;
        public static final int str_share_defualt_summary = 2131624572;
        public static final int str_share_defualt_title = 2131624573;
        public static final int str_share_defualt_title_prefix = 2131624574;
        public static final int str_share_pic_failed = 2131624576;
        public static final int str_share_pic_no_net = 2131624577;
        public static final int str_share_pony_topic = 2131624579;
        public static final int str_share_pre_share_str = 2131624580;
        public static final int str_sharp = 2131624583;
        public static final int str_smart_beauty_anim = 2131624586;
        public static final int str_sns_publish = 2131624587;
        public static final int str_sns_publish_failed = 2131624588;
        public static final int str_sns_publish_success = 2131624589;
        public static final int str_soft_or_flash = 2131624590;
        public static final int str_storage_permission = 2131624593;
        public static final int str_storage_permission_guide_tips = 2131624594;
        public static final int str_storage_permission_tips = 2131624595;
        public static final int str_style = 2131624596;
        public static final int str_style_charisma = 2131624597;
        public static final int str_style_guide_tips = 2131624598;
        public static final int str_style_original = 2131624599;
        public static final int str_success_change_save_path = 2131624600;
        public static final int str_sure = 2131624601;
        public static final int str_temperature = 2131624604;
        public static final int str_tip_camera_record = 2131624607;
        public static final int str_tip_hot = 2131624608;
        public static final int str_tip_new = 2131624609;
        public static final int str_tips_beauty_body_not_recognize = 2131624610;
        public static final int str_tips_beauty_body_opened = 2131624611;
        public static final int str_tone = 2131624614;
        public static final int str_unselect_all = 2131624618;
        public static final int str_uploaded_avatar_failed = 2131624625;
        public static final int str_video_permission_guide_tips = 2131624634;
        public static final int str_video_permission_tips = 2131624635;
        public static final int str_voip_recv_refused = 2131624643;
        public static final int str_voip_recv_timeout = 2131624644;
        public static final int str_voip_send_timeout = 2131624646;
        public static final int str_voip_send_timout_other_know = 2131624647;
        public static final int str_voip_send_unsupport = 2131624648;
        public static final int str_wall_paper_vedio_unsupport_tips = 2131624652;
        public static final int str_wb_not_found_tips = 2131624655;
        public static final int str_weixin_link_share = 2131624656;
        public static final int str_weixin_share_dialog_sub_title = 2131624657;
        public static final int str_weixin_share_dialog_title = 2131624658;
        public static final int str_weixin_video_share = 2131624659;
        public static final int str_whatsapp = 2131624660;
        public static final int str_wx_not_found_tips = 2131624661;
        public static final int style = 2131624665;
        public static final int style_title = 2131624666;
        public static final int tip_adjust_face = 2131624669;
        public static final int tip_close_camera = 2131624671;
        public static final int tip_keep_stable = 2131624672;
        public static final int tip_move_face = 2131624673;
        public static final int tip_no_face = 2131624674;
        public static final int tip_one_more_people = 2131624675;
        public static final int tip_smart_beauty_completely = 2131624676;
        public static final int title_activity_web_view = 2131624677;
        public static final int tv_camera_blur = 2131624680;
        public static final int upgrade_download = 2131624689;
        public static final int upgrade_new_version = 2131624690;
        public static final int video_generate = 2131624692;
        public static final int video_generate_failure = 2131624693;
        public static final int webview_net_err = 2131624695;
        /**
         * yoka_app_name and yuan hold the two largest values in StringIds, 2131624701 and
         * 2131624702. app_name (2131623971) and app_name_english (2131623972) are separate fields
         * with their own values.
         */
        public static final int yoka_app_name = 2131624701;
        public static final int yuan = 2131624702;


        /**
         * The private constructor keeps StringIds from being instantiated outside ResourceIds, so
         * its fields are used only statically.
         */
        private StringIds() {
        }
    }

    /**
     * The five GalleryIds fields take consecutive values 2131492864 to 2131492868 in declaration
     * order, which is also alphabetical order. None of them shares a value with any StringIds
     * field.
     */
    public static final class GalleryIds {

        public static final int gallery_delete_pic = 2131492864;
        public static final int gallery_delete_video = 2131492865;
        public static final int gallery_pic_limit = 2131492866;
        public static final int gallery_pic_or_video_limit = 2131492867;
        public static final int gallery_video_limit = 2131492868;


        /**
         * The private constructor keeps GalleryIds a static-only holder, in the same way as the
         * other nested classes.
         */
        private GalleryIds() {
        }
    }

    /**
     * This holder has a single constant.
     */
    public static final class DrawableIds {

        public static final int ic_water_mark = 2131165720;


        /**
         * The private constructor prevents instances of DrawableIds outside the enclosing class.
         */
        private DrawableIds() {
        }
    }

    /**
     * The six DimenIds values form three adjacent pairs: 2131099805/2131099806,
     * 2131099820/2131099821 and 2131099853/2131099854. In the first two pairs the text_size field
     * is declared before the margin field even though it holds the larger value.
     */
    public static final class DimenIds {

        public static final int gallery_func_text_size = 2131099806;
        public static final int gallery_func_margin = 2131099805;
        public static final int net_retry_text_size = 2131099821;
        public static final int net_retry_right_margin = 2131099820;
        public static final int slide_radio_btn_txt_size = 2131099853;
        public static final int slide_width = 2131099854;


        /**
         * The private constructor keeps DimenIds uninstantiable from outside, so it only groups
         * its static constants.
         */
        private DimenIds() {
        }
    }

}
