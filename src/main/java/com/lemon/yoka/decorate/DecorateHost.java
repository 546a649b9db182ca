package com.lemon.yoka.decorate;

import android.view.View;

/**
 * The decorate tools over a picture result (text, brush, stickers), hosted by
 * PictureDecorateFragment. A picture needs no tool beyond the ones DecorateFragment binds, so the
 * tool hooks add nothing; reports from it count as picture edits.
 */
public class DecorateHost extends DecorateFragment {

    @Override
    public void bindSubViews(View view) {
    }

    @Override
    void setToolsEnabledForPaint(boolean enabled) {
    }

    @Override
    void applyThemeStyle(boolean isAlignTop) {
    }
}
