/*
 * Describes a frame by size, bitmap, GL texture id and rotation; Info carries the raw pixel buffer
 * with its size, rotation, mirroring and format code.
 */
package com.lm.fucamera.provider;

import android.graphics.Bitmap;

import java.nio.Buffer;

public interface Frame2 {

    int getWidth();

    int getHeight();

    Bitmap getBitmap();

    Info getInfo();

    int getTextureId();

    int getRotation();

    class Info {
        public static final int FORMAT_NV21 = 0;
        public static final int FORMAT_YUV = 1;

        public Buffer buffer;

        public int width;
        public int height;

        public int rotation;
        public boolean mirrored;

        /**
         * Holds FORMAT_NV21 or FORMAT_YUV; the default 0 equals FORMAT_NV21.
         */
        public int format;

        public Info() {
        }

        /**
         * Leaves buffer null, mirrored false and format at 0.
         */
        public Info(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }
}
