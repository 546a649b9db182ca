/*
 * Converts Android bitmaps to and from JPEG or PNG bytes, files and Base64 text, and reshapes them
 * by cropping, scaling, rotating, watermarking, bordering and stacking. Several save methods pass
 * through compressToBytes and compressBelowSize into compressWithinRange, which first searches
 * compression quality and then scaled width to reach a byte budget, and then hand the bytes to
 * writeBytesToFile. cropBitmap, scaleDownToMax, scaleToWidth and decodeScaledFile all end in
 * doCrop, which center-crops to the target aspect ratio and can then scale to the exact size and
 * mask to a circle. Every method first asks PatchProxy whether changeQuickRedirect takes over the
 * call, and if it does, returns the dispatched result instead of running its own body.
 */
package com.lemon.faceu.common.faceutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.utils.TJpegUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    static final String TAG = "BitmapUtil";
    public static final int maxUploadBytes = 500 * 1024;
    public static final float maxPreviewSize = 1080;
    public static final float watermarkScale = 0.2638889f;
    public static final float thumbnailRatio = 0.022222223f;
    /**
     * Serves as the top of the quality search and, in compressWithinRange, also as a pixel width:
     * bitmaps this narrow or narrower get one full-quality pass, and the width search never goes
     * below it.
     */
    static final int maxQuality = 100;
    /**
     * Used in pixels, not bytes: the width search stops once the tried width is within 5 of
     * maxQuality, which means 96 to 104 pixels.
     */
    static final int sizeTolerance = 5;
    static final int sizeThreshold100K = 100 * 1024;
    /**
     * The number of bytes a result may exceed its budget by and still be accepted: 5 × 1024 =
     * 5,120.
     */
    static final int sizeTolerance5K = 5 * 1024;
    /**
     * Lower bound of the quality searches. Because middle always lies strictly between left and
     * right, the lowest quality actually tried is 31.
     */
    static final int minQuality = 30;
    /**
     * Byte budget used by saveCompressedFormat: 300 × 1024 = 307,200.
     */
    static final int maxSize300K = 300 * 1024;
    /**
     * Redirect consulted by PatchProxy.isSupport at the top of every method. While it does not
     * take over a call, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JPEG bytes kept near the default budget of 102,400 bytes, with the 5,120-byte tolerance,
     * through compressToBytes and compressBelowSize.
     */
    public static byte[] compressToJpeg(final Bitmap bitmap){
        if(PatchProxy.isSupport(new Object[]{bitmap},null, BitmapUtil.changeQuickRedirect,true,673,new Class[]{Bitmap.class},byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap}, null, BitmapUtil.changeQuickRedirect, true, 673, new Class[]{Bitmap.class}, byte[].class);
        }else {
            return compressToBytes(bitmap, Bitmap.CompressFormat.JPEG);
        }
    }

    /**
     * Fixes the budget at 100 × 1024 = 102,400 bytes for the given format.
     */
    public static byte[] compressToBytes(final Bitmap bitmap, final Bitmap.CompressFormat format) {
        if(PatchProxy.isSupport(new Object[]{bitmap,format},null, BitmapUtil.changeQuickRedirect,true,674,new Class[]{Bitmap.class, Bitmap.CompressFormat.class },byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap,format},null,changeQuickRedirect,true,674,new Class[]{Bitmap.class, Bitmap.CompressFormat.class },byte[].class);
        }else {
            return compressBelowSize(bitmap, format, sizeThreshold100K);
        }
    }

    /**
     * Fixes the tolerance at 5,120 bytes, so the accepted size is at most sizeThresholdBytes +
     * 5,120.
     */
    public static byte[] compressBelowSize(final Bitmap bitmap, final Bitmap.CompressFormat format, final int sizeThresholdBytes) {
        if(PatchProxy.isSupport(new Object[]{bitmap,format,new Integer(sizeThresholdBytes)},null, BitmapUtil.changeQuickRedirect,true,675,new Class[]{Bitmap.class, Bitmap.CompressFormat.class,Integer.TYPE},byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap,format,new Integer(sizeThresholdBytes)},null,changeQuickRedirect,true,675,new Class[]{Bitmap.class, Bitmap.CompressFormat.class,Integer.TYPE},byte[].class);
        }else {
            return compressWithinRange(bitmap, format, sizeThresholdBytes, sizeTolerance5K);
        }
    }

    /**
     * Returns encoded bytes of the bitmap in `format`. It first lowers quality, and if no tried
     * quality fits within sizeThresholdBytes + allowRange, it searches over a scaled width at
     * quality 30 instead. The returned bytes are whatever the last compress call produced, so they
     * can still exceed the budget when neither search converges inside it.
     */
    public static byte[] compressWithinRange(Bitmap bitmap, final Bitmap.CompressFormat format, final int sizeThresholdBytes, final int allowRange) {
        if(PatchProxy.isSupport(new Object[]{bitmap,format,new Integer(sizeThresholdBytes),new Integer(allowRange)},null, BitmapUtil.changeQuickRedirect,true,676,new Class[]{Bitmap.class, Bitmap.CompressFormat.class,Integer.TYPE,Integer.TYPE},byte[].class)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap,format,new Integer(sizeThresholdBytes),new Integer(allowRange)},null,changeQuickRedirect,true,676,new Class[]{Bitmap.class, Bitmap.CompressFormat.class,Integer.TYPE,Integer.TYPE},byte[].class);
        }else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A bitmap at most 100 pixels wide is encoded once at quality 100 with no budget
            // check, and the stream is returned without going through safeClose.
            if (bitmap.getWidth() <= maxQuality) {
                bitmap.compress(format, maxQuality, baos);
                return baos.toByteArray();
            }
            int maxQualitySize = 0;
            // PNG output is lossless and ignores the quality argument, so a quality search would
            // not change its size; PNG goes straight to the width search.
            if (Bitmap.CompressFormat.PNG != format) {
                // binary search for a quality whose output fits the size budget
                int left = minQuality;
                int right = maxQuality;
                // Example: with left 30 and right 100, an image too large at every step is tried
                // at qualities 65, 47, 38, 34, 32 and 31. The loop then ends with left 30 and
                // right 31.
                while (right - left > 1) {
                    final int middle = (left + right) / 2;
                    baos.reset();
                    bitmap.compress(format, middle, baos);
                    int sizeKb = (maxQualitySize = baos.toByteArray().length) / 1024;
                    Logger2.debug("BitmapUtil", "options: %d, length: %d", new Object[]{middle, sizeKb});
                    // Stops at the first quality whose output is no larger than the budget plus
                    // the tolerance. A size at or below the budget therefore ends the search at
                    // once.
                    if (maxQualitySize <= sizeThresholdBytes + allowRange) {
                        break;
                    }
                    if (maxQualitySize > sizeThresholdBytes) {
                        right = middle;
                    } else {
                        left = middle;
                    }
                }
                // maxQualitySize still holds the last tried size here, so this is true only if the
                // loop broke on a fit. In that case baos holds exactly that encoding.
                if (maxQualitySize <= sizeThresholdBytes + allowRange) {
                    final byte[] bitmapDataInByte = baos.toByteArray();
                    StringUtils.safeClose(baos);
                    return bitmapDataInByte;
                }
            }
            // quality alone was not enough: binary search over the scaled width instead
            int left = maxQuality;
            // Chosen so the first midpoint equals the current width: (100 + 2w − 100) / 2 = w. The
            // first pass therefore encodes the unscaled bitmap.
            int right = bitmap.getWidth() * 2 - maxQuality;
            int origWidth = bitmap.getWidth();
            while (right - left > 1) {
                final int middle = (left + right) / 2;
                // Keeps the current bitmap's aspect ratio. The bitmap may already be a scaled
                // copy, so the height comes from that copy, not from the input.
                int scaledHeight = bitmap.getHeight() * middle / bitmap.getWidth();
                if (middle != bitmap.getWidth()) {
                    // Replaces the working bitmap, so later iterations scale from this copy.
                    // Example: 1000×800 at 300,000 bytes gives right = 1000 and middle 550
                    // (550×440). If that fits, left = 550 and the next try, 775 wide, is scaled up
                    // from the 550-wide copy to 775×620.
                    bitmap = Bitmap.createScaledBitmap(bitmap, middle, scaledHeight, true);
                }
                baos.reset();
                // Width passes always encode at quality 100 − 70 = 30.
                bitmap.compress(format, maxQuality - 70, baos);
                maxQualitySize = baos.toByteArray().length;
                Logger2.debug("BitmapUtil", "width: %d, height: %d, size: %d", new Object[]{middle, scaledHeight, maxQualitySize});
                // Accepts an output that lies above the budget by less than allowRange, or stops
                // when the width is within sizeTolerance of 100. An output at or below the budget
                // does not stop the loop; it raises left instead.
                if ((maxQualitySize > sizeThresholdBytes && maxQualitySize - sizeThresholdBytes < allowRange) || Math.abs(middle - maxQuality) < sizeTolerance) {
                    break;
                }
                if (maxQualitySize > sizeThresholdBytes) {
                    right = middle;
                } else {
                    left = middle;
                }
                // Caps the search at the original width. For PNG at full width under budget, this
                // gives left = right = width, and the loop ends after one encode.
                if (right > origWidth) {
                    right = origWidth;
                }
            }
            // Returns the encoding from the last width tried, even if that is above the budget.
            final byte[] bitmapDataInByte2 = baos.toByteArray();
            StringUtils.safeClose(baos);
            return bitmapDataInByte2;
        }

    }

    /**
     * Writes the size-bounded JPEG of the bitmap followed directly by appendByte as one file. It
     * returns false without writing if any argument is null, and otherwise returns the result of
     * writeBytesToFile.
     */
    public static boolean saveBitmapWithData(final Bitmap bitmap, final File file, final byte[] appendByte) {
        if(PatchProxy.isSupport(new Object[]{bitmap,file,appendByte},null, BitmapUtil.changeQuickRedirect,true,677,new Class[]{Bitmap.class, File.class,byte[].class},Boolean.TYPE)){
            return  (boolean) PatchProxy.accessDispatch(new Object[]{bitmap,file,appendByte},null,changeQuickRedirect,true,677,new Class[]{Bitmap.class, File.class,byte[].class},Boolean.TYPE);
        }else {
            if (bitmap == null || file == null || appendByte == null) {
                Logger2.error("BitmapUtil", "invalid args");
                return false;
            } else {
                byte[] bitmapData = compressToJpeg(bitmap);
                // The extra bytes go after the end of the JPEG data, so the image itself is left
                // as encoded.
                bitmapData = StringUtils.appendBytes(bitmapData, appendByte);
                return writeBytesToFile(bitmapData, file);
            }
        }
    }

    /**
     * Saves as JPEG near the 102,400-byte budget through saveAsFormat.
     */
    public static boolean saveToFile(final Bitmap bitmap, final File file) {
        if(PatchProxy.isSupport(new Object[]{bitmap,file},null, BitmapUtil.changeQuickRedirect,true,678,new Class[]{Bitmap.class, File.class},Boolean.TYPE)) {
            return  ((boolean) PatchProxy.accessDispatch(new Object[]{bitmap,file},null,changeQuickRedirect,true,678,new Class[]{Bitmap.class, File.class},Boolean.TYPE));
        }else {
            return saveAsFormat(Bitmap.CompressFormat.JPEG, bitmap, file);
        }
    }

    /**
     * Encodes with compressToBytes, so the default 102,400-byte budget applies to any format, and
     * then writes the bytes. It returns false if the bitmap or file is null.
     */
    public static boolean saveAsFormat(final Bitmap.CompressFormat format, final Bitmap bitmap, final File file) {
        if(PatchProxy.isSupport(new Object[]{format,bitmap,file},null, BitmapUtil.changeQuickRedirect,true,679,new Class[]{Bitmap.CompressFormat.class, Bitmap.class, File.class},Boolean.TYPE)){
            return ((boolean) PatchProxy.accessDispatch(new Object[]{format,bitmap,file},null,changeQuickRedirect,true,679,new Class[]{Bitmap.CompressFormat.class, Bitmap.class, File.class},Boolean.TYPE));
        }else {
            if (bitmap == null || file == null) {
                Logger2.error("BitmapUtil", "bmp or file is null");
                return false;
            } else {
                byte[] bichange_resolutionrmapData = compressToBytes(bitmap, format);
                return writeBytesToFile(bichange_resolutionrmapData, file);
            }
        }
    }

    /**
     * Same as saveAsFormat, but the budget is 307,200 bytes with the 5,120-byte tolerance.
     */
    public static boolean saveCompressedFormat(final Bitmap.CompressFormat format, final Bitmap bitmap, final File file) {
        if(PatchProxy.isSupport(new Object[]{format,bitmap,file},null, BitmapUtil.changeQuickRedirect,true,680,new Class[]{Bitmap.CompressFormat.class, Bitmap.class, File.class},Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{format, bitmap, file}, null, changeQuickRedirect, true, 680, new Class[]{Bitmap.CompressFormat.class, Bitmap.class, File.class}, Boolean.TYPE);
        }else {
            if (bitmap == null || file == null) {
                Logger2.error("BitmapUtil", "bmp or file is null");
                return false;
            } else {
                byte[] bichange_resolutionrmapData = compressBelowSize(bitmap, format, maxSize300K);
                return writeBytesToFile(bichange_resolutionrmapData, file);
            }
        }
    }

    /**
     * Saves through saveBitmapToFile as JPEG at a fixed quality of 90, with no size budget.
     */
    public static boolean saveToFileJpeg(final Bitmap bitmap, final File file) {
        if(PatchProxy.isSupport(new Object[]{bitmap,file},null, BitmapUtil.changeQuickRedirect,true,681,new Class[]{Bitmap.class, File.class},Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bitmap, file}, null, changeQuickRedirect, true, 681, new Class[]{Bitmap.class, File.class}, Boolean.TYPE);
        }else {
            return saveBitmapToFile(bitmap, file, Bitmap.CompressFormat.JPEG);
        }
    }

    /**
     * Encodes at quality 90 with no size budget. It uses TJpegUtils for ARGB_8888 JPEG and falls
     * back to Bitmap.compress plus writeBytesToFile in every other case or when TJpegUtils fails.
     * The timing logs cover the compress step only.
     */
    public static boolean saveBitmapToFile(final Bitmap bitmap, final File file, final Bitmap.CompressFormat format) {
        if(PatchProxy.isSupport(new Object[]{bitmap,file,format},null, BitmapUtil.changeQuickRedirect,true,682,new Class[]{Bitmap.class, File.class, Bitmap.CompressFormat.class},Boolean.TYPE)) {
            return  (boolean) PatchProxy.accessDispatch(new Object[]{bitmap,file,format},null,changeQuickRedirect,true,682,new Class[]{Bitmap.class, File.class, Bitmap.CompressFormat.class},Boolean.TYPE);
        }else {
            boolean hasSave = false;
            if (bitmap == null || file == null) {
                Logger2.error("BitmapUtil", "bmp or file is null");
                return false;
            } else {
                long s = System.currentTimeMillis();
                // TJpegUtils is tried only for JPEG output from ARGB_8888 pixels; any other format
                // or config is logged and goes to the fallback.
                if (Bitmap.CompressFormat.JPEG == format && Bitmap.Config.ARGB_8888 == bitmap.getConfig()) {
                    int tjRet = 0;
                    int quality = 90;
                    tjRet = TJpegUtils.compress(bitmap, quality, file.getAbsolutePath());
                    // A return value of 0 counts as success and TJpegUtils has written the file
                    // itself; any other value triggers the fallback encode.
                    hasSave = (0 == tjRet);
                } else {
                    Logger2.info("BitmapUtil", "saveBmpToFile: format=" + format + " config=" + bitmap.getConfig());
                }
                // The fallback holds the whole encoded image in memory before writing it.
                if (!hasSave) {
                    final int quality2 = 90;
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(format, quality2, baos);
                    long e = System.currentTimeMillis();
                    Logger2.info("BitmapUtil", "saveBmpToFile: tjCompressed=false,compressCost=" + (e - s));
                    return writeBytesToFile(baos.toByteArray(), file);
                } else {
                    long e2 = System.currentTimeMillis();
                    Logger2.info("BitmapUtil", "saveBmpToFile: tjCompressed=true,compressCost=" + (e2 - s));
                    return true;
                }
            }
        }

    }

    /**
     * Writes the whole array to outFile and returns true after flush, or logs the failure and
     * returns false on IOException. FileOutputStream truncates an existing file, so a failed write
     * can leave it empty or partial.
     */
    public static boolean writeBytesToFile(final byte[] bytes, final File outFile) {
        if(PatchProxy.isSupport(new Object[]{bytes,outFile},null, BitmapUtil.changeQuickRedirect,true,683,new Class[]{byte[].class, File.class},Boolean.TYPE)) {
            return  (boolean) PatchProxy.accessDispatch(new Object[]{bytes,outFile},null,changeQuickRedirect,true,683,new Class[]{byte[].class, File.class},Boolean.TYPE);
        }else {
            FileOutputStream fos = null;
            try {
                String wMsg = null;
                final long s = System.currentTimeMillis();
                fos = new FileOutputStream(outFile);
                fos.write(bytes);
                fos.flush();
                final long e = System.currentTimeMillis();
                wMsg = "writeToFile: cost=" + (e - s);
                Logger2.info("BitmapUtil", wMsg);
                return true;
            } catch (IOException ex) {
                if (outFile == null) {
                    Logger2.errorWithTrace("BitmapUtil", "save file error for file is null", ex);
                } else {
                    Logger2.errorWithTrace("BitmapUtil", "save file error:" + outFile.getAbsolutePath(), ex);
                }
                return false;
            } finally {
                // Closes the stream on success and on failure; safeClose receives null if opening
                // the file threw.
                StringUtils.safeClose(fos);
            }
        }
    }

    /**
     * Stretches to exactly newX × newY by scaling each axis on its own. Example: 400×200 to
     * 100×100 uses factors 0.25 and 0.5.
     */
    public static Bitmap scaleBitmap(final Bitmap bitmap, final double newX, final double newY) {
        if(PatchProxy.isSupport(new Object[]{bitmap,newX,newY},null, BitmapUtil.changeQuickRedirect,true,684,new Class[]{Bitmap.class, Double.TYPE,Double.TYPE},Bitmap.class)) {
            return  (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,newX,newY},null,changeQuickRedirect,true,684,new Class[]{Bitmap.class, Double.TYPE,Double.TYPE},Bitmap.class);
        }else {
            final float x = (float) bitmap.getWidth();
            final float y = (float) bitmap.getHeight();
            final Matrix matrix = new Matrix();
            matrix.postScale((float) newX / x, (float) newY / y);
            return createBitmap(bitmap, 0, 0, (int) x, (int) y, matrix, true);
        }
    }

    /**
     * Scales both axes by the smaller of the two ratios, so the aspect ratio is kept and the
     * result fits inside newX × newY. Example: 400×200 into 100×100 uses 0.25 on both axes, giving
     * 100×50.
     */
    public static Bitmap scaleBitmapFit(final Bitmap bitmap, final double newX, final double newY) {
        if(PatchProxy.isSupport(new Object[]{bitmap,newX,newY},null, BitmapUtil.changeQuickRedirect,true,685,new Class[]{Bitmap.class, Double.TYPE,Double.TYPE},Bitmap.class)) {
            return  (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,newX,newY},null,changeQuickRedirect,true,685,new Class[]{Bitmap.class, Double.TYPE,Double.TYPE},Bitmap.class);
        }else {
            final float x = (float) bitmap.getWidth();
            final float y = (float) bitmap.getHeight();
            final Matrix matrix = new Matrix();
            float scale = Math.min((float) newX / x, (float) newY / y);
            matrix.postScale(scale, scale);
            return createBitmap(bitmap, 0, 0, (int) x, (int) y, matrix, true);
        }
    }

    /**
     * Wraps Bitmap.createBitmap with a matrix. On OutOfMemoryError it requests garbage collection
     * and finalization, then retries once; a second OutOfMemoryError propagates to the caller.
     */
    public static Bitmap createBitmap(final Bitmap source, final int x, final int y, final int width, final int height, final Matrix m, final boolean filter) {
        if(PatchProxy.isSupport(new Object[]{source,x,y,width,height,m,new Byte(filter ? (byte) 1 : (byte) 0)},null, BitmapUtil.changeQuickRedirect,true,686,new Class[]{Bitmap.class, Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Matrix.class,Boolean.TYPE},Bitmap.class)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source,x,y,width,height,m,new Byte(filter ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true,686,new Class[]{Bitmap.class, Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Matrix.class,Boolean.TYPE},Bitmap.class);
        }else {
            Bitmap tmp = null;
            try {
                tmp = Bitmap.createBitmap(source, 0, 0, width, height, m, true);
            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
                tmp = Bitmap.createBitmap(source, 0, 0, width, height, m, true);
            }
            return tmp;
        }
    }

    /**
     * Center-crops to the target aspect ratio without circular masking. When canReplenish is true,
     * it also scales to exactly targetWidth × targetHeight.
     */
    public static Bitmap cropBitmap(final Bitmap bitmap, final boolean canReplenish, final int targetWidth, final int targetHeight) {
        if(PatchProxy.isSupport(new Object[]{bitmap,new Byte(canReplenish ? (byte) 1 : (byte) 0),new Integer(targetWidth),new Integer(targetHeight)},null,BitmapUtil.changeQuickRedirect,true,687,new Class[]{Bitmap.class,Boolean.TYPE,Integer.TYPE,Integer.TYPE},Bitmap.class)) {
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,new Byte(canReplenish ? (byte) 1 : (byte) 0),new Integer(targetWidth),new Integer(targetHeight)},null,changeQuickRedirect,true,687,new Class[]{Bitmap.class,Boolean.TYPE,Integer.TYPE,Integer.TYPE},Bitmap.class));
        }else {
            return cropAndRound(bitmap, canReplenish, false, targetWidth, targetHeight);
        }
    }

    /**
     * If cropping runs out of memory, the input bitmap is returned unchanged instead of throwing.
     */
    public static Bitmap cropAndRound(final Bitmap bitmap, final boolean canReplenish, final boolean needHead, final int targetWidth, final int targetHeight) {
        if(PatchProxy.isSupport(new Object[]{bitmap,new Byte(canReplenish ? (byte) 1 : (byte) 0),new Byte(needHead ? (byte) 1 : (byte) 0),new Integer(targetWidth),new Integer(targetHeight)},null,BitmapUtil.changeQuickRedirect,true,688,new Class[]{Bitmap.class,Boolean.TYPE,Boolean.TYPE,Integer.TYPE,Integer.TYPE},Bitmap.class)) {
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,new Byte(canReplenish ? (byte) 1 : (byte) 0),new Byte(needHead ? (byte) 1 : (byte) 0),new Integer(targetWidth),new Integer(targetHeight)},null,changeQuickRedirect,true,688,new Class[]{Bitmap.class,Boolean.TYPE,Boolean.TYPE,Integer.TYPE,Integer.TYPE},Bitmap.class));
        }else {
            Bitmap result = null;
            try {
                result = doCrop(bitmap, canReplenish, needHead, targetWidth, targetHeight);
            } catch (OutOfMemoryError e) {
                result = bitmap;
            }
            return result;
        }
    }

    /**
     * Picks one crop per case. Images relatively wider than the target keep full height and lose
     * width evenly on both sides; relatively taller ones keep full width and lose height top and
     * bottom. The result is then optionally scaled to the target size and masked to a circle.
     */
    private static Bitmap doCrop(final Bitmap bitmap, final boolean canReplenish, final boolean needHead, final int targetWidth, final int targetHeight) {
        if(PatchProxy.isSupport(new Object[]{bitmap,new Byte(canReplenish ? (byte) 1 : (byte) 0),new Byte(needHead ? (byte) 1 : (byte) 0),new Integer(targetWidth),new Integer(targetHeight)},null,BitmapUtil.changeQuickRedirect,true,689,new Class[]{Bitmap.class,Boolean.TYPE,Boolean.TYPE,Integer.TYPE,Integer.TYPE},Bitmap.class)) {
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,new Byte(canReplenish ? (byte) 1 : (byte) 0),new Byte(needHead ? (byte) 1 : (byte) 0),new Integer(targetWidth),new Integer(targetHeight)},null,changeQuickRedirect,true,689,new Class[]{Bitmap.class,Boolean.TYPE,Boolean.TYPE,Integer.TYPE,Integer.TYPE},Bitmap.class));
        }else {
            if (bitmap == null) {
                Logger2.error("BitmapUtil", "can't crop a null bitmap");
                return null;
            } else {
                Bitmap tmp = null;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Logger2.debug("BitmapUtil", "crop bitmap, not need crop? " + (w * targetHeight == h * targetWidth));
                // Compares aspect ratios by cross-multiplying, avoiding float rounding. Example:
                // 800×600 against 400×300 gives 800 × 300 = 600 × 400, so no crop is made.
                if (w * targetHeight == h * targetWidth) {
                    tmp = bitmap;
                } else if (w >= targetWidth && h <= targetHeight) {
                    int cropW = h * targetWidth / targetHeight;
                    tmp = Bitmap.createBitmap(bitmap, (w - cropW) / 2, 0, cropW, h, null, false);
                } else if (h >= targetHeight && w >= targetWidth && h * 1.0 / w < targetHeight * 1.0 / targetWidth) {
                    int cropW = h * targetWidth / targetHeight;
                    tmp = Bitmap.createBitmap(bitmap, (w - cropW) / 2, 0, cropW, h, null, false);
                } else if (h <= targetHeight && h * 1.0 / targetHeight < w * 1.0 / targetWidth) {
                    int cropW = h * targetWidth / targetHeight;
                    tmp = Bitmap.createBitmap(bitmap, (w - cropW) / 2, 0, cropW, h, null, false);
                } else if (w <= targetWidth && h >= targetHeight) {
                    int cropH = w * targetHeight / targetWidth;
                    tmp = Bitmap.createBitmap(bitmap, 0, (h - cropH) / 2, w, cropH, null, false);
                } else if (h >= targetHeight && w >= targetWidth && h * 1.0 / w > targetHeight * 1.0 / targetWidth) {
                    int cropH = w * targetHeight / targetWidth;
                    tmp = Bitmap.createBitmap(bitmap, 0, (h - cropH) / 2, w, cropH, null, false);
                } else if (w <= targetWidth && h <= targetHeight && h * 1.0 / w > targetHeight * 1.0 / targetWidth) {
                    int cropH = w * targetHeight / targetWidth;
                    tmp = Bitmap.createBitmap(bitmap, 0, (h - cropH) / 2, w, cropH, null, false);
                }
                // Makes the output exactly targetWidth × targetHeight, scaling up or down with
                // filtering.
                if (canReplenish) {
                    tmp = Bitmap.createScaledBitmap(tmp, targetWidth, targetHeight, true);
                }
                // Produces a round image on a transparent ARGB_8888 canvas. The circle has radius
                // width / 2 around the center, so for a non-square result it is sized to the
                // width.
                if (needHead && tmp != null) {
                    Bitmap headTmp = Bitmap.createBitmap(tmp.getWidth(), tmp.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(headTmp);
                    Paint paint = new Paint();
                    Rect rect = new Rect(0, 0, tmp.getWidth(), tmp.getHeight());
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    paint.setDither(true);
                    // Starts fully transparent so that pixels outside the circle stay transparent.
                    canvas.drawARGB(0, 0, 0, 0);
                    canvas.drawCircle((tmp.getWidth() / 2), (tmp.getHeight() / 2), tmp.getWidth() / 2, paint);
                    // SRC_IN keeps source pixels only where the circle has already drawn, which
                    // clips the bitmap to the disc.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(tmp, rect, rect, paint);
                    tmp = headTmp;
                }
                Logger2.debug("BitmapUtil", "createScaleBitmap targetWidth: " + targetWidth + " targetHeight: " + targetHeight);
                return tmp;
            }
        }
    }


    /**
     * With limitSize true, saves through the 102,400-byte budget path; otherwise it saves JPEG at
     * quality 90 with no size limit.
     */
    public static boolean saveBitmap(final Bitmap bitmap, final String path, final boolean limitSize) {
        if(PatchProxy.isSupport(new Object[]{bitmap,path,new Byte(limitSize ? (byte) 1 : (byte) 0)},null,BitmapUtil.changeQuickRedirect,true,690,new Class[]{Bitmap.class,String.class,Boolean.TYPE},Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bitmap,path,new Byte(limitSize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 690, new Class[]{Bitmap.class,String.class,Boolean.TYPE},Boolean.TYPE);
        }else {
            if (limitSize) {
                return saveToFile(bitmap, new File(path));
            } else {
                return saveToFileJpeg(bitmap, new File(path));
            }
        }
    }

    /**
     * Draws the watermark onto the given bitmap itself and returns that same object, so the bitmap
     * must be mutable for the Canvas. The watermark is scaled so its width is 0.2638889 of the
     * bitmap's shorter side, with its height kept proportional.
     */
    public static Bitmap drawWatermark(final Bitmap bitmap, final Bitmap watermark, final int position) {
        if(PatchProxy.isSupport(new Object[]{bitmap,watermark,new Integer(position)},null,BitmapUtil.changeQuickRedirect,true,691,new Class[]{Bitmap.class, Bitmap.class,Integer.TYPE},Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, watermark, new Integer(position)}, null, changeQuickRedirect, true, 691, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        }else {
            int padding = 0;
            Canvas canvas = new Canvas(bitmap);
            int w = watermark.getWidth();
            int h = watermark.getHeight();
            // Example: a 1080×1920 bitmap gives finalSize 285. A 200×100 watermark then gets
            // finalH = 100 × 285 / 200 = 142.
            int finalSize = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.2638889f);
            int finalH = h * finalSize / w;
            Matrix m = new Matrix();
            m.setScale((float) finalSize / w, (float) finalH / h);
            float x = 0.0f;
            float y = 0.0f;
            // 0 is the left edge, vertically centered, rotated −270°; 1 is the bottom,
            // horizontally centered, upright; 2 is the right edge, rotated −90°; 3 is the top,
            // rotated −180°. Any other value draws at (0, 0) without rotation. In the example
            // above, position 1 lands at (397.5, 1778).
            switch (position) {
                case 0: {
                    x = padding;
                    y = (float) bitmap.getHeight() / 2.0f - (float) finalSize / 2.0f;
                    m.postRotate(-270.0f);
                    break;
                }
                case 1: {
                    x = (float) bitmap.getWidth() / 2.0f - (float) finalSize / 2.0f;
                    y = (float) bitmap.getHeight() - (float) finalH - padding;
                    m.postRotate(0.0f);
                    break;
                }
                case 2: {
                    x = (float) bitmap.getWidth() - (float) finalH - padding;
                    y = (float) bitmap.getHeight() / 2.0f - (float) finalSize / 2.0f;
                    m.postRotate(-90.0f);
                    break;
                }
                case 3: {
                    x = (float) bitmap.getWidth() / 2.0f - (float) finalSize / 2.0f;
                    y = padding;
                    m.postRotate(-180.0f);
                    break;
                }
            }
            // Bitmap.createBitmap with a rotating matrix returns the rotated bounds, so for ±90°
            // turns the drawn size is finalH × finalSize. That is why position 2 offsets x by
            // finalH.
            Bitmap tmpWatermark = Bitmap.createBitmap(watermark, 0, 0, w, h, m, true);
            canvas.drawBitmap(tmpWatermark, x, y, new Paint());
            return bitmap;
        }

    }

    /**
     * Decodes a file so that its larger side is about maxSize. It reads only the bounds first,
     * then asks the decoder to subsample, and when needCrop is true, scales the decoded bitmap so
     * its longer side is exactly maxSize.
     */
    public static Bitmap decodeScaledFile(final String filePath, final int maxSize, final boolean needCrop) {
        if(PatchProxy.isSupport(new Object[]{filePath,new Integer(maxSize),new Byte(needCrop ? (byte) 1 : (byte) 0)},null,BitmapUtil.changeQuickRedirect,true,692,new Class[]{String.class,Integer.TYPE,Boolean.TYPE},Bitmap.class)) {
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{filePath,new Integer(maxSize),new Byte(needCrop ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true,692,new Class[]{String.class,Integer.TYPE,Boolean.TYPE},Bitmap.class));
        }else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            final int origW = options.outWidth;
            final int origH = options.outHeight;
            // Images that already fit on both sides are decoded at full size, and needCrop is not
            // applied to them.
            if (origW <= maxSize && origH <= maxSize) {
                return BitmapFactory.decodeFile(filePath);
            } else {
                // The factor comes from the longer side, using integer division. Example:
                // 5000×3000 with maxSize 1000 requests inSampleSize 5. A result of 0 cannot occur
                // here because one side exceeds maxSize, but it is still clamped to 1.
                int d = (origW >= origH) ? (origW / maxSize) : (origH / maxSize);
                d = ((d <= 0) ? 1 : d);
                options.inJustDecodeBounds = false;
                options.inSampleSize = d;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap == null) {
                    return null;
                } else if (!needCrop) {
                    return bitmap;
                } else {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Sets the longer side to maxSize and derives the other side from the decoded
                    // bitmap's ratio, so cropBitmap mostly just scales.
                    if (w >= h) {
                        h = (int) (h / ((float) w / maxSize));
                        w = maxSize;
                    } else {
                        w = (int) (w / ((float) h / maxSize));
                        h = maxSize;
                    }
                    return cropBitmap(bitmap, true, w, h);
                }
            }
        }
    }

    /**
     * Returns the bitmap itself when both sides are within maxPreviewSize. Otherwise it scales the
     * longer side down to that size, keeping the aspect ratio. Example: 2160×3840 with 1080 gives
     * w = (int)(2160 / 3.5555556) = 607 and h = 1080.
     */
    public static Bitmap scaleDownToMax(final Bitmap bitmap, final int maxPreviewSize) {
        if(PatchProxy.isSupport(new Object[]{bitmap,new Integer(maxPreviewSize)},null,BitmapUtil.changeQuickRedirect,true,693,new Class[]{Bitmap.class,Integer.TYPE},Bitmap.class)) {
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,new Integer(maxPreviewSize)},null,changeQuickRedirect,true,693,new Class[]{Bitmap.class,Integer.TYPE},Bitmap.class));
        }else {
            if (bitmap == null) {
                return null;
            } else {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (maxPreviewSize < w || maxPreviewSize < h) {
                    if (w >= h) {
                        h = (int) (h / ((float) w / maxPreviewSize));
                        w = maxPreviewSize;
                    } else {
                        w = (int) (w / ((float) h / maxPreviewSize));
                        h = maxPreviewSize;
                    }
                    return cropBitmap(bitmap, true, w, h);
                } else {
                    return bitmap;
                }
            }
        }
    }

    /**
     * Keeps bitmaps at most maxWidth wide as they are. Wider ones go to maxWidth with the height
     * scaled proportionally and truncated; for example, 2000×1000 to 500 gives 500×250.
     */
    public static Bitmap scaleToWidth(final Bitmap bitmap, final int maxWidth) {
        if(PatchProxy.isSupport(new Object[]{bitmap,new Integer(maxWidth)},null,BitmapUtil.changeQuickRedirect,true,694,new Class[]{Bitmap.class,Integer.TYPE},Bitmap.class)) {
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap,new Integer(maxWidth)},null,changeQuickRedirect,true,694,new Class[]{Bitmap.class,Integer.TYPE},Bitmap.class));
        }else {
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();
            if (w <= maxWidth) {
                return bitmap;
            } else {
                return cropBitmap(bitmap, true, maxWidth, (int) (h / ((float) w / maxWidth)));
            }
        }
    }

    /**
     * Renders the view through its drawing cache. It temporarily enables caching and sets a
     * transparent cache background, then restores both settings after taking the bitmap. It
     * returns null if the view produced no cache.
     */
    public static Bitmap captureView(View view) {
        if(PatchProxy.isSupport(new Object[]{view},null,BitmapUtil.changeQuickRedirect,true,695,new Class[]{View.class},Bitmap.class)) {
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{view},null,changeQuickRedirect,true,695,new Class[]{View.class},Bitmap.class));
        }else {
            final boolean willNotCacheDrawing = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            final int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);
            // A cache built with a non-transparent background would be reused as it is, so it is
            // destroyed to force a rebuild with the transparent one.
            if (color != 0) {
                view.destroyDrawingCache();
            }
            view.buildDrawingCache();
            final Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache == null) {
                return null;
            } else {
                // Taken before destroyDrawingCache, which releases the cache bitmap.
                final Bitmap tmp = Bitmap.createBitmap(drawingCache);
                view.destroyDrawingCache();
                view.setWillNotCacheDrawing(willNotCacheDrawing);
                view.setDrawingCacheBackgroundColor(color);
                return tmp;
            }
        }
    }

    /**
     * Searches JPEG quality from 30 to 100 and stops at the first output no larger than maxBytes +
     * 5,120. The output is at most 100 pixels wide only if the bitmap already is; width is never
     * reduced here.
     */
    public static byte[] compressToSizeJpeg(final Bitmap bitmap, final int maxBytes) {
        if(PatchProxy.isSupport(new Object[]{bitmap,new Integer(maxBytes)},null,BitmapUtil.changeQuickRedirect,true,696,new Class[]{Bitmap.class,Integer.TYPE},byte[].class)) {
            return ((byte[]) PatchProxy.accessDispatch(new Object[]{bitmap,new Integer(maxBytes)},null,changeQuickRedirect,true,696,new Class[]{Bitmap.class,Integer.TYPE},byte[].class));
        }else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int left = minQuality;
            int right = maxQuality;
            while (right - left > 1) {
                final int middle = (left + right) / 2;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, middle, out);
                int size2;
                int size = size2 = out.toByteArray().length;
                Logger2.debug("BitmapUtil", "options: %d, length: %d", new Object[]{middle, size2 / 1024});
                // Reaching the else branch below would require a size between maxBytes and
                // maxBytes + 5,120, which the break already catches. The search therefore only
                // lowers quality, ending at 31 at worst.
                if ((size2 = size) <= maxBytes + sizeTolerance5K) {
                    break;
                }
                if (size2 > maxBytes) {
                    right = middle;
                } else {
                    left = middle;
                }
            }
            // Returns the last tried encoding whether or not it met the limit.
            final byte[] bitmapDataInByte = out.toByteArray();
            StringUtils.safeClose(out);
            return bitmapDataInByte;
        }
    }

    /**
     * Reports the bitmap's memory footprint in bytes. On API 19 and later this is the allocation
     * size, which can exceed the pixel data when a larger buffer is reused.
     */
    public static int getBitmapSize(final Bitmap bitmap) {
        if(PatchProxy.isSupport(new Object[]{bitmap},null,BitmapUtil.changeQuickRedirect,true,697,new Class[]{Bitmap.class},Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bitmap},null,changeQuickRedirect,true,697,new Class[]{Bitmap.class},Integer.TYPE));
        }else {
            if (Build.VERSION.SDK_INT >= 19) {
                return bitmap.getAllocationByteCount();
            }
            if (Build.VERSION.SDK_INT >= 12) {
                return bitmap.getByteCount();
            }
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * Shrinks an image file in place once it is larger than 317,440 bytes (310 × 1024). It
     * subsamples by powers of two, lowers JPEG quality in steps of 10, and rewrites the file while
     * keeping its EXIF orientation.
     */
    public static void compressFileInPlace(final File toCompress) {
        if(PatchProxy.isSupport(new Object[]{toCompress},null,BitmapUtil.changeQuickRedirect,true,698,new Class[]{File.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toCompress},null,changeQuickRedirect,true,698,new Class[]{File.class},Void.TYPE);
        }else {
            // Files at or below the threshold are left untouched and only logged.
            if (toCompress.length() <= 310 * 1024) {
                Logger2.debug("BitmapUtil", "compressBmpBelow300K file.length: " + toCompress.length() + " below 300k");
            } else {
                final BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(toCompress.getAbsolutePath(), o);
                int scale = 1;
                int width = o.outWidth;
                int height = o.outHeight;
                // Halves only while both sides are at least 1024. Example: 4000×3000 becomes
                // 2000×1500, then 1000×750, and stops with scale 4.
                while (width >= 1024) {
                    if (height < 1024) {
                        break;
                    }
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                }
                Logger2.debug("BitmapUtil", "compressBmpBelow300K Resize: " + scale);
                o.inJustDecodeBounds = false;
                o.inSampleSize = scale;
                Bitmap tmp = BitmapFactory.decodeFile(toCompress.getAbsolutePath(), o);
                int quality = 95;
                try {
                    ByteArrayOutputStream out = null;
                    // Tries qualities 95, 85, …, 5. Quality 5 is the last attempt, because the
                    // loop breaks before going below 10, so the output can still exceed the
                    // threshold.
                    while (true) {
                        out = new ByteArrayOutputStream();
                        Logger2.debug("BitmapUtil", "Quality: " + quality);
                        tmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        Logger2.debug("BitmapUtil", "Size: " + out.size());
                        out.close();
                        // size() stays valid after close because closing a ByteArrayOutputStream
                        // has no effect on its contents.
                        if (out.size() > 310 * 1024) {
                            if (quality < 10) {
                                break;
                            }
                            quality -= 10;
                        } else {
                            break;
                        }
                    }
                    final byte[] res = out.toByteArray();
                    // The orientation tag is read from the file while it still holds the original
                    // bytes, before the FileOutputStream below truncates it.
                    final ExifInterface exif = new ExifInterface(toCompress.getAbsolutePath());
                    final String sOrientation = exif.getAttribute("Orientation");
                    final FileOutputStream fileOutputStream = new FileOutputStream(toCompress);
                    try {
                        fileOutputStream.write(res);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } finally {
                        StringUtils.safeClose(fileOutputStream);
                    }
                    // rewriting the file drops EXIF data, so restore the orientation tag
                    if (sOrientation != null) {
                        final ExifInterface newexif = new ExifInterface(toCompress.getAbsolutePath());
                        newexif.setAttribute("Orientation", sOrientation);
                        newexif.saveAttributes();
                    }
                } catch (Exception e) {
                    Logger2.error("BitmapUtil", "Error on saving file");
                }
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns Base64 text, or null for a null bitmap
     * or an IOException. Base64.DEFAULT wraps the output with line breaks.
     */
    public static String toBase64 (Bitmap bitmap) {
        if(PatchProxy.isSupport(new Object[]{bitmap},null,BitmapUtil.changeQuickRedirect,true,699,new Class[]{Bitmap.class},String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap},null,changeQuickRedirect,true,699,new Class[]{Bitmap.class},String.class);
        }else {
            String result = null;
            ByteArrayOutputStream baos = null;
            try {
                if (bitmap != null) {
                    baos = new ByteArrayOutputStream();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    baos.flush();
                    baos.close();

                    byte[] bitmapBytes = baos.toByteArray();
                    result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Decodes only the image header. The returned options carry outWidth, outHeight and
     * outMimeType, and no pixel data is allocated.
     */
    public static BitmapFactory.Options getImageOptions (String imagePath){
        if(PatchProxy.isSupport(new Object[]{imagePath},null,BitmapUtil.changeQuickRedirect,true,700,new Class[]{String.class},BitmapFactory.Options.class)){
            return (BitmapFactory.Options) PatchProxy.accessDispatch(new Object[]{imagePath},null,changeQuickRedirect,true,700,new Class[]{String.class},BitmapFactory.Options.class);
        }else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imagePath, options);

            return options;
        }
    }

    /**
     * Returns false when EXIF cannot be read or the rotation fails, and true without touching the
     * file when no rotation is recorded. Otherwise it rewrites the file at the same path as PNG
     * data, whatever the path's extension, with the pixels physically rotated.
     */
    public static boolean fixOrientation(String path) {
        if(PatchProxy.isSupport(new Object[]{path},null,BitmapUtil.changeQuickRedirect,true,701,new Class[]{String.class},Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{path},null,changeQuickRedirect,true,701,new Class[]{String.class},Boolean.TYPE);
        }else {
            int rotation = readExifRotation(path);
            if (rotation < 0) {
                return false;
            } else if (rotation == 0) {
                return true;
            } else {
                Bitmap bitmap = rotateBitmap(rotation, BitmapFactory.decodeFile(path));
                if (bitmap == null) {
                    return false;
                } else {
                    return saveAsPng(bitmap, path);
                }
            }
        }
    }

    /**
     * Rotates clockwise by the given number of degrees. createBitmap sizes the result to the
     * rotated bounds, so 90 or 270 swaps width and height.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        if(PatchProxy.isSupport(new Object[]{new Integer(rotation),bitmap},null,BitmapUtil.changeQuickRedirect,true,702,new Class[]{Integer.TYPE, Bitmap.class},Bitmap.class)){
            return ((Bitmap) PatchProxy.accessDispatch(new Object[]{new Integer(rotation),bitmap},null,changeQuickRedirect,true,702,new Class[]{Integer.TYPE, Bitmap.class},Bitmap.class));
        }else {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    /**
     * Maps the EXIF orientation to 0, 90, 180 or 270 degrees. It returns −1 only when the EXIF
     * data cannot be read.
     */
    public static int readExifRotation(String path) {
        if(PatchProxy.isSupport(new Object[]{path},null,BitmapUtil.changeQuickRedirect,true,703,new Class[]{String.class},Integer.TYPE)){
            return ((int) PatchProxy.accessDispatch(new Object[]{path},null,changeQuickRedirect,true,703,new Class[]{String.class},Integer.TYPE));
        }else {
            int orientation;
            try {
                orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }

            int rotation = 0;
            // Flipped, transposed or undefined orientations fall through to 0, so those images are
            // treated as upright.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            return rotation;
        }
    }

    /**
     * Writes the bitmap as PNG to path. It deletes any existing file and creates missing parent
     * directories first, and returns false for a null bitmap, an empty path or an IOException.
     */
    public static boolean saveAsPng(Bitmap bitmap, String path) {
        if(PatchProxy.isSupport(new Object[]{bitmap,path},null,BitmapUtil.changeQuickRedirect,true,704,new Class[]{Bitmap.class, String.class},Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bitmap, path}, null, changeQuickRedirect, true, 704, new Class[]{Bitmap.class, String.class}, Boolean.TYPE);
        }else {
            if (bitmap == null || StringUtils.isNullOrEmpty(path)) {
                return false;
            } else {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                File parent = new File(file.getParent());
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG ignores the quality value, so 90 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    Logger2.info(TAG, "已经保存");
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    StringUtils.safeClose(out);
                }
                return false;
            }
        }
    }

    /**
     * Stacks bottomBmp under topBmp in a new ARGB_8888 bitmap as wide as the top one, scaling the
     * bottom to that width. Example: top 1080 wide and bottom 540×300 scales the bottom to
     * 1080×600, so the result height is topH + 600.
     */
    public static Bitmap appendVertical(Bitmap topBmp, Bitmap bottomBmp) {
        if(PatchProxy.isSupport(new Object[]{topBmp,bottomBmp},null,BitmapUtil.changeQuickRedirect,true,705,new Class[]{Bitmap.class, Bitmap.class},Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{topBmp, bottomBmp}, null, changeQuickRedirect, true, 705, new Class[]{Bitmap.class, Bitmap.class}, Bitmap.class);
        }else {
            if (topBmp == null || bottomBmp == null) {
                return null;
            } else {
                int topW = topBmp.getWidth();
                int topH = topBmp.getHeight();
                int bottomW = bottomBmp.getWidth();
                int bottomH = bottomBmp.getHeight();
                if (topW != bottomW) {
                    bottomH = (int) (topW * 1.0f / bottomW * bottomH);
                    bottomBmp = scaleBitmap(bottomBmp, topW, bottomH);
                }
                if (bottomBmp == null) {
                    return null;
                } else {
                    Bitmap result = Bitmap.createBitmap(topW, topH + bottomH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(topBmp, 0, 0, null);
                    canvas.drawBitmap(bottomBmp, 0, topH, null);

                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    return result;
                }
            }
        }
    }

    /**
     * Returns a new bitmap enlarged by borderMargin on every side and filled with backgroundColor,
     * with the original drawn in the middle. Example: 100×50 with margin 10 gives 120×70.
     */
    public static Bitmap addBorder(Bitmap originBmp, int borderMargin, int backgroundColor) {
        if(PatchProxy.isSupport(new Object[]{originBmp,new Integer(borderMargin),new Integer(backgroundColor)},null,BitmapUtil.changeQuickRedirect,true,706,new Class[]{Bitmap.class, Integer.TYPE,Integer.TYPE},Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{originBmp, new Integer(borderMargin), new Integer(backgroundColor)}, null, changeQuickRedirect, true, 706, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }else {
            if (originBmp == null) {
                return null;
            } else {
                int targetW = originBmp.getWidth();
                int targetH = originBmp.getHeight();

                Bitmap result = Bitmap.createBitmap(targetW + 2 * borderMargin, targetH + 2 * borderMargin, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawColor(backgroundColor);

                canvas.drawBitmap(originBmp, borderMargin, borderMargin, null);

                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
                return result;
            }
        }
    }

    /**
     * Expects a prefixed string and decodes only the part after the first comma. Input without a
     * comma, null input or bad Base64 is caught and yields null, and undecodable image bytes also
     * yield null.
     */
    public static Bitmap base64ToBitmap(String imgBase64) {
        if(PatchProxy.isSupport(new Object[]{imgBase64},null,BitmapUtil.changeQuickRedirect,true,707,new Class[]{String.class},Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{imgBase64}, null, changeQuickRedirect, true, 707, new Class[]{String.class}, Bitmap.class);
        }else {
            Bitmap bitmap = null;
            try {
                String base64 = imgBase64.split(",")[1];
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Builds the view's drawing cache with the view's current cache settings, which are not
     * changed or restored, and wraps it with Bitmap.createBitmap.
     */
    public static android.graphics.Bitmap captureViewCopy(android.view.View view) {
        if(PatchProxy.isSupport(new Object[]{view},null,BitmapUtil.changeQuickRedirect,true,708,new Class[]{android.view.View.class},android.graphics.Bitmap.class)) {
            return (android.graphics.Bitmap) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 708, new Class[]{android.view.View.class}, android.graphics.Bitmap.class);
        }else {
            if (view == null) {
                return null;
            } else {
                view.buildDrawingCache();
                return android.graphics.Bitmap.createBitmap(view.getDrawingCache());
            }
        }
    }
}
