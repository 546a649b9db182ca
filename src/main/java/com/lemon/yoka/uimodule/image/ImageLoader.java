/*
 * Declares the image-loading contract the UI module codes against. Callers either receive results
 * through a LoadCallback typed by the resource they want, or hand over a View and ImageOptions so
 * a resource id, a File or a URL is shown in it. Context-scoped methods pause, resume, clear or
 * trim outstanding requests.
 */
package com.lemon.yoka.uimodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

public interface ImageLoader {

    <T> void loadImage(Context context, String url, LoadCallback<T> callback);

    <T> void loadImage(Context context, String url, LoadCallback<T> callback, ImageOptions options);

    void loadResource(View view, int resId, ImageOptions imageOptions);

    void loadFile(View view, File file, ImageOptions options);

    void loadUrl(View view, String url, ImageOptions options);

    void pauseRequests(Context context);

    void clearRequests(Context context);


    void trimMemory(Context context);

    void resumeRequests(Context context);

    /**
     * callback interface.
     */
    interface LoadCallback<T> {
        void onResourceReady(String url, T resource);

        void onDrawableReady(Drawable drawable);

        void onLoadStarted();
    }

}
