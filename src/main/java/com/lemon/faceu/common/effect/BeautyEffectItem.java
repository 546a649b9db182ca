/*
 * Holds one effect entry and moves it between three forms: the public fields carry fastjson
 * JSONField names for parsing from JSON, loadFromCursor fills the column-backed fields from a
 * database row, and toContentValues turns selected fields back into a row. Each setter that maps
 * to a column ORs that column's FLAG_ bit into bitMask, and toContentValues() writes only the
 * flagged columns, so callers build a partial update by calling setters and then writing. The mask
 * is cleared only by resetBitMask or replaced by setBitMask; loading from a cursor or copying
 * leaves it untouched. Several methods first offer the call to the Robust PatchProxy and skip
 * their own body when it takes over.
 */
package com.lemon.faceu.common.effect;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.lemon.faceu.sdk.exception.ConvertException;
import com.lm.camerabase.utils.PathUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 特效信息，可从数据库行读取并写回，也可由 JSON 解析
 */
public class BeautyEffectItem {

    /**
     * Shared by all instances and passed to every PatchProxy check below, together with each
     * guarded method's own number (601 to 607).
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int EFFECT_TYPE_0 = 0;
    public static final int EFFECT_TYPE_1 = 1;
    public static final int EFFECT_TYPE_2 = 2;
    public static final int MODE_2 = 2;

    /**
     * Column names of the effect table, used both by loadFromCursor for reading and by
     * toContentValues for writing, so renaming one changes both sides. Several differ from the
     * JSON key of the matching field, e.g. the auto_down column holds the field parsed from
     * auto_download.
     */
    public static final String ID_COLUMN = "id";
    public static final String NAME_COLUMN = "name";
    public static final String DISPLAY_NAME_COLUMN = "display_name";
    public static final String VERSION_COLUMN = "version";
    public static final String TYPE_COLUMN = "type";
    public static final String ZIP_URL_COLUMN = "zip_url";
    public static final String DOWNLOADED_COLUMN = "downloaded";
    public static final String ICON_COLUMN = "icon";
    public static final String CLICK_ICON_COLUMN = "click_icon";
    public static final String ONLINE_TIME_COLUMN = "online_time";
    public static final String USE_TIME_COLUMN = "use_time"; //使用时间
    public static final String AUTO_DOWN_COLUMN = "auto_down";
    public static final String SHARE_TEXT_COLUMN = "share_text";
    public static final String USE_STATUS_COLUMN = "use_status"; //使用状态
    public static final String UNZIP_URL_COLUMN = "unzip_url";
    public static final String META_COLUMN = "meta";
    public static final String MD5_COLUMN = "md5";
    public static final String GROUP_LIST_COLUMN = "group_list";
    public static final String DOWNLOAD_TIME_COLUMN = "download_time";
    public static final String TAG_TYPE_COLUMN = "tag_type";
    public static final String  TAG_LINK_COLUMN = "tag_link";
    public static final String  TAG_EXTRA_COLUMN = "tag_extra";
    public static final String IS_NEW_COLUMN = "is_new";
    public static final String EFFECT_TYPE_COLUMN = "effect_type";
    public static final String CYCLIC_COUNT_COLUMN = "cyclic_count";
    public static final String AUTO_UPDATE_COLUMN = "auto_update";
    public static final String UPDATE_FAIL_TIME_COLUMN = "update_fail_time";
    public static final String UPDATE_VERSION_COLUMN = "update_version";
    public static final String VOLUME_CONTROL_COLUMN = "volume_control";
    public static final String PANEL_TIPS_COLUMN = "panel_tips"; //提示信息
    public static final String NODE_TYPE_COLUMN = "node_type";
    public static final String RECOMMEND_IDS_COLUMN = "recommend_ids";
    public static final String IS_MIX_COLUMN = "is_mix";
    public static final String IS_TOUCHABLE_COLUMN = "is_touchable";
    public static final String IS_FILTERABLE_COLUMN = "is_filterable";
    public static final String IS_VOICE_CHANGE_COLUMN = "is_voice_change";
    public static final String FIELD_IS_USER_FRONT_CAMERA_COLUMN = "field_is_user_front_camera";
    public static final String FIELD_FACE_MODE_ICON_COLUMN = "field_face_mode_icon";
    public static final String FIELD_IS_GAME_COLUMN = "field_is_game";

