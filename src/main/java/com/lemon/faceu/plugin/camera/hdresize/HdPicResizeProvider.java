/*
 * Supplies an enlarged render viewport for image sizes listed in the resize table of
 * SvrDeviceInfo.cameraInfo, but only when enabled. In every other case it returns null, and the
 * render factories are inherited from NoopResizeProvider.
 */
package com.lemon.faceu.plugin.camera.hdresize;

import android.graphics.Point;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class HdPicResizeProvider extends NoopResizeProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final boolean enableHdResize;

    public HdPicResizeProvider(boolean enableHdResize) {
        this.enableHdResize = enableHdResize;
    }

    @Override
    public int[] computeViewport(Geometry geometry) {
        if (PatchProxy.isSupport(new Object[]{geometry}, this, changeQuickRedirect, false, 2709, new Class[]{Geometry.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{geometry}, this, changeQuickRedirect, false, 2709, new Class[]{Geometry.class}, int[].class);
        }
        int[] cropRect = null;
        // With the flag off, with no table, or with no entry for this size, null is returned.
        if (enableHdResize) {
            Map<String, Point> hdPicResizeInfoMap = SvrDeviceInfo.cameraInfo.getHdPicResizeInfo();
            if (hdPicResizeInfoMap != null) {
                // The lookup key is the width and height joined by "x", for example "1280x720".
                String key = geometry.imageWidth + "x" + geometry.imageHeight;
                Point point = hdPicResizeInfoMap.get(key);
                if (point != null) {
                    // Grows the viewport by point.x on the left and right and by point.y on the
                    // top and bottom, keeping the image centred. For a 1280x720 image and point
                    // (40, 20) this gives [x, y, w, h] = [-40, -20, 1360, 760].
                    cropRect = new int[]{-point.x, -point.y, geometry.imageWidth + point.x * 2, geometry.imageHeight + point.y * 2};
                }
            }
        }
        return cropRect;
    }
}
