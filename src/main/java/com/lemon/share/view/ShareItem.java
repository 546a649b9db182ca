/*
 * Holds one share-panel entry: an icon drawable id, a name string id, and the ShareApi that a tap
 * on its row delivers.
 */
package com.lemon.share.view;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.lemon.share.ShareApi;

public class ShareItem {
    @DrawableRes
    int iconRes;
    @StringRes
    int nameRes;
    ShareApi target;

    public ShareItem(int iconRes, int nameRes, ShareApi target) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.target = target;
    }


}
