/*
 * Builds and migrates the per-account SQLite database that stores chat data: contacts, friend
 * applications, sessions, messages, image and video message details, mass sends, stories,
 * voice-call messages and ads. The public constructor puts the file named DATABASE_NAME in a
 * databases folder inside the account's internal user directory. SQLiteOpenHelper then calls
 * onCreate for a file with no stored version, which runs the current CREATE statements. For a file
 * with a lower stored version it calls onUpgrade, which runs every migration step above that
 * version in ascending order. Several CREATE strings serve both paths, and older variants are kept
 * for the migration steps that first created those tables.
 */
package com.lemon.faceu.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FaceuDbOpenHelper extends SQLiteOpenHelper {
    static final String LOG_TAG = "FaceuDbOpenHelper";
    public static final String DATABASE_NAME = "db_faceu";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files with the old value.
     * Each new step there must be guarded by oldVersion below the version that introduces it. A
     * stored version of 17 moves to 18 without running any statement.
     */
    static final int DATABASE_VERSION = 18;
    public static final String TABLE_SESSION = "session";
    public static final String TABLE_CONTACTS = "contacts";
    public static final String TABLE_APPLY_FRIEND = "applyFriend";
    public static final String TABLE_MESSAGE = "message";
    public static final String TABLE_IMG_MSGINFO = "img_msginfo";
    public static final String TABLE_FAILED_SCENE = "failed_scene";

    public static final String TABLE_MASS = "mass";
    public static final String TABLE_MASS_TALKERS = "masstalkers";

    public static final String TABLE_FRIEND_REG = "friendreg";
    public static final String TABLE_USER_CONFIG = "userconfig";

    public static final String TABLE_MINORITY_EXT = "minorityext";
    public static final String TABLE_EMOJI = "emoji";
    public static final String TABLE_VIDEO_MSGINFO = "video_msginfo";
    public static final String TABLE_ADVERTISEMENTS = "advertisements";
    public static final String TABLE_TB_STORIES = "tb_stories";
    public static final String TABLE_VOIP_MSG = "voip_msg";
    public static final String TABLE_USER_KV_CONFIG = "user_kv_config";
    /**
     * Static and shared by every instance. PatchProxy.isSupport reads it at the top of each
     * guarded method to decide whether the call is dispatched through PatchProxy instead of
     * running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * uid is the primary key, so each user has at most one contact row; contactsId carries no
     * uniqueness.
     */
    static final String CREATE_CONTACTS = "CREATE TABLE if not exists " + TABLE_CONTACTS + " ("
            + "contactsId integer" /*系统联系人id*/
            + ", uid text PRIMARY KEY" /*大用户唯一id*/
            + ", faceId text"
            + ", nickname text"/*关注者昵称*/
            + ", remarkname text" /*好友备注*/
            + ", avatarUrl text" /*关注者头像*/
            + ", sex integer"/*关注者性别*/
            + ", level integer"
            + ", regionCountry text"
            + ", regionProvince text"
            + ", regionCity text"
            + ", sign text"
            + ", sendscore integer" /*发给对方的分数*/
            + ", recvscore integer" /*对方发来的分数*/
            + ", chatversion integer" /*语音通话最大版本*/
            + ", bestfriend text)";
    /**
     * Keyed by uid, so a second application row for the same uid violates the key rather than
     * adding a row.
     */
    static final String CREATE_APPLY_FRIEND = "CREATE TABLE if not exists " + TABLE_APPLY_FRIEND + " ( " +
            "uid text PRIMARY KEY"
            + ",dtime integer"
            + ",msgtype integer"
            + ",srctype integer"
            + ",nickname text"
            + ",accept_type integer"
            + ",message text"
            + ",read integer"
            + ",faceuid text"
            + ",province text" /*省*/
            + ",city text" /*市*/
            + ",figureurl text" /*figure url*/
            + ")";
    /**
     * One row per talkerId. Unread counts are kept separately for normal messages, voice calls and
     * burn-after-reading messages.
     */
    static final String CREATE_SESSION = "CREATE TABLE if not exists " + TABLE_SESSION + " ( "
            + "talkerId text PRIMARY KEY"
            + ", sessionType integer"
            + ", curMsgLocalId integer"
            + ", orderTime integer"
            + ", msgCreateTime integer"
            + ", unreadNormalMsg integer"   /*非阅后即焚消息未读条数*/
            + ", unreadVoipMsg integer"     /*语音通话未读条数*/
            + ", unreadBurnMsg integer)"; /*阅后即焚消息未读条数*/
    /**
     * msgLocalId is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert without
     * it gets the next id assigned.
     */
    static final String CREATE_MESSAGE = "CREATE TABLE if not exists " + TABLE_MESSAGE + " ( "
            + "msgLocalId integer PRIMARY KEY" /*消息本地id*/
            + ", msgSrvId integer" /*消息服务器id*/
            + ", talkerId text" /*聊天对象id*/
            + ", msgType integer" /*消息类型*/
            + ", createTime integer" /*创建时间*/
            + ", status integer" /*消息状态*/
            + ", isSend integer" /*是否是自己发送的消息*/
            + ", startReadTime integer" /* 消息开始阅读时间 */
            + ", burnTime integer" /* 阅后即焚时长 */
            + ", extInfoId integer" /*extinfo id */
            + ", screenShot integer" /*是否是截屏消息*/
            + ",anotherSrvId integer" /*消息允许另一个关联消息ID*/
            + ",statusTime integer" /*消息状态时间*/
            + ",content text" /*消息文本*/
            + ", savestate integer" /*消息是否保存*/
            + ",keepshow integer" /*消息是否常显*/
            + ",isdelete integer)" /*消息显示与否*/;
    static final String CREATE_IMG_MSGINFO = "CREATE TABLE if not exists " + TABLE_IMG_MSGINFO + " ( "
            + "imgId integer PRIMARY KEY"
            + ", imageUrl text" /*url*/
            + ", imagePath text" /*路径*/
            + ", fileUrl text" /*文件url*/
            + ", cipherStr text"
            + ", originalPath text)"; /*原始路径*/
    /**
     * AUTOINCREMENT makes SQLite never reuse a failed_id, even after the highest row is deleted.
     */
    static final String CREATE_FAILED_SCENE = "CREATE TABLE if not exists " + TABLE_FAILED_SCENE + " ( "
            + "failed_id integer PRIMARY KEY AUTOINCREMENT"
            + ", failed_type integer"
            + ", failed_data blob"
            + ", failed_trycnt integer"
            + ", failed_status integer)";
    /**
     * Only the version-3 migration step uses this. CREATE_MESSAGE already contains statusTime for
     * new databases.
     */
    static final String ALTER_MESSAGE_ADD_STATUS_TIME = "alter table " + TABLE_MESSAGE + " add statusTime integer";
    static final String CREATE_MASS = "CREATE TABLE if not exists " + TABLE_MASS + " (massid text PRIMARY KEY, massname text)";
    /**
     * There is no key or unique constraint, so the same massid and talkerid pair can be stored
     * more than once. Rows link a mass entry to each of its talkers through massid.
     */
    static final String CREATE_MASS_TALKERS = "CREATE TABLE if not exists " + TABLE_MASS_TALKERS + " (massid text, talkerid text)";

    static final String CREATE_FRIEND_REG = "CREATE TABLE if not exists " + TABLE_FRIEND_REG + " ("
            + "id integer PRIMARY KEY AUTOINCREMENT"
            + ", dtime integer"
            + ",uid text"
            + ",phone text"
            + ",nickname text"
            + ",faceid text"
            + ")";

    static final String CREATE_MINORITY_EXT = "CREATE TABLE if not exists " + TABLE_MINORITY_EXT + " ("
            + "id integer PRIMARY KEY AUTOINCREMENT"
            + ", type integer"
            + ",data blob)";

    static final String CREATE_EMOJI = "CREATE TABLE if not exists " + TABLE_EMOJI + " ("
            + "id integer PRIMARY KEY"
            + ",name text"
            + ",shorturl text"
            + ",thumburl text"
            + ")";

    /**
     * The version-9 migration step creates the table with this layout. Steps 10, 11 and 14 then
     * append compressPath, audioPath, videoFileUrl and coverFileUrl with ALTER.
     */
    static final String CREATE_VIDEO_MSGINFO_V1 = "CREATE TABLE if not exists " + TABLE_VIDEO_MSGINFO + " ("
            + "videoId integer PRIMARY KEY"
            + ",videoPath text" /*视频路径*/
            + ",videoLength integer" /*视频时长*/
            + ",videoUrl text" /*视频url*/
            + ",videoKey text" /*视频需要key*/
            + ",tokenSalt text" /*视频需要tokensalt*/
            + ",videoUploaded integer" /*视频url是否上传*/
            + ",coverPath text" /*视频封面路径*/
            + ",coverUrl text" /*视频封面url*/
            + ",filterId text" /*视频滤镜id*/
            + ",systime text" /*本地创建时间*/
            + ")";

    static final String CREATE_VIDEO_MSGINFO_V2 = "CREATE TABLE if not exists " + TABLE_VIDEO_MSGINFO + " ("
            + "videoId integer PRIMARY KEY"
            + ",videoPath text" /*视频路径*/
            + ",videoLength integer" /*视频时长*/
            + ",videoUrl text" /*视频url*/
            + ",videoKey text" /*视频需要key*/
            + ",tokenSalt text" /*视频需要tokensalt*/
            + ",videoUploaded integer" /*视频url是否上传*/
            + ",coverPath text" /*视频封面路径*/
            + ",coverUrl text" /*视频封面url*/
            + ",filterId text" /*视频滤镜id*/
            + ",systime text" /*本地创建时间*/
            + ",compressPath text" /*压缩视频路径*/
            + ")";

    /**
     * onCreate uses this layout. A migrated table has the same column names in a different order,
     * because ALTER appends at the end: systime, compressPath, audioPath, videoFileUrl,
     * coverFileUrl. Reads must therefore look columns up by name, not by position.
     */
    static final String CREATE_VIDEO_MSGINFO_V3 = "CREATE TABLE if not exists " + TABLE_VIDEO_MSGINFO + " ("
            + "videoId integer PRIMARY KEY"
            + ",videoPath text" /*视频路径*/
            + ",videoLength integer" /*视频时长*/
            + ",videoUrl text" /*视频url*/
            + ",videoKey text" /*视频需要key*/
            + ",tokenSalt text" /*视频需要tokensalt*/
            + ",videoUploaded integer" /*视频url是否上传*/
            + ",coverPath text" /*视频封面路径*/
            + ",coverUrl text" /*视频封面url*/
            + ",filterId text" /*视频滤镜id*/
            + ",systime text" /*本地创建时间*/
            + ",compressPath text" /*压缩视频路径*/
            + ",coverFileUrl text" /*封面文件URL*/
            + ",videoFileUrl text" /*视频文件URL*/
            + ",audioPath text" /*视频对应音频文件路径*/
            + ")";

    static final String CREATE_TB_STORIES = "CREATE TABLE if not exists " + TABLE_TB_STORIES + " ("
            + "id integer PRIMARY KEY"
            + ",story_id integer"
            + ",send_uid text"
            + ",burn_time integer"
            + ",status integer"
            + ",video_url text"
            + ",cover_url text"
            + ",thumb_url text" /*起始帧图片url*/
            + ",thumb_end_url text" /*结束帧图片url*/
            + ")";

    /**
     * Created by migration step 14. Step 15 then appends version and extra_data, giving the
     * columns of CREATE_VOIP_MSG_V2 with room_id earlier in the order.
     */
    static final String CREATE_VOIP_MSG = "CREATE TABLE if not exists " + TABLE_VOIP_MSG + " ("
            + "voip_msg_id integer PRIMARY KEY"
            + ",group_id text"
            + ",room_id text)";

    static final String CREATE_VOIP_MSG_V2 = "CREATE TABLE if not exists " + TABLE_VOIP_MSG + " ("
            + "voip_msg_id integer PRIMARY KEY"
            + ",group_id text"
            + ",version integer"
            + ",extra_data text"
            + ",room_id text)";

    /**
     * Created by migration step 13. Step 17 appends callback_url, which gives the same column set
     * that onCreate builds from CREATE_ADVERTISEMENTS_V2.
     */
    static final String CREATE_ADVERTISEMENTS_V1 = "CREATE TABLE if not exists " + TABLE_ADVERTISEMENTS + " ("
                    + "id integer PRIMARY KEY AUTOINCREMENT"
                    + ", name text KEY"
                    + ",url text" /*广告地址*/
                    + ",show_count integer" /*总共曝光次数*/
                    + ",start_time integer" /*开始播放时间*/
                    + ",end_time integer" /*播放结束时间*/
                    + ",duration integer" /*播放时长*/
                    + ",width integer" /*广告视频宽度*/
                    + ", height integer" /*广告视频高度*/
                    + ", play text" /*曝光点击上报*/
                    + ",skip text)" /*跳过上报*/
            ;

    static final String CREATE_ADVERTISEMENTS_V2 = "CREATE TABLE if not exists " + TABLE_ADVERTISEMENTS + " ("
            + "id integer PRIMARY KEY AUTOINCREMENT"
            + ", name text KEY"
            + ",url text"
            + ",show_count integer"
            + ",start_time integer"
            + ",end_time integer"
            + ",duration integer"
            + ",width integer"
            + ", height integer"
            + ", play text"
            + ",skip text"
            + ",callback_url text)";

    private FaceuDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The context is wrapped in a DirectoryDatabaseContext given the account's database directory.
     * The file name is always DATABASE_NAME, so only that directory separates one account's
     * database from another's.
     */
    public FaceuDbOpenHelper(Context context, String account) {
        super(new DirectoryDatabaseContext(context, getDatabasePath(context, account)), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Must be static because the constructor calls it inside super(...), before the instance
     * exists. The result is the user directory, a separator and "databases": for a directory
     * "/data/u1" it returns "/data/u1/databases".
     */
    public static String getDatabasePath(Context context, String accountUin) {
        // When PatchProxy reports support for this call, its dispatched result is returned and the
        // path below is not built.
        if (PatchProxy.isSupport(new Object[]{context, accountUin}, null, changeQuickRedirect, true, 1417, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, accountUin}, null, changeQuickRedirect, true, 1417, new Class[]{Context.class, String.class}, String.class);
        } else {
            return IOUtil.getInternalUserDir(context, accountUin) + File.separator + "databases";
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the file has no stored version yet. SQLiteOpenHelper wraps the call in a
        // transaction, so an execSQL failure rolls back every table and leaves the version unset.
        // None of the tables reference each other, so the order of the CREATE statements carries
        // no dependency.
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 1418, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 1418, new Class[]{SQLiteDatabase.class}, Void.TYPE);
        } else {
            Logger2.error(LOG_TAG, "onCreate");
            // Every CREATE here uses "if not exists", so a table that is already present is left
            // as it is instead of raising an error.
            db.execSQL(CREATE_APPLY_FRIEND);
            db.execSQL(CREATE_CONTACTS);

            // message相关
            db.execSQL(CREATE_IMG_MSGINFO);
            // Message storage: image details, the messages themselves, per-talker sessions and the
            // failed_scene table.
            db.execSQL(CREATE_MESSAGE);
            db.execSQL(CREATE_SESSION);
            db.execSQL(CREATE_FAILED_SCENE);

            // 群发相关
            db.execSQL(CREATE_MASS);
            // Mass sends need both tables, the mass rows and the talker rows that point to them by
            // massid.
            db.execSQL(CREATE_MASS_TALKERS);

            // 好友注册相关
            db.execSQL(CREATE_FRIEND_REG);

            // 收集杂用信息
            db.execSQL(CREATE_MINORITY_EXT);

            // emoji表格
            db.execSQL(CREATE_EMOJI);

            // 视频消息
            db.execSQL(CREATE_VIDEO_MSGINFO_V3);

            // story
            db.execSQL(CREATE_TB_STORIES);

            // 语音通话消息
            db.execSQL(CREATE_VOIP_MSG_V2);

            // 广告表
            db.execSQL(CREATE_ADVERTISEMENTS_V2);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper runs this inside a transaction and stores newVersion only if it returns
        // normally. A throwing ALTER or CREATE leaves the old version in place, so the same steps
        // run again on the next open.
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1419, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 1419, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Logger2.info(LOG_TAG, "onUpgrade, oldversion:%d, newVersion:%d", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
            // The ifs are independent and checked in order, so every step above oldVersion runs.
            // For example, oldVersion 12 runs the blocks for 13, 14, 15, 16 and 17. The order
            // matters: step 10 and step 11 alter video_msginfo, which step 9 creates, and step 15
            // alters voip_msg, which step 14 creates.
            if (oldVersion < 2) {
                db.execSQL(CREATE_FAILED_SCENE);
            }
            if (oldVersion < 3) {
                // A plain ADD COLUMN fails if the column already exists. The guard ensures it only
                // runs on databases older than version 3, whose message table lacks statusTime.
                db.execSQL(ALTER_MESSAGE_ADD_STATUS_TIME);
            }
            if (oldVersion < 4) {
                db.execSQL(CREATE_MASS);
                db.execSQL(CREATE_MASS_TALKERS);
            }
            if (oldVersion < 5) {
                db.execSQL(CREATE_FRIEND_REG);
            }
            if (oldVersion < 6) {
                db.execSQL(CREATE_MINORITY_EXT);
            }
            if (oldVersion < 7) {
                db.execSQL(CREATE_EMOJI);
            }
            if (oldVersion < 8) {
                // Step 8 adds the saved-text, save-state and keep-show columns to message and the
                // unread counters to session. Each statement is independent, so their order inside
                // the block does not matter.
                db.execSQL("ALTER TABLE "+ TABLE_MESSAGE + " ADD COLUMN content text");
                db.execSQL("ALTER TABLE "+ TABLE_MESSAGE + " ADD COLUMN savestate interger");
                db.execSQL("ALTER TABLE "+ TABLE_SESSION + " ADD COLUMN unreadNormalMsg integer");
                db.execSQL("ALTER TABLE "+ TABLE_SESSION + " ADD COLUMN unreadBurnMsg integer");
                db.execSQL("ALTER TABLE "+ TABLE_MESSAGE + " ADD COLUMN keepshow integer");
            }
            if (oldVersion < 9) {
                db.execSQL("ALTER TABLE " + TABLE_MESSAGE + " ADD COLUMN isdelete integer");
                // Step 9 creates video_msginfo with the V1 layout. The next two steps extend it
                // rather than recreating it, so existing rows are kept.
                db.execSQL(CREATE_VIDEO_MSGINFO_V1);
            }
            if (oldVersion < 10) {
                db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN compressPath integer");
            }
            if (oldVersion < 11) {
                db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN audioPath text");
            }
            if (oldVersion < 12) {
                db.execSQL(CREATE_TB_STORIES);
            }
            if (oldVersion < 13) {
                db.execSQL(CREATE_ADVERTISEMENTS_V1);
            }
            if (oldVersion < 14) {
                // Step 14 creates voip_msg in its first layout and appends new columns to
                // contacts, img_msginfo, video_msginfo and session. Those four tables must already
                // exist, which earlier steps or the original schema ensure.
                db.execSQL(CREATE_VOIP_MSG);
                db.execSQL("ALTER TABLE " + TABLE_CONTACTS + " ADD COLUMN chatversion integer");
                db.execSQL("ALTER TABLE " + TABLE_IMG_MSGINFO + " ADD COLUMN fileUrl text");
                db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN videoFileUrl text");
                db.execSQL("ALTER TABLE " + TABLE_VIDEO_MSGINFO + " ADD COLUMN coverFileUrl text");
                db.execSQL("ALTER TABLE "+ TABLE_SESSION + " ADD COLUMN unreadVoipMsg integer");
            }
            if (oldVersion < 15) {
                // These two columns bring a voip_msg created by step 14 up to the column set of
                // CREATE_VOIP_MSG_V2.
                db.execSQL("ALTER TABLE " + TABLE_VOIP_MSG + " ADD COLUMN version integer");
                db.execSQL("ALTER TABLE " + TABLE_VOIP_MSG + " ADD COLUMN extra_data text");
            }
            if (oldVersion < 16) {
                db.execSQL("ALTER TABLE " + TABLE_IMG_MSGINFO + " ADD COLUMN originalPath text");
            }

            if (oldVersion < 17) {
                // This is the last schema change. After it, a version-1 file has gone through
                // every step and has the same tables onCreate makes.
                db.execSQL("ALTER TABLE " + TABLE_ADVERTISEMENTS + " ADD COLUMN callback_url text");
            }
        }
    }
}