    /*********位标登记******************************/
    /**
     * setter 修改字段时在 bitMask 中记录对应标志位，toContentValues(long) 按标志位写入对应的列。
     */
    public static final int FLAG_ID = 0x01;
    /**
     * Each flag is a single distinct bit, so flags can be ORed into one mask and tested
     * independently; e.g. FLAG_TYPE | FLAG_MD5 = 0x02 | 0x2000 = 0x2002 selects just the type and
     * md5 columns.
     */
    public static final int FLAG_TYPE = 0x02;
    public static final int FLAG_VERSION = 0x04;
    public static final int FLAG_ZIP_URL = 0x08;
    public static final int FLAG_DOWNLOADED = 0x10;
    public static final int FLAG_DISPLAY_NAME = 0x20;
    public static final int FLAG_USE_STATUS = 0x40;
    public static final int FLAG_ICON = 0x80;
    public static final int FLAG_CLICK_ICON = 0x100;
    public static final int FLAG_ONLINE_TIME = 0x200;
    public static final int FLAG_AUTO_DOWN = 0x400;
    public static final int FLAG_SHARE_TEXT = 0x800;
    public static final int FLAG_META = 0x1000;
    public static final int FLAG_MD5 = 0x2000;
    public static final int FLAG_NAME = 0x4000;
    public static final int FLAG_UNZIP_URL = 0x8000;
    public static final int FLAG_IS_NEW = 0x10000;
    public static final int FLAG_USE_TIME = 0x20000;
    public static final int FLAG_GROUP_LIST = 0x40000;
    public static final int FLAG_CYCLIC_COUNT = 0x80000;
    public static final int FLAG_EFFECT_TYPE = 0x100000;
    public static final int FLAG_DOWNLOAD_TIME = 0x200000;
    public static final int FLAG_TAG_TYPE = 0x400000;
    public static final int FLAG_TAG_EXTRA = 0x800000;
    public static final int FLAG_TAG_LINK = 0x1000000;
    public static final int FLAG_AUTO_UPDATE = 0x2000000;
    public static final int FLAG_UPDATE_FAIL_TIME = 0x4000000;
    public static final int FLAG_UPDATE_VERSION = 0x8000000;
    public static final int FLAG_VOLUME_CONTROL = 0x10000000;
    public static final int FLAG_PANEL_TIPS = 0x20000000;
    public static final int FLAG_NODE_TYPE = 0x40000000;
    /**
     * From bit 31 upward the flags are long literals: as an int, 0x80000000 would be negative and,
     * when widened to long for the mask, would sign-extend and set bits 31 to 63 at once. The
     * tests in toContentValues compare each AND against 0L, which relies on every flag being
     * positive.
     */
    public static final long FLAG_RECOMMEND_IDS = 0x80000000L;
    public static final long FLAG_IS_MIX = 0x100000000L;
    public static final long FLAG_IS_TOUCHABLE = 0x200000000L;
    public static final long FLAG_IS_VOICE_CHANGE = 0x400000000L;
    public static final long FLAG_IS_FILTERABLE = 0x800000000L;
    public static final long FLAG_FACE_MODE_ICON = 0x1000000000L;
    public static final long FLAG_IS_GAME = 0x2000000000L;
    public static final long FLAG_USER_FRONT_CAMERA = 0x4000000000L;

    /*********位标登记******************************/

