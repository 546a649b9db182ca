/*
 * Reports a file's length in bytes, giving 0 for a null path or for a path that does not exist.
 */
package com.lemon.yoka.gallery.bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getFileSize(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 7573, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 7573, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        if (path == null) return 0;
        File f = new File(path);
        if (!f.exists()) return 0;
        // The long length is narrowed to int, so the result is exact only up to Integer.MAX_VALUE
        // bytes.
        return (int) f.length();
    }
}
