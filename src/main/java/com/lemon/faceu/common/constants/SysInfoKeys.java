/*
 * Lists string keys for app-wide stored settings and flags as public static final String
 * constants, with no behavior. Each is a compile-time constant, so its text is copied into every
 * class that uses it. A changed value takes effect there only after recompiling, and whatever was
 * saved under the old text is not found under the new one. No two keys in the class share a value.
 * Values come in three styles: the field name in upper case, the field name in lower case, or
 * dot-separated words. The text therefore can't be worked out from the name.
 */
package com.lemon.faceu.common.constants;

/**
 * Keys are matched on exact text, so the spelling and case of each value must stay as written.
 * That includes mixed forms such as "sys.picture.yuv.OPEN" and values that don't repeat their
 * field name. For example, SYS_DEVICE_INFO_LAST_UPDATE_TICK has the text
 * "sys.device.info.last.last.update.tick". Refer to the constant rather than retyping its text.
 * UserInfoKeys holds keys with similar names but different text, such as SYS_INFO_ALBUM_IMPORT
 * here and USER_INFO_ALBUM_IMPORT there. Each such pair is two separate stored entries.
 */
public class SysInfoKeys {

    /**
     * 相册引导
     */
    public static final String SYS_INFO_ALBUM_IMPORT = "SYS_INFO_ALBUM_IMPORT";


    /**
     * 判断是否第一次登陆
     */
    public static final String SYS_INFO_IS_NEW_VERSION_USER_FIRST_LOGIN = "SYS_INFO_IS_NEW_VERSION_USER_FIRST_LOGIN";

    /********************* 表情推荐模块 ******************************/

    /**
     * 本地缓存表情推荐page数据
     */
    public static final String SYS_INFO_STICKER_RECOMMEND_PAGE_JSON = "SYS_INFO_STICKER_RECOMMEND_PAGE_JSON";

    /**
     * 本地缓存表情推荐当前背景图片链接
     */
    public static final String SYS_INFO_STICKER_RECOMMEND_CURRENT_BG_URL = "SYS_INFO_STICKER_RECOMMEND_CURRENT_BG_URL";

    /**
     * 表情推荐弹窗数据的最新版本
     */
    public static final String SYS_INFO_STICKER_RECOMMEND_LOCAL_VERSION = "SYS_INFO_STICKER_RECOMMEND_LOCAL_VERSION";

    /***
     * 表情推荐总计弹窗次数
     */
    public static final String SYS_INFO_STICKER_RECOMMEND_TOTAL_COUNT = "SYS_INFO_STICKER_RECOMMEND_TOTAL_COUNT";

    /**
     * 记录当天弹窗了几次
     */
    public static final String SYS_INFO_STICKER_RECOMMEND_COUNT_OF_TODAY = "SYS_INFO_STICKER_RECOMMEND_COUNT_OF_TODAY";

    /**
     * 记录每天弹窗的检查时间
     */
    public static final String SYS_INFO_RECOMMEND_DAILY_CHECK_MILLIS = "SYS_INFO_RECOMMEND_DAILY_CHECK_MILLIS";

    /********************* 表情推荐模块 END ******************************/



    /**
     * 成功获取到加载页信息的最后时间点
     */
    public static final String SYS_INFO_LOADINGPAGE_INFO_GETSUCC_LASTTIME = "SYS_INFO_LOADINGPAGE_INFO_GETSUCC_LASTTIME";


    /**
     * 标识debug模式
     */
    public static final String SYS_INFO_SET_IN_DEBUG_MODE = "SYS_INFO_SET_IN_DEBUG_MODE";

    /**
     * 判断是否是第一次启动app
     */
    public static final String SYS_INFO_FRIST_LAUNCH = "SYS_INFO_FRIST_LAUNCH";

    /**
     * 存放deepLinkUri
     */
    public static final String SYS_INFO_DEEPLINK_URI = "SYS_INFO_DEEPLINK_URI";

    /**
     * 存放用户更新的摄像头选项
     */
    public static final String SYS_INFO_CAMERA_RATIO = "SYS_INFO_CAMERA_RATIO";

    /**
     * The text is the field name in upper case. This key has no doc comment, so the kind of value
     * stored under it is set only by the code that reads and writes it.
     */
    public static final String SYS_SAVE_ORIGIN_BITMAP = "SYS_SAVE_ORIGIN_BITMAP";

    /**
     * 标记是否显示过引导页
     */
    public static final String SYS_HAS_SHOW_FILTER_RECOMMEND_GUIDE = "SYS_HAS_SHOW_FILTER_RECOMMEND_GUIDE";

    /**
     * 标记是否显示过用户引导页
     */
    public static final String SYS_HAS_SHOW_USER_GUIDE = "sys_has_show_user_guide";

