/*
 * Points the shared group-storage logic inherited from EffectGroupStorage2 at the filter_group
 * table by setting the inherited tableName in initTableName.
 */
package com.lemon.faceu.common.effect;

import com.meituan.robust.ChangeQuickRedirect;

public class FilterGroupStorage extends EffectGroupStorage2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FilterGroupStorage";

    public FilterGroupStorage(DatabaseProvider dbProvider) {
        super(dbProvider);
    }

    @Override
    public void initTableName() {
        tableName = EffectDbHelper.FILTER_GROUP_TABLE;
    }
}
