/*
 * Points the inherited EffectGroupStorage2 logic at the inter_effect_group table; only
 * initTableName is overridden, so everything else is inherited.
 */
package com.lemon.faceu.common.effect;

public class InterEffectGroupStorage extends EffectGroupStorage2 {
    private static final String TAG = "InterEffectGroupStorage";

    public InterEffectGroupStorage(DatabaseProvider dbProvider) {
        super(dbProvider);
    }

    @Override
    public void initTableName() {
        tableName = "inter_effect_group";
    }
}
