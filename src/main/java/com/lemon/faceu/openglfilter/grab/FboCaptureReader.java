/*
 * Reads a width×height RGBA image synchronously from a given framebuffer with glReadPixels. It
 * returns the image as an int array in top-to-bottom row order with the top byte of every int set
 * to 0xff.
 */
package com.lemon.faceu.openglfilter.grab;

import android.opengl.GLES20;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.IntBuffer;

public class FboCaptureReader {
    private int mWidth;
    private int mHeight;
    private static final String TAG = "FBOCaptureReader";
    public static ChangeQuickRedirect changeQuickRedirect;

    public FboCaptureReader(int width, int height) {
        mWidth = width;
        mHeight = height;
    }


    public int[] readFramebuffer(int fbo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fbo)}, this, changeQuickRedirect, false, 2380, new Class[]{Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(fbo)}, this, changeQuickRedirect, false, 2380, new Class[]{Integer.TYPE}, int[].class);
        }
        Logger2.d(TAG, "capture fbo: " + fbo + ", width: " + this.mWidth + ", height: " + this.mHeight);
        // Binding the target first makes glReadPixels read from it; afterwards binding 0 is
        // restored, not whatever was bound before the call.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        // One int holds one 4-byte RGBA pixel, so width*height ints hold the whole image.
        IntBuffer iBuf = IntBuffer.allocate(this.mWidth * this.mHeight);
        GLES20.glReadPixels(0, 0, this.mWidth, this.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, iBuf);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int[] iArray = iBuf.array();
        int newBuf[] = new int[this.mWidth * this.mHeight];
        int texturePixel;
        int row, col;
        // flip vertically and force full alpha
        for (int i = 0; i < mHeight; i++) {
            for (int j = 0; j < mWidth; j++) {
                texturePixel = iArray[i * mWidth + j];
                // GL returns rows bottom-up, so source row i lands in row height-1-i; with height
                // 3, row 0 goes to row 2 and row 2 to row 0.
                row = mHeight - i - 1;
                col = j;
                // OR-ing 0xff<<24 sets the top byte whatever value was read back there.
                newBuf[row * mWidth + col] = (0xff << 24) | texturePixel;
            }
        }
        return newBuf;
    }
}
