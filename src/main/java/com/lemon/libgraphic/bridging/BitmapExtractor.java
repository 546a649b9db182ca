package com.lemon.libgraphic.bridging;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapExtractor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static AssetManager sAssetManager;
    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;
    private int mRotation;

    private int[] mPixels;

    public static final String ASSETS_PREFIX = "assets://";
    public static final String SDCARD_PREFIX = "sdcard://";

    public BitmapExtractor(String path) {
        mBitmap = null;
        mPixels = null;
        if (path.startsWith(ASSETS_PREFIX)) {

            String thePath = path.substring(ASSETS_PREFIX.length());

            if (sAssetManager == null) {
                return;
            } else {
                InputStream ns = null;
                try {
                    ns = sAssetManager.open(thePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mBitmap = BitmapFactory.decodeStream(ns);

                if (ns != null) {
                    try {
                        ns.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Any path without the assets prefix is treated as a plain file path, as given.
            File file = new File(path);
            mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            mRotation = getRotation(file.getAbsolutePath());
            if (mRotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(mRotation);
                // Creates a rotated, filtered copy. For 90 or 270 degrees the width and height
                // swap, so a 4000x3000 photo tagged ROTATE_90 becomes 3000x4000 before the size is
                // stored below.
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            }
        }
        if (mBitmap == null) {
            return;
        }
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();
    }

    int[] getPixels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3348, new Class[0], int[].class);
        }
        if (null == mPixels) {
            // Allocated once per instance at width*height ints, e.g. 12,000,000 for 3000x4000.
            // Later calls return the same array, so changes a caller makes are visible to later
            // callers.
            mPixels = new int[mWidth * mHeight];
            // The stride equals the width, so row r starts at index r*mWidth.
            mBitmap.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        }
        return mPixels;
    }

    Bitmap getBitmap() {
        return mBitmap;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    private int getRotation(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 3349, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 3349, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        int result = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Orientations other than the three pure rotations, including flips and a missing tag,
            // leave the result at 0; any exception while reading also yields 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }

        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    int getRotation() {
        // Returns 0 for every image; for file images the EXIF angle was already applied to the
        // pixels in the constructor.
        return 0;
    }
}