    /**
     * 场景滤镜数据version
     */
    public static final String SYS_SCENE_FILTER_DATA_VERSION = "SYS_SCENE_FILTER_DATA_VERSION";

    /**
     * 采集图片上传域名
     */
    public static final String SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN = "SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN";

    /**
     * 标记是否显示过提示页
     */
    public static final String SYS_HAS_SHOW_USER_EXPERIENCE_DIALOG_IN_START_UP = "SYS_HAS_SHOW_USER_EXPERIENCE_DIALOG_IN_START_UP";

    /**
     * camera_blur
     */
    public static final String SYS_CAMERA_BLUR = "SYS_CAMERA_BLUR";

    /**
     * 场景识别提示窗口出现次数标记
     */
    public static final String SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT = "SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT";

    //体型微调使用记录 体型
    public static final String SYS_BODY_TYPE_USE_RECORD = "sys_body_type_use_record";

    //体型微调使用记录 瘦身
    public static final String SYS_BODY_ADJUST_RECORD = "sys_body_adjust_record";

    //体型微调入口提示
    public static final String SYS_HAS_SHOW_BODY_OPEN_TIPS = "SYS_HAS_SHOW_BODY_OPEN_TIPS";

    //体型微调入口icon提示
    public static final String SYS_HAS_SHOW_BODY_ICON_TIPS = "SYS_HAS_SHOW_BODY_ICON_TIPS";

    /**
     * The text is lower-case snake case, while the two body-tips keys just above use upper case
     * and the next key uses dots. Each key's text has to be copied from its constant, not inferred
     * from its neighbors.
     */
    public static final String SYS_FOLLOW_SHOT_TEXT_TIPS = "sys_follow_shot_text_tips";

    /**
     * 是否已经选过风格
     */
    public static final String SYS_HAS_CHOOSE_STYLE_FLAG = "sys.has.choose.style.flag";

    /**
     * 是否开启新预览分辨率计算策略
     */
    public static final String SYS_ENABLE_NEW_PREVIEW_SIZE_CALC = "sys_enable_new_preview_size_calc";

    /**
     * 智能美颜开关
     */
    public static final String SYS_ENABLE_SMART_BEAUTY ="sys.enable.smart.beauty";

    /**
     * 智能美型开关
     */
    public static final String SYS_ENABLE_INTELLIGENT_FACE ="SYS_ENABLE_INTELLIGENT_FACE";
    /**
     * 上次更新机型信息时间
     */
    public static final String SYS_DEVICE_INFO_LAST_UPDATE_TICK = "sys.device.info.last.last.update.tick";

    /**
     * 缓存的自定义机型信息
     */
    public static final String SYS_INFO_CUSTOM_DEVICE_INFO = "SYS_INFO_CUSTOM_DEVICE_INFO";

    /**
     * 缓存服务器返回机型信息
     */
    public static final String SYS_INFO_SERVER_DEVICE_INFO = "SYS_INFO_SERVER_DEVICE_INFO";

    /**
     * 手机IMEI
     */
    public static final String SYS_INFO_DEVICE_IMEI = "SYS_INFO_DEVICE_IMEI";

    /**
     * 联系人权限Never Ask Again
     */
    public static final String SYS_INFO_GET_CONTACTS_PERMISSION = "SYS_INFO_GET_CONTACTS_PERMISSION";

    /**
     * cache big object id
     */
    public static final String SYS_INFO_BIG_OBJECT_CACHE_LAST_KEY = "SYS_INFO_BIG_OBJECT_CACHE_LAST_KEY";

    /**
     * 美化滤镜配置
     */
    public static final String SYS_INFO_DECORATE_FILTER_CONFIG = "SYS_INFO_DECORATE_FILTER_CONFIG";

    /**
     * 升级信息
     */
    public static final String SYS_INFO_UPGRADE_MSG = "SYS_INFO_UPGRADE_MSG";

    /**
     * 是否需要升级的标记
     */
    public static final String SYS_INFO_IS_UPGRADE = "SYS_INFO_IS_UPGRADE";

    /**
     * 升级的显示类型
     */
    public static final String SYS_INFO_UPGRADE_SHOW_TYPE = "SYS_INFO_UPGRADE_SHOW_TYPE";

    /**
     * 升级对话框显示时间
     */
    public static final String SYS_INFO_UPGRADE_SHOW_DIALOG_TIME = "SYS_INFO_UPGRADE_SHOW_DIALOG_TIME";

    /**
     * 是否提示升级
     */
    public static final String SYS_INFO_IS_REMIND_UPGRADE = "SYS_INFO_IS_REMIND_UPGRADE";

    /**
     * 隐藏导航栏的设置
     */
    public static final String SYS_INFO_HIDE_NAVIGATION_BAR = "SYS_INFO_HIDE_NAVIGATION_BAR";

