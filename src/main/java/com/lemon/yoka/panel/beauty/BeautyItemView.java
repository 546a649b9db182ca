/*
 * Operations a beauty item's on-screen view exposes: placeholder, download-icon and progress
 * display, per-effect state updates, tag lookup, selection query, background, click listener and
 * text color.
 */
package com.lemon.yoka.panel.beauty;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface BeautyItemView {

    void showPlaceholder();

    void hidePlaceholder();

    void showDownloadIcon();

    void showProgress();

    void hideProgress();

    void updateItemState(long effectId, boolean avail);

    Object getTag(int key);

    boolean isSelected();

    void setBackground(Drawable background);

    void setBackgroundResource(int resource);

    void setOnClickListener(View.OnClickListener listener);

    void setTextColor(int color);
}
