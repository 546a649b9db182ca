/*
 * Decodes images from byte arrays, file paths, content URIs, assets or app resources into Bitmaps,
 * optionally downsampled toward a target size, and builds thumbnails, rotated bitmaps and saved
 * image files from them. decodeFile, decodeFileScaled, decodeByteArray and decodeBytes all go
 * through decodeInternal. decodeInternal reads only the bounds, picks a sample size and decodes in
 * ARGB_8888. If that throws anything other than IncompatibleClassChangeError, it retries once in
 * RGB_565 with the same sample size. extractThumbNail, rotateBitmap, saveRotatedThumbnail and
 * saveBitmap (when asked) recycle a bitmap once a new one replaces it, so callers must not reuse a
 * bitmap they passed in. computeFitSize and the sample-size helpers are pure arithmetic on
 * dimensions.
 */
package com.lemon.yoka.gallery.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.cache.MediaScannerHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    static final String TAG = "GalleryBitmapUtil";
    /**
     * Used by isTallerThanTwice and isWiderThanTwice as the limit one side may reach relative to
     * the other.
     */
    public static final double MAX_ASPECT_RATIO = 2;
    /**
     * Pixel ceiling that extractThumbNail enforces on the downsampled decode by raising
     * inSampleSize until the sampled pixel count falls to or below it.
     */
    public static final int MAX_DECODE_PIXELS = 2764800;

    /**
     * Strictly greater, so 100x200 returns false while 100x201 returns true.
     */
    public static boolean isTallerThanTwice(int srcWidth, int srcHeight) {
        return srcHeight > MAX_ASPECT_RATIO * ((double) srcWidth);
    }

    public static boolean isWiderThanTwice(int srcWidth, int srcHeight) {
        return srcWidth > MAX_ASPECT_RATIO * ((double) srcHeight);
    }


    /**
     * Zero target width and height make decodeInternal decode at full size, and a zero density
     * leaves inDensity unset.
     */
    public static Bitmap decodeFile(String path) {
        return decodeFileScaled(path, 0, 0, 0);
    }

    /**
     * Negative targets are not checked here; decodeInternal returns null for them. A nonzero
     * decodeDensity is multiplied by 160 into inDensity, so 2.0 becomes 320.
     */
    public static Bitmap decodeFileScaled( String path, int targetWidth, int targetHeight, float decodeDensity) {
        return decodeInternal(0, path, null, null, false, decodeDensity, targetWidth, targetHeight);
    }

    /**
     * Rejects null or empty data and negative targets with a warning before decoding; 0 for both
     * targets means full size.
     */
    public static Bitmap decodeByteArray(byte[] data, int targetWidth, int targetHeight) {
        if ((data == null) || (data.length == 0)) {
            Logger2.warning(TAG, "error input: data is null");
            return null;
        } else if ((targetWidth < 0) || (targetHeight < 0)){
            Logger2.warning(TAG, "error input: targetWidth %d, targetHeight %d", targetWidth, targetHeight);
            return null;
        } else {
            return decodeInternal(0, null, data, null, false, 0, targetWidth, targetHeight);
        }
    }

    public static Bitmap decodeBytes(byte[] data) {
        return decodeByteArray(data, 0, 0);
    }

    /**
     * Exactly one source is meant to be set; decodeWithOptions decides which one wins when several
     * are. Returns null on negative targets or when both decode attempts fail.
     */
    static Bitmap decodeInternal(int resourceId, String path, byte[] data, Uri uri, boolean isAssetResource, float decodeDensity, int targetWidth, int targetHeight) {
        // With only one target zero, the sample size is driven by the other dimension alone,
        // because the ratio for a zero target is replaced by 0 in the max below.
        boolean decodeOrig = ((targetWidth == 0) && (targetHeight == 0));
        if ((targetWidth < 0) || (targetHeight < 0)) {
            return null;
        } else {
            Bitmap bitmap = null;
            BitmapFactory.Options options = null;
            int inSampleSize = 0;
            int srcWidth = 0;
            int srcHeight = 0;
            try {
                //使用RGB8888
                options = new BitmapFactory.Options();
                if (decodeDensity != 0) {
                    options.inDensity = (int)(decodeDensity * 160.0F);
                }
                if (!decodeOrig) {
                    // Bounds-only pass: BitmapFactory returns no pixels but fills outWidth and
                    // outHeight.
                    options.inJustDecodeBounds = true;
                    bitmap = decodeWithOptions(options, data, path, uri, isAssetResource, resourceId);
                    srcWidth = options.outWidth;
                    srcHeight = options.outHeight;
                    // A fresh Options object is needed so inJustDecodeBounds from the bounds pass
                    // does not carry into the real decode.
                    options = new BitmapFactory.Options();
                    if (decodeDensity != 0) {
                        options.inDensity = (int)(decodeDensity * 160.0F);
                    }
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Sampling applies only when the source exceeds the target in some dimension.
                    if ((srcWidth > targetWidth) || (srcHeight > targetHeight)) {
                        // The larger ratio is truncated to an int. For example, a 4000x3000 source
                        // with a 1000x1000 target gives max(4.0, 3.0) = 4, while 1500x900 gives 1.
                        // A 400x300 source with a 0x500 target gives 0, which BitmapFactory treats
                        // as no sampling.
                        options.inSampleSize = (int)(Math.max(targetWidth > 0 ? (float)srcWidth / (float)targetWidth : 0f, targetHeight > 0 ? (float)srcHeight / (float)targetHeight : 0f));
                        // Kept outside the options so the RGB_565 retry can reuse the same sample
                        // size.
                        inSampleSize = options.inSampleSize;
                    }
                }
                bitmap = decodeWithOptions(options, data, path, uri, isAssetResource, resourceId);
            } catch (IncompatibleClassChangeError e) {
                Logger2.error("MicroMsg.Crash", "May cause dvmFindCatchBlock crash!", e);
                IncompatibleClassChangeError incompatibleClassChangeError = new IncompatibleClassChangeError("May cause dvmFindCatchBlock crash!");
                incompatibleClassChangeError.initCause(e);
                throw incompatibleClassChangeError;
            } catch (Throwable e2) {
                bitmap = null;
                options = new BitmapFactory.Options();
                if (decodeDensity != 0) {
                    options.inDensity = (int)(decodeDensity * 160.0F);
                }
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                if ((!decodeOrig) && (inSampleSize != 0)) {
                    options.inSampleSize = inSampleSize;
                }
                try {
                    bitmap = decodeWithOptions(options, data, path, uri, isAssetResource, resourceId);
                } catch (IncompatibleClassChangeError e3) {
                    Logger2.error("MicroMsg.Crash", "May cause dvmFindCatchBlock crash!", e3);
                    IncompatibleClassChangeError incompatibleClassChangeError2 = new IncompatibleClassChangeError("May cause dvmFindCatchBlock crash!");
                    incompatibleClassChangeError2.initCause(e3);
                    throw incompatibleClassChangeError2;
                } catch (Throwable th2) {
                    bitmap = null;
                }
            }
            return bitmap;
        }
    }

    /**
     * Picks the source in this order: non-empty bytes, then a positive resource id, then a file
     * path, then an asset path or content URI opened as a stream. Returns null when no source is
     * present, and may return null when the decoder fails or when only bounds were requested.
     */
    static Bitmap decodeWithOptions(BitmapFactory.Options opts, byte[] data, String path, Uri uri, boolean isAssetResource, int resourceId) throws Exception {
        InputStream is = null;
        Bitmap bitmap = null;
        if (((data != null && data.length > 0) || (!StringUtils.isNullOrNil(path))) || ((uri != null) || (resourceId > 0))) {
            if (data != null && data.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } else if ((uri == null) && (!isAssetResource)) {
                if (resourceId > 0) {
                    bitmap = BitmapFactory.decodeResource(MediaScannerHolder.getContext().getResources(), resourceId, opts);
                } else {
                    bitmap = BitmapFactory.decodeFile(path, opts);
                }
            } else {
                // Assets are opened by path, so an empty path returns null. A non-asset call
                // reaching this branch always has a non-null uri.
                if (isAssetResource) {
                    if (StringUtils.isNullOrNil(path)) {
                        return null;
                    }
                    is = MediaScannerHolder.getContext().getAssets().open(path);
                } else {
                    is = MediaScannerHolder.getContext().getContentResolver().openInputStream(uri);
                }
                try {
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    // The stream is closed here after the decode, whether or not it succeeds.
                    is.close();
                }
            }
        }
        return bitmap;
    }

    /**
     * Note the parameter order is height before width. Without crop, the result fits inside width
     * x height with its aspect ratio kept. With crop, it is scaled to cover the box and then
     * center-cropped to exactly width x height.
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        if (StringUtils.isNullOrNil(path)) {
            Logger2.error(TAG, "extractThumbNail path null or nil");
            return null;
        } else if ((height <= 0) || (width <= 0)) {
            Logger2.error(TAG, "extractThumbNail height:" + height + " width:" + width);
            return null;
        } else {
            BitmapFactory.Options options;
            double beX;
            double beY;
            Bitmap bitmap;
            Bitmap bitmap2;
            int newHeight;
            int side;
            options = new BitmapFactory.Options();
            int newWidth;
            try {
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    Logger2.info(TAG, "extractThumeNail bitmap recycle, adsf." + bitmap.toString());
                    bitmap.recycle();
                }
                // An unreadable or non-image file leaves non-positive bounds, which ends the call
                // with null.
                if ((options.outHeight <= 0) || (options.outWidth <= 0)) {
                    Logger2.error(TAG, "decode[%s] error, outHeight[%d] outWidth[%d]", new Object[]{path, Integer.valueOf(options.outHeight), Integer.valueOf(options.outWidth)});
                    return null;
                }
                Logger2.debug(TAG, "extractThumbNail: round=" + width + "x" + height + ", crop=" + crop);
                // beY and beX are how many times larger the source is than the box in each
                // direction.
                beY = ((double) options.outHeight) * 1.0d / ((double) height);
                beX = ((double) options.outWidth) * 1.0d / ((double) width);
                Logger2.debug(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
                // Crop takes the smaller ratio so the sampled image still covers the box, and fit
                // takes the larger. For example, a 4000x3000 source and a 200x200 box give beX 20
                // and beY 15, so crop samples by 15 and fit by 20.
                options.inSampleSize = (int) ((crop ? beY > beX : beY < beX) ? beX : beY);
                // Ratios below 2 truncate to 0 or 1; both mean no sampling, so 1 is used.
                if (options.inSampleSize <= 1) {
                    options.inSampleSize = 1;
                }
                // Integer division. An 8000x6000 source at sample 2 is 12,000,000 pixels, at 4 is
                // 3,000,000, and at 5 is 1,920,000, so the loop stops at 5.
                while (options.outHeight * options.outWidth / options.inSampleSize / options.inSampleSize > MAX_DECODE_PIXELS) {
                    options.inSampleSize++;
                }
                // Scales so the side with the smaller ratio matches the box when cropping, or the
                // side with the larger ratio when fitting. For a 4000x3000 source in a 200x200
                // box, crop gives 267x200 via ceil(200*4000/3000), and fit gives 200x150.
                if (crop) {
                    if (beY > beX) {
                        newHeight = (int) Math.ceil(((double) width) * 1.0d * ((double) options.outHeight) / ((double) options.outWidth));
                        newWidth = width;
                    } else {
                        newWidth = (int) Math.ceil(((double) height) * 1.0d * ((double) options.outWidth) / ((double) options.outHeight));
                        newHeight = height;
                    }
                } else if (beY < beX) {
                    newHeight = (int) Math.ceil(((double) width) * 1.0d * ((double) options.outHeight) / ((double) options.outWidth));
                    newWidth = width;
                } else {
                    newWidth = (int) Math.ceil(((double) height) * 1.0d * ((double) options.outWidth) / ((double) options.outHeight));
                    newHeight = height;
                }
                bitmap2 = null;
                // createScaledBitmap needs positive sizes, so extreme aspect ratios that round to
                // 0 are raised to 1.
                if (newHeight <= 0) {
                    newHeight = 1;
                }
                if (newWidth <= 0) {
                    newWidth = 1;
                }
            } catch (OutOfMemoryError e) {
                Logger2.error(TAG, "decode bitmap failed: " + e.getMessage());
                return null;
            }
            try {
                options.inJustDecodeBounds = false;
                options.inMutable = true;
                Logger2.debug(TAG, "bitmap required size= %dx%d, orig=%dx%d, sample=%d", new Object[] {newWidth, newHeight, options.outWidth, options.outHeight, options.inSampleSize});
                bitmap2 = BitmapFactory.decodeFile(path, options);
                if (bitmap2 != null) {
                    Logger2.debug(TAG, "bitmap decoded size=" + bitmap2.getWidth() + "x" + bitmap2.getHeight());
                    // createScaledBitmap can return its input when the size already matches, so
                    // the decoded bitmap is recycled only when a different, non-null bitmap came
                    // back.
                    bitmap = Bitmap.createScaledBitmap(bitmap2, newWidth, newHeight, true);
                    if ((bitmap2 != bitmap) && (bitmap != null)) {
                        Logger2.debug(TAG, "extractThumbNail bitmap recycle adsfad." + bitmap2.toString());
                        bitmap2.recycle();
                        bitmap2 = bitmap;
                    }
                    if (crop) {
                        // Halved offsets center the crop; a 267x200 scaled bitmap in a 200x200 box
                        // gives x = 33 and y = 0.
                        final int x = (bitmap2.getWidth() - width) >> 1;
                        final int y = (bitmap2.getHeight() - height) >> 1;
                        side = x;
                        int top = y;
                        side = (side < 0) ? 0 : side;
                        top = (top < 0) ? 0 : top;
                        // When the scaled bitmap is smaller than the box, the offsets are clamped
                        // to 0 and the sizes are logged.
                        if ((x < 0) || (y < 0)) {
                            Logger2.error(TAG, "fix crop image error %d %d %d %d", new Object[]{bitmap2.getWidth(), bitmap2.getHeight(), width, height});
                        }
                        bitmap = Bitmap.createBitmap(bitmap2, side, top, width, height);
                        // Falls back to the uncropped scaled bitmap if cropping produced nothing.
                        if (bitmap == null) {
                            return bitmap2;
                        }
                        if (bitmap2 != bitmap) {
                            Logger2.debug(TAG, "extractThumbNail bitmap recycle adsfaasdfad." + bitmap2.toString());
                            bitmap2.recycle();
                            bitmap2 = bitmap;
                        }
                        Logger2.debug(TAG, "bitmap croped size=" + bitmap2.getWidth() + "x" + bitmap2.getHeight());
                    }
                } else {
                    // A failed full decode leaves bitmap2 null, so the method returns null.
                    Logger2.error(TAG, "bitmap decode failed");
                }
                return bitmap2;
            } catch (OutOfMemoryError e2) {
                Logger2.error(TAG, "decode bitmap failed: " + e2.getMessage());
                return null;
            }
        }
    }

    /**
     * Any multiple of 360, including 0 and -360, returns the input untouched. Otherwise the input
     * is recycled when a new bitmap is produced, so callers must switch to the returned one.
     */
    public static Bitmap rotateBitmap(Bitmap bmp, float rotate)
    {
        //没有角度
        if(rotate % 360 == 0)
            return bmp;

        Matrix tMatrix = new Matrix();
        tMatrix.reset();
        // Rotating about the center with a matrix lets createBitmap size the output to the rotated
        // bounds, so 90 degrees turns 400x300 into 300x400.
        tMatrix.setRotate(rotate, bmp.getWidth() / 2, bmp.getHeight() / 2);
        Bitmap resultBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), tMatrix, true);

        Logger2.debug(TAG, "resultBmp is null: " + (resultBmp == null) + "  degree:" + rotate);

        if(bmp != resultBmp)
        {
            Logger2.info(TAG, "rotate bitmap recycle ajsdfasdf adsf." + bmp.toString());
            bmp.recycle();
        }

        return resultBmp;
    }

    /**
     * Decodes the full-size image, rotates it, and writes it with recycling on. The false branch
     * after saving is reached only for a null or empty thumbnailPath, since saveBitmap logs other
     * write errors instead of throwing.
     */
    public static boolean saveRotatedThumbnail(String path, int degree, Bitmap.CompressFormat exportFmt, int exportQuality, String thumbnailPath) {
        Bitmap bitmap = decodeFile(path);
        if (null == bitmap) {
            Logger2.error(TAG, "rotate: create bitmap fialed");
            return false;
        } else {
            final float bitmapWidth = bitmap.getWidth();
            final float bitmapHeight = bitmap.getHeight();

            Matrix tMatrix = new Matrix();
            tMatrix.setRotate(degree, bitmapWidth / 2, bitmapHeight / 2);

            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)bitmapWidth, (int)bitmapHeight, tMatrix, true);
            if (bitmap != resultBitmap) {
                Logger2.info(TAG, "rotate bitmap recycle adjfjads fadsj fsadjf dsa." + bitmap.toString());
                bitmap.recycle();
                bitmap = resultBitmap;
            }

            try {
                saveBitmap(bitmap, exportQuality, exportFmt, thumbnailPath, true);
                return true;
            } catch (IOException e) {
                Logger2.error(TAG, "create thumbnail from orig failed: " + thumbnailPath);
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Plain string concatenation, so the directory must end with a separator: "/a/b" and "c.jpg"
     * give "/a/bc.jpg".
     */
    public static boolean saveRotatedThumbnailWithName(String path, int degree, Bitmap.CompressFormat exportFmt, int exportQuality, String thumbnailPathDir, String thumbnailFileName) {
        return saveRotatedThumbnail(path, degree, exportFmt, exportQuality, thumbnailPathDir + thumbnailFileName);
    }

    /**
     * 将bitmap写入图像文件
     * @throws IOException
     */
    public static void saveBitmap(Bitmap bitmap, final int quality,
                                  final Bitmap.CompressFormat format, final String pathName,
                                  final boolean recycle) throws IOException {

        // This is the only case in which the method throws; all later failures are caught and
        // logged below.
        if (StringUtils.isNullOrNil(pathName)) {
            throw new IOException("saveBitmapToImage pathName null or nil");
        }

        Logger2.debug(TAG, "saving to " + pathName);

        File imageFile = new File(pathName);
        FileOutputStream fos = null;
        try {
            // Missing parent directories are created before the file so the output stream can
            // open.
            if (!imageFile.exists()) {
                imageFile.getParentFile().mkdirs();
                imageFile.createNewFile();
            }
            fos = new FileOutputStream(imageFile);
            bitmap.compress(format, quality, fos);
            fos.flush();
            // Recycling happens only after compress and flush succeed; if an exception is thrown
            // first, the bitmap is left unrecycled.
            if (recycle) {
                Logger2.info(TAG, "saveBitmapToImage bitmap recycle." + bitmap.toString());
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger2.warning(TAG, "FileNotFoundException %s", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.warning(TAG, "IOException %s", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warning(TAG, "Exception %s", e.toString());
        } finally {
            // Runs on every path so the stream is closed even when compress or flush fails.
            StringUtils.safeClose(fos);
        }
    }

    /**
     * Reads only the image bounds, without decoding pixels, and scales them to fit inside width x
     * height.
     */
    public static PointF getFitSizeFromFile(int width, int height, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        return computeFitSize(width, height, options.outWidth, options.outHeight);

    }

    /**
     * Cross-multiplying avoids division. With a 100x100 box and a 400x200 source, 100*400 >
     * 200*100, so width is limited to 100 and height becomes 50. Ties take the height-limited
     * branch.
     */
    public static PointF computeFitSize(int max_width, int max_height, int src_width, int src_height) {
        PointF fitSize = new PointF();
        if (max_height * src_width > src_height * max_width) {
            fitSize.x = max_width;
            fitSize.y = src_height  * 1.0f *fitSize.x  / src_width;
        } else {
            fitSize.y = max_height;
            fitSize.x = src_width * 1.0f* fitSize.y / src_height;
        }
        return fitSize;
    }

    /**
     * Rounds the raw size from calculateSampleSize up to a power of two while it is 8 or less, and
     * up to a multiple of 8 beyond that: 5 becomes 8, and 12 becomes 16.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while(roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A value of -1 disables either limit. lowerBound is the smallest sample that keeps the pixel
     * count within maxNumOfPixels, and upperBound is the largest that keeps both sides at least
     * minSideLength. For 4000x3000 with 1,000,000 pixels and 500 as the side, lowerBound is
     * ceil(3.46) = 4 and upperBound is min(8, 6) = 6, so 6 is returned.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double)options.outWidth;
        double h = (double)options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(w * h / (double)maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int)Math.min(Math.floor(w / (double)minSideLength), Math.floor(h / (double)minSideLength));
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            return maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lowerBound : upperBound);
        }
    }
}
