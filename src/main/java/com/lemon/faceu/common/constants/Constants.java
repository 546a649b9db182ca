/*
 * Holds the app's shared constants as static fields: nested interfaces group string keys and
 * integer codes, and top-level fields hold storage paths, file suffixes, settings keys and a
 * packed version number. The class has no methods, and every field gets its first value when the
 * class initializes, in textual order. The static block runs first and computes VERSION_CODE. Then
 * SD_PATH is read once and the chain of folder paths is built from it, each path from the ones
 * before it. A few top-level fields are not final; final fields built from them keep the value the
 * field had at start-up.
 */
package com.lemon.faceu.common.constants;

import android.os.Environment;

import com.lemon.faceu.sdk.utils.IOUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only static members and nested types are declared, so callers read values as Constants.X or
 * Constants.Group.X without an instance.
 */
public class Constants {
    /**
     * Fields in an interface are implicitly public static final, so every member of this and the
     * other nested interfaces is a constant even without modifiers. Int and String members set
     * from literals are compile-time constants that the compiler copies into calling classes, so a
     * changed value reaches a caller only after that caller is recompiled.
     */
    public interface TimeKey {
        String TIME = "Time";
    }

    public interface LogFileName {
        String MANUAL_LOG_FILE = "manuallog";
        String DMP_FILE = "dmpfile";
    }

    public interface UploadTag {
        String HIGHEND_PHONE = "highend_phone";
        String DMP_UPLOAD = "dmpupload";
    }

    /**
     * NONE is -1 and lies outside the positive action values, so it never equals ACTION_1 or
     * ACTION_2.
     */
    public interface ActionFlag {
        int NONE = -1;
        int ACTION_1 = 1;
        int ACTION_2 = 2;
    }

    public interface SessionState {
        int INVALID = -1;
        int STATE_0 = 0;
        int STATE_1 = 1;
        int STATE_2 = 2;
    }

    /**
     * TALKER_n and ROLE_n share the values 0 to 2, so an equality check cannot tell which group a
     * value came from. For example, TALKER_1 and ROLE_1 can't both be case labels in one switch,
     * because duplicate case labels don't compile.
     */
    public interface SessionRole {
        int INVALID = -1;
        int TALKER_0 = 0;
        int TALKER_1 = 1;
        int TALKER_2 = 2;
        int ROLE_0 = 0;
        int ROLE_1 = 1;
        int ROLE_2 = 2;
        int ROLE_3 = 3;
        int ROLE_4 = 4;
        int ROLE_5 = 5;
    }

    /**
     * NONE is 0 while DELETE, MODIFY and ADD run from 1 to 3, so an int field that was never
     * assigned (Java's default 0) already equals NONE.
     */
    public interface ChangeAction {
        int DELETE = 1;
        int MODIFY = 2;
        int ADD = 3;
        int NONE = 0;
    }

    /**
     * Values are packed ARGB ints in the Android color layout: the top byte is alpha, then red,
     * green and blue. Every entry has alpha 0xff, which is fully opaque; COLOR_2 is opaque white
     * and COLOR_6 opaque black. Because the top bit is set, each literal is a negative int, which
     * is still a valid color.
     */
    public interface ColorValue {
        int COLOR_1 = 0xff71a268;
        int COLOR_2 = 0xffffffff;
        int COLOR_3 = 0xff11ca9d;
        int COLOR_4 = 0xff1cdcad;
        int COLOR_5 = 0xffff8453;
        int COLOR_6 = 0xff000000;
    }

    /**
     * Each value carries the "mainactivity:" prefix, so none of them can equal the unprefixed keys
     * in IntentExtraKey.
     */
    public interface MainActivityAction {
        String SWITCH = "mainactivity:switch";
        String KICKOFF = "mainactivity:kickoff";
        String KICKOFF_REASON = "mainactivity:kickoffreason";
        String UPGRADE = "mainactivity:upgrade";

    }

    /**
     * SHARE_PATH is the only value with a leading slash, so it can equal a URI's path, which keeps
     * that slash, but never a bare scheme or host such as the other values here.
     */
    public interface UrlScheme {
        String JUMP_TO_BROWSER = "jumptobrowser";
        String UOKA = "uoka";
        String WEB = "web";
        String MAIN = "main";
        String SHARE_PATH = "/share";

        String SNSSDK_SCHEME = "snssdk10001";
    }

    public interface ActionKey {
        String ACTION = "action";
        String ADD_FRIEND = "addfriend";
    }

    public interface BinaryFlag {
        int FLAG_0 = 0;
        int FLAG_1 = 1;
    }

    public interface ViewStatus {
        int STATUS_0 = 0;
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
        int STATUS_4 = 4;
    }

    /**
     * Lookups compare the string value, not the field name. Renaming a field changes nothing at
     * run time, while editing a value stops it matching data stored or sent under the old key.
     * Values mix snake_case and camelCase, so copy them exactly.
     */
    public interface IntentExtraKey {
        String EXTRA_DATA = "extra_data";
        String GROUP_ID = "group_id";
        String PASSWORD = "password";
        String PHONE = "phone";
        String TEXT = "text";
        String TOKEN = "token";
        String TYPE = "type";
        String OPEN_CHATTING_PAGE = "open_chatting_page";
        String ENTRY = "entry";
        String TALKER_ID = "talkerId";
        String MSG_LOCAL_ID = "msgLocalId";
        String PAGE_INDEX = "page_index";
        String FACEU_ID = "faceuId";
        String REG_TOKEN = "regtoken";
        String CLASS = "class";
        String INTRO_VIDEO_URL = "introVideoUrl";
        String BLOCK_FRIENDS = "blockFriends";
        String INTRO_STATUS = "introStatus";

        String CONTACT_LIST_SCROLL_TO_TOP = "contact_list_scroll_to_top";

        String HAVE_FACE = "have_face";
        String LIKE_COUNT = "likeCount";
        String FIGURE = "figure";
        String PHONE_DIRECTION = "phoneDirection";
        String PHONE_ORIG_DEGRESS = "phoneOrigDegress";

        String ACTIVITY_INDEX = "activity_index";
        String FORCE_PULL_STRANGERS = "force_pull_strangers";

        String AD_PLAY = "ad_play";

        String EFFECT_NAME = "effect_name";

