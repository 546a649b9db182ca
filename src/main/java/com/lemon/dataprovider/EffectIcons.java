/*
 * Exposes two drawable resource ids through getIconId and getSelIconId.
 */
package com.lemon.dataprovider;

import android.support.annotation.DrawableRes;

public interface EffectIcons {
       @DrawableRes
        int getIconId();
       @DrawableRes
        int getSelIconId();

}
