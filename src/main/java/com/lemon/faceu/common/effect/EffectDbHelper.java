/*
 * Creates and migrates the SQLite database that holds effects, filters and their groups through
 * Android's SQLiteOpenHelper, whose getReadableDatabase and getWritableDatabase also serve the
 * storage classes as their DatabaseProvider. It defines seven tables. Three group tables share one
 * column set named by EffectInfo constants, and three item tables share another column set
 * declared in differing order. A dirty_effect table keeps only id and unzip_url. onCreate builds
 * every table at the current schema, while onUpgrade runs when the stored version is lower than
 * the one given to the constructor, applying cumulative version steps.
 */
package com.lemon.faceu.common.effect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectDbHelper extends SQLiteOpenHelper implements DatabaseProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * None of the constructors here read this name; callers pass a name explicitly.
     */
    public static final String DATABASE_NAME = "effect_res_db";
    /**
     * This version is used only by the two-argument constructor, and onUpgrade's checks step up to
     * it (below 2, 3, 4 and 5).
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * The table names are package-private so that the storage classes in this package can address
     * them; only FILTER_TABLE is public.
     */
    static final String EFFECT_GROUP_TABLE = "effect_group";
    static final String FILTER_GROUP_TABLE = "filter_group";
    static final String INTER_EFFECT_GROUP_TABLE = "inter_effect_group";
    static final String EFFECT_TABLE = "effect";
    static final String INTER_EFFECT_TABLE = "inter_effect";
    static final String DIRTY_EFFECT_TABLE = "dirty_effect";
    public static final String FILTER_TABLE = "filter";

    /**
     * The columns come from EffectInfo's COLUMN_ constants, so EffectInfo.toContentValues and
     * loadFromCursor map onto this table directly. id is the primary key, and group_items holds
     * the child ids as JSON array text.
     */
    private static final String CREATE_EFFECT_GROUP_TABLE = "CREATE TABLE if not exists " + EFFECT_GROUP_TABLE + " ("
            + EffectInfo.COLUMN_ID + " integer PRIMARY KEY,"
            + EffectInfo.COLUMN_NAME + " text,"
            + EffectInfo.COLUMN_DISPLAY_NAME + " text,"
            + EffectInfo.COLUMN_ICON_URL + " text,"
            + EffectInfo.COLUMN_CLICK_ICON + " text,"
            + EffectInfo.COLUMN_GROUP_ITEMS + " text,"
            + EffectInfo.COLUMN_FILTER_TYPE + " integer,"
            + EffectInfo.COLUMN_FILTER_LEVEL + " integer,"
            + EffectInfo.COLUMN_ICON_SIZE + " integer,"
            + EffectInfo.COLUMN_GROUP_INSERT_ORDER+ " integer,"
            + EffectInfo.COLUMN_DEFAULT_CHECKED_ID + " integer)";

    /**
     * This table has exactly the same columns as effect_group, so the same EffectInfo mapping
     * serves it unchanged.
     */
    private static final String CREATE_INTER_EFFECT_GROUP_TABLE = "CREATE TABLE if not exists " + INTER_EFFECT_GROUP_TABLE +
            " ("
            + EffectInfo.COLUMN_ID + " integer PRIMARY KEY,"
            + EffectInfo.COLUMN_NAME + " text,"
            + EffectInfo.COLUMN_DISPLAY_NAME + " text,"
            + EffectInfo.COLUMN_ICON_URL + " text,"
            + EffectInfo.COLUMN_CLICK_ICON + " text,"
            + EffectInfo.COLUMN_GROUP_ITEMS + " text,"
            + EffectInfo.COLUMN_FILTER_TYPE + " integer,"
            + EffectInfo.COLUMN_FILTER_LEVEL + " integer,"
            + EffectInfo.COLUMN_ICON_SIZE + " integer,"
            + EffectInfo.COLUMN_GROUP_INSERT_ORDER+ " integer,"
            + EffectInfo.COLUMN_DEFAULT_CHECKED_ID + " integer)";

    /**
     * This table also matches effect_group column for column, which is why FilterGroupStorage can
     * reuse the group storage logic by changing only the table name.
     */
    private static final String CREATE_FILTER_GROUP_TABLE = "CREATE TABLE if not exists " + FILTER_GROUP_TABLE +
            " ("
            + EffectInfo.COLUMN_ID + " integer PRIMARY KEY,"
            + EffectInfo.COLUMN_NAME + " text,"
            + EffectInfo.COLUMN_DISPLAY_NAME + " text,"
            + EffectInfo.COLUMN_ICON_URL + " text,"
            + EffectInfo.COLUMN_CLICK_ICON + " text,"
            + EffectInfo.COLUMN_GROUP_ITEMS + " text,"
            + EffectInfo.COLUMN_FILTER_TYPE + " integer,"
            + EffectInfo.COLUMN_FILTER_LEVEL + " integer,"
            + EffectInfo.COLUMN_ICON_SIZE + " integer,"
            + EffectInfo.COLUMN_GROUP_INSERT_ORDER+ " integer,"
            + EffectInfo.COLUMN_DEFAULT_CHECKED_ID + " integer)";

    /**
     * The inter_effect and filter tables declare the same 39 columns in a different order, so any
     * read by position rather than by name must allow for that. node_type is declared int, which
     * SQLite treats with the same integer affinity as integer.
     */
    private static final String CREATE_EFFECT_TABLE = "CREATE TABLE if not exists " + EFFECT_TABLE + " ("
            + "id integer PRIMARY KEY,"
            + "name text,"
            + "unzip_url text,"
            + "use_status integer,"
            + "group_list text,"
            + "display_name text,"
            + "version integer,"
            + "type integer,"
            + "zip_url text,"
            + "md5 text,"
            + "downloaded integer,"
            + "auto_update integer,"
            + "update_fail_time integer,"
            + "icon text,"
            + "click_icon text,"
            + "meta text,"
            + "auto_down integer,"
            + "use_time integer,"
            + "update_version integer,"
            + "online_time integer,"
            + "is_new integer,"
            + "download_time integer,"
            + "effect_type integer,"
            + "tag_type integer,"
            + "tag_link text,"
            + "tag_extra text,"
            + "panel_tips text,"
            + "volume_control integer,"
            + "is_mix integer,"
            + "is_touchable integer,"
            + "field_is_user_front_camera integer,"
            + "field_face_mode_icon integer,"
            + "field_is_game integer,"
            + "is_filterable integer,"
            + "is_voice_change integer,"
            + "node_type int,"
            + "recommend_ids text,"
            + "cyclic_count integer,"
            + "share_text text)";

    private static final String CREATE_INTER_EFFECT_TABLE = "CREATE TABLE if not exists " + INTER_EFFECT_TABLE + " ("
            + "id integer PRIMARY KEY,"
            + "name text,"
            + "unzip_url text,"
            + "use_status integer,"
            + "group_list text,"
            + "display_name text,"
            + "version integer,"
            + "auto_update integer,"
            + "update_fail_time integer,"
            + "update_version integer,"
            + "type integer,"
            + "zip_url text,"
            + "md5 text,"
            + "downloaded integer,"
            + "icon text,"
            + "click_icon text,"
            + "meta text,"
            + "is_new integer,"
            + "auto_down integer,"
            + "use_time integer,"
            + "online_time integer,"
            + "download_time integer,"
            + "effect_type integer,"
            + "tag_type integer,"
            + "tag_link text,"
            + "tag_extra text,"
            + "panel_tips text,"
            + "volume_control integer,"
            + "is_mix integer,"
            + "is_touchable integer,"
            + "field_is_user_front_camera integer,"
            + "field_face_mode_icon integer,"
            + "field_is_game integer,"
            + "is_filterable integer,"
            + "is_voice_change integer,"
            + "node_type int,"
            + "recommend_ids text,"
            + "cyclic_count integer,"
            + "share_text text)";

    private static final String CREATE_FILTER_TABLE= "CREATE TABLE if not exists " + FILTER_TABLE + " ("
            + "id integer PRIMARY KEY,"
            + "name text,"
            + "unzip_url text,"
            + "use_status integer,"
            + "group_list text,"
            + "display_name text,"
            + "version integer,"
            + "type integer,"
            + "zip_url text,"
            + "md5 text,"
            + "auto_update integer,"
            + "update_version integer,"
            + "update_fail_time integer,"
            + "downloaded integer,"
            + "icon text,"
            + "click_icon text,"
            + "meta text,"
            + "auto_down integer,"
            + "use_time integer,"
            + "is_new integer,"
            + "online_time integer,"
            + "download_time integer,"
            + "effect_type integer,"
            + "tag_type integer,"
            + "tag_link text,"
            + "tag_extra text,"
            + "panel_tips text,"
            + "volume_control integer,"
            + "is_mix integer,"
            + "is_touchable integer,"
            + "field_is_user_front_camera integer,"
            + "field_face_mode_icon integer,"
            + "field_is_game integer,"
            + "is_filterable integer,"
            + "is_voice_change integer,"
            + "node_type int,"
            + "recommend_ids text,"
            + "cyclic_count integer,"
            + "share_text text)";

    /**
     * EffectStorage writes a BeautyEffectItem's ContentValues here and reads back only unzip_url.
     * Because id is the primary key, at most one row exists per id.
     */
    private static final String CREATE_DIRTY_EFFECT_TABLE = "CREATE TABLE if not exists " + DIRTY_EFFECT_TABLE + " ("
            + "id integer PRIMARY KEY,"
            + "unzip_url text)";

    /**
     * The version passed decides whether onUpgrade runs. A version lower than the stored one
     * triggers SQLiteOpenHelper's default onDowngrade, which is not overridden here and throws.
     */
    public EffectDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public EffectDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * This constructor pins the version to DATABASE_VERSION, so opening an older file runs every
     * pending onUpgrade step.
     */
    public EffectDbHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When PatchProxy reports a patch for this method, the patch runs instead and the tables
        // below are not created here.
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, 595, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, 595, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
        db.execSQL(CREATE_EFFECT_GROUP_TABLE);
        db.execSQL(CREATE_EFFECT_TABLE);
        db.execSQL(CREATE_INTER_EFFECT_GROUP_TABLE);
        db.execSQL(CREATE_INTER_EFFECT_TABLE);
        db.execSQL(CREATE_FILTER_GROUP_TABLE);
        db.execSQL(CREATE_FILTER_TABLE);
        db.execSQL(CREATE_DIRTY_EFFECT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 596, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 596, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // SQLite rejects ADD COLUMN for a column that already exists, so this block depends on a
        // version-1 database lacking these five columns in all three item tables. Fifteen
        // statements run, five columns times three tables.
        if (oldVersion < 2) {
            db.execSQL("alter table " + INTER_EFFECT_TABLE + " add " + "is_filterable" + " integer");
            db.execSQL("alter table " + EFFECT_TABLE + " add " + "is_filterable" + " integer");
            db.execSQL("alter table " + FILTER_TABLE + " add " + "is_filterable" + " integer");

            db.execSQL("alter table " + INTER_EFFECT_TABLE + " add " + "is_voice_change" + " integer");
            db.execSQL("alter table " + EFFECT_TABLE + " add " + "is_voice_change" + " integer");
            db.execSQL("alter table " + FILTER_TABLE + " add " + "is_voice_change" + " integer");

            db.execSQL("alter table " + INTER_EFFECT_TABLE + " add " + "field_is_user_front_camera" + " integer");
            db.execSQL("alter table " + EFFECT_TABLE + " add " + "field_is_user_front_camera" + " integer");
            db.execSQL("alter table " + FILTER_TABLE + " add " + "field_is_user_front_camera" + " integer");

            db.execSQL("alter table " + INTER_EFFECT_TABLE + " add " + "field_face_mode_icon" + " integer");
            db.execSQL("alter table " + EFFECT_TABLE + " add " + "field_face_mode_icon" + " integer");
            db.execSQL("alter table " + FILTER_TABLE + " add " + "field_face_mode_icon" + " integer");

            db.execSQL("alter table " + INTER_EFFECT_TABLE + " add " + "field_is_game" + " integer");
            db.execSQL("alter table " + EFFECT_TABLE + " add " + "field_is_game" + " integer");
            db.execSQL("alter table " + FILTER_TABLE + " add " + "field_is_game" + " integer");
        }

        // The clearing blocks overlap. From version 3, the below-4 block empties effect,
        // effect_group and inter_effect, and the below-5 block then empties those again plus
        // filter and filter_group. The repeat deletes are harmless.
        if (oldVersion < 3) {
            db.execSQL("delete from " + EFFECT_TABLE);
            db.execSQL("delete from " + FILTER_TABLE);
            db.execSQL("delete from " + INTER_EFFECT_TABLE);
            db.execSQL("delete from " + EFFECT_GROUP_TABLE);
            db.execSQL("delete from " + FILTER_GROUP_TABLE);
        }

        // This block skips the filter tables, but any database that reaches it also reaches the
        // below-5 block, which clears them.
        if (oldVersion < 4) {
            db.execSQL("delete from " + EFFECT_TABLE);
            db.execSQL("delete from " + EFFECT_GROUP_TABLE);
            db.execSQL("delete from " + INTER_EFFECT_TABLE);
        }

        if (oldVersion < 5) {
            db.execSQL("delete from " + EFFECT_TABLE);
            db.execSQL("delete from " + FILTER_TABLE);
            db.execSQL("delete from " + INTER_EFFECT_TABLE);
            db.execSQL("delete from " + EFFECT_GROUP_TABLE);
            db.execSQL("delete from " + FILTER_GROUP_TABLE);
        }
    }
}
