/*
 * Contract for a frame provider that readers lock with acquireFrame and unlock with releaseFrame.
 * Frame2 carries the buffer plus size, orientation, mirroring and format.
 */
package com.lm.camerabase.pixel;

import java.nio.ByteBuffer;

public interface PixelSource {
    /**
     * PixelBuffer starts its rotation at this value until a frame is set.
     */
    int INVALID_ROTATION = -1;
    int FLEX_RGBA_8888 = 0x2A;

    class Frame2 {

        public ByteBuffer pixels;
        public int width;
        public int height;
        public int orientation;
        public int rotation;//逆时针（0，1，2，3）——（0，90，180，270）
        public boolean mirrored;
        public int format;
    }

    Frame2 acquireFrame();

    void releaseFrame();

    boolean hasPixels();

    boolean isReady();

    void setReady(boolean ready);

}
