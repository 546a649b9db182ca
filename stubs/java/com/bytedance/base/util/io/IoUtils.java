// Stand-in for the maker's base utilities (com.bytedance.base.util.io, not served): closes a stream
// and ignores the failure of the close.
package com.bytedance.base.util.io;

import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
