/*
 * Shows a square, center-cropped thumbnail of a media file inside an ImageView, fetching the
 * bitmap from the gallery cache and drawing the view's previous drawable as a placeholder until
 * the bitmap arrives. The static show helpers attach or reuse one ThumbDrawable per view and call
 * loadMedia, which either takes a cached bitmap at once or submits a cache request and registers a
 * WeakLoadCallback. When the cache delivers, the callback posts to the main thread, clears
 * loadTask and hands the bitmap to BitmapSetter, which stores it, notifies the ReadyListener and
 * invalidates the drawable. cancelLoad and resumeLoad drop or restart the pending request for a
 * view. drawBitmap submits a new request if a cached bitmap it holds has been recycled.
 */
package com.lemon.yoka.gallery.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.gallery.cache.CacheService;
import com.lemon.yoka.gallery.cache.GalleryCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

// 仅当需要显示缩略图时使用，在不需要显示时请调用cancelLoad来释放资源
// 一个view仅同时显示一张缩略图，请勿用同一个view同时显示2个不同的缩略图
public final class ThumbDrawable extends Drawable {
    /**
     * When PatchProxy.isSupport reports a redirect through this field, each method hands the call
     * to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fired once a usable (non-null, not recycled) bitmap is in place, either at once on a cache
     * hit in loadMedia or later from BitmapSetter.
     */
    public interface ReadyListener {
        void onReady();
    }

    static final String TAG = "ThumbDrawable";
    static final float DEFAULT_SIZE = 200f;
    /**
     * Shared by every instance, so drawBitmap sets its alpha before each draw.
     */
    static final Paint sPaint = new Paint();

    ImageView imageView;
    Drawable placeholder;
    Bitmap mBitmap;
    boolean loading;

    int mediaType = 0;
    /**
     * Path the current bitmap belongs to; loadMedia compares against it to skip reloading the same
     * file.
     */
    String filePath;
    String mediaKey = "";
    long mediaDate;
    int mWidth;
    ReadyListener readyListener;

    /**
     * Set to 0 when a request is submitted and to the uptime clock when a bitmap is set.
     */
    long startTime;
    /**
     * Pending cache request; null means none is outstanding, which drawBitmap and loadIfAbsent
     * check before submitting another.
     */
    CacheService.CacheRequest loadTask;

    static {
        sPaint.setAntiAlias(true);
        sPaint.setFilterBitmap(true);
    }

    public ThumbDrawable(ImageView view) {
        imageView = view;
        filePath = "";
        loading = false;
    }

    /**
     * Used by show with the view's former drawable, which drawBitmap paints while no live bitmap
     * is held.
     */
    public ThumbDrawable(ImageView view, Drawable holder) {
        imageView = view;
        filePath = "";
        loading = false;
        placeholder = holder;
    }

    public void setLoadTask(CacheService.CacheRequest task) {
        loadTask = task;
    }

    /**
     * Runs BitmapSetter directly on the calling thread; WeakLoadCallback calls this from a
     * main-thread post.
     */
    public void setBitmap(final Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 7420, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 7420, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }

