/*
 * Loads bitmaps for a gallery: small thumbnails and screen-sized images for local photos and
 * videos, and it sorts media files into type flags by extension and name. getThumb and
 * getDownsampledBitmap first require CacheManager's task helper, then branch on media type 1
 * (image) or 2 (video) and hand off to the MediaStore resolver, file-decoding or video-thumbnail
 * helpers. Image results go through applyRotation, which reads EXIF rotation from the original
 * file. The cached thumbSize and the screen size clamped in the static initializer are shared
 * state, and both read MediaScannerHolder's context, so that context must exist before the class
 * is first used. getMediaType builds flag values that isSpecialMediaType and getMediaPath use to
 * choose how a video's thumbnail path is found.
 */
package com.lemon.yoka.gallery.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.bitmap.BackwardSupportUtil;
import com.lemon.yoka.gallery.bitmap.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Holds only static members; the public constructor creates an instance with no state.
 */
public final class MediaManager {
    static final String TAG = "MediaManager";
    /**
     * Passed to every PatchProxy call below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixel edge of file-decoded thumbnails, cached by getThumbSize; 0 means not computed yet.
     */
    static int thumbSize;

    /**
     * Selectors for getImageThumb: MICRO (0x1000) and MINI (0x2000) go to the MediaStore resolver
     * and FILE (0x3000) decodes from disk; any other value, NONE included, yields null.
     */
    public static final int THUMB_TYPE_FILE = 12288;
    public static final int THUMB_TYPE_MICRO = 4096;
    public static final int THUMB_TYPE_MINI = 8192;
    public static final int THUMB_TYPE_NONE = 0;
    /**
     * 20 MiB (20 × 1024 × 1024 bytes); getDownsampledBitmap refuses larger image files and returns
     * null.
     */
    static final long MAX_IMAGE_FILE_SIZE = 20971520L;
    /**
     * Lower bound for the cached screen size: a 720×1280 display is stored as 960×1280.
     */
    static final int MIN_SIZE_WIDTH = 960;
    static final int MIN_SIZE_HEIGHT = 960;
    /**
     * Set once in the static block below from getScreenSize, with each axis raised to at least
     * 960.
     */
    static final int screenWidth;
    static final int screenHeight;
    static final int THUMB_SIZE_DP = 150;

    static {
        // Runs when the class loads, so getScreenSize needs MediaScannerHolder's context at that
        // point; if getContext returned null, the getSystemService call would throw and class
        // initialization would fail.
        int array[] = getScreenSize();
        if (array[0] > MIN_SIZE_WIDTH) {
            screenWidth = array[0];
        } else {
            screenWidth = MIN_SIZE_WIDTH;
        }

        if (array[1] > MIN_SIZE_HEIGHT) {
            screenHeight = array[1];
        } else {
            screenHeight = MIN_SIZE_HEIGHT;
        }

    }

    public MediaManager() {
    }

