/*
 * Maps the id of a selected toolbar icon to the matching AlbumImportListener callback, logging
 * album edit events through EffectEventReporter for the adjust and filter icons.
 */
package com.lemon.yoka.albumimport;

import android.support.annotation.NonNull;

import com.lemon.yoka.R;
import com.lemon.yoka.effect.report.EffectEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToolbarClickHandler implements OnIdSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Icon view ids, resolved once from R in the static block at the end of the class.
     */
    private static final int ICON_STYLE_ID;
    private static final int ICON_FILTER_ID;
    private static final int ICON_EDIT_ID;
    private static final int ICON_BEAUTY_ID;
    private static final int ICON_MAKEUPS_ID;
    private AlbumImportListener listener;

    public ToolbarClickHandler(@NonNull AlbumImportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onIdSelected(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 4945, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 4945, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (id == ICON_BEAUTY_ID) {
            this.listener.onBeautySelected();
        } else if (id == ICON_EDIT_ID) {
            EffectEventReporter.reportAlbumEdit("adjust");
            this.listener.onAdjustSelected();
        } else if (id == ICON_FILTER_ID) {
            // The filter path reports its source as album before the filter edit event, then
            // notifies the listener.
            EffectEventReporter.reportSource("album");
            EffectEventReporter.reportAlbumEdit("filter");
            this.listener.onFilterSelected();
        }

    }

    static {
        ICON_STYLE_ID = R.id.iv_style;
        ICON_FILTER_ID = R.id.iv_filter;
        ICON_EDIT_ID = R.id.iv_edit;
        ICON_BEAUTY_ID = R.id.iv_beauty;
        ICON_MAKEUPS_ID = R.id.iv_makeups;
    }
}
