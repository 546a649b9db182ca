/*
 * Implements ImageLoader on top of Glide. The three view-loading methods share one path. Each acts
 * only on an ImageView, casts the options to ImageOptions2, and gets a RequestManager from their
 * context. buildRequest then picks the request and its options, and the url, resource id or file
 * is loaded into the view. The two loadImage methods load a url into an anonymous m target,
 * forwarding a, A and onStart to the LoadCallback's onResourceReady, onDrawableReady and
 * onLoadStarted. The remaining methods pass pause, resume, clear and trim through to Glide.
 */
package com.lemon.yoka.uimodule.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.b.b.i;
import com.bumptech.glide.b.d.a.h;
import com.bumptech.glide.f.a.m;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    /**
     * Package-private, so instances can only be created from this package.
     */
    GlideImageLoader() {}


    @Override
    public void loadUrl(View view, String url, ImageOptions options) {
        // Any other kind of View is skipped and no request is made.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // Callers must pass an ImageOptions2; any other ImageOptions subclass makes this cast
            // throw ClassCastException.
            ImageOptions2 options2 = (ImageOptions2) options;

            RequestManager requestManager = Glide.aj(options2.getContext());
            RequestBuilder requestBuilder = buildRequest(requestManager, options2);
            requestBuilder.aO(url).g(imageView);
        }
    }


    @Override
    public void loadResource(View view, int resId, ImageOptions options) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            ImageOptions2 options2 = (ImageOptions2) options;

            RequestManager requestManager = Glide.aj(options2.getContext());
            RequestBuilder requestBuilder = buildRequest(requestManager, options2);
            requestBuilder.c(Integer.valueOf(resId)).g(imageView);
        }
    }

    @Override
    public void loadFile(View view, File file, ImageOptions options) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            ImageOptions2 options2 = (ImageOptions2) options;

            RequestManager requestManager = Glide.aj(options2.getContext());
            RequestBuilder requestBuilder = buildRequest(requestManager, options2);
            requestBuilder.h(file).g(imageView);
        }
    }

    @Override
    public void loadImage(Context context, final String imageUrl, final LoadCallback callback, ImageOptions options) {
        // Builds the same request as buildRequest's type 1 branch, then adds RequestOptions with
        // bv(true) before loading imageUrl; callback must be non-null, since it is called without
        // a check.
        Glide.aj(context).xF().a(new h()
                .AH()).b(new RequestOptions().bv(true)).aO(imageUrl).b(new m<Bitmap>() {
            @Override
            public void a(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onResourceReady(imageUrl, resource);
            }

            @Override
            public void A(@Nullable Drawable placeholder) {
                callback.onDrawableReady(placeholder);
            }

            @Override
            public void onStart() {
                callback.onLoadStarted();
            }
        });
    }

    @Override
    public void loadImage(Context context, final String imageUrl, final LoadCallback callback) {
        // Same as the overload above but without the h().AH() and bv(true) options.
        Glide.aj(context).xF().aO(imageUrl).b(new m<Bitmap>() {
            @Override
            public void a(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onResourceReady(imageUrl, resource);
            }

            @Override
            public void A(@Nullable Drawable placeholder) {
                callback.onDrawableReady(placeholder);
            }

            @Override
            public void onStart() {
                callback.onLoadStarted();
            }
        });
    }

    @Override
    public void resumeRequests(Context context) {
        // Uses Glide.af with the given context, while clearRequests and trimMemory use Glide.aj on
        // the application context.
        Glide.af(context).xm();
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.af(context).xn();
    }

    @Override
    public void clearRequests(Context context) {
        Glide.aj(context.getApplicationContext()).xA();
    }

    @Override
    public void trimMemory(Context context) {
        Glide.aj(context.getApplicationContext()).xD();
    }


    /**
     * Chooses the request from getType, then applies either the caller's own RequestOptions
     * unchanged or options assembled from the ImageOptions2 fields.
     */
    private RequestBuilder buildRequest(RequestManager requestManager, ImageOptions2 imageOptions2) {
        RequestBuilder requestBuilder;

        // 1: bitmap, 2 and 4: other request types, 3 and anything else: the default request
        switch (imageOptions2.getType()) {
            case 1:
                requestBuilder = requestManager.xF().a(new h()
                        .AH());
                break;
            case 2:
                requestBuilder = requestManager.xJ();
                break;
            case 4:
                requestBuilder = requestManager.xG();
                break;
            case 3:
            default:
                requestBuilder = requestManager.xH();
        }

        RequestOptions requestOptions;

        // A supplied RequestOptions replaces every field-based setting below, including the final
        // b(i.aJc).
        if (imageOptions2.getRequestOptions() == null) {
            RequestOptions requestOptions2 = new RequestOptions();
            if (imageOptions2.centerCrop) {
                // Each result is reassigned, so the chain holds whether a call returns the same or
                // a new RequestOptions.
                requestOptions2 = requestOptions2.BY();
            }

            // centerCrop and fitCenter are not exclusive; when both are set, both calls apply,
            // centerCrop first.
            if (imageOptions2.fitCenter) {
                requestOptions2 = requestOptions2.Cc();
            }

            if (imageOptions2.dontAnimate) {
                requestOptions2 = requestOptions2.Ca();
            }

            // 0 means none here and for errorId below.
            if (imageOptions2.placeholderId != 0) {
                requestOptions2 = requestOptions2.gD(imageOptions2.placeholderId);
            }

            if (imageOptions2.errorId != 0) {
                requestOptions2 = requestOptions2.gF(imageOptions2.errorId);
            }

            // Size is applied only when both sides are positive; e.g. 200 by 0 leaves it unset.
            if (imageOptions2.width > 0 && imageOptions2.height > 0) {
                requestOptions2 = requestOptions2.bQ(imageOptions2.width, imageOptions2.height);
            }

            if (imageOptions2.getCustomOption() != null) {
                requestOptions2 = requestOptions2.b(imageOptions2.getCustomOption());
            }

            // Added last on this path, after any custom option.
            requestOptions = requestOptions2.b(i.aJc);
        } else {
            requestOptions = imageOptions2.getRequestOptions();
        }

        return requestBuilder.b(requestOptions);
    }
}
