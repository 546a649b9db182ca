/*
 * Lists string keys for per-user stored settings, flags, counters and timestamps as compile-time
 * String constants with no behavior. Every value spells its field name. Most are in upper case; a
 * run from USER_INFO_UNREAD_COUNT to USER_INFO_CACHE_SSID is in lower case. No two values in the
 * class are equal. Because the text is inlined into callers, a changed value takes effect only
 * after they are recompiled, and entries saved under the old text are left behind.
 */
package com.lemon.faceu.common.constants;

/**
 * user info keys
 */
public class UserInfoKeys {
    /**
     * Keys are grouped by the class that declares them, not by prefix: SYS_CHAT_ENTRY_UNREAD_COUNT
     * below is declared here. Several keys share wording with SysInfoKeys keys;
     * USER_INFO_ALBUM_IMPORT and USER_INFO_LAST_USER_FILTER match SYS_INFO_ALBUM_IMPORT and
     * SYS_INFO_LAST_USER_FILTER except for the prefix. The text differs in each pair, so they are
     * separate stored entries.
     */
    public static final String USER_USER_FEEDBACK_SHOW_TIPS = "USER_USER_FEEDBACK_SHOW_TIPS";

    /**
     * 是否允许自定义机型配置
     */
    public static final String USER_INFO_CUSTOM_FLAG = "USER_INFO_CUSTOM_FLAG";

    /**
     * 存放特效v2数据文件最新version
     */
    public static final String USER_INFO_EFFECTV2_VERSION = "USER_INFO_EFFECTV2_VERSION";

    /**
     * 存放最后一次获取特效V2文件版本的时间戳
     */
    public static final String USER_INFO_EFFECTV2_LAST_UPDATE = "USER_INFO_EFFECTV2_LAST_UPDATE";

    /**
     * 存放内置特效v2数据文件最新version
     */
    public static final String USER_INFO_INTER_EFFECTV2_VERSION = "USER_INFO_INTER_EFFECTV2_VERSION";

    /**
     * 存放最后一次获取内置特效文件版本的时间戳
     */
    public static final String USER_INFO_INTER_EFFECT_LAST_UPDATE = "USER_INFO_INTER_EFFECT_LAST_UPDATE";

    /**
     * 存放滤镜v2的最新version
     */
    public static final String USER_INFO_FILTERV2_VERSION = "USER_INFO_FILTERV2_VERSION";

    /**
     * 存放滤镜v2最后一次更新时间
     */
    public static final String USER_INFO_FILTERV2_LAST_UPDATE = "USER_INFO_FILTERV2_LAST_UPDATE";

    /**
     * 统计关闭开关
     */
    public static final String USER_INFO_FACEU_STATS_OFF = "USER_INFO_FACEU_STATS_OFF";

    /**
     * 关闭消息
     */
    public static final String USER_INFO_CSM_CLOSE_MSG = "USER_INFO_CSM_CLOSE_MSG";

    /**
     * 特效url前缀
     */
    public static final String USER_INFO_URL_EFFECT_PREFIX = "USER_INFO_URL_EFFECT_PREFIX";



    /**
     * 使用前置摄像头标识
     */
    public static final String USER_INFO_USE_FRONT_CAMERA = "USER_INFO_USE_FRONT_CAMERA";


    /**
     * 多格abtest
     */
    public static final String USER_INFO_ABTEST_MULTI_GRIDE = "USER_INFO_ABTEST_MULTI_GRIDE";

    /**
     * 人脸追踪策略
     */
    public static final String USER_INFO_TRACK_STRATEGY = "USER_INFO_TRACK_STRATEGY";

    /**
     * 点屏开关状态
     */
    public static final String USER_INFO_IS_TOUCHSCREEN_OPEN = "USER_INFO_IS_TOUCHSCREEN_OPEN";

    /**
     * 存放多格选中的id
     */
    public static final String USER_INFO_MULTI_RECT_SELECTED_ID = "USER_INFO_MULTI_RECT_SELECTED_ID";


