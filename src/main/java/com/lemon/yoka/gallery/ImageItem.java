package com.lemon.yoka.gallery;

import com.lemon.yoka.emoji.EmojiManager;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Selection state for one sticker entry, kept by the adapter.
 */
public class ImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    boolean selected = false;
    String mImagePath;

    /**
     * The path comes from the group's icon; oriItem must not be null.
     */
    public ImageItem(EmojiManager.EmojiGroup oriItem) {
        mImagePath = oriItem.icon;
    }

    void setSelected(boolean value) {
        selected = value;
    }

    boolean isSelected() {
        return selected;
    }

    String getPath() {
        return mImagePath;
    }
}
