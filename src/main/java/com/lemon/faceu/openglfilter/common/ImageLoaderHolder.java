package com.lemon.faceu.openglfilter.common;

import com.lemon.faceu.sdk.image.ImageLoadService;

/**
 * Holds the app's image loader for the filter library, set at start-up.
 */
public class ImageLoaderHolder {
    private static ImageLoadService sImageLoader;

    public static void setImageLoader(ImageLoadService imageLoader) {
        sImageLoader = imageLoader;
    }

    public static ImageLoadService getImageLoader() {
        return sImageLoader;
    }
}
