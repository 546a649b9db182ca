/*
 * Mutable holders for long, int and boolean values, plus a width/height pair with value equality;
 * public fields let a callee write a result that the caller reads back.
 */
package com.lm.camerabase.common;

import com.meituan.robust.ChangeQuickRedirect;

public class Wrappers {

    public static class LongHolder {
        public long value;

        public LongHolder(long value) {
            this.value = value;
        }
    }

    public static class IntHolder {
        public int value;

        public IntHolder(int value) {
            this.value = value;
        }
    }

    public static class BooleanHolder {
        public boolean value;

        public BooleanHolder(boolean value) {
            this.value = value;
        }
    }

    public static class Size2 {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int width;
        public int height;

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            // Also false for null, since instanceof never matches null.
            if (!(obj instanceof Size2)) {
                return false;
            }
            Size2 size2 = (Size2) obj;
            return width == size2.width && height == size2.height;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: Size2(2, 3) hashes to 2 * 32713 + 3 = 65429, and different
            // sizes may still collide.
            return width * 32713 + height;
        }
    }

}
