/*
 * Image options built through the nested Builder. Setters record sizes, crop flags, placeholder
 * and error resource ids, a request manager and request options. The asX methods choose one of
 * four result types. build fills in the drawable type when none was chosen, then copies every
 * builder field into a new ImageOptions2. Getters expose the type, the application context and the
 * two request objects.
 */
package com.lemon.yoka.uimodule.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.b.n;
import com.bumptech.glide.f.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageOptions2 extends ImageOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type codes set by the Builder's asX methods. The numbers do not follow the order of those
     * methods (file is 2, drawable 3), so compare against the constants rather than their order.
     */
    public static final int TYPE_BITMAP    = 1;

    public static final int TYPE_DRAWABLE  = 3;

    public static final int TYPE_FILE      = 2;

    public static final int TYPE_THUMBNAIL = 4;

    /**
     * Always an application context, because the Builder's constructor converts whatever it is
     * given.
     */
    private Context context;

    private g requestOptions;

    private n requestManager;

    private int type;

    /**
     * Only reachable through Builder.build, so type is never -1 here. Fields are copied as they
     * stand at build time, and later setter calls on the builder do not reach this object.
     */
    private ImageOptions2(Builder builder){
        this.placeholderId = builder.placeholderResId;
        this.errorId =  builder.errorResId;
        this.bitmapConfig = builder.bitmapConfig;
        this.centerCrop = builder.centerCrop;
        this.fitCenter  = builder.circleCrop;
        this.dontAnimate = builder.skipCache;
        this.height = builder.height;
        this.width = builder.width;
        this.context  = builder.context;
        this.requestManager = builder.requestManager;
        this.type = builder.type;
        this.requestOptions = builder.requestOptions;
    }

    public int getType() {
        return type;
    }

    public Context getContext() {
        return context;
    }

    public g getRequestOptions() {
        return requestOptions;
    }

    public n getRequestManager() {
        return requestManager;
    }

    /**
     * Mutable and reusable: each setter returns the builder for chaining, and every call to build
     * produces a new ImageOptions2 from the current values.
     */
    public static class Builder{
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private int width;
        private int height;
        private Bitmap.Config bitmapConfig;
        private boolean centerCrop;
        private boolean circleCrop;
        private boolean skipCache;
        private int placeholderResId;
        private int errorResId;
        private n requestManager;

        private g requestOptions;

        /**
         * -1 means no type was chosen. build replaces it with TYPE_DRAWABLE, and that write stays
         * in the builder for later builds.
         */
        private int type = -1;


        /**
         * Keeps the application context rather than the one given, so options held after an
         * Activity ends do not hold that Activity. A null context throws NullPointerException
         * here.
         */
        public Builder(Context context){
            this.context = context.getApplicationContext();
        }

        public Builder setRequestManager(n requestManager) {
            this.requestManager = requestManager;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder setSkipCache(boolean skipCache) {
            this.skipCache = skipCache;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setRequestOptions(g requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        /**
         * The asX methods overwrite one another, so the last call wins: asBitmap().asFile() ends
         * with TYPE_FILE (2).
         */
        public Builder asBitmap(){
            this.type = TYPE_BITMAP;
            return this;
        }
        public Builder asDrawable(){
            this.type = TYPE_DRAWABLE;
            return this;
        }
        public Builder asFile(){
            this.type = TYPE_FILE;
            return this;
        }
        public Builder asThumbnail(){
            this.type = TYPE_THUMBNAIL;
            return this;
        }

        public ImageOptions2 build(){
            // When PatchProxy.isSupport accepts the call, the result of accessDispatch is returned
            // and the type defaulting below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9027, new Class[0], ImageOptions2.class)) {
                return (ImageOptions2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9027, new Class[0], ImageOptions2.class);
            }
            if (type < 0 ){
                // No type chosen: default to drawable
                type = TYPE_DRAWABLE;
            }
            return new ImageOptions2(this);
        }

    }
}