        String DEFAULT_SEND_CONTENT = "default_send_content";

        String FRAGMENT_TRANSIT_ANIM_ENTER = "fragment_transit_anim_enter";
        String FRAGMENT_TRANSIT_ANIM_EXIT = "fragment_transit_anim_exit";
        String FRAGMENT_TRANSIT_ANIM_POP_EXIT = "fragment_transit_anim_pop_exit";
        String FRAGMENT_TRANSIT_ANIM_POP_ENTER = "fragment_transit_anim_pop_enter";

        String JUMP_INTENT_ON_FINSIH = "jump_intent_on_finsih";

        String SHARE_TO_WEIXIN_CIRCLE = "share_to_weixin_circle";

        String IS_VIDEO_SAVE = "is_video_save";

        String IS_VIDEO_SHARE = "is_video_share";

        String FACE_MODE_NAME = "face_mode_name";
        String FACE_MODE_LEVEL = "face_mode_level";

        String CONTROL_VOLUME = "control_volume";

        String IS_MIX_AUDIO = "is_mix_audio";

        String NEED_ANIM = "need_anim";

        String ACCOUNT = "account";

        String BITMAP_KEY = "bitmap_key";

        String BITMAP_EFFECT_KEY = "bitmap_effect_key";
        String DOWNLOAD_URL = "downloadurl";
        String CLEAR_TOKEN = "cleartoken";
        String PIC_URL = "pic_url";
        String URI_CMD_ACTION = "uri_cmd_action";
        String URI_CMD_FULL = "uri_cmd_full";
        String PUSH_MESSAGE_FROM = "push_message_from";

        String UID = "uid";
        String SEX = "sex";
        String NICKNAME = "nickname";

        String EXPAND_GROUP = "expandgroup";

        String XXTEA_KEY = "xxteakey";

        String SESSION_LIST_SCROLL_TO_TOP = "session_list_scroll_to_top";
        String SESSION_LIST_REMOVE_SEARCH = "session_list_remove_search";

        String VIDEO_PATH = "video_path";
        String VIDEO_LOOP = "video_loop";

        String CODE = "code";

        String IS_SILENT = "is_silent";
        String ALLOW_UPDATE_FACEID = "allow_update_faceid";

        String MIX_AUDIO = "mix_audio";
        String HIDE_STATUS_BAR = "hide_status_bar";

        String INTRO_PIC_URL = "introPicUrl";

        String UPGRADE_ARG = "upgrade_arg";
        String UPGRADE_INSTALL_PATH = "upgrade_install_path";
        String UPGRADE_INSTALL_MD5 = "upgrade_install_md5";

        String URL = "url";
        String SHARE_IS_MULTI_GRID = "share_is_multi_grid";
        String MODE = "mode";

        String UPGRADE_MSG_SHOW_NO_TIPS = "upgrade_msg_show_no_tips";
        String SESSION_TYPE = "session_type";

        String PUSH_PASS_THROUGH_MSG = "push_pass_through_msg";
        String MSG_ID = "msg_id";
        String FROM_NOTIFICATION = "from_notification";

        String MESSAGE_FROM = "message_from";
        String POST_BACK = "postBack";
        String SNS_PUBLISH_FILE_PATH = "sns_publish_file_path";
        String SNS_MAX_VIDEO_LENGTH = "sns_max_video_length";

        String SHARE_QR_CODE_BITMAP_URL = "share_qr_code_bitmap_url";

        String EFFECTS_SHARE_INFO_KEY = "effects.share.info.key";

        String APP_INVALID_NOTIFY = "app_invalid_notify";
        String APP_UPGRADE_TYPE = "app_upgrade_type";
        String IS_SHOW_HOTSOON_ENTRANCE = "is_show_hotsoon_entrance";

        String START_KEEP_ALIVE = "start_keep_alive";

        String FOLLOW_TAG = "follow_tag";

        String IS_GOTO_SNS_INDEX = "is_goto_sns_index";

        String RECOMMEND_DATA = "recommend_data";

        String IS_FROM_INTERNAL = "is_from_internal";

        String IS_WATERMARK_ALREADY_ADD = "is_watermark_already_add";

        String FRIEND_INFO = "friend_info";

        String CAMERA_RATIO = "camera_ratio";
        String IS_ALIGN_TOP = "is_align_top";

        String NOTIFY_MSG_TYPE = "notify_msg_type";

        String IS_GIF = "is_Gif";

        String DONT_FIT_CAMERA_RATIO = "dont_fit_camera_ratio";

        String CONTENT_RATIO = "content_ratio";

        String IS_SCREEN_ABOVE_9_18 = "is_screen_above_9:18";

        String WITH_BOTTOM_ANIMATION = "with_bottom_animation";

        String NEED_SET_CONTENT = "need_set_content";

        String GRID_ID = "grid_id";

        String EFFECT_ID = "effect_id";

        String COME_FROM_MULTI_CAMERA = "come_from_multi_camera";

        String IS_LONG_VIDEO = "is_long_video";

        String FILE_PATH = "file_path";

        String DECORATE_TYPE = "decorate_type";

        String VIDEO_DURATION = "video_duration";
        String VIDEO_WIDTH = "video_width";
        String VIDEO_HEIGHT = "video_height";

        String IS_NEED_WATER_MARK = "is_need_water_mark";

        String IS_ALBUM_IMPORT_VIDEO = "is_album_import_video";
        String IS_ALBUM_IMPORT_PHOTO = "is_album_import_photo";
        String IS_ALBUM_IMPORT = "is_album_import";

        String IS_FROM_START_EVENT = "is_from_start_event";

        String REPORT_COLLECTION_JSON = "report_collection_json";

        String REPORT_SHARE_IN_PAITING_PAGE = "report_share_in_paiting_page";

        String CAMERA_TYPE_VIEW_CUR_POSITION = "camera_type_view_cur_position";

        String WEB_JS_ACTIVITY_ARG_PAGE_URL = "web_js_activity_arg_page_url";

        String LOGIN_FROM = "login_from";

        String LOGIN_PAGE_ADD_FRIEND_FACEUID = "login_page_add_friend_faceuid";
        String JUMP_CHAT_DETAIL_PAGE_ARG = "jump_chat_detail_page_arg";
        String LOGOUT_FROM = "logout_from";

