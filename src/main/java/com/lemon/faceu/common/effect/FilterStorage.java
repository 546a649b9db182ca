/*
 * Supplies the table name filter through initTableName and hands the database provider unchanged
 * to AbstractEffectStorage.
 */
package com.lemon.faceu.common.effect;

import com.meituan.robust.ChangeQuickRedirect;

public class FilterStorage extends AbstractEffectStorage {
    private static final String TAG = "FilterStorageV2";
    public static ChangeQuickRedirect changeQuickRedirect;

    public FilterStorage(DatabaseProvider dbProvider) {
        super(dbProvider);
    }

    @Override
    public void initTableName() {
        tableName = "filter";
    }
}