        new BitmapSetter(bitmap).run();
    }

    /**
     * The url wins and key is the fallback path; if both are null or empty the call only logs.
     */
    public void loadMedia(int type, String url, String key, long date) {
        if (PatchProxy.isSupport(new Object[]{type, url, key, date}, this, changeQuickRedirect, false, 7421, new Class[]{Integer.TYPE, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, url, key, date}, this, changeQuickRedirect, false, 7421, new Class[]{Integer.TYPE, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }

        String filepath = url;
        if (StringUtils.isNullOrNil(filepath)) {
            filepath = key;
        }

        if (StringUtils.isNullOrNil(filepath)) {
            Logger2.e(TAG, "filepath is null or nil");
            return;
        }

        // Reloads only when the path changed or the held bitmap is missing or recycled; calling
        // twice with the same path after a successful load does nothing, not even invalidating or
        // firing the listener.
        if (!filePath.equals(filepath) || mBitmap == null || mBitmap.isRecycled()) {
            filePath = filepath;
            mediaKey = key;
            mediaDate = date;
            mediaType = type;

            // A cache hit makes the bitmap usable immediately, with no request submitted.
            mBitmap = CacheManager.getHandler().getCachedBitmap(filePath);
            if (mBitmap == null || mBitmap.isRecycled()) {
                loading = true;
                startTime = 0;
                loadTask = CacheManager.getHandler().submitRequest(filepath, type, key, date);
            } else {
                loading = false;
            }

            if (mBitmap == null || mBitmap.isRecycled()) {
                Logger2.d(TAG, "setMediaFeature bitmap is null");
            }
            // Only the synchronous cache hit notifies here; the asynchronous path notifies from
            // BitmapSetter.
            if (readyListener != null && mBitmap != null && !mBitmap.isRecycled()) {
                readyListener.onReady();
            }
            imageView.invalidate();
            // The callback keeps only weak references, so registering it does not hold this
            // drawable or its task alive.
            CacheManager.getHandler().registerListener(filepath, new WeakLoadCallback(filePath, loadTask, this));
        }
    }

    public void setWidth(int w) {
        mWidth = w;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7422, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7422, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        drawBitmap(canvas, 0xFF);
        setAlpha(0xFF);
    }

    /**
     * Returns true only when the held bitmap was drawn; otherwise the placeholder, if any, fills
     * the bounds and false is returned.
     */
    boolean drawBitmap(Canvas canvas, int alpha) {
        if (PatchProxy.isSupport(new Object[]{canvas, alpha}, this, changeQuickRedirect, false, 7423, new Class[]{Canvas.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{canvas, alpha}, this, changeQuickRedirect, false, 7423, new Class[]{Canvas.class, Integer.TYPE}, Boolean.TYPE);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // srcRect is a reused field, so no Rect is allocated per frame.
            centerCropRect(mBitmap, srcRect);

            sPaint.setAlpha(alpha);
            canvas.drawBitmap(mBitmap, srcRect, getBounds(), sPaint);
            return true;
        } else {
            if (placeholder != null) {
                placeholder.setBounds(getBounds());
                placeholder.draw(canvas);
            }
        }

        // the cached bitmap was recycled, request it again
        if (mBitmap != null && mBitmap.isRecycled() && loadTask == null) {
            loading = true;
            startTime = 0;
            loadTask = CacheManager.getHandler().submitRequest(filePath, mediaType, mediaKey, mediaDate);
            CacheManager.getHandler().registerListener(filePath, new WeakLoadCallback(filePath, loadTask, this));
        }
        return false;
    }

    // square source rect in the center of the bitmap
    static void centerCropRect(Bitmap bitmap, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{bitmap, rect}, null, changeQuickRedirect, true, 7424, new Class[]{Bitmap.class, Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, rect}, null, changeQuickRedirect, true, 7424, new Class[]{Bitmap.class, Rect.class}, Void.TYPE);
            return;
        }
        if (bitmap.getWidth() > bitmap.getHeight()) {
            rect.top = 0;
            rect.bottom = bitmap.getHeight();

            rect.left = bitmap.getWidth() - bitmap.getHeight();
            // Halving with a shift rounds down, so a 401x300 bitmap gives left 50 and right 350,
            // leaving the extra column on the right.
            rect.left >>= 1;
            rect.right = rect.left + bitmap.getHeight();
        } else {
            rect.left = 0;
            rect.right = bitmap.getWidth();

            rect.top = bitmap.getHeight() - bitmap.getWidth();
            rect.top >>= 1;
            rect.bottom = rect.top + bitmap.getWidth();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        // Fixed at 400 by 400 whatever the bitmap size, so the view's bounds decide the drawn
        // size.
        return 400;
    }

    @Override
    public int getIntrinsicHeight() {
        return 400;
    }

    /**
     * Applies a loaded bitmap; invalidateSelf redraws through the drawable's callback, which is
     * the ImageView once show has set this drawable on it.
     */
    class BitmapSetter implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Bitmap bitmap;

        public BitmapSetter(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7431, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7431, new Class[0], Void.TYPE);
                return;
            }
            mBitmap = bitmap;

            if (readyListener != null && mBitmap != null && !mBitmap.isRecycled()) {
                readyListener.onReady();
            }

            startTime = SystemClock.uptimeMillis();

            invalidateSelf();
        }
    }

    /**
     * Bridges cache delivery back to a drawable without keeping the drawable, its path or its task
     * reachable.
     */
    private static class WeakLoadCallback implements GalleryCache.BitmapListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<String> pathRef;
        private WeakReference<CacheService.CacheRequest> taskRef;
        private WeakReference<ThumbDrawable> drawableRef;

        public WeakLoadCallback(String path, CacheService.CacheRequest task, ThumbDrawable draw) {
            pathRef = new WeakReference<>(path);
            taskRef = new WeakReference<>(task);
            drawableRef = new WeakReference<>(draw);
        }

        @Override
        public void onBitmapLoaded(final String path, final Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{path, bitmap}, this, changeQuickRedirect, false, 7432, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{path, bitmap}, this, changeQuickRedirect, false, 7432, new Class[]{String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            // Drawable state and redraws are updated only inside the runnable posted to the main
            // thread.
            CacheManager.getExecutor().postToMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7433, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7433, new Class[0], Void.TYPE);
                        return;
                    }
                    // Drops the delivery if any referenced object has been collected, for instance
                    // after the drawable or its task is gone.
                    if (pathRef.get() == null || taskRef.get() == null || drawableRef.get() == null) {
                        return;
                    }
                    if (StringUtils.isNullOrNil(path)) {
                        Logger2.d(TAG, "filepath is null or nill");
                        return;
                    }
                    // Ignores bitmaps delivered for a path other than the one this callback was
                    // registered with.
                    if (!pathRef.get().equals(path)) {
                        Logger2.d(TAG, "not current filepath:[%s]", path);
                        return;
                    }

                    // loadTask is cleared first so a later recycle check in drawBitmap or
                    // loadIfAbsent may submit a fresh request.
                    drawableRef.get().setLoadTask(null);
                    drawableRef.get().setBitmap(bitmap);
                }
            });
        }
    }

    Rect srcRect = new Rect();

    /**
     * Passes a null listener, which also clears a listener left on a reused ThumbDrawable.
     */
    public static void show(
            ImageView view,
            int type, String filepath, String key, long date, int width) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(type), filepath, key, new Long(date), new Integer(width)}, null, changeQuickRedirect, true, 7425, new Class[]{ImageView.class, Integer.TYPE, String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(type), filepath, key, new Long(date), new Integer(width)}, null, changeQuickRedirect, true, 7425, new Class[]{ImageView.class, Integer.TYPE, String.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        show(view, type, filepath, key, date, width, null);
    }

    public static void show(
            ImageView view,
            int type, String filepath, String key, long date, int width,
            ReadyListener listener) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(type), filepath, key, new Long(date), new Integer(width), listener}, null, changeQuickRedirect, true, 7426, new Class[]{ImageView.class, Integer.TYPE, String.class, String.class, Long.TYPE, Integer.TYPE, ReadyListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(type), filepath, key, new Long(date), new Integer(width), listener}, null, changeQuickRedirect, true, 7426, new Class[]{ImageView.class, Integer.TYPE, String.class, String.class, Long.TYPE, Integer.TYPE, ReadyListener.class}, Void.TYPE);
            return;
        }

        // A view that already shows a ThumbDrawable reuses it, so only one thumbnail load is
        // tracked per view; otherwise the current drawable becomes the placeholder.
        Drawable drawable = view.getDrawable();
        ThumbDrawable thumb = null;
        if (drawable != null && (drawable instanceof ThumbDrawable)) {
            thumb = (ThumbDrawable)drawable;
        } else {
            thumb = new ThumbDrawable(view, drawable);
        }

        // A width of zero or less keeps the previously set width.
        if (width > 0) {
            thumb.setWidth(width);
        }

        // Overwritten on each call, so the listener belongs to the latest show.
        thumb.readyListener = listener;
        thumb.loadMedia(type, filepath, key, date);
        // Set after loadMedia, so a cache hit is already in place when the view first draws it.
        view.setImageDrawable(thumb);
    }

    /**
     * Does nothing unless the view currently shows a ThumbDrawable.
     */
    public static void cancelLoad(ImageView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 7427, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 7427, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }

        Drawable drawable = view.getDrawable();
        if (drawable != null && (drawable instanceof ThumbDrawable)) {
            ((ThumbDrawable)drawable).cancelTask();
        }
    }

    /**
     * Restarts loading for a view whose request was cancelled and whose bitmap is still missing.
     */
    public static void resumeLoad(ImageView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 7428, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 7428, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }

        Drawable drawable = view.getDrawable();
        if (drawable != null && (drawable instanceof ThumbDrawable)) {
            ((ThumbDrawable)drawable).loadIfAbsent();
        }
    }

    /**
     * Clearing loadTask lets loadIfAbsent or drawBitmap submit a new request later.
     */
    public void cancelTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7429, new Class[0], Void.TYPE);
            return;
        }

        CacheManager.getHandler().cancelRequest(loadTask);
        loadTask = null;
    }

    public void loadIfAbsent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7430, new Class[0], Void.TYPE);
            return;
        }

        // Acts only when no request is pending and no bitmap is held; a cache hit is applied
        // synchronously through BitmapSetter, a miss submits a new request.
        if (loadTask == null && mBitmap == null) {
            Bitmap bitmap = CacheManager.getHandler().getCachedBitmap(filePath);
            if (bitmap == null) {
                loadTask = CacheManager.getHandler().submitRequest(filePath, mediaType, mediaKey, mediaDate);
            } else {
                new BitmapSetter(bitmap).run();
            }
        }
    }
}