    /**
     * 存放高清拍照开关状态
     */
    public static final String USER_INFO_OPER_HIGHTPIC_SWITCH = "USER_INFO_OPER_HIGHTPIC_SWITCH";

    /**
     * 存放拍摄美颜
     */
    public static final String USER_INFO_CAPUTER_BEATY = "USER_INFO_CAPUTER_BEATY";

    /**
     * Differs from USER_INFO_IS_ADD_USER_PLAN below only by the _TIP suffix. The two are separate
     * entries, so writing one never changes what the other reads.
     */
    public static final String USER_INFO_IS_ADD_USER_PLAN_TIP = "USER_INFO_IS_ADD_USER_PLAN_TIP";

    /**
     * 存放是否参加用户体验计划
     */
    public static final String USER_INFO_IS_ADD_USER_PLAN = "USER_INFO_IS_ADD_USER_PLAN";

    /**
     * 存放用户水印的地址
     */
    public static final String USER_INFO_WATER_MARK_URL = "USER_INFO_WATER_MARK_URL";

    /**
     * Kept apart from USER_INFO_WATER_MARK_URL just above. Nothing here links the two entries, so
     * code that relies on both has to write both.
     */
    public static final String USER_INFO_WATER_MARK_ID = "USER_INFO_WATER_MARK_ID";
    /**
     * 特效全部更新状态
     */
    public static final String USER_INFO_EFFECT_NEED_ALL_UPDATE = "USER_INFO_EFFECT_NEED_ALL_UPDATE";

    /**
     * 滤镜全部更新状态
     */
    public static final String USER_INFO_FILTER_NEED_ALL_UPDATE = "USER_INFO_FILTER_NEED_ALL_UPDATE";

    /**
     * 内置特效全部更新状态
     */
    public static final String USER_INFO_INTER_EFFECT_NEED_ALL_UPDATE = "USER_INFO_INTER_EFFECT_NEED_ALL_UPDATE";

    /**
     * 选中的滤镜
     */
    public static final String USER_INFO_FILTER_CHECKED_ID = "USER_INFO_FILTER_CHECKED_ID";

    /**
     * 未读数
     */
    public static final String USER_INFO_UNREAD_COUNT = "user_info_unread_count";

    /**
     * 未读消息的头像链接url
     */
    public static final String USER_INFO_UNREAD_AVATAR_URL = "user_info_unread_avatar_url";

    /**
     * 聊天入口未读数
     */
    public static final String SYS_CHAT_ENTRY_UNREAD_COUNT = "sys_chat_entry_unread_count";
    /**
     * 根据sp显示首页sns入口
     */
    public static final String SHOW_HOME_PAGE_SNS = "show_home_page_sns";

    /**
     * 关闭首页banner逻辑
     */
    public static final String USER_INFO_CLOSE_BANNER_TIPS = "user_info_close_banner_tips";

    /**
     * 梦兜小红点状态
     */
    public static final String USER_MENG_DOU_RED_DOT = "user_meng_dou_red_dot";

    /**
     * icon banner展示次数
     */
    public static final String USER_SHOW_BANNER_TIP = "user_show_banner_tip";

    /**
     * 记录美妆部分选择的id
     */
    public static final String USER_MAKEUPS_SELECT_ID = "user_makeups_select_id";

    /**
     * 记录风格部分选择的id
     */
    public static final String USER_STYLE_SELECT_ID = "user_style_select_id";

    /**
     * 选择的滤镜分组id
     */
    public static final String USER_FILTER_GROUP_ID = "user_filter_group_id";

    /**
     * 拍照调整分辨率2倍后的画质
     */
    public static final String USER_HIGH_QUALITY_WITH_2X_TYPE = "user_high_quality_with_2x_type";

    /**
     * 保存拍照调整分辨率后的画质
     */
    public static final String USER_HIGH_QUALITY_WITH_X_TYPE = "user_high_quality_with_x_type";

    /**
     * 保存拍照调整分辨率3倍后的画质
     */
    public static final String USER_HIGH_QUALITY_WITH_3X_TYPE = "user_high_quality_with_3x_type";

