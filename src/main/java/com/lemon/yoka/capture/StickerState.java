/*
 * Keeps one shared instance whose lastSelectedId records the last selected sticker id; the field
 * starts as an empty string and callers read and write it directly.
 */
package com.lemon.yoka.capture;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickerState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String lastSelectedId = "";

    public static StickerState getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8689, new Class[0], StickerState.class)) {
            return (StickerState) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8689, new Class[0], StickerState.class);
        }
        return InstanceHolder.INSTANCE;
    }

    private StickerState() {
    }

    /**
     * INSTANCE is built when this holder class first initializes, which happens on the first
     * getInstance call.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static StickerState INSTANCE = new StickerState();
    }
}
