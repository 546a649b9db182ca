package com.lemon.faceu.plugin.camera.capture;

import android.graphics.Bitmap;

import io.reactivex.ab;

/**
 * A source of captured bitmaps, exposed through getBitmapStream.
 */
public interface BitmapSource {

    ab<Bitmap> getBitmapStream();
}