    /**
     *  保存系统权限设置页参数：包名
     */
    public static final String SYS_INFO_PERMISSION_SETTING_PKG = "SYS_INFO_PERMISSION_SETTING_PKG";

    /**
     * 控制表情推荐弹窗显示还是隐藏
     */
    public static final String SYS_INFO_STICKER_RECOMMEND_SHOULD_SHOW = "SYS_INFO_STICKER_RECOMMEND_SHOULD_SHOW";

    /**
     * 多格deeplink
     */
    public static final String SYS_INFO_DUOGE_DEEPLINK = "SYS_INFO_DUOGE_DEEPLINK";

    /**
     * 意见反馈链接
     */
    public static final String SYS_FEEDBACK_URL = "SYS_FEEDBACK_URL";

    /**
     * 分享链接
     */
    public static final String SYS_INFO_SHARE_URL = "SYS_INFO_SHARE_URL";

    /**
     * 记录上次使用的滤镜
     */
    public static final String SYS_INFO_LAST_USER_FILTER = "SYS_INFO_LAST_USER_FILTER";

    /**
     * 记录姿势列表选中的姿势
     */
    public static final String SYS_INFO_POSTURE_SELECT_ID = "SYS_INFO_POSTURE_SELECT_ID";

    /**
     * 记录姿势列表的versionCode
     */
    public static final String SYS_INFO_POSTURE_VERSIONCODE = "SYS_INFO_POSTURE_VERSIONCODE";

    /**
     * 设置录像尺寸策略
     */
    public static final String SYS_INFO_SET_RECORD_SIZE_STRATEGY = "SYS_INFO_SET_RECORD_SIZE_STRATEGY";

    /**
     *  记录用户使用摄像头类型的操作数据
     */
    public static final String SYS_CAMERA_TYPE_OPREATION_DATA = "SYS_CAMERA_TYPE_OPREATION_DATA";

    /**
     * This entry is separate from UserInfoKeys.USER_INFO_HOT_URL. The two strings differ, so a
     * value saved under one is not read through the other.
     */
    public static final String SYS_CONFIG_HOT_URL = "SYS_CONFIG_HOT_URL";

    /**
     * The text equals the field name in upper case, as with SYS_CONFIG_HOT_URL and SYS_LAST_LOCAL
     * beside it.
     */
    public static final String SYS_LAST_URL_HOST = "SYS_LAST_URL_HOST";

    /**
     * The three keys after this one have USER_ names but are declared here in SysInfoKeys, not in
     * UserInfoKeys.
     */
    public static final String SYS_LAST_LOCAL = "SYS_LAST_LOCAL";

    /**
     * 记录用户是否勾选用户协议
     */
    public static final String USER_INFO_HAS_CHOOSE_LEGAL = "USER_INFO_HAS_CHOOSE_LEGAL";

    /**
     * 记录用户协议的版本
     */
    public static final String USER_LEGAL_DIALOG_VERSION = "USER_LEGAL_DIALOG_VERSION";

    /**
     * 记录用户协议的对话框的配置信息
     */
    public static final String USER_LEGAL_DIALOG_CONFIG = "USER_LEGAL_DIALOG_CONFIG";

    /**
     * 关闭高清拍照。
     */
    public static final String SYS_HQTAKEPICTURE_CLOSE = "sys.hqtakepicture.close";

    /**
     * 关闭本地h5逻辑。
     */
    public static final String SYS_LOCAL_H5_CLOSE = "sys.local.h5.close";

    /**
     * 保存拍照yuv
     */
    public static final String SYS_PICTURE_YUV_OPEN = "sys.picture.yuv.OPEN";

    /**
     * Starts a run of keys whose text is the field name in lower case, running through
     * SYS_MCC_INFO_REPORT.
     */
    public static final String SYS_ALREADY_SCORED = "sys_already_scored";

    /**
     * 好评引导取消次数
     */
    public static final String SYS_SCORE_GUIDE_CANCEL_TIMES = "sys_score_guide_cancel_times";

    /**
     * 当日活跃时间
     */
    public static final String SYS_DAILY_ACTIVE_TIME = "sys_daily_active_time";

    /**
     * 拍照保存次数
     */
    public static final String SYS_PICTURE_SAVE_TIMES = "sys_picture_save_times";

    /**
     * 好评引导弹窗上次显示时间
     */
    public static final String SYS_SCORE_GUIDE_LAST_SHOW_TIME = "sys_score_guide_last_show_time";

    /**
     * 首页H5入口配置
     */
    public static final String SYS_H5_ENTRANCE_JSON_ARRAY_STRING= "sys_h5_entrance_json_array_string";

    /**
     * 记录上次选中的风格拍摄类型
     */
    public static final String SYS_LAST_STYLE_SLIDE_TYPE = "sys_last_style_slide_type";

    /**
     * 首次开始记录FPS时间
     */
    public static final String SYS_FPS_START_RECORD_TIME = "sys_fps_start_record_time";

