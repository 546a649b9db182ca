/*
 * Resolves a watermark bitmap from a URL setting that has two reserved values. "default" (or empty
 * input) decodes the bundled ic_water_mark drawable, "empty" returns null for no watermark, and
 * any other value is loaded remotely through the resource cache. loadUserWaterMark passes in the
 * account's stored setting.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.image.BitmapLoader;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;

public class WaterMarkLoader {

    public static Bitmap loadWaterMark(String waterMarkUrl) {

        String imageUrl;
        // Null or empty input is treated the same as "default".
        if (StringUtils.isEmpty(waterMarkUrl)) {
            imageUrl = "default";
        } else {
            imageUrl = waterMarkUrl;
        }
        //返回默认水印
        if ("default".equals(imageUrl)) {
            return BitmapFactory.decodeResource(FuCore.getInstance()
                    .getContext().getResources(), R.drawable.ic_water_mark);
        } else if ("empty".equals(imageUrl)) {
            //返回无水印
            return null;
        } else {
            //加载图片.
            return BitmapLoader.loadRemote(CacheFactory.getResCache(), imageUrl);
        }
    }

    public static Bitmap loadUserWaterMark() {
        // A missing preference falls back to "default", so the bundled image is used.
        return loadWaterMark(FuCore.getInstance()
                .getAccountInfoStorage().getCommonPrefs()
                .getString("USER_INFO_WATER_MARK_URL",
                        "default"));
    }
}