    /**
     * 保存录像分辨率调整后的画质
     */
    public static final String USER_HIGH_QUALITY_WITH_VIDEO_TYPE = "user_high_quality_with_video_type";

    /**
     * 是否选择过美妆
     */
    public static final String USER_HAS_SELECT_MAKEUPS = "user_has_select_makeups";
    /**
     * 缓存的ssid
     */
    public static final String USER_INFO_CACHE_SSID = "user_info_cache_ssid";

    /**
     * ab测试标识
     */
    public static final String USER_INFO_AB_TEST = "USER_INFO_AB_TEST";

    /**
     * 存放是否当做高性能设备
     */
    public static final String USER_INFO_TREAT_AS_HIGH_PHONE = "USER_INFO_TREAT_AS_HIGH_PHONE";

    /**
     * 上次更新联系人时间点ms
     */
    public static final String USER_INFO_LASTTIME_UPDATE_CONTACTS = "USER_INFO_LASTTIME_UPDATE_CONTACTS";

    /**
     * 存放是否拍出高清的标识
     */
    public static final String USER_INFO_IS_HIGH_QUALITY = "USER_INFO_IS_HIGH_QUALITY";

    /**
     * 存放自定义相册地址
     */
    public static final String USER_INFO_GALLERY_PATH = "USER_INFO_GALLERY_PATH";

    /**
     * The text equals the field name, which lacks the INFO segment most keys around it carry. Look
     * it up by the constant, not by the USER_INFO_ pattern.
     */
    public static final String USER_RED_TIP_JSON_IN_APP = "USER_RED_TIP_JSON_IN_APP";


    /**
     * No doc comment. As with every key in this class, the text equals the field name exactly.
     */
    public static final String USER_INFO_NEED_SHOW_SETPHONE_TIPS = "USER_INFO_NEED_SHOW_SETPHONE_TIPS";

    /**
     * 累计拍照和摄像次数
     */
    public static final String USER_INFO_TAKE_PIC_AND_VIDEO_COUNT = "USER_INFO_TAKE_PIC_AND_VIDEO_COUNT";

    /**
     * 设置客服反馈item是否有消息红点提示
     */
    public static final String USER_INFO_SETTING_CUSTOMER_FEEDBACK_ITEM_RED_POINT = "USER_INFO_SETTING_CUSTOMER_FEEDBACK_ITEM_RED_POINT";

    /**
     * 当前主页设置按钮客服小红点的展示状态
     */
    public static final String USER_INFO_HOME_PAGE_SETTING_BUTTON_CUSTOMER_RED_POINT_STATE = "USER_INFO_HOME_PAGE_SETTING_BUTTON_CUSTOMER_RED_POINT_STATE";

    /**
     * 热点url
     */
    public static final String USER_INFO_HOT_URL = "USER_INFO_HOT_URL";

    /**
     * 是否开启ET
     */
    public static final String USER_INFO_IS_OPEN_ET = "USER_INFO_IS_OPEN_ET";

    /**
     * 滤镜url前缀
     */
    public static final String USER_INFO_URL_FILTER_PREFIX = "USER_INFO_URL_FILTER_PREFIX";

    /**
     * 默认分组id
     */
    public static final String USER_DEFAULT_GROUP_ID = "USER_DEFAULT_GROUP_ID";

    /**
     * 是否打开延时摄影
     */
    public static final String USER_INFO_IS_TIMELAPSE_OPEN = "USER_INFO_IS_TIMELAPSE_OPEN";

    /**
     * 设置提示
     */
    public static final String USER_INFO_SHOW_SETTINGS_TIPS = "USER_INFO_SHOW_SETTINGS_TIPS";

    /**
     * 手机方向信息
     */
    public static final String USER_INFO_SHOW_PHONE_DIRECTION = "USER_INFO_SHOW_PHONE_DIRECTION";

    /**
     * 标记滤镜切换提示是否已经展示
     */
    public static final String USER_INFO_SWITCH_FILTER_GUIDE_TIPED = "USER_INFO_SWITCH_FILTER_GUIDE_TIPED";