        /**
         * FACEID is the only all-uppercase value here; string lookups are case-sensitive, so
         * "faceid" would not match it.
         */
        String FACEID = "FACEID";

        String PERMISSION_ENTER_FROM = "permission_enter_from";

        String CAMERA_PERMISSION = "camera_permission";

        String NOT_REAL_HAVE_PERMISSION = "not_real_have_permission";

        String AUDIO_PERMISSION = "audio_permission";

        String STORAGE_PERMISSION = "storage_permission";

        String SHOW_CAMERA_OPEN_FAIL = "show_camera_open_fail";

        String BITMAP_BASE64_KEY = "bitmap_base64_key";
        String WEB_JS_PROJECT_NAME = "web_js_project_name";
    }

    /**
     * CODE_MINUS_1000 is the only negative entry; the others lie between 10000 and 20001. Fields
     * are not declared in numeric order, which doesn't matter because only values are compared.
     */
    public interface ServerCode {
        int CODE_MINUS_1000 = -1000;

        int CODE_10000 = 10000;
        int CODE_10002 = 10002;
        int CODE_10001 = 10001;
        int CODE_10004 = 10004;

        int CODE_20001 = 20001;
    }

    public interface ErrorCode {
        int ERROR_10221 = 10221;
        int ERROR_10222 = 10222;
    }

    /**
     * The values jump from 3 to 100 to 1000, so they behave as separate labels rather than a
     * contiguous range; range checks across them depend on these exact numbers.
     */
    public interface ErrorKind {
        int KIND_0 = 0;
        int KIND_1 = 1;
        int KIND_2 = 2;
        int KIND_3 = 3;
        int KIND_100 = 100;
        int KIND_101 = 101;
        int KIND_1000 = 1000;
    }

    public interface Visibility {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    /**
     * This group and the three after it each pair a KEY string with a small set of int values, so
     * a key and its codes sit together and can be changed in one place.
     */
    public interface IntroSource {
        String KEY = "record_intro_from";
        int INTRO_0 = 0;
        int INTRO_1 = 1;
    }

    public interface DecorateSource {
        String KEY = "from_where_to_decorate";
        int SOURCE_0 = 0;
        int SOURCE_1 = 1;
    }

    public interface SendExit {
        String KEY = "send_exit";
        int EXIT_1 = 1;
        int EXIT_2 = 2;
        int EXIT_3 = 3;
        int EXIT_0 = 0;
    }

    /**
     * TYPE_MINUS_1 is below the other two values, so a check such as value >= TYPE_0 excludes it.
     */
    public interface SendType {
        String KEY = "send_type";
        int TYPE_MINUS_1 = -1;
        int TYPE_0 = 0;
        int TYPE_1 = 1;
    }

    public interface PageName {
        String PERSON_PAGE = "person_page";
        String SESSION_LIST = "session_list";
        String OTHER = "other";
        String PUSH = "push";
        String FAST_CHAT = "fast_chat";
        String PICTURE_EDIT = "pictrue_edite";
        String VIDEO_EDIT = "video_edite";
        String FRIEND_INTERACTIVE = "friend_interactive";
        String VOIP_PAGE = "viop_page";
    }

    /**
     * No entry has the value 2: OK is 0, ERROR is -1, PENDING is 1 and CANCELLED is 3, so a 2
     * matches none of them.
     */
    public interface StatusCode {
        int STATUS_OK = 0;
        int STATUS_ERROR = -1;
        int STATUS_PENDING = 1;
        int STATUS_CANCELLED = 3;
    }

    public interface ToggleState {
        int OFF = 0;
        int ON = 1;
    }

    public interface StateValue {
        int STATE_0 = 0;
        int STATE_2 = 2;
        int STATE_1 = 1;
    }

    public interface Version {
        int VERSION_1 = 1;
    }

    /**
     * The codes run from 1 to 11 without gaps or repeats, so each channel maps to exactly one int,
     * and 0 or anything above 11 matches none.
     */
    public interface PushChannel {
        int MI_PUSH = 1;
        int MYSELF_PUSH = 2;
        int IXINTUI_PUSH = 3;
        int GETUI_PUSH = 4;
        int GCM_PUSH = 5;
        int UMENG_PUSH = 6;
        int HW_PUSH = 7;
        int MZ_PUSH = 8;
        int ALIYUN_PUSH = 9;
        int PUSH_CHANNEL_10 = 10;
        int PUSH_CHANNEL_11 = 11;
    }

    public interface PushExtra {
        String CHANNEL = "channel";
        String EXTRA_STR = "extra_str";
        String POST_BACK = "post_back";
        String IS_PUSH = "is_push";
        String DEEP_LINK = "deep_link";
    }

    /**
     * The two process names are constant concatenations: PACKAGE followed by ":pushservice" or
     * ":push". This is the form Android gives a private app process declared with a name that
     * starts with a colon. PACKAGE has the same value as the top-level PACKAGE_NAME.
     */
    public interface ProcessName {
        String PACKAGE = "com.lemon.yoka";
        String PUSH_SERVICE_PROCESS = PACKAGE + ":pushservice";
        String PUSH_PROCESS = PACKAGE + ":push";
    }

    /**
     * INVALID is -1 and TEXT is 0; the rest are spaced unevenly from 1 up to 5000, so an int in a
     * gap, such as 25, matches no constant.
     */
    public interface MsgType {
        int INVALID = -1;
        int TEXT = 0;
        int TYPE_1 = 1;
        int TYPE_20 = 20;
        int TYPE_21 = 21;
        int TYPE_30 = 30;
        int TYPE_50 = 50;
        int TYPE_100 = 100;
        int TYPE_200 = 200;
        int TYPE_300 = 300;
        int TYPE_500 = 500;
        int TYPE_600 = 600;
        int TYPE_700 = 700;
        int TYPE_800 = 800;
        int TYPE_1100 = 1100;
        int TYPE_2000 = 2000;
        int TYPE_3000 = 3000;
        int TYPE_4000 = 4000;
        int TYPE_5000 = 5000;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnMsgType {
    }

    /**
     * OPEN_CHATTING_PAGE has the same value as IntentExtraKey.OPEN_CHATTING_PAGE, so either field
     * reads the same entry. As equal compile-time strings, they are also the same interned object.
     */
    public interface ChatPageFlag {
        int FLAG_1 = 1;
        int FLAG_0 = 0;
        String OPEN_CHATTING_PAGE = "open_chatting_page";
    }

