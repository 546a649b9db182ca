/*
 * Re-exports ids from R into nested layout and id classes that mirror R's own grouping, so lookups
 * read as ResourceIds.layout.x or ResourceIds.id.y while each value stays exactly the id R
 * assigns.
 */
package com.lemon.faceu.upgrade;

import com.lemon.yoka.R;

/**
 * The app's resources that UpgradeDialog lays out, under the names it looks them up by.
 */
final class ResourceIds {
    /**
     * Private so that the class only serves as a holder of constants and is never instantiated.
     */
    private ResourceIds() {
    }

    static final class layout {
        static final int au_update_info_dialog = R.layout.au_update_info_dialog;
    }

    static final class id {
        static final int tv_update_title = R.id.tv_update_title;
        static final int tv_version_number = R.id.tv_version_number;
        static final int tv_update_content = R.id.tv_update_content;
        static final int notice_checkbox = R.id.notice_checkbox;
        static final int btn_update_cancel = R.id.btn_update_cancel;
        static final int btn_update_sure = R.id.btn_update_sure;
        static final int checkbox_bar = R.id.checkbox_bar;
        static final int view_vertival = R.id.view_vertival;
    }
}
