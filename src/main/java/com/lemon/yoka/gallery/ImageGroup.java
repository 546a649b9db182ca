/*
 * Wraps an array of EmojiInfo items as a grid of ROW_SIZE-wide rows. It maps a column and row pair
 * to an array index and falls back to a placeholder file name, or to null, past the last item.
 */
package com.lemon.yoka.gallery;

import com.lemon.faceu.common.storage.EmojiInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final int ROW_SIZE = 4;
    EmojiInfo[] items;
    String groupName;

    int pageCount;
    int itemTotal;

    String getImagePath(int column, int row, boolean bThumb) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(column), Integer.valueOf(row), Byte.valueOf(bThumb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6818, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(column), Integer.valueOf(row), Byte.valueOf(bThumb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6818, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, String.class);
        }

        // column counts from 1 and row from 0 to ROW_SIZE-1, so column 2, row 3 gives index 7.
        int index = (column - 1)*ROW_SIZE + row;

        if (index < itemTotal) {
            EmojiInfo item = items[index];
            return (bThumb ? item.getThumbUrl() : item.getShortUrl());
        } else {
            return "image_white_background.png";
        }
    }

    EmojiInfo getItem(int column, int row) {
        int index = (column - 1)*ROW_SIZE + row;

        if (index < itemTotal) {
            return items[index];
        } else {
            return null;
        }
    }


    int getItemCount() {
        return pageCount;
    }

    /**
     * oriItems must be non-null, because its length is read at once.
     */
    public ImageGroup(EmojiInfo[] oriItems, String name) {
        groupName = name;
        items = oriItems;
        itemTotal = items.length;

        // pageCount is one more than the number of full or partial rows: 8 items give 8/4+1 = 3, 9
        // items give 9/4+2 = 4, and 0 items give 1.
        if (itemTotal % ROW_SIZE == 0) {
            pageCount = itemTotal / ROW_SIZE + 1;
        } else {
            pageCount = itemTotal / ROW_SIZE + 2;
        }
    }

    String getGroupName() {
        return groupName;
    }
}
