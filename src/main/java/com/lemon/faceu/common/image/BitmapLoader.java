/*
 * Loads bitmaps from five kinds of source: encrypted disk-cache entries, plain disk-cache entries,
 * local image files, app assets and video files. Every loader first asks FuCore's bitmap cache,
 * using the url or path together with the disk cache or size spec. Only loadEncoded and loadRemote
 * put a freshly decoded bitmap back into that cache. The other three return it without caching.
 * Failures are logged and turned into a null return rather than thrown, apart from errors outside
 * each method's catch clauses.
 */
package com.lemon.faceu.common.image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StreamUtils;
import com.lemon.faceu.sdk.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    static final String TAG = "LoadUtil";

    /**
     * Reads the diskCache entry stored under the hashed url, decrypts it with key and decodes it.
     * Any Exception during decoding yields null, and only a non-null result is cached.
     */
    public static Bitmap loadEncoded(DiskCache diskCache, String url, byte[] key) {

        Bitmap result = FuCore.getInstance().getBitmap(url, diskCache, null);
        if (result != null) {
            Logger2.d(TAG, "find bitmap from cache");
            return result;
        }

        Logger2.d(TAG, "load Encode Interal file: " + url);

        StreamUtils.LongHolder lengthHolder = new StreamUtils.LongHolder(0L);
        InputStream inputStream = CacheFactory.getStream(diskCache, IOUtil.getHashedName(url), lengthHolder);
        if (null == inputStream) {
            Logger2.d(TAG, "can't inputStream for url: " + url);
            return null;
        }

        // The entry length reported through lengthHolder sizes the read buffer, narrowed to int,
        // so the whole entry must fit in one array.
        int length = (int) lengthHolder.value;
        Logger2.i(TAG, "file size: " + length);
        try {
            result = decodeStream(inputStream, length, key);
        } catch (Exception e) {
            result = null;
            Logger2.e(TAG, "exception on load from file, " + e.getMessage());
        } finally {
            // The stream is closed on both the success and the exception path once it has been
            // opened.
            StringUtils.safeClose(inputStream);
        }

        if (result != null) {
            FuCore.getInstance().putBitmap(url, diskCache, null, result);
        }

        return result;
    }

    /**
     * Makes one read call into a buffer of exactly size bytes. If that call returns fewer bytes,
     * or -1, null is returned without decrypting or decoding.
     */
    public static Bitmap decodeStream(InputStream stream, int size, byte[] key) throws IOException {
        byte[] data = new byte[size];
        int dataLen = stream.read(data);

        if (dataLen != size) {
            Logger2.e(TAG, "origin file size: %d, read length: %d", size, dataLen);
            return null;
        }

        StringUtils.decrypt(data, key);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Uses the same cache lookup and disk-cache entry as loadEncoded, but decodes the stream
     * directly, with no decryption and no length check.
     */
    public static Bitmap loadRemote(DiskCache diskCache, String url) {

        Bitmap result = FuCore.getInstance().getBitmap(url, diskCache, null);
        if (result != null) {
            Logger2.d(TAG, "find bitmap from cache");
            return result;
        }

        StreamUtils.LongHolder lengthHolder = new StreamUtils.LongHolder(0L);
        InputStream inputStream = CacheFactory.getStream(diskCache, IOUtil.getHashedName(url), lengthHolder);
        if (null == inputStream) {
            Logger2.d(TAG, "can't inputStream for url: " + url);
            return null;
        }

        try {
            try {
                result = BitmapFactory.decodeStream(inputStream);
            } catch (OutOfMemoryError e) {
                // The first attempt has already consumed part of the stream, so it is closed and
                // the entry reopened so the single retry decodes from the start. An error in the
                // retry falls to the outer catch.
                StringUtils.safeClose(inputStream);
                inputStream = CacheFactory.getStream(diskCache, IOUtil.getHashedName(url), lengthHolder);
                result = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Error e) {
            result = null;
            Logger2.e(TAG, "load failed!" + e.getMessage());
        } catch (Exception e) {
            result = null;
            Logger2.e(TAG, "load failed!" + e.getMessage());
        } finally {
            // Closes whichever stream is current, which is the reopened one after a retry.
            StringUtils.safeClose(inputStream);
        }

        if (result != null) {
            FuCore.getInstance().putBitmap(url, diskCache, null, result);
        }

        return result;
    }

    /**
     * With specs, the file is decoded subsampled and then stretched to exactly the spec size if it
     * comes out smaller. Without specs, it is decoded at full size. Results are not put into the
     * cache here.
     */
    public static Bitmap loadFile(String filePath, ImageParams.FileSize specs) {
        Bitmap result = FuCore.getInstance().getBitmap(filePath, null, specs);

        if (result != null) {
            return result;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Logger2.d(TAG, "file not exists");
            return null;
        }

        try {
            if (specs != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass fills outWidth and outHeight without allocating pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inSampleSize = 1;

                if (options.outHeight > specs.height || options.outWidth > specs.width) {
                    // The shorter side sets the ratio. For example, a 4000x3000 file with a
                    // 1500x1500 spec takes round(3000/1500) = 2 and decodes at 2000x1500.
                    if (options.outWidth > options.outHeight) {
                        options.inSampleSize = Math.round((float) options.outHeight / (float) specs.height);
                    } else {
                        options.inSampleSize = Math.round((float) options.outWidth / (float) specs.width);
                    }
                }

                options.inJustDecodeBounds = false;
                result = BitmapFactory.decodeFile(filePath, options);

                // After the real decode, outWidth and outHeight hold the decoded size. If either
                // is below the spec, the bitmap is resized to exactly the spec width and height,
                // ignoring aspect ratio, so 500x400 with a 1000x1000 spec becomes 1000x1000.
                if (options.outHeight < specs.height || options.outWidth < specs.width) {
                    Bitmap scaled = Bitmap.createScaledBitmap(result, specs.width, specs.height, true);
                    // createScaledBitmap can return the same instance, so only a distinct original
                    // is recycled, which keeps the returned bitmap usable.
                    if (scaled != result) {
                        result.recycle();
                        result = scaled;
                    }
                }
            } else {
                result = BitmapFactory.decodeFile(filePath);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "exception on load from file, " + e.getMessage());
            result = null;
        }

        return result;
    }

    /**
     * Follows the same sizing steps as loadFile but reads from the app's AssetManager. An
     * IOException from opening the asset yields null.
     */
    public static Bitmap loadAsset(String assertPath, ImageParams.AssetSize specs) {
        Bitmap result = FuCore.getInstance().getBitmap(assertPath, null, specs);

        if (result != null) {
            Logger2.d(TAG, "find bitmap from cache");
            return result;
        }

        AssetManager am = FuCore.getInstance().getContext().getAssets();

        try {
            if (specs != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream boundsStream = am.open(assertPath);
                BitmapFactory.decodeStream(boundsStream, null, options);
                StringUtils.safeClose(boundsStream);
                options.inSampleSize = 1;

                if (options.outHeight > specs.height || options.outWidth > specs.width) {
                    if (options.outWidth > options.outHeight) {
                        options.inSampleSize = Math.round((float) options.outHeight / (float) specs.height);
                    } else {
                        options.inSampleSize = Math.round((float) options.outWidth / (float) specs.width);
                    }
                }
                options.inJustDecodeBounds = false;
                // The bounds pass consumed the first stream, so the asset is opened again for the
                // pixel decode.
                InputStream pixelStream = am.open(assertPath);
                result = BitmapFactory.decodeStream(pixelStream, null, options);
                StringUtils.safeClose(pixelStream);

                // decodeStream returns null for undecodable data, so scaling is skipped in that
                // case.
                if (result != null && (options.outHeight < specs.height || options.outWidth < specs.width)) {
                    result = Bitmap.createScaledBitmap(result, specs.width, specs.height, true);
                }
            } else {
                InputStream stream = am.open(assertPath);
                result = BitmapFactory.decodeStream(stream);
                StringUtils.safeClose(stream);
            }
        } catch (IOException e) {
            Logger2.e(TAG, "load assert failed, " + e.getMessage());
            result = null;
        }

        return result;
    }

    /**
     * Builds a thumbnail for a video file, then stretches it up to the spec size when it is
     * smaller. A missing file returns null before any decoding.
     */
    public static Bitmap loadVideoThumbnail(String filePath, ImageParams.FileSize specs) {
        Bitmap result = FuCore.getInstance().getBitmap(filePath, null, specs);

        if (result != null) {
            return result;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Logger2.d(TAG, "file not exists");
            return null;
        }

        try {
            int frameIndex = 2;
            // Only a VideoSize with a positive frameIndex replaces the default of 2. A plain
            // FileSize or a null spec keeps 2.
            if (specs instanceof ImageParams.VideoSize) {
                int frame = ((ImageParams.VideoSize) specs).frameIndex;
                if (frame > 0) {
                    frameIndex = frame;
                }
            }

            result = ThumbnailUtils.createVideoThumbnail(filePath, frameIndex);

            // Without specs, the thumbnail is returned as created. A null thumbnail makes
            // getHeight throw here, and the catch below turns that into null.
            if (specs != null && (result.getHeight() < specs.height || result.getWidth() < specs.width)) {
                Bitmap scaled = Bitmap.createScaledBitmap(result, specs.width, specs.height, true);
                if (scaled != result) {
                    result.recycle();
                    result = scaled;
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "exception on load from file, " + e.getMessage());
            result = null;
        }

        return result;
    }
}
