/*
 * Chooses a pixel reader implementation from a global flag and the device's pack-buffer support.
 */
package com.lm.fucamera.pixels;

import com.lm.camerabase.config.GlobalFlags;
import com.lm.camerabase.utils.PboUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PixelsReaderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BasicPixelsReader createPixelsReader() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12594, new Class[0], BasicPixelsReader.class)) {
            return (BasicPixelsReader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12594, new Class[0], BasicPixelsReader.class);
        } else if (GlobalFlags.defaultEnabled || !PboUtils.isPboSupported()) {
            return new BasicPixelsReader();
        } else {
            return new PboPixelsReader();
        }
    }
}
