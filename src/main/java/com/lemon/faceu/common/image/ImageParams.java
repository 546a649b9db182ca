/*
 * Size specs passed to BitmapLoader and the FuCore bitmap cache. AssetSize and FileSize carry a
 * target width and height, with -1 meaning unset, and describe() renders them as text such as
 * 640x480.
 */
package com.lemon.faceu.common.image;

public class ImageParams {

    public static abstract class SizeSpec {
        public abstract String describe();
    }

    public static class AssetSize extends SizeSpec {

        public int width = -1;
        public int height = -1;

        @Override
        public String describe() {
            return "" + width + "x" + height;
        }
    }

    public static class FileSize extends SizeSpec {

        public int width = -1;
        public int height = -1;

        @Override
        public String describe() {
            return "" + width + "x" + height;
        }
    }

    public static class VideoSize extends FileSize {

        /**
         * BitmapLoader uses this only when it is above zero, otherwise its default of 2 applies.
         */
        public int frameIndex = -1;
    }

    public static class ByteSpec extends SizeSpec {

        public byte[] data = null;

        @Override
        public String describe() {
            return "";
        }
    }
}
