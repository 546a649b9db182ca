/*
 * Hands out an ImageLoader. Each call returns a new GlideImageLoader and caches nothing, unless
 * PatchProxy accepts the call, in which case its dispatched result is returned instead.
 */
package com.lemon.yoka.uimodule.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoaderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ImageLoader getImageLoader(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9028, new Class[0], ImageLoader.class)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9028, new Class[0], ImageLoader.class);
        }
        return new GlideImageLoader();
    }
}
