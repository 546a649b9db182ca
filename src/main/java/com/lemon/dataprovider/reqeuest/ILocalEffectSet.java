/*
 * Lets a caller assign normal and selected drawable icons to an effect.
 */
package com.lemon.dataprovider.reqeuest;

import android.support.annotation.DrawableRes;

public interface ILocalEffectSet {
    void setIconId(@DrawableRes int iconId);

    void setIconSelId(@DrawableRes int iconSelId);
}
