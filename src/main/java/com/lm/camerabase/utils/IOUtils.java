/*
 * File and bitmap I/O helpers. readFileBytesFromPath wraps readFileBytes, which reads a whole file
 * into one array and closes its streams through closeQuietly. toBitmap copies raw ARGB_8888 pixel
 * bytes into a new Bitmap, and saveBitmap writes a bitmap as JPEG and reports success. Each method
 * first hands the call to PatchProxy when it reports support.
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class IOUtils {
    private static final String TAG = "IOUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Closes c and swallows any exception from close, so it can run in finally blocks without
     * replacing an exception already being thrown; null is ignored.
     */
    public static void closeQuietly(Closeable c) {
        if (PatchProxy.isSupport(new Object[]{c}, null, changeQuickRedirect, true, 11332, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, null, changeQuickRedirect, true, 11332, new Class[]{Closeable.class}, Void.TYPE);
        } else if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] readFileBytesFromPath(String path) throws IOException {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 11333, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 11333, new Class[]{String.class}, byte[].class);
        } else if (TextUtils.isEmpty(path)) {
            // A null or empty path returns null, the same result as a missing file in
            // readFileBytes.
            return null;
        } else {
            return readFileBytes(new File(path));
        }
    }

    /**
     * 读取 File 为 byte[]
     */
    public static byte[] readFileBytes(File file) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 11334, new Class[]{File.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 11334, new Class[]{File.class}, byte[].class);
        }
        // Stays null when the file does not exist, so callers must check for null as well as catch
        // IOException.
        byte[] fileBytes = null;
        if (file.exists()) {
            FileInputStream fis = null;
            DataInputStream dis = null;
            try {
                fis = new FileInputStream(file);
                dis = new DataInputStream(fis);
                // The array is sized from file.length() cast to int, and readFully throws
                // EOFException if fewer bytes than that can be read.
                fileBytes = new byte[(int) file.length()];
                dis.readFully(fileBytes);
            } finally {
                // Closing the DataInputStream also closes fis; the second close is harmless and
                // covers a failure before dis was created.
                closeQuietly(dis);
                closeQuietly(fis);
            }
        }
        return fileBytes;
    }

    /**
     * 生成Bitmap.注意： 这项操作可能会花费一点时间.
     * 此外，由于ByteBuffer将保留其界限等其他项目，因此请首先进行复制，然后再传入.
     */
    public static Bitmap toBitmap(ByteBuffer byteBuffer, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{byteBuffer, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 11335, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{byteBuffer, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 11335, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        // put copies byteBuffer from its position to its limit and advances that position, which
        // is why callers should pass a copy; the new buffer has the source's capacity, so the
        // remaining bytes always fit.
        ByteBuffer buffer = ByteBuffer.allocate(byteBuffer.capacity());
        buffer.put(byteBuffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // rewind returns to the first byte before the pixel copy, which needs width * height * 4
        // bytes, for example 32 for a 4x2 image.
        bitmap.copyPixelsFromBuffer(((Buffer) buffer).rewind());
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path}, null, changeQuickRedirect, true, 11336, new Class[]{Bitmap.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, path}, null, changeQuickRedirect, true, 11336, new Class[]{Bitmap.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append("/Lemon/");

        // The folder under external storage is created on every call, even when an explicit path
        // is used.
        File f = new File(builder.toString());
        if (!f.exists()) {
            f.mkdirs();
        }
        File file;
        // PathUtils.isInvalidPath decides whether to fall back to a .jpg file in that folder,
        // named with the current time in milliseconds.
        if (PathUtils.isInvalidPath(path)) {
            file = new File(builder.toString(), System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(path);
        }

        FileOutputStream fOut = null;
        boolean result = false;

        try {
            try {
                fOut = new FileOutputStream(file);
                // The bitmap is written as JPEG at quality 90. result becomes true only when
                // compress succeeds and flush does not throw; errors on open or write are logged
                // and leave it false.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
                result = compressed;
            } catch (FileNotFoundException e) {
                Log.w(TAG, "saveBitmapToSD: ", e);
            } catch (IOException e) {
                Log.w(TAG, "saveBitmapToSD: ", e);
            }
        } finally {
            if (fOut != null) {
                try {
                    // A failing close is only logged and does not change the returned result.
                    fOut.close();
                } catch (IOException e) {
                    Log.w(TAG, "saveBitmapToSD: ", e);
                }
            }
        }
        return result;
    }
}
