/*
 * Labels reports for picture shares: the click event gets way=picture, and outcomes are sent under
 * pictures_share_status.
 */
package com.lemon.share.report;

import com.meituan.robust.ChangeQuickRedirect;

public class PictureShareReporter extends BaseShareReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String pictureValue = "picture";

    private static final String picturesShareStatusKey = "pictures_share_status";

    /**
     * Both labels are fixed, so every report from this reporter is attributed to picture sharing.
     */
    @Override
    public String getWay() {
        return pictureValue;
    }

    @Override
    public String getStatusEventKey() {
        return picturesShareStatusKey;
    }
}
