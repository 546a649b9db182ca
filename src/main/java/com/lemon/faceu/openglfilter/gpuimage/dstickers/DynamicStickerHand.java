/*
 * Draws a textured sticker quad over each detected hand when the sticker's configured gesture is
 * present. onOutputSizeChanged builds an orthographic projection and a view matrix sized to the
 * output's aspect ratio, and onInit2 looks up the matrix uniform. onDraw runs the base pass, then
 * loops over the hands in handDetectResult: updateVertices turns each hand's pixel rectangle into
 * quad corners, and drawHand renders that quad with the sticker texture. The vertex buffer and the
 * combined matrix are instance state that is rewritten for each hand, so updateVertices must run
 * immediately before each drawHand.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DynamicStickerHand extends DynamicStickerBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Positions go through mvpMatrix, and texture coordinates pass through unchanged.
     */
    public static final String vertexShaderSource = "precision mediump float;" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 mvpMatrix; \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = mvpMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String fragmentShaderSource = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private int mvpMatrixHandle;

    /**
     * These set the orthographic volume: y runs from -1 to 1 and depth from 1 to 3, while the x
     * bounds come from the aspect ratio in onOutputSizeChanged.
     */
    private static final float top = 1.0f;
    private static final float bottom = -1.0f;
    private static final float near = 1.0f;
    private static final float far = 3.0f;

    private static final float zero = 0.0f;
    private static final float negativeOne = -1.0f;
    /**
     * The quad's z in front of the camera. At distance 2 it sits between near 1 and far 3, so it
     * is not clipped.
     */
    private static final float zDepth = -2.0f;
    private static final float unitScale = 1.0f;

    /**
     * Until onOutputSizeChanged sees a nonzero height, aspectRatio stays 0 and halfHeight stays 1.
     */
    private float aspectRatio = 0.0f;
    private float halfHeight = unitScale;

    private StickerInfoPosition stickerInfo;

    private float[] modelMatrix;
    private float[] mProjectionMatrix;
    private float[] viewMatrix;

    /**
     * Loaded into mvpMatrix in onPreDraw.
     */
    private static final float[] identityMatrix = {
            1.f, 0.f, 0.f, 0.f,
            0.f, 1.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            0.f, 0.f, 0.f, 1.f
    };

    private float[] modelViewProjection;

    /**
     * Holds four vertices of xyz, rebuilt for each hand in updateVertices.
     */
    private float[] vertexCoords;

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;

    public DynamicStickerHand(String stickerName, StickerInfoPosition info) {
        super(info, stickerName, vertexShaderSource, fragmentShaderSource);
        stickerInfo = info;
        modelMatrix = new float[16];
        mProjectionMatrix = new float[16];
        viewMatrix = new float[16];

        modelViewProjection = new float[16];
        vertexCoords = new float[12];

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(mProjectionMatrix, 0);

        // Holds 12 floats (4 vertices × xyz) at 4 bytes each. The buffer is direct and
        // native-ordered because GLES20 reads attribute data from native memory.
        vertexBuffer = ByteBuffer.allocateDirect(4 * 4 * 3).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexBuffer).position(0);

        textureCoordBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Fixed UVs for the four strip corners, written once. The position is reset to 0 so GL
        // reads from the start.
        textureCoordBuffer.put(new float[] {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        });
        ((Buffer) textureCoordBuffer).position(0);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // When a patch is registered for this method, the call is handed to PatchProxy and the
        // body below is skipped; every method here that has a numbered guard works the same way.
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 2171, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 2171, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(mProjectionMatrix, 0);
        float right = 1.0f;
        // A zero height would divide by zero, so the projection falls back to an x range of -1..1,
        // and aspectRatio and halfHeight keep their earlier values. Example: 720x1280 gives
        // aspectRatio 0.5625 and halfHeight 640.
        if (height != 0) {
            aspectRatio = width * unitScale / height;
            halfHeight = height / 2.0f;
            right = aspectRatio;
        }
        float left = -right;
        Matrix.orthoM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
        // Puts the camera at the origin looking down -z with +y up.
        Matrix.setLookAtM(viewMatrix, 0, zero, zero, zero, zero, zero, negativeOne, zero, unitScale, zero);
    }

    @Override
    public void onInit2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2172, new Class[0], Void.TYPE);
            return;
        }
        super.onInit2();
        // Needs the program built by super.onInit2. The handle is used in onPreDraw and drawHand.
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "mvpMatrix"); //获得渲染矩阵
    }

    @Override
    public void onPreDraw(int textureIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureIndex)}, this, changeQuickRedirect, false, 2173, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureIndex)}, this, changeQuickRedirect, false, 2173, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPreDraw(textureIndex);
        // Sets identity for drawing with this program before drawHand, so positions pass through
        // unchanged; drawHand overwrites it for each hand.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, identityMatrix, 0);
    }


    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2174, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2174, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // The base pass runs first. The sticker is drawn on top only if loopCount is one of 10 to
        // 15 and the matching handDetectResult gesture check holds, and only if a sticker texture
        // is loaded (-1 means none).
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        //每个手势的id
        if (((stickerInfo.loopCount == 10 && handDetectResult.hasGestureType10())
                || (stickerInfo.loopCount == 14 && handDetectResult.hasGestureType14())
                || (stickerInfo.loopCount == 13 && handDetectResult.hasGestureType13())
                || (stickerInfo.loopCount == 15 && handDetectResult.hasGestureType15())
                || (stickerInfo.loopCount == 11 && handDetectResult.hasGestureType11())
                || (stickerInfo.loopCount == 12 && handDetectResult.hasGestureType12()))
                && -1 != stickerTexture) {
            // Draws one quad per detected hand; with a handCount of 0, nothing is drawn.
            for (int handIndex = 0; handIndex < handDetectResult.handCount; ++handIndex) {
                updateVertices(handIndex);
                drawHand();
            }
        }
    }


    private void updateVertices(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2175, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2175, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Rect is in output pixels. Taking abs of the differences makes the size independent of
        // edge order.
        Rect rect = handDetectResult.handInfos[index].mRect;
        int faceW = Math.abs(rect.right - rect.left);
        int faceH = Math.abs(rect.top - rect.bottom);
        // The sticker scales with the hand, so that scaleWidth sticker pixels span the hand's
        // width. Example: a hand 200 px wide with scaleWidth 100 and width 300 gives 600 px. The
        // height keeps the sticker's width:height ratio.
        float curStickerWidth = faceW * 1.0f / stickerInfo.scaleWidth * stickerInfo.width;
        float curStickerHeight = curStickerWidth * stickerInfo.height / stickerInfo.width;
        // Shifts the quad so the anchor point, not the centre, lands on the base point (an anchor
        // of 0.5 gives no shift), then adds relativeX/Y as fractions of the hand size.
        float extraOffsetX = (0.5f - stickerInfo.anchorX) * curStickerWidth + stickerInfo.relativeX * faceW;
        float extraOffsetY = (0.5f - stickerInfo.anchorY) * curStickerHeight + stickerInfo.relativeY * faceH;

        // heightBase holds the horizontal base point, taken from the rect's left edge, right edge
        // or centre according to stickerInfo.text.
        float heightBase;
        if ("left".equals(stickerInfo.text)) {
            heightBase = rect.left;
        } else if ("right".equals(stickerInfo.text)) {
            heightBase = rect.right;
        } else {
            heightBase = (rect.left + rect.right) * 1.0f / 2;
        }

        // widthBase holds the vertical base point, taken from the top edge, bottom edge or centre
        // according to stickerInfo.fontPath.
        float widthBase;
        if ("top".equals(stickerInfo.fontPath)) {
            widthBase = rect.top;
        } else if ("bottom".equals(stickerInfo.fontPath)) {
            widthBase = rect.bottom;
        } else {
            widthBase = (rect.top + rect.bottom) * 1.0f / 2;
        }
        widthBase += extraOffsetY;

        // Dividing by halfHeight makes the screen height 2 units, matching the projection.
        heightBase = (heightBase + extraOffsetX) / halfHeight;

        widthBase = widthBase / halfHeight;  //使得widthBase是个如0.111f的相对偏移值，而不是绝对值

        curStickerWidth /= halfHeight;
        curStickerHeight /= halfHeight;

        // Pixel x maps to -aspectRatio..aspectRatio, and pixel y is flipped to 1..-1. Example at
        // 720x1280: the point (360, 640) becomes 360/640 - 0.5625 = 0 and 1 - 640/640 = 0.
        heightBase = unitScale * (heightBase -aspectRatio);
        widthBase = unitScale * (1.0f - widthBase);
        // Corners follow triangle-strip order: bottom-left, bottom-right, top-left, top-right.
        // This pairs with textureCoordBuffer, so the bottom corners sample t = 1 and the top
        // corners t = 0.
        vertexCoords[0] = vertexCoords[6] = heightBase - 1.0f * curStickerWidth / 2;
        vertexCoords[1] = vertexCoords[4] = widthBase - 1.0f * curStickerHeight / 2;
        vertexCoords[2] = vertexCoords[5] = vertexCoords[8] = vertexCoords[11] = zDepth; // zDepth = -2.0f
        vertexCoords[3] = vertexCoords[9] = heightBase + 1.0f * curStickerWidth / 2;
        vertexCoords[7] = vertexCoords[10] = widthBase + 1.0f * curStickerHeight / 2;
        ((Buffer) vertexBuffer).clear();
        vertexBuffer.put(vertexCoords);
        ((Buffer) vertexBuffer).position(0);
        Matrix.setIdentityM(modelViewProjection, 0);//确定视图投影矩阵
        // The matrix is projection times view with no per-hand part, so it is the same for every
        // hand.
        Matrix.multiplyMM(modelViewProjection, 0, mProjectionMatrix, 0, viewMatrix, 0);
    }

    private void drawHand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2176, new Class[0], Void.TYPE);
            return;
        }
        // The source colour is added unscaled and the frame is scaled by 1 - source alpha, which
        // expects sticker colours already multiplied by alpha.
        GLES20.glEnable(GLES20.GL_BLEND);//开启混合
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glUseProgram(programId);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);

        // Reads 3 tightly packed floats per position and 2 per texture coordinate.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, modelViewProjection, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTarget(), stickerTexture);
        GLES20.glUniform1i(textureUniformHandle, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
        // Unbinding the texture, clearing the program and disabling blending afterwards keeps this
        // state out of later passes.
        GLES20.glBindTexture(getTarget(), 0);
        GLES20.glUseProgram(0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean isEnabledByDefault() {
        return false;
    }
}
