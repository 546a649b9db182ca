package com.lemon.faceu.openglfilter.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lemon.faceu.sdk.utils.StreamUtils;

import java.util.Map;

/**
 * Decodes the image files of filter resources (stickers, makeup) into bitmaps.
 */
public class ImageLoader {

    /**
     * The decoded file, or null when it cannot be read.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * As loadBitmap, reusing the cached bitmap of the same size as the file's image; a newly
     * decoded bitmap is cached under its size.
     */
    public static Bitmap loadBitmap(String path, Map<StreamUtils.Size2, Bitmap> cache) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        StreamUtils.Size2 size = new StreamUtils.Size2(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap reusable = cache == null ? null : cache.get(size);
        if (reusable != null && !reusable.isRecycled()) {
            options.inBitmap = reusable;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (IllegalArgumentException e) {
            options.inBitmap = null;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap != null && cache != null) {
            cache.put(size, bitmap);
        }
        return bitmap;
    }
}
