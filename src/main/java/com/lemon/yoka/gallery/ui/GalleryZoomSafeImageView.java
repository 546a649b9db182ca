/*
 * Shows a bitmap that arrives asynchronously from an RxJava Observable. setBitmapSource drops any
 * previous subscription, clears the current image, moves delivery to the Android main thread and
 * subscribes; each emitted Bitmap is then passed to setBitmap. The stored observable lets onDraw
 * subscribe again when the inherited mBitmap has been recycled. uninit disposes the subscription,
 * and drawing exceptions are logged instead of thrown.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

public class GalleryZoomSafeImageView extends ZoomImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GalleryZoomSafeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryZoomSafeImageView(Context context) {
        super(context);
    }

    final static String TAG = "ZoomSafeImageView";

    /**
     * The observable is kept after setBitmapSource so that subscribeBitmap can subscribe again;
     * bitmapDisposable holds the live subscription, or null when there is none.
     */
    Observable bitmapObservable;
    io.reactivex.disposables.Disposable bitmapDisposable;

    public void setBitmapSource(Observable _bmpSource) {
        if (PatchProxy.isSupport(new Object[]{_bmpSource}, this, changeQuickRedirect, false, 7307, new Class[]{Observable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_bmpSource}, this, changeQuickRedirect, false, 7307, new Class[]{Observable.class}, Void.TYPE);
            return;
        }

        // Disposing first stops an earlier, slower source from overwriting the new one.
        // setBitmap(null) blanks the view until the first new bitmap arrives.
        disposeSubscription();
        setBitmap(null);
        // observeOn makes setBitmap run on the main thread whatever thread the source emits on.
        bitmapObservable = _bmpSource.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        subscribeBitmap();
    }

    @Override
    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7308, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7308, new Class[0], Void.TYPE);
            return;
        }

        super.uninit();
        // Disposing after the base teardown stops later emissions from setting a bitmap on the
        // uninitialized view.
        disposeSubscription();
    }

    private void disposeSubscription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7309, new Class[0], Void.TYPE);
            return;
        }

        // Setting the field to null makes repeated calls do nothing.
        if (null != bitmapDisposable) {
            bitmapDisposable.dispose();
            bitmapDisposable = null;
        }
    }

    private void subscribeBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7310, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7310, new Class[0], Void.TYPE);
            return;
        }

        // Relies on bitmapObservable having been stored by setBitmapSource. Any earlier
        // subscription is disposed first, so at most one is live.
        disposeSubscription();
        bitmapDisposable = bitmapObservable.subscribe(new io.reactivex.functions.Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Object _value) throws Exception {
                // Each emission replaces the bitmap, so a source that emits twice leaves the
                // second bitmap on screen.
                showBitmap((Bitmap) _value);
            }

            public void showBitmap(Bitmap _bitmap) {
                if (PatchProxy.isSupport(new Object[]{_bitmap}, this, changeQuickRedirect, false, 7312, new Class[]{Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{_bitmap}, this, changeQuickRedirect, false, 7312, new Class[]{Bitmap.class}, Void.TYPE);
                    return;
                }

                GalleryZoomSafeImageView.this.setBitmap(_bitmap);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable _throwable) throws Exception {
                // An error ends the subscription and is only logged. The view keeps whatever
                // bitmap it had, which is null right after setBitmapSource.
                Logger2.errorWithTrace(TAG, "load bitmap failed", new Exception(_throwable));
            }
        });
    }

    @Override
    public void onDraw(Canvas _canvas) {
        if (PatchProxy.isSupport(new Object[]{_canvas}, this, changeQuickRedirect, false, 7311, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_canvas}, this, changeQuickRedirect, false, 7311, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }

        // A recycled bitmap cannot be drawn, so a fresh subscription is started to load it again.
        // A new bitmap arrives only if the source emits again for the new subscriber.
        if (null != mBitmap && mBitmap.isRecycled()) {
            subscribeBitmap();
        }
        try {
            super.onDraw(_canvas);
        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "draw failed", e);
        }
    }
}