    /**
     * 记录拍照数量
     */
    public static final String USER_INFO_TAKE_PICTURE_COUNT = "USER_INFO_TAKE_PICTURE_COUNT";

    /**
     * 记录摄像数量
     */
    public static final String USER_INFO_TAKE_VIDEO_COUNT_V2 = "USER_INFO_TAKE_VIDEO_COUNT_V2";

    /**
     * 是否需要显示视频提示
     */
    public static final String USER_INFO_NEED_SHOW_VIDEO_TIP = "USER_INFO_NEED_SHOW_VIDEO_TIP";

    /**
     * Another key without a doc comment. The stored value's meaning is fixed only by the code that
     * reads and writes "USER_INFO_WALL_PAPER_SET_GUIDE".
     */
    public static final String USER_INFO_WALL_PAPER_SET_GUIDE = "USER_INFO_WALL_PAPER_SET_GUIDE";

    /**
     * 用户常用的字体
     */
    public static final String USER_INFO_USE_TEXT_TYPE = "USER_INFO_USE_TEXT_TYPE";

    /**
     * 存储键盘高度
     */
    public static final String USER_INFO_USE_KEYBOARD_HEIGHT = "USER_INFO_USE_KEYBOARD_HEIGHT";

    /**
     * 表情版本
     */
    public static final String USER_INFO_EMOJI_VERSION = "USER_INFO_EMOJI_VERSION";

    /**
     * 上次更新滤镜的时间
     */
    public static final String USER_INFO_LAST_UPDATE_FILTER_MS = "USER_INFO_LAST_UPDATE_FILTER_MS";

    /**
     * 相册导入提示
     */
    public static final String USER_INFO_ALBUM_IMPORT = "USER_INFO_ALBUM_IMPORT";
    /**
     * 特效item随机abtest
     */
    public static final String USER_INFO_ABTEST_EFFECT_ITEM_RANDOM = "USER_INFO_ABTEST_EFFECT_ITEM_RANDOM";

    /**
     * 是否开启了特效推荐功能
     */
    public static final String USER_INFO_ABTEST_ENABLE_EFFECT_RECOMMEND = "USER_INFO_ABTEST_ENABLE_EFFECT_RECOMMEND";

    /**
     * 是否需要显示挑脸提示
     */
    public static final String USER_INFO_NEED_SHOW_PICK_FACE_TIP = "USER_INFO_NEED_SHOW_PICK_FACE_TIP";

    /**
     * 记录上次选中的特效
     */
    public static final String USER_INFO_EFFECT_CHECKED_ID = "USER_INFO_EFFECT_CHECKED_ID";

    /**
     * 上次表情包更新的时间
     */
    public static final String USER_INFO_EMOJI_LAST_UPDATE = "USER_INFO_EMOJI_LAST_UPDATE";

    /**
     * 记录滤镜上次使用的滤镜
     */
    public static final String USER_INFO_LAST_USER_FILTER = "USER_INFO_LAST_USER_FILTER";

    /**
     * 历史动态表情是否已经转换3D
     */
    public static final String USER_INFO_DYNAMIC_STICKER_CONVERT_TO_3D = "USER_INFO_DYNAMIC_STICKER_CONVERT_TO_3D";

    /**
     * 记录上次删除应用日志时间
     */
    public static final String USER_INFO_LAST_DEL_APP_LOG = "USER_INFO_LAST_DEL_APP_LOG";

    /**
     * BC是否需要更新贴片
     */
    public static final String USER_INFO_BC_NEED_UPDATE_AD = "USER_INFO_BC_NEED_UPDATE_AD";

    /**
     * 是否显示分享sns提示
     */
    public static final String USER_INFO_SHOW_SHARE_SNS_TIPS = "USER_INFO_SHOW_SHARE_SNS_TIPS";

    /**
     * 是否进行分享引导
     */
    public static final String USER_INFO_SHARE_GUIDE = "USER_INFO_SHARE_GUIDE";
}
