/*
 * Points the shared group-storage logic inherited from EffectGroupStorage2 at the effect_group
 * table by setting the inherited tableName in initTableName.
 */
package com.lemon.faceu.common.effect;

import com.meituan.robust.ChangeQuickRedirect;

public class EffectGroupStorage extends EffectGroupStorage2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EffectGroupStorage";

    public EffectGroupStorage(DatabaseProvider dbProvider) {
        super(dbProvider);
    }

    @Override
    public void initTableName() {
        tableName = EffectDbHelper.EFFECT_GROUP_TABLE;
    }
}