    public interface BooleanFlag {
        int FLAG_1 = 1;
        int FLAG_0 = 0;
    }

    public interface LaunchPage {
        String OTHER = "other";
        String LAUNCH_CASE = "launch_case";
        String LAUNCH_APP = "launch_app";
        String LOGIN_PAGE = "login_page";
        String VIDEO_EDIT_PAGE = "video_edit_page";
        String PICTURE_EDIT_PAGE = "picture_edit_page";
    }

    public interface EnterSource {
        String ENTER_CASE = "enter_case";
        String DEFAULT_SOURCE = "default";
        String PUSH_SOURCE = "push";
        String DEEPLINK = "deeplink";
    }

    public interface ImportSource {//相册导入
        String CAMERA = "camera";
        String IMPORT_ALBUM = "import_album";
    }

    /**
     * These codes are digit strings, so they must be compared with equals against text.
     * "0".equals(0) is false, so they never match the int codes elsewhere in this class.
     */
    public interface StateCode {
        String CODE_0 = "0";
        String CODE_1 = "1";
        String CODE_2 = "2";
    }

    public interface StatisticsEvent {
        String CLICK_PUSH_TOTAL = "click_push_total";
        String ENTER_LAUNCH = "enter_launch";
    }

    /**
     * This group and RedPointConfig use 1 and 2 rather than 0 and 1, so an unset int field (0)
     * equals neither value.
     */
    public interface ToggleValue {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
    }

    public interface RedPointConfig {
        String USER_CALL_KEY = "android_redpoint_user_call";
        int VALUE_1 = 1;
        int VALUE_2 = 2;
    }

    public interface SwitchFlag {
        int FLAG_0 = 0;
        int FLAG_1 = 1;
    }

    public interface NotificationType {
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
        int TYPE_9 = 9;
        int TYPE_13 = 13;
        int TYPE_14 = 14;
        int TYPE_15 = 15;
        int TYPE_17 = 17;
        int TYPE_18 = 18;
        int TYPE_20 = 20;
        int TYPE_21 = 21;
    }

    public interface ServiceName {
        String ACCOUNT_SERVICE = "account_service";
        String JOB_SERVICE = "job_service";
        String JOB_TOUTIAO_PUSH_SDK = "job_toutiao_push_sdk";
    }

    public interface MessageType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
    }

    /**
     * VERSION_89 is the only long in the group; comparing it with an int widens the int. Each
     * CODE_x001 here is exactly one more than the matching ProtocolCode CODE_x000, from 40001
     * against 40000 up to 49001 against 49000.
     */
    public interface VersionCode {
        long VERSION_89 = 89;
        int CODE_40001 = 40001;
        int CODE_42001 = 42001;
        int CODE_44001 = 44001;
        int CODE_46001 = 46001;
        int CODE_47001 = 47001;
        int CODE_48001 = 48001;
        int CODE_49001 = 49001;

    }

    public interface ProtocolCode {
        int CODE_3 = 3;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_10 = 10;
        int CODE_40000 = 40000;
        int CODE_42000 = 42000;
        int CODE_44000 = 44000;
        int CODE_46000 = 46000;
        int CODE_47000 = 47000;
        int CODE_48000 = 48000;
        int CODE_49000 = 49000;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnSessionTalkerType {
    }

    public interface SettingIndex {
        int INDEX_0 = 0;
        int INDEX_1 = 1;
        int INDEX_2 = 2;
        int INDEX_3 = 3;
    }

    /**
     * Numerically ALL equals FILTER_1 | FILTER_2 (1 | 2 = 3) and DEFAULT is 0. FilterMode further
     * down repeats the same four values under other names.
     */
    public interface FilterType {
        int DEFAULT = 0;
        int FILTER_1 = 1;
        int FILTER_2 = 2;
        int ALL = 3;
    }

