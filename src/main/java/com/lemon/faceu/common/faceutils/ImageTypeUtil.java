/*
 * Tells whether a file holds a JPEG or a PNG image by reading its first eight bytes and returns
 * one of the TYPE_ constants. A path becomes a File, the File is read into an eight-byte header,
 * and detectImageType compares that header with the two signatures; an empty path, a short file or
 * a short array ends in TYPE_UNKNOWN.
 */
package com.lemon.faceu.common.faceutils;

import com.lemon.faceu.sdk.utils.FileUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageTypeUtil {
    private static final int HEADER_SIZE = 8;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_PNG = 2;
    public static final int TYPE_UNKNOWN = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getImageTypeFromPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 859, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 859, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (!StringUtils.isEmpty(path)) {
            return getImageType(new File(path));
        } else {
            // Reached for a null or empty path; no file is opened.
            return 0;
        }
    }

    public static int getImageType(File source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, 860, new Class[]{File.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, 860, new Class[]{File.class}, Integer.TYPE)).intValue();
        } else if (source == null) {
            return 0;
        } else {
            byte[] header = new byte[8];
            if (source.exists()) {
                // A file shorter than the header cannot match either signature, so it is rejected
                // before it is opened; a 5-byte file returns 0.
                if (source.length() < ((long) header.length)) {
                    return 0;
                }
                DataInputStream is = null;
                try {
                    is = new DataInputStream(new FileInputStream(source));
                    // readFully either fills all eight bytes or throws; an IOException is only
                    // printed, and detection still runs on the buffer afterwards.
                    is.readFully(header);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the stream on a failed read as well.
                    FileUtils.closeQuietly(is);
                }
            }
            return detectImageType(header);
        }
    }

    public static int detectImageType(byte[] header) {
        // Null or short arrays give 0, so any buffer can be passed in.
        if (header == null || header.length < 8) {
            return 0;
        }
        // JPEG files start with FF D8
        if (header[0] == -1 && header[1] == -40) {
            return 1;
        }
        // PNG files start with the 8-byte PNG signature
        if (header[0] == -119 && header[1] == 80 && header[2] == 78 && header[3] == 71 && header[4] == 13 && header[5] == 10 && header[6] == 26 && header[7] == 10) {
            return 2;
        }
        return 0;
    }
}
