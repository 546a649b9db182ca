/*
 * Exposes captured bitmaps to subscribers as an RxJava Observable stream.
 */
package com.lemon.faceu.plugin.camera.capture;

import android.graphics.Bitmap;

import io.reactivex.Observable;

public interface BitmapSource {

    Observable<Bitmap> getBitmapStream();
}
