/*
 * Holds one chat message row and converts it to and from database form. Besides storing its value,
 * each setter ORs the matching FLAG_ bit into fieldFlags, and toContentValues writes only the
 * columns whose bits are set, so an object filled through a few setters produces a partial update.
 * readFromCursor runs all seventeen setters and leaves every column flagged. Integer constants
 * name the codes for status, side, burn and save state, and the is... predicates test combinations
 * of msgType, isSendFlag and status.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.exception.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MsgInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 所有字段标记位
     **/
    public static final int ALL_FIELDS_MASK = 8388607;

    /*
     * 消息状态
     */
    public static final int
            STATUS_RECEIVED = 0,
            STATUS_SENDING = 1,
            STATUS_SEND_FAILED = 2,
            STATUS_SENT = 3;

    /**
     * Kept only in source (RetentionPolicy.SOURCE), so it is absent at runtime; it lists no
     * allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgStatus {
    }

    /*
     * 消息端
     */
    public static final int SIDE_RECEIVE = 0;
    public static final int SIDE_SEND = 1;

    /**
     * Source-only like MsgStatus, with no values of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgSide {
    }

    /**
     * 消息阅后即焚状态, state
     */
    public static final int
            BURN_NONE = 0,
            BURN_READING = 1,
            BURN_READ = 2;

    /**
     * 消息保存状态, state
     */
    public static final int
            SAVE_NONE = 0,
            SAVE_PENDING = 1,
            SAVE_DONE = 2,
            SAVE_FAILED = 3,
            SAVE_SKIPPED = 4,
            SAVE_CANCELLED = 5,
            SAVE_EXPIRED = 6,
            SAVE_PAUSED = 7,
            SAVE_RETRYING = 8,
            SAVE_DELETED = 9,
            SAVE_INVALID = 10;

    /**
     * 消息局部ID. long
     */
    public static final String COL_LOCAL_ID = "msgLocalId";
    /**
     * 消息服务器ID. long
     */
    public static final String COL_SRV_ID = "msgSrvId";
    /**
     * 会话ID. String
     */
    public static final String COL_TALKER_ID = "talkerId";
    /**
     * 消息类型. int
     */
    public static final String COL_MSG_TYPE = "msgType";
    /**
     * 消息创建时间. long
     */
    public static final String COL_CREATE_TIME = "createTime";
    /**
     * 消息状态. int
     */
    public static final String COL_STATUS = "status";
    /**
     * 是否是发送消息. int
     */
    public static final String COL_IS_SEND = "isSend";
    /**
     * 开始阅读消息时间. long
     */
    public static final String COL_START_READ_TIME = "startReadTime";
    /**
     * 消息保存时限. long
     */
    public static final String COL_BURN_TIME = "burnTime";
    /**
     * 附加拓展消息ID. long
     */
    public static final String COL_EXT_INFO_ID = "extInfoId";
    /**
     * 对方截屏标志. int
     */
    public static final String COL_SCREEN_SHOT = "screenShot";
    /**
     * 另外一个ID. long
     */
    public static final String COL_ANOTHER_SRV_ID = "anotherSrvId";
    /**
     * 消息状态时间. long
     */
    public static final String COL_STATUS_TIME = "statusTime";
    /**
     * 消息内容. String
     */
    public static final String COL_CONTENT = "content";
    /**
     * 消息附件保存状态. int
     */
    public static final String COL_SAVE_STATE = "savestate";
    /**
     * 消息是否常显. int
     */
    public static final String COL_KEEP_SHOW = "keepshow";
    /**
     * 消息是否已删除(0 默认，1 删除). int
     */
    public static final String COL_IS_DELETE = "isdelete";
    /**
     * 消息局部ID.
     */
    public static final int FLAG_LOCAL_ID = 0x0001;
    /**
     * 消息服务器ID.
     */
    public static final int FLAG_SRV_ID = 0x0002;
    /**
     * 会话ID.
     */
    public static final int FLAG_TALKER_ID = 0x0004;
    /**
     * 消息类型.
     */
    public static final int FLAG_MSG_TYPE = 0x0008;
    /**
     * 消息创建时间.
     */
    public static final int FLAG_CREATE_TIME = 0x0010;
    /**
     * 消息状态.
     */
    public static final int FLAG_STATUS = 0x0020;
    /**
     * 是否是发送消息.
     */
    public static final int FLAG_IS_SEND = 0x0040;
    /**
     * 开始阅读消息时间.
     */
    public static final int FLAG_START_READ_TIME = 0x0080;
    /**
     * 消息保存时限.
     */
    public static final int FLAG_BURN_TIME = 0x0100;
    /**
     * 附加拓展内容ID.
     */
    public static final int FLAG_EXT_INFO_ID = 0x0200;
    /**
     * 对方是否截屏.
     */
    public static final int FLAG_SCREEN_SHOT = 0x0400;
    /**
     * 另外一个ID.
     */
    public static final int FLAG_ANOTHER_SRV_ID = 0x0800;
    /**
     * 消息状态时间.
     */
    public static final int FLAG_STATUS_TIME = 0x1000;
    /**
     * 消息内容.
     */
    public static final int FLAG_CONTENT = 0x2000;
    /**
     * 消息附件保存状态.
     */
    public static final int FLAG_SAVE_STATE = 0x4000;
    /**
     * 消息是否常显.
     */
    public static final int FLAG_KEEP_SHOW = 0x8000;
    /**
     * 消息是否已删除.
     */
    public static final int FLAG_IS_DELETE = 0x10000;
    public static final int TYPE_TEXT_RECEIVE = 0;
    public static final int TYPE_TEXT_SEND = 1;
    //消息局部ID
    long localId = -1;
    //服务器ID
    long srvId;
    //消息会话
    String talkerId;
    //消息类型
    int msgType;
    //消息创建时间
    long createTime;
    //消息状态
    int status;
    //是否为发送消息
    int isSendFlag;
    //消息开始阅读时间
    long startReadTime;
    //消息保存时限
    long burnTime;
    //消息附件ID
    long extInfoId;
    //消息对方是否截屏
    int screenShot;
    //消息另外ID
    long anotherSrvId;
    //消息状态时间
    long statusTime;
    //消息内容
    String content;
    //消息附件保存状态
    int saveState = SAVE_NONE;
    //消息是否常显
    int keepShow = 0;
    //消息是否已删除
    int isDelete = 0;
    // The bit mask of all set fields, used for partial field update
    int fieldFlags = 0;

    /**
     * Starts with fieldFlags 0, so toContentValues returns an empty ContentValues until some
     * setter runs; localId starts at -1, not 0.
     */
    public MsgInfo() {
    }

    /**
     * Copies fields directly rather than through setters, so the new object carries exactly info's
     * fieldFlags; strings are shared references, and a null info throws NullPointerException.
     */
    public MsgInfo(MsgInfo info) {
        this.localId = info.localId;
        this.srvId = info.srvId;
        this.talkerId = info.talkerId;
        this.msgType = info.msgType;
        this.createTime = info.createTime;
        this.status = info.status;
        this.isSendFlag = info.isSendFlag;
        this.startReadTime = info.startReadTime;
        this.burnTime = info.burnTime;
        this.extInfoId = info.extInfoId;
        this.anotherSrvId = info.anotherSrvId;
        this.screenShot = info.screenShot;
        this.statusTime = info.statusTime;
        this.fieldFlags = info.fieldFlags;
        this.content = info.content;
        this.saveState = info.saveState;
        this.keepShow = info.keepShow;
        this.isDelete = info.isDelete;
    }

    public void readFromCursor(Cursor c) throws ConvertException {
        // When changeQuickRedirect holds a redirect for this method, PatchProxy.accessDispatch
        // runs in its place and the body is skipped; the other guarded methods in this class work
        // the same way.
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 1538, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 1538, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        // Each column is looked up by name on every call, and any exception is rethrown as
        // ConvertException. The setters run in order, so a failure partway leaves the earlier
        // fields already assigned and flagged.
        try {
            setLocalId(c.getLong(c.getColumnIndex(COL_LOCAL_ID)));
            setSrvId(c.getLong(c.getColumnIndex(COL_SRV_ID)));
            setTalkerId(c.getString(c.getColumnIndex(COL_TALKER_ID)));
            setMsgType(c.getInt(c.getColumnIndex(COL_MSG_TYPE)));
            setCreateTime(c.getLong(c.getColumnIndex(COL_CREATE_TIME)));
            setStatus(c.getInt(c.getColumnIndex(COL_STATUS)));
            setIsSendFlag(c.getInt(c.getColumnIndex(COL_IS_SEND)));
            setStartReadTime(c.getLong(c.getColumnIndex(COL_START_READ_TIME)));
            setBurnTime(c.getLong(c.getColumnIndex(COL_BURN_TIME)));
            setExtInfoId(c.getLong(c.getColumnIndex(COL_EXT_INFO_ID)));
            setScreenShot(c.getInt(c.getColumnIndex(COL_SCREEN_SHOT)));
            setAnotherSrvId(c.getLong(c.getColumnIndex(COL_ANOTHER_SRV_ID)));
            setStatusTime(c.getLong(c.getColumnIndex(COL_STATUS_TIME)));
            setContent(c.getString(c.getColumnIndex(COL_CONTENT)));
            setSaveState(c.getInt(c.getColumnIndex(COL_SAVE_STATE)));
            setKeepShow(c.getInt(c.getColumnIndex(COL_KEEP_SHOW)));
            // Only the exact value 1 counts as deleted; 0, 2 or any other value reads as not
            // deleted.
            boolean isDelete = c.getInt(c.getColumnIndex(COL_IS_DELETE)) == 1 ? true : false;
            setDelete(isDelete);
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on MsgInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0], ContentValues.class);
        } else {
            // Uses the accumulated fieldFlags, so only the columns whose setters have run are
            // written.
            return this.toContentValuesByMask(this.fieldFlags);
        }
    }

    /**
     * Builds values for any mask, whatever setters have run; an unset field is written with its
     * default, e.g. content null or localId -1.
     */
    public ContentValues toContentValuesByMask(int flags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1540, new Class[]{Integer.TYPE}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, 1540, new Class[]{Integer.TYPE}, ContentValues.class);
        } else {
            ContentValues values = new ContentValues();
            // Each literal mask equals the FLAG_ constant of its column (1 is FLAG_LOCAL_ID …
            // 65536 is FLAG_IS_DELETE). For flags 0x1020 (FLAG_STATUS | FLAG_STATUS_TIME), only
            // status and statusTime are put; bits with no column are ignored, and flags 0 gives an
            // empty result.
            if ((flags & 1) > 0) {
                values.put(COL_LOCAL_ID, this.getLocalId());
            }

            if ((flags & 2) > 0) {
                values.put(COL_SRV_ID, this.getSrvId());
            }

            if ((flags & 4) > 0) {
                values.put(COL_TALKER_ID, this.getTalkerId());
            }

            if ((flags & 8) > 0) {
                values.put(COL_MSG_TYPE, this.getMsgType());
            }

            if ((flags & 16) > 0) {
                values.put(COL_CREATE_TIME, this.getCreateTime());
            }

            if ((flags & 32) > 0) {
                values.put(COL_STATUS, this.getStatus());
            }

            if ((flags & 64) > 0) {
                values.put(COL_IS_SEND, this.getIsSendFlag());
            }

            if ((flags & 128) > 0) {
                values.put(COL_START_READ_TIME, this.getStartReadTime());
            }

            if ((flags & 256) > 0) {
                values.put(COL_BURN_TIME, this.getBurnTime());
            }

            if ((flags & 512) > 0) {
                values.put(COL_EXT_INFO_ID, this.getExtInfoId());
            }

            if ((flags & 1024) > 0) {
                values.put(COL_SCREEN_SHOT, this.getScreenShot());
            }

            if ((flags & 2048) > 0) {
                values.put(COL_ANOTHER_SRV_ID, this.getAnotherSrvId());
            }

            if ((flags & 4096) > 0) {
                values.put(COL_STATUS_TIME, this.getStatusTime());
            }

            if ((flags & 8192) > 0) {
                values.put(COL_CONTENT, this.getContent());
            }

            if ((flags & 16384) > 0) {
                values.put(COL_SAVE_STATE, this.getSaveState());
            }

            if ((flags & 32768) > 0) {
                values.put(COL_KEEP_SHOW, this.getKeepShow());
            }

            if ((flags & 65536) > 0) {
                // Stored as 1 or 0, matching how readFromCursor reads the column back.
                values.put(COL_IS_DELETE, this.isDelete() ? 1 : 0);
            }

            return values;
        }
    }

    public long getLocalId() {
        return this.localId;
    }

    public void setLocalId(long localId) {
        // Like every setter here, marks its column in fieldFlags as well as storing the value; no
        // method in this class clears a bit once it is set.
        this.fieldFlags |= FLAG_LOCAL_ID;
        this.localId = localId;
    }

    public long getSrvId() {
        return this.srvId;
    }

    public void setSrvId(long srvId) {
        this.fieldFlags |= FLAG_SRV_ID;
        this.srvId = srvId;
    }

    public String getTalkerId() {
        return this.talkerId;
    }

    public void setTalkerId(String talkerId) {
        this.fieldFlags |= FLAG_TALKER_ID;
        this.talkerId = talkerId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.fieldFlags |= FLAG_MSG_TYPE;
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.fieldFlags |= FLAG_CREATE_TIME;
        this.createTime = createTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.fieldFlags |= FLAG_STATUS;
        this.status = status;
    }

    public int getIsSendFlag() {
        return this.isSendFlag;
    }

    public void setIsSendFlag(int isSendFlag) {
        this.fieldFlags |= FLAG_IS_SEND;
        this.isSendFlag = isSendFlag;
    }

    public long getStartReadTime() {
        return this.startReadTime;
    }

    public void setStartReadTime(long startReadTime) {
        this.fieldFlags |= FLAG_START_READ_TIME;
        this.startReadTime = startReadTime;
    }

    public long getBurnTime() {
        return this.burnTime;
    }

    public void setBurnTime(long burnTime) {
        this.fieldFlags |= FLAG_BURN_TIME;
        this.burnTime = burnTime;
    }

    public long getExtInfoId() {
        return this.extInfoId;
    }

    public void setExtInfoId(long extInfoId) {
        this.fieldFlags |= FLAG_EXT_INFO_ID;
        this.extInfoId = extInfoId;
    }

    public int getScreenShot() {
        return this.screenShot;
    }

    public void setScreenShot(int screenShot) {
        this.fieldFlags |= FLAG_SCREEN_SHOT;
        this.screenShot = screenShot;
    }

    public long getAnotherSrvId() {
        return this.anotherSrvId;
    }

    public void setAnotherSrvId(long anotherSrvId) {
        this.fieldFlags |= FLAG_ANOTHER_SRV_ID;
        this.anotherSrvId = anotherSrvId;
    }

    public long getStatusTime() {
        return this.statusTime;
    }

    public void setStatusTime(long statusTime) {
        this.fieldFlags |= FLAG_STATUS_TIME;
        this.statusTime = statusTime;
    }

    public void setContent(String content) {
        this.fieldFlags |= FLAG_CONTENT;
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public int getSaveState() {
        return this.saveState;
    }

    public void setSaveState(int saveState) {
        this.fieldFlags |= FLAG_SAVE_STATE;
        this.saveState = saveState;
    }

    public int getKeepShow() {
        return this.keepShow;
    }

    public void setKeepShow(int keepShow) {
        this.fieldFlags |= FLAG_KEEP_SHOW;
        this.keepShow = keepShow;
    }

    public boolean isDelete() {
        // Any stored value other than 1 counts as not deleted.
        return this.isDelete == 1;
    }

    public void setDelete(boolean isDelete) {
        this.fieldFlags |= FLAG_IS_DELETE;
        // Stored as 1 or 0.
        this.isDelete = isDelete ? 1 : 0;
    }

    public boolean isReceivedUnreadOther() {
        // True only when isSendFlag is 0 and status is 3; msgType is not checked.
        return this.isSendFlag == 0 && this.status == 3;
    }

    public boolean isSentPendingOther() {
        // True only when isSendFlag is 1 and status is 7; msgType is not checked.
        return this.isSendFlag == 1 && this.status == 7;
    }

    public boolean isReceivedUnreadText() {
        // The same test as isReceivedUnreadOther, narrowed to msgType 1.
        return this.msgType == 1 && this.isSendFlag == 0 && this.status == 3;
    }

    public boolean isSentPendingText() {
        // The same test as isSentPendingOther, narrowed to msgType 1.
        return this.msgType == 1 && this.isSendFlag == 1 && this.status == 7;
    }

    public boolean isReceivedUnreadMsg() {
        // The same test as isReceivedUnreadOther, narrowed to msgType 0.
        return this.msgType == 0 && this.isSendFlag == 0 && this.status == 3;
    }

    public boolean isSend() {
        // Compares with SIDE_SEND, so only a flag of exactly 1 counts as sent; 0 or any other
        // value gives false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1541, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1541, new Class[0], Boolean.TYPE) : this.getIsSendFlag() == SIDE_SEND;
    }

    public boolean isExpired() {
        // Expired once startReadTime + burnTime is strictly below FuUtil.getCurrentMillis(). With
        // startReadTime 1000 and burnTime 5000, it is false at 6000 and true at 6001; with both
        // fields left at 0, it is true whenever the current millis are positive.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1542, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1542, new Class[0], Boolean.TYPE) : this.getStartReadTime() + this.getBurnTime() < FuUtil.getCurrentMillis();
    }

    public int getFieldFlags() {
        // Shows which columns toContentValues will write for this object.
        return this.fieldFlags;
    }
}
