/*
 * Sticker configuration whose getName and getType return the public stickerName and type fields,
 * with child StickerInfoBase entries kept in children, which starts as an empty list.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import com.lemon.faceu.openglfilter.gpuimage.base.StickerConfig;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class DynamicStickerData extends StickerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String subPath;
    public boolean loopEnabled;
    public String stickerName;
    public int type;
    @Override
    public String getName() {
        return stickerName;
    }

    @Override
    public int getType() {
        return type;
    }

    public List<StickerInfoBase> children;

    public DynamicStickerData() {
        children = new ArrayList<>();
    }

}