    /**
     * MODE_NONE is -1 and the group jumps from 0 to 4, so the values 1 to 3 match no entry.
     */
    public interface DisplayMode {
        int MODE_NONE = -1;
        int MODE_0 = 0;
        int MODE_4 = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnCameraRatio {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotationClockwiseDirection {
    }

    public interface ListIndex {
        int INDEX_0 = 0;
        int INDEX_1 = 1;
        int INDEX_2 = 2;
        int INDEX_3 = 3;
    }

    public interface ItemStatus {
        int STATUS_NORMAL = 0;
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
        int STATUS_4 = 4;
    }

    public interface Toggle {
        int TOGGLE_0 = 0;
        int TOGGLE_1 = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GenderAnnotation {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnChangeType {
    }

    public interface FilterMode {
        int DEFAULT = 0;
        int MODE_1 = 1;
        int MODE_2 = 2;
        int ALL = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UniqueRequestCode {

    }

    /**
     * Marker declares nothing, so implementing it adds no behaviour; a type that implements it can
     * only be recognised with instanceof.
     */
    public interface Marker {
    }

    public interface StatusCodeExt {
        int CODE_201 = 201;
        int CODE_202 = 202;
        int CODE_203 = 203;
        int CODE_204 = 204;

    }

    /**
     * The codes are spread from 70007 to 8000222 and not kept in order, so compare them only by
     * equality, not by range.
     */
    public interface ServerErrorCode {

        int ERROR_90001 = 90001;
        int ERROR_90002 = 90002;
        int ERROR_90003 = 90003;
        int ERROR_90004 = 90004;
        int ERROR_90005 = 90005;
        int ERROR_90006 = 90006;
        int ERROR_90007 = 90007;
        int ERROR_90008 = 90008;
        int ERROR_90009 = 90009;
        int ERROR_90010 = 90010;
        int ERROR_90011 = 90011;
        int ERROR_90012 = 90012;

        int ERROR_90013 = 90013;

        int ERROR_90014 = 90014;

        int ERROR_90015 = 90015;

        int ERROR_90016 = 90016;

        int ERROR_90017 = 90017;

        int ERROR_900018 = 900018;

        int ERROR_81001 = 81001;

        int ERROR_8000222 = 8000222;

        int ERROR_90020 = 90020;
        int ERROR_90021 = 90021;

        int ERROR_70007 = 70007;
        int ERROR_70008 = 70008;
        int ERROR_70009 = 70009;
        int ERROR_70010 = 70010;
        int ERROR_70011 = 70011;
        int ERROR_700012 = 700012;
    }

    /**
     * PASS_THROUGH_MSG_KEY has the same value as IntentExtraKey.PUSH_PASS_THROUGH_MSG, so both
     * fields name one entry.
     */
    public interface PassThroughType {
        String PASS_THROUGH_MSG_KEY = "push_pass_through_msg";
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    public interface ResultType {

        int RESULT_2 = 2;

        int RESULT_1 = 1;

        int RESULT_4 = 4;

        int RESULT_5 = 5;
    }

    /**
     * The literals 130 to 137 fit in short's range of -32768 to 32767, so no cast is needed.
     * Comparing one with an int widens the short first. There is no entry for 136.
     */
    public interface ResponseCode {
        short CODE_130 = 130;
        short CODE_131 = 131;
        short CODE_132 = 132;
        short CODE_133 = 133;
        short CODE_134 = 134;
        short CODE_135 = 135;
        short CODE_137 = 137;
    }

    /**
     * These are fully qualified class names kept as strings, so the compiler does not check them.
     * Moving or renaming one of those classes leaves the value stale with no build error.
     */
    public interface ActivityClassName {
        String WEB_JS_ACTIVITY = "com.lemon.yoka.open.web.webjs.WebJSActivity";
        String WATER_MARK_ACTIVITY = "com.lemon.yoka.activity.WaterMarkActivity";
        String CONFIG_GALLERY_PATH_ACTIVITY = "com.lemon.yoka.activity.open.ConfigGalleryPathActivity";
        String GALLERY_ENTRY_UI = "com.lemon.yoka.open.GalleryEntryUI";
        String COMMAND_ACTIVITY = "com.lemon.yoka.activity.command";
        String LOADING_PAGE_ACTIVITY = "com.lemon.yoka.login.LoadingPageActivity";
    }

    /**
     * MAX_BADGE_TEXT is MAX_BADGE_COUNT written out with a trailing plus, so the two must be
     * changed together to stay in step.
     */
    public interface Pagination {
        int PAGE_SIZE = 20;
        int MAX_BADGE_COUNT = 99;
        String MAX_BADGE_TEXT = "99+";
    }

    public interface ModeType {
        int MODE_1 = 1;
        int MODE_2 = 2;
        int MODE_3 = 3;
    }

    /**
     * Preferences saved under one of these keys can only be read back with the same string, so
     * changing a value leaves earlier stored entries under the old key.
     */
    public interface PrefKey {
        String ENABLE_REPORT_DEBUG_KEY = "yoka_pref_key_enable_report_debug";
        String OPEN_TEST_UETOOLS_KEY = "yoka_pref_open_test_uetools";
        String HTTP_HEADER_SIGN_VERSION_KEY = "key_http_header_sign_version";
    }

    public interface ShareChannel {
        String QQ = "qq";
        String QZONE = "qzone";
        String WECHAT = "wechat";
        String CIRCLE = "circle";
        String WEIBO = "weibo";
        /**
         * The concatenation is a constant expression folded at compile time, so the value is
         * "attention." followed by the value of the field above it.
         */
        String ATTENTION_WEIBO = "attention." + WEIBO;
        String MORE = "more";
    }

    public interface ShareExtra {
        String SHARE_URL = "share_url";
        String SHARE_TYPE = "share_type";
        String PLATFORM = "platform";
        String SHARE_CONTENT = "share_content";
        String SHARE_TITLE = "share_title";
        String SHARE_SUBTITLE = "share_subtitle";
        String SHARE_PREV_COVER = "share_prev_cover";
        String SHOW_FAILED_TIP = "show_failed_tip";
        String FROM_H5 = "from_h5";
    }

    /**
     * 6 * 60 * 60 * 1000L is 21,600,000 milliseconds and 6 * 60 * 60L is 21,600 seconds. The L
     * suffix makes the arithmetic long, though both results also fit in an int.
     */
    public interface TimeConstant {
        long SIX_HOURS_MILLIS = 6 * 60 * 60 * 1000L;
        long SIX_HOURS_SECONDS = 6 * 60 * 60L;
    }

    public interface ViewMode {
        int MODE_0 = 0;
        int MODE_1 = 1;
        int MODE_2 = 2;
    }

    public interface CameraSource {
        String ALBUM = "album";
        String CAPTURE = "capture";
        String INSTANT_CAPTURE = "instant_capture";
        String RECORD = "record";
        String VOIP = "voip";
        String PREVIEW = "preview";
    }

    public interface CountryCode {
        String CN = "CN";
    }

    public interface LanguageCode {
        String ZH = "zh";
        String EN = "en";
    }

    /**
     * This is a compile-time false constant, so a caller's if (VOIP_PROFILE) block compiles but
     * never runs. Flipping it takes effect only in callers that are recompiled.
     */
    public static final boolean VOIP_PROFILE = false;

    static {
        // split takes a regular expression, so the dot is escaped. An unescaped "." matches every
        // character, and "1.6.1".split(".") returns an empty array, which would fail the length
        // check below.
        String[] versionNameCode = "1.6.1".split("\\.");
        // A version string that does not have exactly three parts, such as "1.6" with length 2,
        // throws here. Thrown from a static initializer, it surfaces as
        // ExceptionInInitializerError and the whole class fails to load. A non-numeric part makes
        // Integer.parseInt throw NumberFormatException, with the same result.
        if (versionNameCode.length != 3) {
            throw new IllegalArgumentException("versionNameCode length must be 3,please check your root build.gradle");
        } else {
            // Packs major, minor and patch into one int: 0x10000000 sets bit 28, major is shifted
            // to bit 20, minor to bit 12, and patch fills bits 0 to 11. For "1.6.1": 0x10000000 |
            // 0x100000 | 0x6000 | 0x1 = 0x10106001 = 269508609. The parts stay apart only while
            // major ≤ 255, minor ≤ 255 and patch ≤ 4095; larger parts overlap neighbouring bits
            // through the OR.
            VERSION_CODE = 0x10000000 | (Integer.parseInt(versionNameCode[0]) << 20) | (Integer.parseInt(versionNameCode[1]) << 12) | Integer.parseInt(versionNameCode[2]);
        }
    }

    /**
     * This is a blank final assigned in the static block above. Java allows that assignment before
     * the declaration in the text, but not a read. It is not a compile-time constant, so callers
     * read it at run time instead of copying it.
     */
    public static final int VERSION_CODE;

    /**
     * CHANNEL is not final and holds whatever was last assigned; code that copied it earlier keeps
     * the old string.
     */
    public static String CHANNEL = "Release";

    public static final String PACKAGE_NAME = "com.lemon.yoka";

    public static final int FALSE = 0;

    public static final int MAX_TEXT_LENGTH = 5000;

    /**
     * SD_PATH is read once from IOUtils.getSDPath() when the class initializes, and every path
     * below is concatenated from it then, so a later change of storage location is not reflected.
     * If the call throws, class initialization fails. If it returned null, concatenation would
     * produce paths beginning with the text "null".
     */
    public static final String SD_PATH = IOUtils.getSDPath();
    /**
     * Example: with SD_PATH "/sdcard", APP_DATA_PATH is "/sdcard/Android/data/" followed by
     * PACKAGE_NAME, and UOKA_PATH adds "/Uoka". Most app folders below hang off UOKA_PATH.
     */
    public static final String APP_DATA_PATH = SD_PATH + "/Android/data/" + PACKAGE_NAME;
    public static final String DCIM_PATH = SD_PATH + "/" + Environment.DIRECTORY_DCIM;
    /**
     * CAMERA_DIR_PATH is not final, but XIANGJI_PATH and LOCALIZED_CAMERA_PATH copy it during
     * initialization, so reassigning it later leaves those two unchanged.
     */
    public static String CAMERA_DIR_PATH = SD_PATH + "/相机";
    public static final String DCIM_CAMERA_PATH = DCIM_PATH + "/Camera";
    public static final String UOKA_PATH = APP_DATA_PATH + "/Uoka";
    public static final String STRANGER_FILE_NAME = "stranger.dat";
    public static final String UOKA_TMP_PATH = UOKA_PATH + "/uoka_tmp";
    public static final String DOWNLOAD_PATH = UOKA_PATH + "/Download";
    /**
     * UOKA_ROOT_PATH sits directly under SD_PATH, unlike UOKA_PATH, which lies under
     * APP_DATA_PATH. It is not final, yet the final aliases built from it, such as
     * APP_GALLERY_PATH and LEGACY_DATA_PATH, keep its start-up value.
     */
    public static String UOKA_ROOT_PATH = SD_PATH + "/Uoka";

    public static final String CRASH_PATH = UOKA_PATH + "/crash";
    /**
     * LOGS_PATH is not final. The log file path just below and the final LOG_DIR family copy it
     * during initialization, so a later assignment changes only code that reads LOGS_PATH itself.
     */
    public static String LOGS_PATH = UOKA_PATH + "/logs";

    public static final String AGORA_LOG_PATH = LOGS_PATH + "/agorasdk.log";

    public static final String DMPS_PATH = UOKA_PATH + "/dmps";

    public static final String DOWNLOAD_TEMP_PATH = UOKA_PATH + "/download_temp";

    public static final String AUDIO_PATH = UOKA_PATH + "/audio"; //音频

    public static final String EFFECT_PATH = UOKA_PATH + "/effect";

    public static final String INTER_EFFECT_PATH = UOKA_PATH + "/intereffect";
    public static final String EFFECT_V2_PATH = UOKA_PATH + "/effectv2";
    public static final String EFFECT_V2_CACHE_PATH = UOKA_PATH + "/effectv2Cache";

    public static final String FILTER_PATH = UOKA_PATH + "/filter"; //滤镜资源
    public static final String SPREAD_PATH = UOKA_PATH + "/spread";

    public static final String ADS_PATH = UOKA_PATH + "/ads"; //广告资源
    public static final String RES_UNLIMIT_PATH = UOKA_PATH + "/res_unlimit";
    public static final String ONEOFF_LIMIT_PATH = UOKA_PATH + "/oneoff_limit";
    public static final String COMMON_LIMIT_PATH = UOKA_PATH + "/common_limit";

    public static final String THUMB_PHOTO_PATH = UOKA_PATH + "/thumb_photo";// 缩略图

    /**
     * This folder and its deprecated sibling sit directly under APP_DATA_PATH, not under UOKA_PATH
     * like most folders here.
     */
    public static final String VOLATILE_CACHE_PATH = APP_DATA_PATH + "/volatile_cache";// 易失缓存文件

    public static final String VOLATILE_CACHE_DEPRECATE_PATH = APP_DATA_PATH + "/volatile_cache_deprecate";// 易失缓存文件
    public static final String GRID_CACHE_PATH = UOKA_PATH + "/grid_cache";

    public static final String COLL_TEMP_PATH = UOKA_PATH + "/coll_temp";
    public static final String CUSTOM_TEMP_PATH = UOKA_PATH + "/custmtemp";
    public static final String UPGRADE_PATH = UOKA_PATH + "/upgrade";
    public static final String MEDIA_PRELOAD_PATH = UOKA_PATH + "/media_preload";

    public static final String STRANGER_TAG = "STRAN";

    public static final String PARAMS_SUFFIX = "/params";
    public static final String BZ_TRACE_URL = "http://bz_trace.example/Un9v/";


    public static final String CACHE_EXT = ".cach";
    public static final String THUMB_EXT = ".thumb";
    /**
     * This value, SESSION_5000_USER and SESSION_10002_USER all end with USER_SUFFIX, so a check
     * with endsWith(USER_SUFFIX) accepts them and endsWith(MASS_SUFFIX) rejects them.
     */
    public static final String SESSION_10000_USER = "10000@user";

    public static final int SETTING_1 = 1;

    public static final int SETTING_2 = 2;

    public static final int SETTING_0 = 0;

    /**
     * The concatenation is folded at compile time into one literal; ACTION_SCAN_FILE_KEY below is
     * the same string plus "_key".
     */
    public static final String ACTION_SCAN_FILE = "com" + ".lemon.faceu.action.scan_file";

    public static final String ACTION_SCAN_FILE_KEY = "com" + ".lemon.faceu.action.scan_file_key";
    public static final int BUFFER_SIZE = 1024;

    /**
     * CURRENT_OPTION starts at -1, which equals none of the OPTION_n values (1 to 19, with no 15),
     * so until it is assigned it matches no option. It is not final.
     */
    public static int CURRENT_OPTION = -1;

    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int OPTION_5 = 5;
    public static final int OPTION_6 = 6;
    public static final int OPTION_7 = 7;
    public static final int OPTION_8 = 8;
    public static final int OPTION_9 = 9;
    public static final int OPTION_10 = 10;
    public static final int OPTION_11 = 11;
    public static final int OPTION_12 = 12;
    public static final int OPTION_13 = 13;
    public static final int OPTION_14 = 14;
    public static final int OPTION_16 = 16;
    public static final int OPTION_17 = 17;
    public static final int OPTION_18 = 18;
    public static final int OPTION_19 = 19;
    /**
     * OPTION_19_ALT has the same value as OPTION_19, so equality cannot tell them apart and both
     * can't be case labels in one switch. SETTING_0_ALT and SETTING_0 are likewise both 0.
     */
    public static final int OPTION_19_ALT = 19;

    public static final String SESSION_5000_USER = "5000@user";
    public static final String USER_SUFFIX = "@user";
    public static final String MASS_SUFFIX = "@mass";

    /**
     * TRUE and FALSE are ints, not booleans, for use with int fields; an int such as 2 equals
     * neither of them.
     */
    public static final int TRUE = 1;

    public static final String SESSION_10002_USER = "10002@user";

    public static final String CUSTOMER_SERVICE_NAME = "有咔客服";

    public static final String FLOG_EXT = ".flog";
    public static final String XLOG_EXT = ".xlog";
    public static final String LOGCAT_EXT = ".logcat";
    public static final String APP_PREFIX = "Fu";
    public static final String SUBCORE_APP = "subcoreapp";
    public static final String SUBCORE_RONGCLOUD = "subcorerongcloud";
    public static final String SUBCORE_EXTERNAL_SHARE = "subcoreexternalshare";
    public static final String SUBCORE_SCANNER = "subcorescanner";
    public static final String SUBCORE_TINGYUN = "subcoretingyun";
    public static final String SUBCORE_CAMERA = "subcorecamera";
    public static final String SUBCORE_EFFECT = "subcoreeffect";
    public static final String SUBCORE_PERMISSION = "subcorepermission";
    public static final String SUBCORE_PULL_USER_DATA = "subcore_pull_user_data";

    public static final String RONGCLOUD_NAME = "rongcloud";
    public static final String EXTERNALSHARE_NAME = "externalshare";
    public static final String SCANNER_NAME = "scanner";
    public static final String GETUI_NAME = "getui";
    public static final String CAMERA_NAME = "camera";

    public static final int SETTING_0_ALT = 0;
    public static final String VIDEO_TAKE_HABIT_PROMPT_KEY = "video_take_habit_develop_prompt";
    public static final String MULTI_VIDEO_TAKE_GRID_POS_KEY = "multi_video_take_grid_pos";
    public static final String LOW_END_OPTIMIZE_KEY = "low_end_optimize";

    public static final String STICKER_RANDOM_CATEGORY_KEY = "sticker_random_category_key";
    public static final String STICKER_ITEM_REC_AB_KEY = "sticker_item_rec_ab_test_key";

    public static final String HD_TAKE_MODE_AB_KEY = "android_hd_take_mode_ab_key";

    public static final String SHARE_WAY_AB_KEY = "android_share_way_abtest_key";

    public static final String PICTURE_SHARE_SOCIAL_KEY = "picture_finish_share_social_media";
    public static final String VIDEO_SHARE_SOCIAL_KEY = "video_finish_share_social_media";
    public static final String LONG_VIDEO_SHARE_SOCIAL_KEY = "long_video_finish_share_social_media";
    public static final String CONFIG_TOKEN = "<CONFIG_TOKEN>";

    /**
     * These strings equal the CAPTURE, RECORD, ALBUM, VOIP and PREVIEW values of CameraSource, so
     * either set gives the same equals results; INSTANT_CAPTURE has no MODE_ counterpart.
     */
    public static final String MODE_CAPTURE ="capture";
    public static final String MODE_RECORD="record";
    public static final String MODE_ALBUM="album";
    public static final String MODE_VOIP="voip";
    public static final String MODE_PREVIEW="preview";

    public static final String VERIFY_LOG_VIEW_URL = "data.example/et_api/logview/verify";

    public static final String VIDEO_TMP_DIR_NAME = "video_tmp";

    // Path names under which the app's files read the folders above (and a few more of their own).
    public static final String SDCARD_PATH = SD_PATH;
    public static final String EXTERNAL_STORAGE_PATH = SD_PATH;
    /**
     * The platform's standard DIRECTORY_PICTURES name is joined to SD_PATH by hand, so this folder
     * follows whatever root getSDPath returned.
     */
    public static final String PICTURES_GALLERY_PATH = SD_PATH + "/" + Environment.DIRECTORY_PICTURES;
    public static final String XIANGJI_PATH = CAMERA_DIR_PATH;
    public static final String LOCALIZED_CAMERA_PATH = CAMERA_DIR_PATH;
    /**
     * These five names, from LOCAL_CAMERA_DIR to PHOTO_SAVE_DIR, hold the start-up value of
     * UOKA_ROOT_PATH and so all point to one folder.
     */
    public static final String LOCAL_CAMERA_DIR = UOKA_ROOT_PATH;
    public static final String APP_GALLERY_PATH = UOKA_ROOT_PATH;
    public static final String YOKA_GALLERY_DIR = UOKA_ROOT_PATH;
    public static final String FACEU_GALLERY_PATH = UOKA_ROOT_PATH;
    public static final String PHOTO_SAVE_DIR = UOKA_ROOT_PATH;
    /**
     * DEFAULT_GALLERY_PATH and CAMERA_GALLERY_PATH hold the same value; the non-final CAMERA_PATH
     * below starts from it too, but reassigning CAMERA_PATH leaves these three finals unchanged.
     */
    public static final String DCIM_CAMERA_DIR = DCIM_CAMERA_PATH;
    public static final String DEFAULT_GALLERY_PATH = DCIM_CAMERA_PATH;
    public static final String CAMERA_GALLERY_PATH = DCIM_CAMERA_PATH;
    /**
     * Not final: set to the device's own camera folder when one is found.
     */
    public static String CAMERA_PATH = DCIM_CAMERA_PATH;
    /**
     * The three scan folders are the DCIM folder, the Pictures folder and UOKA_ROOT_PATH, all
     * built from the same SD_PATH.
     */
    public static final String SCAN_DIR_PRIMARY = DCIM_PATH;
    public static final String SCAN_DIR_SECONDARY = PICTURES_GALLERY_PATH;
    public static final String SCAN_DIR_TERTIARY = UOKA_ROOT_PATH;
    /**
     * The app data folder moved from the root of the storage to the app's own folder.
     */
    public static final String LEGACY_DATA_PATH = UOKA_ROOT_PATH + "/data";
    /**
     * DATA_PATH differs from LEGACY_DATA_PATH only in its parent: UOKA_PATH here, UOKA_ROOT_PATH
     * there. Both end in "/data".
     */
    public static final String DATA_PATH = UOKA_PATH + "/data";
    public static final String ROOT_DIR = UOKA_PATH;
    public static final String NO_MEDIA_PATH = UOKA_PATH;
    /**
     * Changing UOKA_TMP_PATH's expression moves TEMP_DIR, TEMP_PATH, TEMP_DIR_PATH and OUTPUT_DIR
     * together, because all four copy it at start-up.
     */
    public static final String TEMP_DIR = UOKA_TMP_PATH;
    public static final String TEMP_PATH = UOKA_TMP_PATH;
    public static final String TEMP_DIR_PATH = UOKA_TMP_PATH;
    public static final String OUTPUT_DIR = UOKA_TMP_PATH;
    /**
     * This "/cache" folder under UOKA_PATH is separate from VOLATILE_CACHE_PATH and
     * GRID_CACHE_PATH; CACHE_PATH below is the same string.
     */
    public static final String CACHE_DIR = UOKA_PATH + "/cache";
    public static final String CACHE_PATH = CACHE_DIR;
    /**
     * Not final: set to the app's private log folder at start.
     */
    public static String LOG_PATH = LOGS_PATH;
    /**
     * LOG_DIR, LOG_DIR_PATH, LOG_FILE_PATH, XLOG_DIR and LOG_ZIP_DIR are final and built from
     * LOGS_PATH's start-up value, so they ignore later assignments to LOG_PATH or LOGS_PATH. For
     * example, LOG_FILE_PATH is UOKA_PATH + "/logs/app.log".
     */
    public static final String LOG_DIR = LOGS_PATH;
    public static final String LOG_DIR_PATH = LOGS_PATH;
    public static final String LOG_FILE_PATH = LOGS_PATH + "/app.log";
    public static final String XLOG_DIR = LOGS_PATH + "/xlog";
    public static final String LOG_ZIP_DIR = LOGS_PATH + "/zip";
    public static final String CRASH_DIR = CRASH_PATH;
    public static final String CONFIG_DIR = UOKA_PATH + "/config";
    public static final String FILTER_DIR = FILTER_PATH;
    public static final String STICKER_DIR = UOKA_PATH + "/sticker";
    /**
     * EFFECT_CACHE_DIR copies EFFECT_V2_CACHE_PATH, not EFFECT_PATH.
     */
    public static final String EFFECT_CACHE_DIR = EFFECT_V2_CACHE_PATH;
    public static final String RESOURCE_DIR = UOKA_PATH + "/resource";
    public static final String MODEL_DIR = UOKA_PATH + "/model";
    public static final String FONT_DIR = UOKA_PATH + "/font";
    public static final String MUSIC_DIR = AUDIO_PATH;
    public static final String IMAGE_DIR = UOKA_PATH + "/image";
    public static final String THUMBNAIL_DIR = THUMB_PHOTO_PATH;
    public static final String VIDEO_DIR = UOKA_PATH + "/video";
    public static final String RECORD_DIR = UOKA_PATH + "/record";
    public static final String EXPORT_DIR = UOKA_PATH + "/export";
    public static final String GRID_CACHE_DIR = GRID_CACHE_PATH;
    public static final String UPLOAD_INFO_DIR = UOKA_PATH + "/upload_info";
    public static final String DOWNLOAD_DIR = DOWNLOAD_PATH;
    public static final String DEFAULT_DOWNLOAD_DIR = DOWNLOAD_PATH;
    /**
     * DOWNLOAD_CACHE_DIR is the download_temp folder, a sibling of DOWNLOAD_DIR rather than a
     * subfolder of it.
     */
    public static final String DOWNLOAD_CACHE_DIR = DOWNLOAD_TEMP_PATH;
    public static final String RES_CACHE_DIR = RES_UNLIMIT_PATH;
    public static final String ONE_OFF_CACHE_DIR = ONEOFF_LIMIT_PATH;
    public static final String COMMON_CACHE_DIR = COMMON_LIMIT_PATH;
    public static final String AD_DIR = ADS_PATH;
    public static final String ADVERT_CACHE_DIR = ADS_PATH;
    /**
     * SPLASH_DIR is nested inside ADS_PATH, so deleting the ads folder recursively removes it too.
     */
    public static final String SPLASH_DIR = ADS_PATH + "/splash";
    public static final String USER_ROOT_PATH = UOKA_PATH + "/user";
    public static final String USER_ROOT_DIR = USER_ROOT_PATH;
    // posture packs (unzipped packs, renamed pack folders) and shared images
    public static final String POSTURE_PATH = UOKA_PATH + "/posture";
    /**
     * POSTURE_RES_PATH is a sibling of POSTURE_PATH under UOKA_PATH, not a folder inside it.
     */
    public static final String POSTURE_RES_PATH = UOKA_PATH + "/posture_res";
    public static final String SHARE_IMAGE_PATH = UOKA_PATH + "/share_image";
    /**
     * APP_VERSION_CODE and VERSION read VERSION_CODE after the static block has run, because that
     * block comes earlier in the text. Both hold the packed value, 269508609 for "1.6.1", and
     * neither is a compile-time constant.
     */
    public static final int APP_VERSION_CODE = VERSION_CODE;
    public static final int VERSION = VERSION_CODE;
}