    @JSONField(name = "id")
    public Long effectId;
    /**
     * Explicit JSON keys are needed because several fields differ from both their Java names and
     * their database columns, e.g. zipRelUrl is read from "url" but stored in zip_url.
     */
    @JSONField(name = "display_name")
    public String displayName; //显示的名称
    @JSONField(name = "name")
    public String name; // effect name
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "type")
    public int type;
    /**
     * Read from JSON key "url", stored in the zip_url column and guarded by FLAG_ZIP_URL.
     */
    @JSONField(name = "url")
    public String zipRelUrl;
    @JSONField(name = "icon")
    public String iconUrl; //未选中图标
    /**
     * JSON key icon_selected maps to the click_icon column and FLAG_CLICK_ICON.
     */
    @JSONField(name = "icon_selected")
    public String selIconUrl; //选中图标
    /**
     * JSON key auto_download, column auto_down; loadFromCursor turns the column back into true
     * only when it holds exactly 1.
     */
    @JSONField(name = "auto_download")
    public boolean autoLoad; //自动下载
    @JSONField(name = "share_text")
    public String shareText; //分享文案
    /**
     * A boxed Long whose default is null; it comes from JSON key publish_time but is stored in the
     * online_time column.
     */
    @JSONField(name = "publish_time")
    public Long onlineTs;
    @JSONField(name = "meta")
    public String meta;
    @JSONField(name = "md5")
    public String md5;
    @JSONField(name = "tag_type")
    public int tagType;
    @JSONField(name = "tag_extra")
    public String tagExtra;
    @JSONField(name = "tag_link")
    public String tagLink;
    @JSONField(name = "node_type")
    public int nodeType;
    /**
     * Starts as null, unlike groupList, so code that iterates it must allow for null until a JSON
     * parse, a cursor row or setRecommendIds assigns it.
     */
    @JSONField(name = "recommend_ids")
    public List<Long> recommendIds = null;

    /**
     * Neither marked nor isLocal has a column or flag, and neither copyFrom nor the copy
     * constructor carries them over, so they live only in this instance's memory.
     */
    public boolean marked = false;
    public boolean isLocal;
    // 通过 setter 修改过的字段的标志位
    private long bitMask = 0x00;
    // 数据库存被解析后的json
    private List<Long> groupList = new ArrayList<>(); // 所属的分组 id, item 不一定只属于一个分组.
    /**
     * The private fields from here on carry no JSONField names; they are filled from cursor
     * columns or through setters, each setter flagging its column.
     */
    private int downloadStatus;
    private int useStatus; //使用状态
    private int isNew; //是否是新出特效
    private String unzipUrl; //存放解压特效的URL
    private long useTime; //使用时间
    private int effectType;
    private long downloadTime; //下载特效的时间
    private int cyclicCount; //循环次数
    private int updateFailTime; //更新失败次数
    private int isAutoUpdate; //是否需要自动更新
    private long updateVersion; //更新版本
    private int volumeControl; //音量控制
    private int isMix;
    private String panelTips; //面板提示信息
    private int isTouchable; //是否兼容手势
    /**
     * -1 marks no value: loadFromCursor keeps it when the is_filterable column is NULL, so a fresh
     * item loaded from such a row reports -1 rather than a number read from the NULL.
     */
    private int isFilterable = -1; //是否兼容滤镜
    private int isVoiceChange; //是否可以变声
    private int userFrontFacingCamera; //是否能操作前置摄像
    private int faceModeIcon; //人脸模式图标
    private int isGame; //是否是游戏

    /**
     * -1 means not yet known, which makes getDetailType try to parse it out of meta. There is no
     * column for it, so toContentValues never writes it.
     */
    private int detailType = -1;

    /**
     * bitMask starts at 0, so toContentValues() on a fresh item returns no entries until setters
     * are called.
     */
    public BeautyEffectItem() {
        this.downloadStatus = 0;
    }

    /**
     * Copies field by field, mostly through getters. groupList and recommendIds are assigned by
     * reference, so the copy and the source share the same list objects. bitMask starts at 0 and
     * marked and isLocal keep their defaults. getEffectId unboxes effectId, so the source needs a
     * non-null id or this throws NullPointerException.
     */
    public BeautyEffectItem(BeautyEffectItem effectItem) {
        this.effectId = effectItem.getEffectId();
        this.groupList = effectItem.getGroupList();
        this.name = effectItem.getName();
        this.version = effectItem.getVersion();
        this.downloadStatus = effectItem.getDownloadStatus();
        this.unzipUrl = effectItem.getUnzipUrl();
        this.zipRelUrl = effectItem.getZipRelUrl();
        this.iconUrl = effectItem.getIcon();
        this.useTime = effectItem.getUseTime();
        this.selIconUrl = effectItem.getSelIconUrl();
        this.autoLoad = effectItem.isAutoLoad();
        this.shareText = effectItem.getShareText();
        this.onlineTs = effectItem.getOnlineTs();
        this.meta = effectItem.getMeta();
        this.displayName = effectItem.getDisplayName();
        this.type = effectItem.getType();
        this.md5 = effectItem.getMd5();
        this.isNew = effectItem.getIsNew();
        this.useStatus = effectItem.getUseStatus();
        this.effectType = effectItem.getEffectType();
        this.downloadTime = effectItem.getDownloadTime();
        this.tagType = effectItem.tagType;
        this.tagExtra = effectItem.tagExtra;
        this.tagLink = effectItem.tagLink;
        this.cyclicCount = effectItem.getCyclicCount();
        this.updateFailTime = effectItem.getUpdateFailTime();
        this.isAutoUpdate = effectItem.getIsAutoUpdate();
        this.updateVersion = effectItem.getUpdateVersion();
        this.volumeControl = effectItem.getVolumeControl();
        this.isMix = effectItem.getIsMix();
        this.panelTips = effectItem.getPanelTips();
        this.nodeType = effectItem.getNodeType();
        this.recommendIds = effectItem.getRecommendIds();
        this.isTouchable = effectItem.getIsTouchable();
        this.isFilterable = effectItem.getIsFilterable();
        this.isVoiceChange = effectItem.getIsVoiceChange();
        this.userFrontFacingCamera = effectItem.getUserFrontFacingCamera();
        this.faceModeIcon = effectItem.getFaceModeIcon();
        this.isGame = effectItem.getIsGame();
        this.detailType = effectItem.detailType;
    }


    /**
     * Same field-by-field copy as the copy constructor but onto an existing instance, with the
     * same shared lists and non-null id requirement. This instance's bitMask, marked and isLocal
     * are left as they were, so the mask is not updated to reflect the copied values.
     */
    public void copyFrom(BeautyEffectItem effectItem) {
        // When PatchProxy reports that a patch handles method 601, the call is dispatched to it
        // and the copy below is skipped.
        if (PatchProxy.isSupport(new Object[]{effectItem}, this, changeQuickRedirect, false, 601, new Class[]{BeautyEffectItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{effectItem}, this, changeQuickRedirect, false, 601, new Class[]{BeautyEffectItem.class}, void.class);
            return;
        }
        this.effectId = effectItem.getEffectId();
        this.groupList = effectItem.getGroupList();
        this.name = effectItem.getName();
        this.version = effectItem.getVersion();
        this.downloadStatus = effectItem.getDownloadStatus();
        this.unzipUrl = effectItem.getUnzipUrl();
        this.zipRelUrl = effectItem.getZipRelUrl();
        this.iconUrl = effectItem.getIcon();
        this.useTime = effectItem.getUseTime();
        this.selIconUrl = effectItem.getSelIconUrl();
        this.autoLoad = effectItem.isAutoLoad();
        this.shareText = effectItem.getShareText();
        this.onlineTs = effectItem.getOnlineTs();
        this.meta = effectItem.getMeta();
        this.displayName = effectItem.getDisplayName();
        this.type = effectItem.getType();
        this.md5 = effectItem.getMd5();
        this.isNew = effectItem.getIsNew();
        this.useStatus = effectItem.getUseStatus();
        this.effectType = effectItem.getEffectType();
        this.downloadTime = effectItem.getDownloadTime();
        this.tagType = effectItem.getTagType();
        this.tagExtra = effectItem.getTagExtra();
        this.tagLink = effectItem.getTagLink();
        this.cyclicCount = effectItem.getCyclicCount();
        this.updateFailTime = effectItem.getUpdateFailTime();
        this.isAutoUpdate = effectItem.getIsAutoUpdate();
        this.updateVersion = effectItem.getUpdateVersion();
        this.volumeControl = effectItem.getVolumeControl();
        this.isMix = effectItem.getIsMix();
        this.panelTips = effectItem.getPanelTips();
        this.nodeType = effectItem.getNodeType();
        this.recommendIds = effectItem.getRecommendIds();
        this.isTouchable = effectItem.getIsTouchable();
        this.isFilterable = effectItem.getIsFilterable();
        this.isVoiceChange = effectItem.getIsVoiceChange();
        this.userFrontFacingCamera = effectItem.getUserFrontFacingCamera();
        this.faceModeIcon = effectItem.getFaceModeIcon();
        this.isGame = effectItem.getIsGame();
        this.detailType = effectItem.detailType;
    }

    /**
     * Reads the row the cursor is currently positioned on. Fields are assigned directly rather
     * than through setters, so bitMask is unchanged and toContentValues() right after a load
     * writes only what was flagged before it.
     */
    public void loadFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 602, new Class[]{Cursor.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 602, new Class[]{Cursor.class}, void.class);
            return;
        }
        try {
            // getLong is boxed into effectId, so after a successful load getEffectId has a
            // non-null value to unbox.
            this.effectId = cursor.getLong(cursor.getColumnIndex(ID_COLUMN));
            this.version = cursor.getInt(cursor.getColumnIndex(VERSION_COLUMN));
            this.name = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
            this.downloadStatus = cursor.getInt(cursor.getColumnIndex(DOWNLOADED_COLUMN));
            this.selIconUrl = cursor.getString(cursor.getColumnIndex(CLICK_ICON_COLUMN));
            this.iconUrl = cursor.getString(cursor.getColumnIndex(ICON_COLUMN));
            this.onlineTs = cursor.getLong(cursor.getColumnIndex(ONLINE_TIME_COLUMN));
            this.zipRelUrl = cursor.getString(cursor.getColumnIndex(ZIP_URL_COLUMN));
            // Only the stored value 1 gives true; 0, 2 or any other integer gives false.
            this.autoLoad = cursor.getInt(cursor.getColumnIndex(AUTO_DOWN_COLUMN)) == 1;
            this.type = cursor.getInt(cursor.getColumnIndex(TYPE_COLUMN));
            this.meta = cursor.getString(cursor.getColumnIndex(META_COLUMN));
            this.displayName = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME_COLUMN));
            this.shareText = cursor.getString(cursor.getColumnIndex(SHARE_TEXT_COLUMN));
            this.useStatus = cursor.getInt(cursor.getColumnIndex(USE_STATUS_COLUMN));
            this.unzipUrl = cursor.getString(cursor.getColumnIndex(UNZIP_URL_COLUMN));
            this.useTime = cursor.getLong(cursor.getColumnIndex(USE_TIME_COLUMN));
            this.isNew = cursor.getInt(cursor.getColumnIndex(IS_NEW_COLUMN));
            this.md5 = cursor.getString(cursor.getColumnIndex(MD5_COLUMN));
            // The column holds the JSON array text written by toContentValues, e.g. "[3,7]" parses
            // back into a list of Long 3 and 7.
            this.groupList = JSON.parseArray(cursor.getString(cursor.getColumnIndex(GROUP_LIST_COLUMN)), Long.class);
            this.downloadTime = cursor.getLong(cursor.getColumnIndex(DOWNLOAD_TIME_COLUMN));
            this.effectType = cursor.getInt(cursor.getColumnIndex(EFFECT_TYPE_COLUMN));
            this.tagType = cursor.getInt(cursor.getColumnIndex(TAG_TYPE_COLUMN));
            this.tagExtra = cursor.getString(cursor.getColumnIndex(TAG_EXTRA_COLUMN));
            this.tagLink = cursor.getString(cursor.getColumnIndex(TAG_LINK_COLUMN));
            this.cyclicCount = cursor.getInt(cursor.getColumnIndex(CYCLIC_COUNT_COLUMN));
            this.isAutoUpdate = cursor.getInt(cursor.getColumnIndex(AUTO_UPDATE_COLUMN));
            this.updateFailTime = cursor.getInt(cursor.getColumnIndex(UPDATE_FAIL_TIME_COLUMN));
            // Read with getInt and widened into the long field.
            this.updateVersion = cursor.getInt(cursor.getColumnIndex(UPDATE_VERSION_COLUMN));
            this.volumeControl = cursor.getInt(cursor.getColumnIndex(VOLUME_CONTROL_COLUMN));
            this.isMix = cursor.getInt(cursor.getColumnIndex(IS_MIX_COLUMN));
            this.isTouchable = cursor.getInt(cursor.getColumnIndex(IS_TOUCHABLE_COLUMN));

            // The column index is looked up twice, once for the NULL test and once for the read.
            if(!cursor.isNull(cursor.getColumnIndex(IS_FILTERABLE_COLUMN))){
                this.isFilterable = cursor.getInt(cursor.getColumnIndex(IS_FILTERABLE_COLUMN));
            }
            this.isVoiceChange = cursor.getInt(cursor.getColumnIndex(IS_VOICE_CHANGE_COLUMN));
            this.panelTips = cursor.getString(cursor.getColumnIndex(PANEL_TIPS_COLUMN));
            this.nodeType = cursor.getInt(cursor.getColumnIndex(NODE_TYPE_COLUMN));
            this.userFrontFacingCamera = cursor.getInt(cursor.getColumnIndex(FIELD_IS_USER_FRONT_CAMERA_COLUMN));
            this.faceModeIcon = cursor.getInt(cursor.getColumnIndex(FIELD_FACE_MODE_ICON_COLUMN));
            this.isGame = cursor.getInt(cursor.getColumnIndex(FIELD_IS_GAME_COLUMN));
            // Parsed from JSON array text like groupList; whatever the row holds replaces any list
            // set earlier from JSON.
            this.recommendIds = JSON.parseArray(cursor.getString(cursor.getColumnIndex(RECOMMEND_IDS_COLUMN)), Long.class);
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on EffectInfo, " + e.getMessage());
        }
    }

    /**
     * Writes the columns flagged by setters since the last resetBitMask or setBitMask; e.g.
     * setName then setVersion leaves bitMask 0x4000 | 0x04 = 0x4004 and the result holds only name
     * and version. The mask is not cleared here, so callers who want the next write to hold only
     * later changes must reset it.
     */
    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 603, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 603, new Class[0], ContentValues.class);
        }
        return toContentValues(bitMask);
    }

    /**
     * Builds ContentValues with one entry per flag set in flag, regardless of bitMask; MASK_NONE
     * gives an empty result and MASK_FIRST_36_BITS every column up to is_filterable.
     */
    public ContentValues toContentValues(long flag) {
        // The primitive argument is boxed with new Long so it fits the proxy's Object array.
        if (PatchProxy.isSupport(new Object[]{new Long(flag)}, this, changeQuickRedirect, false, 604, new Class[]{Long.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Long(flag)}, this, changeQuickRedirect, false, 604, new Class[]{Long.TYPE}, ContentValues.class);
        }
        ContentValues contentValues = new ContentValues();
        // The int flags widen to long without sign change because all of them are positive, and an
        // AND is positive exactly when that bit is set in flag. Setting FLAG_ID requires a
        // non-null effectId, since getEffectId unboxes it.
        if ((FLAG_ID & flag) > 0L) {
            contentValues.put(ID_COLUMN, this.getEffectId());
        }
        if ((FLAG_VERSION & flag) > 0L) {
            contentValues.put(VERSION_COLUMN, this.getVersion());
        }
        if ((FLAG_ZIP_URL & flag) > 0L) {
            contentValues.put(ZIP_URL_COLUMN, this.getZipRelUrl());
        }
        if ((FLAG_DOWNLOADED & flag) > 0L) {
            contentValues.put(DOWNLOADED_COLUMN, this.getDownloadStatus());
        }
        if ((FLAG_USE_STATUS & flag) > 0L) {
            contentValues.put(USE_STATUS_COLUMN, this.getUseStatus());
        }
        if ((FLAG_TYPE & flag) > 0L) {
            contentValues.put(TYPE_COLUMN, this.getType());
        }
        if ((FLAG_AUTO_DOWN & flag) > 0L) {
            // Put as a Boolean, while loadFromCursor reads the same column with getInt and
            // compares it with 1.
            contentValues.put(AUTO_DOWN_COLUMN, this.isAutoLoad());
        }
        if ((FLAG_ICON & flag) > 0L) {
            contentValues.put(ICON_COLUMN, this.getIcon());
        }
        if ((FLAG_CLICK_ICON & flag) > 0L) {
            contentValues.put(CLICK_ICON_COLUMN, this.getSelIconUrl());
        }
        if ((FLAG_DISPLAY_NAME & flag) > 0L) {
            contentValues.put(DISPLAY_NAME_COLUMN, this.getDisplayName());
        }
        if ((FLAG_MD5 & flag) > 0L) {
            contentValues.put(MD5_COLUMN, this.getMd5());
        }
        if ((FLAG_META & flag) > 0L) {
            contentValues.put(META_COLUMN, this.getMeta());
        }
        if ((FLAG_ONLINE_TIME & flag) > 0L) {
            // onlineTs is a boxed Long and may be null, in which case the entry is put as null.
            contentValues.put(ONLINE_TIME_COLUMN, this.getOnlineTs());
        }
        if ((FLAG_SHARE_TEXT & flag) > 0L) {
            contentValues.put(SHARE_TEXT_COLUMN, this.getShareText());
        }
        if ((FLAG_NAME & flag) > 0L) {
            contentValues.put(NAME_COLUMN, this.getName());
        }
        if ((FLAG_UNZIP_URL & flag) > 0L) {
            contentValues.put(UNZIP_URL_COLUMN, this.getUnzipUrl());
        }
        if ((FLAG_DOWNLOAD_TIME & flag) > 0L) {
            contentValues.put(DOWNLOAD_TIME_COLUMN, this.getDownloadTime());
        }
        if ((FLAG_EFFECT_TYPE & flag) > 0L) {
            contentValues.put(EFFECT_TYPE_COLUMN, this.getEffectType());
        }
        if ((FLAG_USE_TIME & flag) > 0L) {
            contentValues.put(USE_TIME_COLUMN, this.getUseTime());
        }
        if ((FLAG_TAG_TYPE & flag) > 0L) {
            contentValues.put(TAG_TYPE_COLUMN, this.getTagType());
        }
        if ((FLAG_TAG_EXTRA & flag) > 0L) {
            contentValues.put(TAG_EXTRA_COLUMN, this.getTagExtra());
        }
        if ((FLAG_IS_NEW & flag) > 0L) {
            contentValues.put(IS_NEW_COLUMN, this.getIsNew());
        }
        if ((FLAG_GROUP_LIST & flag) > 0L) {
            // Serializes the list to JSON array text so one column can hold several group ids;
            // loadFromCursor parses it back with JSON.parseArray.
            contentValues.put(GROUP_LIST_COLUMN, JSON.toJSONString(this.getGroupList()));
        }
        if ((FLAG_TAG_LINK & flag) > 0L) {
            contentValues.put(TAG_LINK_COLUMN, this.getTagLink());
        }
        if ((FLAG_CYCLIC_COUNT & flag) > 0L) {
            contentValues.put(CYCLIC_COUNT_COLUMN, this.getCyclicCount());
        }
        if ((FLAG_UPDATE_FAIL_TIME & flag) > 0L) {
            contentValues.put(UPDATE_FAIL_TIME_COLUMN, this.getUpdateFailTime());
        }
        if ((FLAG_AUTO_UPDATE & flag) > 0L) {
            contentValues.put(AUTO_UPDATE_COLUMN, this.getIsAutoUpdate());
        }
        if ((FLAG_UPDATE_VERSION & flag) > 0L) {
            contentValues.put(UPDATE_VERSION_COLUMN, this.getUpdateVersion());
        }
        if ((FLAG_VOLUME_CONTROL & flag) > 0L) {
            contentValues.put(VOLUME_CONTROL_COLUMN, this.getVolumeControl());
        }
        // These literal masks equal FLAG_IS_MIX, FLAG_IS_FILTERABLE, FLAG_IS_TOUCHABLE,
        // FLAG_IS_VOICE_CHANGE, FLAG_USER_FRONT_CAMERA, FLAG_FACE_MODE_ICON and FLAG_IS_GAME in
        // that order; a change to one of those constants has to be repeated here and in the
        // matching setter.
        if ((0x100000000L & flag) > 0L) {
            contentValues.put(IS_MIX_COLUMN, this.getIsMix());
        }
        if ((0x800000000L & flag) > 0L) {
            contentValues.put(IS_FILTERABLE_COLUMN, this.getIsFilterable());
        }
        if ((0x200000000L & flag) > 0L) {
            contentValues.put(IS_TOUCHABLE_COLUMN, this.getIsTouchable());
        }
        if ((0x400000000L & flag) > 0L) {
            contentValues.put(IS_VOICE_CHANGE_COLUMN, this.getIsVoiceChange());
        }
        if ((0x4000000000L & flag) > 0L) {
            contentValues.put(FIELD_IS_USER_FRONT_CAMERA_COLUMN, this.getUserFrontFacingCamera());
        }
        if ((0x1000000000L & flag) > 0L) {
            contentValues.put(FIELD_FACE_MODE_ICON_COLUMN, this.getFaceModeIcon());
        }
        if ((0x2000000000L & flag) > 0L) {
            contentValues.put(FIELD_IS_GAME_COLUMN, this.getIsGame());
        }
        if ((FLAG_PANEL_TIPS & flag) > 0L) {
            contentValues.put(PANEL_TIPS_COLUMN, this.getPanelTips());
        }
        if ((FLAG_NODE_TYPE & flag) > 0L) {
            contentValues.put(NODE_TYPE_COLUMN, this.getNodeType());
        }
        if ((FLAG_RECOMMEND_IDS & flag) > 0L) {
            // Stored as JSON array text, the same way as groupList.
            contentValues.put(RECOMMEND_IDS_COLUMN, JSON.toJSONString(this.getRecommendIds()));
        }
        return contentValues;
    }

    /**
     * Unboxes effectId, so with no id set (null, the default on a new item) this throws
     * NullPointerException; both copy paths and toContentValues with FLAG_ID call it.
     */
    public long getEffectId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 605, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 605, new Class[0], Long.TYPE)).longValue();
        }
        return this.effectId;
    }

    /**
     * Accepts a boxed Long; passing null stores null, and getEffectId then fails on unboxing.
     */
    public void setEffectId(Long id) {
        this.bitMask |= FLAG_ID;
        this.effectId = id;
    }

    /**
     * Returns the live list, not a copy; changing its contents alters this item but sets no flag,
     * so setGroupList must be called if the column is to be written.
     */
    public List<Long> getGroupList() {
        return this.groupList;
    }

    public void setGroupList(List<Long> groupId) {
        this.bitMask |= FLAG_GROUP_LIST;
        this.groupList = groupId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Sets no flag because detail type has no column; any value other than -1 stops getDetailType
     * from consulting meta.
     */
    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public int getDetailType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], Integer.TYPE)).intValue();
        }
        // 未设置时从 meta 的 detail_type 中解析
        if (this.detailType == -1 && !PathUtils.isEmpty(getMeta())) {
            // For meta {"detail_type":3} this caches 3. If meta parses but has no detail_type key,
            // optInt yields 0 and that 0 is cached, so meta is not read again. If parsing throws,
            // detailType stays -1 and the next call tries again.
            try {
                this.detailType = new JSONObject(getMeta()).optInt("detail_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.detailType;
    }

    public void setName(String name) {
        this.bitMask |= FLAG_NAME;
        this.name = name;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.bitMask |= FLAG_VERSION;
        this.version = version;
    }

    public String getZipRelUrl() {
        return this.zipRelUrl;
    }

    public void setZipRelUrl(String zipUrl) {
        this.bitMask |= FLAG_ZIP_URL;
        this.zipRelUrl = zipUrl;
    }

    public String getIcon() {
        return this.iconUrl;
    }

    public void setIcon(String icon) {
        this.bitMask |= FLAG_ICON;
        this.iconUrl = icon;
    }

    public String getSelIconUrl() {
        return this.selIconUrl;
    }

    public void setSelIconUrl(String selIcon) {
        this.bitMask |= FLAG_CLICK_ICON;
        this.selIconUrl = selIcon;
    }

    public boolean isAutoLoad() {
        return this.autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.bitMask |= FLAG_AUTO_DOWN;
        this.autoLoad = autoLoad;
    }

    public String getShareText() {
        return this.shareText;
    }

    public void setShareText(String shareText) {
        this.bitMask |= FLAG_SHARE_TEXT;
        this.shareText = shareText;
    }

    public Long getOnlineTs() {
        return this.onlineTs;
    }

    public void setOnlineTs(Long onlineTs) {
        this.bitMask |= FLAG_ONLINE_TIME;
        this.onlineTs = onlineTs;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public String getMeta() {
        return this.meta;
    }

    public void setMeta(String meta) {
        this.bitMask |= FLAG_META;
        this.meta = meta;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.bitMask |= FLAG_DISPLAY_NAME;
        this.displayName = displayName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.bitMask |= FLAG_TYPE;
        this.type = type;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.bitMask |= FLAG_MD5;
        this.md5 = md5;
    }

    public String getTagExtra() {
        return this.tagExtra;
    }

    public void setTagExtra(String tagExtra) {
        this.bitMask |= FLAG_TAG_EXTRA;
        this.tagExtra = tagExtra;
    }

    public String getTagLink() {
        return this.tagLink;
    }

    public void setTagLink(String tagLink) {
        this.bitMask |= FLAG_TAG_LINK;
        this.tagLink = tagLink;
    }

    public int getTagType() {
        return this.tagType;
    }

    public void setTagType(int tagType) {
        this.bitMask |= FLAG_TAG_TYPE;
        this.tagType = tagType;
    }

    /**
     * Flags FLAG_DOWNLOADED, the bit for the downloaded column.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.bitMask |= FLAG_DOWNLOADED;
        this.downloadStatus = downloadStatus;
    }

    public int getUseStatus() {
        return this.useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.bitMask |= FLAG_USE_STATUS;
        this.useStatus = useStatus;
    }

    public String getUnzipUrl() {
        return this.unzipUrl;
    }

    public void setUnzipUrl(String unzipUrl) {
        this.bitMask |= FLAG_UNZIP_URL;
        this.unzipUrl = unzipUrl;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.bitMask |= FLAG_IS_NEW;
        this.isNew = isNew;
    }

    public long getUseTime() {
        return this.useTime;
    }

    public void setUseTime(long useTime) {
        this.bitMask |= FLAG_USE_TIME;
        this.useTime = useTime;
    }

    public int getEffectType() {
        return this.effectType;
    }

    public void setEffectType(int effectType) {
        this.bitMask |= FLAG_EFFECT_TYPE;
        this.effectType = effectType;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.bitMask |= FLAG_DOWNLOAD_TIME;
        this.downloadTime = downloadTime;
    }

    /**
     * Returns the pending flags without clearing them.
     */
    public long getBitMask() {
        return this.bitMask;
    }

    /**
     * Replaces the whole mask instead of ORing into it, so flags recorded by earlier setters are
     * dropped unless mask includes them.
     */
    public void setBitMask(long mask) {
        this.bitMask = mask;
    }

    public int getCyclicCount() {
        return this.cyclicCount;
    }

    public void setCyclicCount(int cyclicCount) {
        this.bitMask |= FLAG_CYCLIC_COUNT;
        this.cyclicCount = cyclicCount;
    }

    public int getUpdateFailTime() {
        return this.updateFailTime;
    }

    public void setUpdateFailTime(int updateFailTime) {
        this.bitMask |= FLAG_UPDATE_FAIL_TIME;
        this.updateFailTime = updateFailTime;
    }

    public int getIsAutoUpdate() {
        return this.isAutoUpdate;
    }

    public void setIsAutoUpdate(int isAutoUpdate) {
        this.bitMask |= FLAG_AUTO_UPDATE;
        this.isAutoUpdate = isAutoUpdate;
    }

    public long getUpdateVersion() {
        return this.updateVersion;
    }

    public void setUpdateVersion(long updateVersion) {
        this.bitMask |= FLAG_UPDATE_VERSION;
        this.updateVersion = updateVersion;
    }

    public int getVolumeControl() {
        return this.volumeControl;
    }

    public void setVolumeControl(int volumeControl) {
        this.bitMask |= FLAG_VOLUME_CONTROL;
        this.volumeControl = volumeControl;
    }

    public int getIsMix() {
        return this.isMix;
    }

    public int getIsTouchable() {
        return this.isTouchable;
    }

    public int getIsFilterable() {
        return this.isFilterable;
    }

    /**
     * The literal masks in these setters match the FLAG_ constant of the same column: 0x100000000L
     * is FLAG_IS_MIX, 0x200000000L FLAG_IS_TOUCHABLE and 0x800000000L FLAG_IS_FILTERABLE;
     * toContentValues tests the same literals.
     */
    public void setIsMix(int isMix) {
        this.bitMask |= 0x100000000L;
        this.isMix = isMix;
    }

    public void setIsTouchable(int isTouchable) {
        this.bitMask |= 0x200000000L;
        this.isTouchable = isTouchable;
    }

    /**
     * Any value passed here, -1 included, is flagged and written; the -1 default is only preserved
     * on reads of a NULL column.
     */
    public void setIsFilterable(int isFilterable) {
        this.bitMask |= 0x800000000L;
        this.isFilterable = isFilterable;
    }

    public String getPanelTips() {
        return this.panelTips;
    }

    /**
     * 0x20000000L is FLAG_PANEL_TIPS widened to long.
     */
    public void setPanelTips(String panelTips) {
        this.bitMask |= 0x20000000L;
        this.panelTips = panelTips;
    }

    public int getNodeType() {
        return this.nodeType;
    }

    /**
     * 0x40000000L is FLAG_NODE_TYPE widened to long.
     */
    public void setNodeType(int nodeType) {
        this.bitMask |= 0x40000000L;
        this.nodeType = nodeType;
    }

    public List<Long> getRecommendIds() {
        return this.recommendIds;
    }

    /**
     * 0x80000000L is FLAG_RECOMMEND_IDS; the list is kept by reference, not copied.
     */
    public void setRecommendIds(List<Long> recommendIds) {
        this.bitMask |= 0x80000000L;
        this.recommendIds = recommendIds;
    }

    public int getIsVoiceChange() {
        return this.isVoiceChange;
    }

    /**
     * 0x400000000L is FLAG_IS_VOICE_CHANGE.
     */
    public void setIsVoiceChange(int isVoiceChange) {
        this.bitMask |= 0x400000000L;
        this.isVoiceChange = isVoiceChange;
    }

    public int getUserFrontFacingCamera() {
        return this.userFrontFacingCamera;
    }

    /**
     * 0x4000000000L is FLAG_USER_FRONT_CAMERA, bit 38 and the highest flag, which lies outside
     * MASK_FIRST_36_BITS.
     */
    public void setUserFrontFacingCamera(int userFrontFacingCamera) {
        this.bitMask |= 0x4000000000L;
        this.userFrontFacingCamera = userFrontFacingCamera;
    }

    public int getFaceModeIcon() {
        return this.faceModeIcon;
    }

    /**
     * 0x1000000000L is FLAG_FACE_MODE_ICON, bit 36.
     */
    public void setFaceModeIcon(int faceModeIcon) {
        this.bitMask |= 0x1000000000L;
        this.faceModeIcon = faceModeIcon;
    }

    public int getIsGame() {
        return this.isGame;
    }

    /**
     * 0x2000000000L is FLAG_IS_GAME, bit 37.
     */
    public void setIsGame(int isGame) {
        this.bitMask |= 0x2000000000L;
        this.isGame = isGame;
    }

    /**
     * Clears only the pending flags, not any field value; called after a write, it makes the next
     * toContentValues() hold only later changes.
     */
    public void resetBitMask() {
        this.bitMask = 0x00;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 607, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 607, new Class[0], String.class);
        }
        // Covers the public fields, the private column fields and the mask, but not marked,
        // isLocal or detailType; the EffectInfo label matches the one used in the ConvertException
        // message.
        return "EffectInfo{" +
                "effectId=" + effectId +
                ", displayName='" + displayName + '\'' +
                ", name='" + name + '\'' +
                ", version=" + version +
                ", type=" + type +
                ", zipRelUrl='" + zipRelUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", selIconUrl='" + selIconUrl + '\'' +
                ", autoLoad=" + autoLoad +
                ", shareText='" + shareText + '\'' +
                ", onlineTs=" + onlineTs +
                ", meta='" + meta + '\'' +
                ", md5='" + md5 + '\'' +
                ", tagType=" + tagType +
                ", tagExtra='" + tagExtra + '\'' +
                ", tagLink='" + tagLink + '\'' +
                ", nodeType=" + nodeType +
                ", recommendIds=" + recommendIds +
                ", mBitMask=" + bitMask +
                ", groupList=" + groupList +
                ", downloadStatus=" + downloadStatus +
                ", useStatus=" + useStatus +
                ", isNew=" + isNew +
                ", unzipUrl='" + unzipUrl + '\'' +
                ", useTime=" + useTime +
                ", effectType=" + effectType +
                ", downloadTime=" + downloadTime +
                ", cyclicCount=" + cyclicCount +
                ", updateFailTime=" + updateFailTime +
                ", isAutoUpdate=" + isAutoUpdate +
                ", updateVersion=" + updateVersion +
                ", volumeControl=" + volumeControl +
                ", panelTips='" + panelTips + '\'' +
                ", isMix=" + isMix +
                ", isTouchable=" + isTouchable +
                ", isFilterable=" + isFilterable +
                ", isVoiceChange=" + isVoiceChange +
                ", userFrontFacingCamera=" + userFrontFacingCamera +
                ", faceModeIcon=" + faceModeIcon +
                ", isGame=" + isGame +
                '}';
    }

    public static final int CATEGORY_3 = 3;
    public static final int CATEGORY_4 = 4;
    public static final int CATEGORY_5 = 5;
    public static final int STYLE_1 = 1;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_18 = 18;
    public static final int TYPE_20 = 20;
    public static final int TYPE_1001 = 1001;
    public static final int TYPE_1002 = 1002;
    public static final int TYPE_1003 = 1003;
    // 低 36 位全部置位
    public static final long MASK_FIRST_36_BITS = 0xFFFFFFFFFL;
    // 除 version、zip_url、downloaded、icon、click_icon 以外的全部标志位
    public static final long MASK_EXCEPT_RESOURCE_FIELDS = -413L;
    /**
     * toContentValues(MASK_NONE) returns an empty ContentValues.
     */
    public static final long MASK_NONE = 0L;

}