    /**
     * FPS记录次数
     */
    public static final String SYS_FPS_RECORD_COUNT = "sys_fps_record_count";

    /**
     * H5问卷入口
     */
    public static final String SYS_H5_SURVEY_URL_STRING = "sys_h5_survey_url_string";

    /**
     * H5问卷icon入口
     */
    public static final String SYS_H5_SURVEY_ICON_STRING = "sys_h5_survey_icon_string";

    /**
     * Last of the lower-case run. The keys that follow, up to SYS_RED_POINT_SHOWING, use dots.
     * SYS_DISABLE_BLOCK_MONITOR and SYS_BLOCK_MONITOR_THRESHOLD mix dots with the underscore in
     * "block_monitor".
     */
    public static final String SYS_MCC_INFO_REPORT = "sys_mcc_info_report";

    /**
     * 是否自动保存所选内容
     */
    public static final String SYS_AUTO_SAVE_SELECTED = "sys.auto.save.selected";

    /**
     * 用于记录美型配置信息
     */
    public static final String SYS_FACE_ADJUST_CONFIG_DATA_FLAG = "sys.face.adjust.config.data.flag";

    /**
     * 去除自动保存所选内容开关
     */
    public static final String SYS_DISABLE_AUTO_SAVE = "sys.disable.auto.save";

    /**
     * 去除删除美妆功能开关
     */
    public static final String SYS_DISABLE_DELETE_MAKEUP = "sys.disable.delete.makeup";

    /**
     * 删除美妆功能标记
     */
    public static final String SYS_DELETE_MAKEUP_FLAG = "sys.delete.makeup.flag";

    /**
     * 去除push功能开关
     */
    public static final String SYS_DISABLE_PUSH = "sys.disable.push";

    /**
     * 用于用户进行前置摄像头镜像的配置
     */
    public static final String SYS_MIRROR_SWITCH_FLAG ="sys.mirror.switch.flag";

    /**
     * 关闭卡顿监控
     */
    public static final String SYS_DISABLE_BLOCK_MONITOR = "sys.disable.block_monitor";

    /**
     * 卡顿阈值
     */
    public static final String SYS_BLOCK_MONITOR_THRESHOLD = "sys.block_monitor.threshold";

    /**
     * 用来判断是否已经执行过滤镜存储转移方法的标记
     */
    public static final String SYS_SELECTED_FILTER_STORAGE_TRANSFER_FLAG = "sys.selected.filter.storage.transfer.flag";

    /**
     * 小红点显示状态
     */
    public static final String SYS_RED_POINT_SHOWING = "sys.red.point.showing";

    /**
     * The three TT_ keys have no SYS_ prefix, and their text is the field name in lower case. This
     * key is separate from UserInfoKeys.USER_INFO_CACHE_SSID ("user_info_cache_ssid"), so a value
     * written under one is not visible under the other.
     */
    public static final String TT_SSID = "tt_ssid";

    public static final String TT_TDID = "tt_tdid";

    /**
     * Last of the TT_ keys. The keys after it return to "sys_" text, except
     * DECORATE_SHARE_ICON_TYPE.
     */
    public static final String TT_IID = "tt_iid";

    /**
     * 美化分享icon显示方式
     */
    public static final String DECORATE_SHARE_ICON_TYPE = "decorate_share_icon_type";

    /**
     * 聊天入口小红点显示
     */
    public static final String SYS_CHAT_ENTRY_RED_DOT = "sys_chat_entry_red_dot";


    /**
     * 设置水印新功能
     */
    public static final String SYS_CHAT_SETTING_WATERMARK_POINT = "sys_chat_setting_watermark_point";

    /**
     * 设置体验新功能
     */
    public static final String SYS_CHAT_SETTING_USER_EXPERIENCE_POINT = "sys_chat_setting_user_experience_point";

    /**
     * 相机设置提示
     */
    public static final String SYS_CAMERA_SETTING_TIPS = "sys_camera_setting_tips";

    /**
     * 设置构图
     */
    public static final String SYS_CAMERA_COMPOSITION = "sys_camera_composition";

    /**
     * 设置水印
     */
    public static final String SYS_SETTING_WATERMARK_CLICK = "sys_setting_watermark_click";

    /**
     * spot skin去除痘
     */
    public static final String SYS_SETTING_ACNE_SPOT = "sys_setting_acne_spot";

    /**
     * is high level phone
     */
    public static final String SYS_IS_HIGH_MODEL = "sys_is_high_model";
    /**
     * sp存的上传错误的zip文件列表
     */
    public static final String SYS_UPLOAD_ERROR_ZIP = "sys_upload_error_zip";

    /**
     * sp缓存GPU信息
     */
    public static final String SYS_CACHE_GPUINFO = "sys.cache.gpuinfo";
}
