/*
 * Small mutable value classes, with no shared state between them. The holders wrap a boolean, int
 * or long so that code can pass a value by reference and read back a change. Size2 is a width and
 * height pair that compares by value, so it works as a HashMap or HashSet key.
 */
package com.lemon.faceu.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class StreamUtils {

    public static class BooleanHolder {
        public boolean value;

        public BooleanHolder(boolean b) {
            this.value = b;
        }
    }

    public static class Size2 {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int height;
        public int width;

        public Size2(int w, int h) {
            this.width = w;
            this.height = h;
        }

        /**
         * Equal only to another Size2 with the same width and height, which keeps equals
         * consistent with hashCode.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof Size2)) {
                return false;
            }
            Size2 s2 = (Size2) obj;
            if (this.width == s2.width && this.height == s2.height) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            // Example: Size2(2, 3) hashes to 2 * 32713 + 3 = 65429; large widths may overflow int,
            // which only changes the hash value, not equality.
            return (this.width * 32713) + this.height;
        }
    }

    public static class IntHolder {
        public int value;

        public IntHolder(int i) {
            this.value = i;
        }
    }

    public static class LongHolder {
        public long value;

        public LongHolder(long value) {
            this.value = value;
        }
    }
}
