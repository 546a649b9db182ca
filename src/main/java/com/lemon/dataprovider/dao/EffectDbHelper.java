/*
 * Creates the SQLite database "effect_db" at schema version 2 with two tables. A type table keyed
 * by detail type holds a default effect id and an effect list as text, and an info table keyed by
 * resource id holds names, icon URLs, feature pack fields, version code, detail id and a none
 * flag. onCreate builds both tables and onUpgrade does nothing.
 */
package com.lemon.dataprovider.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectDbHelper extends SQLiteOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    static final String DB_NAME = "effect_db";
    /**
     * Opening a database stored under a lower version calls onUpgrade, which is empty here, so
     * existing tables keep the columns they already had.
     */
    private static final int DB_VERSION = 2;

    static final String TABLE_EFFECT_TYPE = "table_effect_type";
    static final String COLUMN_DETAIL_TYPE = "detail_type";
    static final String COLUMN_DEFAULT_EFFECT_ID = "default_effect_id";
    static final String COLUMN_EFFECT_LIST = "effect_list";
    private static final String CREATE_TYPE_TABLE_SQL = "CREATE TABLE if not exists " + TABLE_EFFECT_TYPE
            + " (" + COLUMN_DETAIL_TYPE + " integer PRIMARY KEY,"
            + COLUMN_DEFAULT_EFFECT_ID + " integer,"
            + COLUMN_EFFECT_LIST + " text)";

    static final String TABLE_EFFECT_INFO = "table_effect_info";
    static final String COLUMN_RESOURCE_ID = "effect_resource_id";
    static final String COLUMN_DETAIL_ID = "effect_detail_id";
    static final String COLUMN_DISPLAY_NAME = "effect_display_name";
    static final String COLUMN_REMARK_NAME = "effect_remark_name";
    static final String COLUMN_ICON_URL = "effect_icon_url";
    static final String COLUMN_ICON_SEL_URL = "effect_icon_sel_url";
    static final String COLUMN_ICON_FULL_URL = "effect_icon_full_url";
    static final String COLUMN_ICON_FULL_SEL_URL = "effect_icon_full_sel_url";
    static final String COLUMN_VERSION_CODE = "effect_version_code";
    static final String COLUMN_IS_NONE = "effect_is_none";

    static final String COLUMN_FEATURE_PACK = "effect_feature_pack";
    static final String COLUMN_FEATURE_DOWNLOAD_STATUS = "effect_feature_download_status";
    static final String COLUMN_UNZIP_URL = "effect_unzip_url";

    /**
     * "if not exists" keeps this statement from failing when the table is already present.
     */
    private static final String CREATE_INFO_TABLE_SQL = "CREATE TABLE if not exists " + TABLE_EFFECT_INFO
            + " ("
            + COLUMN_RESOURCE_ID + " integer PRIMARY KEY, "
            + COLUMN_DISPLAY_NAME + " text,"
            + COLUMN_REMARK_NAME + " text,"
            + COLUMN_ICON_URL + " text,"
            + COLUMN_ICON_SEL_URL + " text,"
            + COLUMN_ICON_FULL_URL + " text,"
            + COLUMN_ICON_FULL_SEL_URL + " text,"
            + COLUMN_FEATURE_PACK + " text,"
            + COLUMN_FEATURE_DOWNLOAD_STATUS + " text,"
            + COLUMN_UNZIP_URL + " text,"
            + COLUMN_VERSION_CODE + " integer,"
            + COLUMN_DETAIL_ID + " integer,"
            + COLUMN_IS_NONE + " integer)";

    public EffectDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, this
                , changeQuickRedirect, false, 160, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this
                    , changeQuickRedirect, false, 160, new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }

        // Both statements are independent, with no foreign key between the tables, so their order
        // does not matter.
        db.execSQL(CREATE_TYPE_TABLE_SQL);
        db.execSQL(CREATE_INFO_TABLE_SQL);
    }

    /**
     * Empty, so an upgrade only records the new version number; tables created under an older
     * schema keep their columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