    /**
     * Returns a thumbnail, or null when the task helper is absent, the type is unknown, or every
     * source fails. mediaType must be the plain value 1 or 2: a flagged result of getMediaType
     * such as 65537 falls to the default branch and yields null.
     */
    public static Bitmap getThumb(long mediaId, int mediaType, String thumbPath, String filePath, int thumbType) {
        Bitmap bitmap;
        Class[] paramTypes = new Class[]{Long.TYPE, Integer.TYPE, String.class, String.class, Integer.TYPE};
        // When PatchProxy.isSupport accepts the arguments, the body is skipped and
        // accessDispatch's result is returned. Each method passes its own number and parameter
        // types, and the same pattern repeats in every method except isSpecialMediaType.
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Integer(mediaType), thumbPath, filePath, new Integer(thumbType)}, null, changeQuickRedirect, true, 7024, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Integer(mediaType), thumbPath, filePath, new Integer(thumbType)}, null, changeQuickRedirect, true, 7024, paramTypes, Bitmap.class);
        }

        Object taskHelper = CacheManager.getTaskHelper();
        // The helper object itself is not used, only its presence; without one, no thumbnail is
        // loaded.
        if (taskHelper == null) {
            return null;
        }

        switch (mediaType) {
            case 1: {
                // For images, thumbType is passed through unchanged, so it must be one of the
                // THUMB_TYPE constants.
                bitmap = MediaManager.getImageThumb(thumbPath, filePath, mediaId, thumbType);
                if (bitmap == null) {
                    Logger2.error(MediaManager.TAG, "get thumb from content resolver failed: [%s], [%s]", new Object[]{thumbPath, filePath});
                }
                break;
            }
            case 2: {
                // Videos first try a frame thumbnail made from the file itself.
                bitmap = MediaManager.getVideoThumb(mediaId, filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    break;
                }
                // Second attempt for videos, decoding thumbPath (or filePath) at thumbSize, the
                // same as THUMB_TYPE_FILE.
                bitmap = MediaManager.getImageThumb(thumbPath, filePath, mediaId, 12288);
                break;
            }
            default: {
                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * Produces an image decoded at roughly screen resolution, or a full-screen video thumbnail.
     * Returns null when the task helper is absent, the type is not 1 or 2, or the image file
     * exceeds MAX_IMAGE_FILE_SIZE.
     */
    public static Bitmap getDownsampledBitmap(long mediaId, int mediaType, String path) {
        Bitmap result;
        Bitmap bitmap = null;
        Class[] paramTypes = new Class[]{Long.TYPE, Integer.TYPE, String.class};
        if (PatchProxy.isSupport(new Object[]{new Long(mediaId), new Integer(mediaType), path}, null, changeQuickRedirect, true, 7025, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Long(mediaId), new Integer(mediaType), path}, null, changeQuickRedirect, true, 7025, paramTypes, Bitmap.class);
        }

        Object taskHelper = CacheManager.getTaskHelper();
        if (taskHelper == null) {
            return bitmap;
        }

        switch (mediaType) {
            case 1: {
                int screenHeight;
                int screenWidth;
                int rotation;
                int pixels;
                // File.length() returns 0 for a missing file, so a missing path passes this check
                // and fails later at decode.
                if (new File(path).length() > MediaManager.MAX_IMAGE_FILE_SIZE) {
                    return null;
                }

                // Rotation is read from EXIF before decoding because the decoded pixels keep the
                // stored orientation.
                rotation = com.lemon.faceu.common.faceutils.BitmapUtil.readExifRotation(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the dimensions into options, with no pixel memory
                // allocated.
                options.inJustDecodeBounds = true;
                screenWidth = FuUtil.getScreenWidth();
                screenHeight = FuUtil.getScreenHeight();
                BitmapFactory.decodeFile(path, options);
                pixels = options.outWidth * options.outHeight;
                // Uses the device's current screen size from FuUtil, not the clamped static
                // fields. Example: a 4000×3000 photo (12,000,000 px) on a 1080×1920 screen
                // (2,073,600 px) goes through computeInSampleSize, while a 1000×1000 image
                // (1,000,000 px) decodes at sample size 1.
                int targetPixels = screenWidth * screenHeight;
                // pixels now holds the sample size used for decoding
                if (pixels > targetPixels) {
                    pixels = BitmapUtil.computeInSampleSize(options, -1, targetPixels);
                } else {
                    pixels = 1;
                }

                options.inInputShareable = true;
                options.inPurgeable = true;
                // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves the
                // decoded size.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inJustDecodeBounds = false;
                options.inSampleSize = pixels;
                bitmap = BitmapFactory.decodeFile(path, options);
                // Only the three quarter turns are applied; rotation 0 or any other value returns
                // the decode as it is, and that may be null if decoding failed.
                if (90 != rotation && 270 != rotation && 180 != rotation) {
                    return bitmap;
                }

                return BitmapUtil.rotateBitmap(bitmap, rotation);
            }
            case 2: {
                // Videos skip the size check and use the file's full-screen-kind thumbnail.
                return MediaManager.getVideoThumb(mediaId, path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            }
            default: {
                result = bitmap;
            }
        }

        return result;
    }

    /**
     * Lazily converts 150 dp (THUMB_SIZE_DP) to pixels with the holder's context and caches it. A
     * result of 0 is not cached, so the conversion runs again on the next call.
     */
    static int getThumbSize() {
        Class[] paramTypes = new Class[0];
        int size;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7026, paramTypes, Integer.TYPE)) {
            size = ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7026, paramTypes, Integer.TYPE)).intValue();
        } else {
            if (MediaManager.thumbSize > 0) {
                size = MediaManager.thumbSize;
            } else {
                MediaManager.thumbSize = BackwardSupportUtil.Density.dipToPx(MediaScannerHolder.getContext(), ((float) 150));
                size = MediaManager.thumbSize;
            }

        }

        return size;
    }

    /**
     * Sends a THUMB_TYPE selector to its source: MICRO and MINI map to MediaStore thumbnail kinds
     * for a resolver lookup by mediaId, and FILE decodes thumbPath with origPath as fallback.
     * Unknown selectors log a warning and return null.
     */
    static Bitmap getImageThumb(String thumbPath, String origPath, long mediaId, int thumbType) {
        Bitmap bitmap;
        Class[] paramTypes = new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE};
        if (PatchProxy.isSupport(new Object[]{thumbPath, origPath, new Long(mediaId), new Integer(thumbType)}, null, changeQuickRedirect, true, 7027, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{thumbPath, origPath, new Long(mediaId), new Integer(thumbType)}, null, changeQuickRedirect, true, 7027, paramTypes, Bitmap.class);
        }

        switch (thumbType) {
            case THUMB_TYPE_MICRO: {
                bitmap = MediaManager.getImageThumbFromResolver(thumbPath, origPath, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND);
                break;
            }
            case THUMB_TYPE_MINI: {
                bitmap = MediaManager.getImageThumbFromResolver(thumbPath, origPath, mediaId, MediaStore.Images.Thumbnails.MINI_KIND);
                break;
            }
            case THUMB_TYPE_FILE: {
                bitmap = MediaManager.getImageThumbFromFile(thumbPath, origPath, mediaId);
                break;
            }
            default: {
                bitmap = null;
                Logger2.warning(MediaManager.TAG, "get image thumb, unknown type %d", new Object[]{thumbType});
                break;
            }
        }

        return bitmap;
    }

    /**
     * Fetches MediaStore's cached thumbnail for mediaId of the given kind, times it for the
     * verbose log, then applies the original file's EXIF rotation.
     */
    static Bitmap getImageThumbFromResolver(String thumbPath, String origPath, long mediaId, int kind) {
        Bitmap rotated;
        Class[] paramTypes = new Class[]{String.class, String.class, Long.TYPE, Integer.TYPE};
        if (PatchProxy.isSupport(new Object[]{thumbPath, origPath, new Long(mediaId), new Integer(kind)}, null, changeQuickRedirect, true, 7028, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{thumbPath, origPath, new Long(mediaId), new Integer(kind)}, null, changeQuickRedirect, true, 7028, paramTypes, Bitmap.class);
        }

        // thumbPath is not used for the lookup, which needs only mediaId, but an empty thumbPath
        // still stops it here.
        if (StringUtils.isNullOrEmpty(thumbPath)) {
            Logger2.error(MediaManager.TAG, "filePath is null or nill");
            return null;
        }

        Bitmap bitmap = null;
        // A failed lookup is logged, not rethrown; bitmap stays null and applyRotation then
        // returns null.
        try {
            long startTime = System.currentTimeMillis();
            bitmap = MediaManager.getThumbnailFromResolver(mediaId, kind);
            long endTime = System.currentTimeMillis();
            String format = "getImageThumb[%s] fromContentResolver type[%s], bitmap size[%d, %d], cost time:[%dms]";
            Object[] args = new Object[5];
            args[0] = thumbPath;
            // Any kind other than MICRO_KIND is labelled MINI_KIND in the log.
            args[1] = kind == MediaStore.Images.Thumbnails.MICRO_KIND ? "MICRO_KIND" : "MINI_KIND";
            int height = 0;
            int width;
            if (bitmap == null) {
                width = 0;
            } else {
                width = bitmap.getWidth();
            }

            args[2] = width;
            if (bitmap != null) {
                height = bitmap.getHeight();
            }

            args[3] = height;
            args[4] = Long.valueOf(endTime - startTime);
            Logger2.verbose(MediaManager.TAG, format, args);
        } catch (Exception e) {
            Logger2.error(MediaManager.TAG, "get thumb from content resolver failed: [%s]", new Object[]{e.toString()});
        }

        // Rotation is read from origPath because a MediaStore thumbnail carries no EXIF of its
        // own.
        rotated = MediaManager.applyRotation(origPath, bitmap);
        return rotated;
    }

    /**
     * Decodes a square-bounded thumbnail from thumbPath and falls back to the original image when
     * that fails. Both attempts use getThumbSize for width and height, and the result is rotated
     * by origPath's EXIF.
     */
    static Bitmap getImageThumbFromFile(String thumbPath, String origPath, long mediaId) {
        Class[] paramTypes = new Class[]{String.class, String.class, Long.TYPE};
        if (PatchProxy.isSupport(new Object[]{thumbPath, origPath, new Long(mediaId)}, null, changeQuickRedirect, true, 7029, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{thumbPath, origPath, new Long(mediaId)}, null, changeQuickRedirect, true, 7029, paramTypes, Bitmap.class);
        }

        Logger2.debug(MediaManager.TAG, "current thread %s", new Object[]{Thread.currentThread().getName()});
        // Without thumbPath the origPath fallback is not tried at all; the method returns null at
        // once.
        if (StringUtils.isNullOrEmpty(thumbPath)) {
            Logger2.error(MediaManager.TAG, "filePath is null or nill");
            return null;
        }

        long startTime = System.currentTimeMillis();
        // The final false argument is passed the same way in both extraction attempts.
        Bitmap bitmap = BitmapUtil.extractThumbNail(thumbPath, MediaManager.getThumbSize(), MediaManager.getThumbSize(), false);
        long endTime = System.currentTimeMillis();
        String format = "getImageThumb[%s]FromThumbFilePath, bmp size[%d, %d]: total time:[%dms]";
        Object[] args = new Object[4];
        args[0] = thumbPath;
        int height = 0;
        int width;
        if (bitmap == null) {
            width = 0;
        } else {
            width = bitmap.getWidth();
        }

        args[1] = width;
        if (bitmap != null) {
            height = bitmap.getHeight();
        }

        args[2] = height;
        args[3] = Long.valueOf(endTime - startTime);
        Logger2.verbose(MediaManager.TAG, format, args);
        // Second attempt, from the full original image. With no origPath the error is logged and
        // bitmap stays null.
        if (bitmap == null) {
            Logger2.warning(MediaManager.TAG, "get bitmap from thumb failed, try to get thumb from orig image:[%s]", new Object[]{origPath});
            if (!StringUtils.isNullOrEmpty(origPath)) {
                long origStartTime = System.currentTimeMillis();
                bitmap = BitmapUtil.extractThumbNail(origPath, MediaManager.getThumbSize(), MediaManager.getThumbSize(), false);
                long origEndTime = System.currentTimeMillis();
                String origFormat = "getImageThumb[%s] fromOrigFilePath[%s], bmp size[%d, %d]:total time:[%dms]";
                Object[] origArgs = new Object[5];
                origArgs[0] = thumbPath;
                origArgs[1] = origPath;
                int origHeight = 0;
                int origWidth;
                if (bitmap == null) {
                    origWidth = 0;
                } else {
                    origWidth = bitmap.getWidth();
                }

                origArgs[2] = origWidth;
                if (bitmap != null) {
                    origHeight = bitmap.getHeight();
                }

                origArgs[3] = origHeight;
                origArgs[4] = Long.valueOf(origEndTime - origStartTime);
                Logger2.verbose(MediaManager.TAG, origFormat, origArgs);
            } else {
                Logger2.error(MediaManager.TAG, "get bit from orig image faield:[%s]", new Object[]{origPath});
            }
        }

        // origPath's EXIF applies even when the pixels came from thumbPath.
        return MediaManager.applyRotation(origPath, bitmap);
    }

    /**
     * Rotates bitmap by the EXIF rotation of the file at path. A null bitmap, or a null from
     * rotateBitmap, returns null, not the unrotated input.
     */
    static Bitmap applyRotation(String path, Bitmap bitmap) {
        Bitmap result;
        Class[] paramTypes = new Class[]{String.class, Bitmap.class};
        if (PatchProxy.isSupport(new Object[]{path, bitmap}, null, changeQuickRedirect, true, 7030, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, bitmap}, null, changeQuickRedirect, true, 7030, paramTypes, Bitmap.class);
        }

        if (bitmap != null) {
            Bitmap rotated = BitmapUtil.rotateBitmap(bitmap, com.lemon.faceu.common.faceutils.BitmapUtil.readExifRotation(path));
            if (rotated != null) {
                result = rotated;
                return result;
            }
        }

        result = null;
        return result;
    }

    static Bitmap getThumbnailFromResolver(long imageId, int kind) {
        Class[] paramTypes = new Class[]{Long.TYPE, Integer.TYPE};
        // Calls MediaStore.Images.Thumbnails.getThumbnail with null decode options, through the
        // content resolver of MediaScannerHolder's context.
        return PatchProxy.isSupport(new Object[]{new Long(imageId), new Integer(kind)}, null, changeQuickRedirect, true, 7031, paramTypes, Bitmap.class) ?
                ((Bitmap) PatchProxy.accessDispatch(new Object[]{new Long(imageId), new Integer(kind)}, null, changeQuickRedirect, true, 7031, paramTypes, Bitmap.class)) :
                MediaStore.Images.Thumbnails.getThumbnail(MediaScannerHolder.getContext().getContentResolver(), imageId, kind, null);
    }

    /**
     * Builds a video thumbnail of the given MediaStore kind with ThumbnailUtils; videoId is only
     * used in the failure log.
     */
    static Bitmap getVideoThumb(long videoId, String path, int kind) {
        Intent scanIntent;
        Class[] paramTypes = new Class[]{Long.TYPE, String.class, Integer.TYPE};
        if (PatchProxy.isSupport(new Object[]{new Long(videoId), path, new Integer(kind)}, null, changeQuickRedirect, true, 7032, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{new Long(videoId), path, new Integer(kind)}, null, changeQuickRedirect, true, 7032, paramTypes, Bitmap.class);
        }

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        // On failure the null is still returned; the scan broadcast only helps later calls. An
        // empty path sends no broadcast.
        if (bitmap == null && !StringUtils.isNullOrEmpty(path)) {
            Logger2.error(MediaManager.TAG, "get vedio thumb failed : [%d], call media scanner : [%s]", new Object[]{videoId, path});
            // ask the media scanner to index the file so a thumbnail becomes available
            scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path));
            MediaScannerHolder.getContext().sendBroadcast(scanIntent);
        }

        return bitmap;
    }

    /**
     * Returns {width, height} of the default display in pixels from the holder's context; the
     * static initializer depends on this index order.
     */
    public static int[] getScreenSize() {
        Class[] paramTypes = new Class[0];
        int[] size;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7033, paramTypes, int[].class)) {
            size = ((int[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7033, paramTypes, int[].class));
        } else {
            int[] displaySize = new int[2];
            Display display = ((WindowManager) MediaScannerHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            displaySize[0] = display.getWidth();
            displaySize[1] = display.getHeight();
            size = displaySize;
        }

        return size;
    }

    /**
     * Looks up the thumbnail file path that MediaStore records for a video id. Returns "" when
     * there is no row or the query throws, and only the first matching row is read.
     */
    public static String getVideoThumbPath(Context context, long videoId) {
        Class[] paramTypes = new Class[]{Context.class, Long.TYPE};
        if (PatchProxy.isSupport(new Object[]{context, new Long(videoId)}, null, changeQuickRedirect, true, 7034, paramTypes, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Long(videoId)}, null, changeQuickRedirect, true, 7034, paramTypes, String.class);
        }

        String thumbPath = "";
        ContentResolver resolver = context.getContentResolver();
        try {
            // The id is a long joined directly into the selection, so no selection arguments are
            // needed.
            Cursor cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{"_data", "video_id"}, "video_id=" + videoId, null, null);
            if (cursor != null && (cursor.moveToFirst())) {
                thumbPath = cursor.getString(cursor.getColumnIndex("_data"));
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Logger2.error(MediaManager.TAG, "get video thumb error:%s", new Object[]{ex.getMessage()});
        }

        return thumbPath;
    }

    /**
     * Finds the MediaStore video row whose _data equals path, then resolves its thumbnail through
     * getVideoThumbPath.
     */
    public static String queryVideoThumbPath(String path) {
        Class[] paramTypes = new Class[]{String.class};
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 7035, paramTypes, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 7035, paramTypes, String.class);
        }

        String thumbPath = "";
        Context context = MediaScannerHolder.getContext();
        int videoId = -1;
        try {
            // Exact match on the stored file path; a path spelled differently finds no row.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
            if (cursor == null) {
                videoId = -1;
            } else if (cursor.moveToFirst()) {
                // The id is read as an int, then widened back to long for getVideoThumbPath.
                videoId = cursor.getInt(cursor.getColumnIndex("_id"));
            } else {
                videoId = -1;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Logger2.error(MediaManager.TAG, "query filepath id error, filepath:%s, error:%s", new Object[]{path, ex.getMessage()});
        }

        // -1 marks that no row was found or the query failed, and "" is returned.
        return videoId == -1 ? thumbPath : MediaManager.getVideoThumbPath(context, ((long) videoId));
    }

    // Low bits: 1 for images, 2 for mp4 videos; 0x20000 and 0x10000 flag special files.
    public static int getMediaType(String path) {
        Class[] paramTypes = new Class[]{String.class};
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 7036, paramTypes, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 7036, paramTypes, Integer.TYPE)).intValue();
        }

        // A path without a base name or without an extension is type 0, with no flag bits.
        String name = IOUtil.getFileNameWithoutExtension(path);
        String extension = IOUtil.getFileExtension(path);
        if (StringUtils.isNullOrEmpty(name) || (StringUtils.isNullOrEmpty(extension))) {
            return 0;
        }

        boolean isImage = MediaManager.isImageExtension(extension);
        // Only exactly "mp4" counts as video, and never when the extension is already an image
        // type.
        boolean isVideo = isImage || !extension.equals("mp4") ? false : true;
        // The screenshot flag applies only to images.
        boolean isScreenshot = isImage && (IOUtil.isYokaScreenshotName(name)) ? true : false;
        // A name that is both a screenshot and a yoka name gets only the screenshot flag. Type 0
        // files never get a flag.
        boolean isYokaFile = !isScreenshot && (isImage || isVideo) && IOUtil.isYokaFileName(name);
        int type = 1;
        if (!isImage) {
            if (!isVideo) {
                type = 0;
            } else {
                type = 2;
            }
        }

        // Example: a jpg whose name isYokaScreenshotName accepts gives 1 | 0x20000 = 131073, and a
        // yoka-named mp4 gives 2 | 0x10000 = 65538.
        if (isScreenshot) {
            type |= 131072;
        } else if (isYokaFile) {
            type |= 65536;
        }

        return type;
    }

    /**
     * True only for "jpg" or "png" exactly; the comparison is case-sensitive on the string it
     * receives, so "JPG" or "jpeg" return false.
     */
    public static boolean isImageExtension(String extension) {
        boolean result;
        Class[] paramTypes = new Class[]{String.class};
        if (PatchProxy.isSupport(new Object[]{extension}, null, changeQuickRedirect, true, 7037, paramTypes, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{extension}, null, changeQuickRedirect, true, 7037, paramTypes, Boolean.TYPE)).booleanValue();
        }

        if (!StringUtils.isNullOrEmpty(extension)) {
            if ((extension.equals("jpg")) || (extension.equals("png"))) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    /**
     * Gives a display string or path depending on type. Images return the item's display name, not
     * a file path. Videos return a thumbnail path, found by file path for flagged files and by
     * mediaId otherwise. Anything else returns "".
     */
    public static String getMediaPath(Context context, MediaModels.MediaItem item) {
        String mediaPath;
        Class[] paramTypes = new Class[]{Context.class, MediaModels.MediaItem.class};
        if (PatchProxy.isSupport(new Object[]{context, item}, null, changeQuickRedirect, true, 7038, paramTypes, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, item}, null, changeQuickRedirect, true, 7038, paramTypes, String.class);
        }

        String emptyPath = "";
        int type = MediaManager.getMediaType(item.getPath());
        // getMediaType never sets both low bits, so the image test first is enough.
        if ((type & 1) != 0) {
            return item.getDisplayName();
        }

        if ((type & 2) != 0) {
            // Flagged videos are resolved by querying their file path instead of item.mediaId.
            mediaPath = MediaManager.isSpecialMediaType(type) ? MediaManager.queryVideoThumbPath(item.getPath()) : MediaManager.getVideoThumbPath(context, item.mediaId);
        } else {
            mediaPath = emptyPath;
        }

        return mediaPath;
    }

    /**
     * Reads a video's width and height from its metadata into a Point. Any exception leaves the
     * unassigned coordinates at 0, so a failure usually gives (0, 0).
     */
    public static Point getVideoSize(String path) {
        Class[] paramTypes = new Class[]{String.class};
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 7039, paramTypes, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 7039, paramTypes, Point.class);
        }

        Point size = new Point();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The two numeric metadata keys are read into widthText and heightText, which are then
            // parsed as the x and y size.
            String widthText = retriever.extractMetadata(18);
            String heightText = retriever.extractMetadata(19);
            size.x = StringUtils.parseInt(widthText);
            size.y = StringUtils.parseInt(heightText);
        } catch (Exception ex) {
            Logger2.info(MediaManager.TAG, "get video info failed");
        } finally {
            // Releasing in finally frees the retriever whether or not reading succeeded.
            IOUtils.releaseRetriever(retriever);
        }

        return size;
    }

    /**
     * Grabs an early video frame and scales it to width size. Every failure path returns a blank
     * size×size ARGB_4444 bitmap, never null, so size must be positive or Bitmap.createBitmap
     * throws.
     */
    public static Bitmap getVideoFrameThumb(String path, int size) {
        Class[] paramTypes = new Class[]{String.class, Integer.TYPE};
        if (PatchProxy.isSupport(new Object[]{path, new Integer(size)}, null, changeQuickRedirect, true, 7040, paramTypes, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, new Integer(size)}, null, changeQuickRedirect, true, 7040, paramTypes, Bitmap.class);
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (IllegalArgumentException e) {
            Logger2.error(MediaManager.TAG, "setDataSource failed, file exist: " + new File(path).exists());
            IOUtils.releaseRetriever(retriever);
            return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }

        // Times are in microseconds: the first try asks for the frame at 1 ms with the default
        // option.
        Bitmap frame = retriever.getFrameAtTime(1000);
        if (frame == null) {
            Logger2.error(MediaManager.TAG, "can't extract thumb, try again");
            // Retries go to 100,000 µs and then 200,000 µs (0.1 s and 0.2 s) with option 3, for
            // short or odd clips.
            frame = retriever.getFrameAtTime(100000, 3);
        }

        if (frame == null) {
            Logger2.error(MediaManager.TAG, "can't extract thumb, try twice");
            frame = retriever.getFrameAtTime(200000, 3);
        }
        // Released before scaling; the frame bitmap stays valid after the retriever is released.
        IOUtils.releaseRetriever(retriever);

        if (frame == null) {
            Logger2.error(MediaManager.TAG, "can't extract thumb, failed");
            return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }

        return com.lemon.faceu.common.faceutils.BitmapUtil.scaleToWidth(frame, size);
    }

    /**
     * True when either flag bit from getMediaType is set, 0x10000 for yoka files or 0x20000 for
     * screenshots; the low type bits are ignored.
     */
    public static boolean isSpecialMediaType(int type) {
        boolean result;
        if ((type & 65536) != 0 || (type & 131072) != 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
