/*
 * Blends the camera frame with a one-byte-per-pixel background mask taken from face detection,
 * using a fragment shader supplied through BgMaskParams. applyDetection stores the latest mask and
 * the frame's rotation code. setUniforms then reads those fields: it uploads the mask to texture
 * unit 4, binds the camera texture to unit 3, and computes mask texture coordinates that rotate
 * and center-crop the mask to the output size. onPostDraw disables the two extra vertex attributes
 * that setUniforms enabled, and onDestroy deletes the mask texture.
 */
package com.lemon.faceu.openglfilter.gpuimage.bgmask;

import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.openglfilter.gpuimage.util.TextureRotationUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.camerabase.detect.FaceAttribute;
import com.lm.camerabase.detect.FaceState;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.JniEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BgMaskFilter extends GPUImageFilterE {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mask from the most recent detection result; setUniforms skips the upload and the rotation
     * fallback while it is null.
     */
    private FaceAttribute maskData;

    /**
     * GL id of the mask texture, -1 when none is held; reset to -1 whenever the mask size changes.
     */
    private int maskTexture = -1;
    /**
     * Set once the mask has been cleared during a run of faceless frames, so the native clear runs
     * at most once until a face is detected again.
     */
    private boolean maskCleared = false;
    /**
     * Size in pixels of the current maskBuffer, one byte per pixel; a change in the detected mask
     * size reallocates the buffer.
     */
    private int maskWidth, maskHeight;
    private ByteBuffer maskBuffer;

    private int cameraTextureLocation;
    private int bgMaskTextureLocation;
    private int cameraCoordLocation;
    private int bgMaskCoordLocation;

    private FloatBuffer cameraCoordBuffer;
    private FloatBuffer bgMaskCoordBuffer;

    /**
     * Rotation code copied from detectResult.frameFormat; values 1, 2 and 3 select rotated mask
     * coordinates in setUniforms, and any other value leaves them unrotated.
     */
    private int rotation;

    /**
     * Default vertex shader: passes the position through and forwards the input, camera and mask
     * coordinate sets unchanged.
     */
    static final String vertexShaderSource = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 cameraTextureCoordinate;\n" +
            "attribute vec4 bgMaskTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 cameraCoordinate;\n" +
            "varying vec2 bgMaskCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    cameraCoordinate = cameraTextureCoordinate.xy;\n" +
            "    bgMaskCoordinate = bgMaskTextureCoordinate.xy;\n" +
            "}";

    /**
     * Uses the default vertex shader when the params give an empty one; the fragment shader always
     * comes from the params and must declare cameraImageTexture and bgMaskTexture, or the lookups
     * in initLocations return -1.
     */
    public BgMaskFilter(String name, BgMaskParams bgMaskParams) {
        super(name,
                StringUtils.isEmpty(bgMaskParams.vertexShader) ? vertexShaderSource : bgMaskParams.vertexShader,
                bgMaskParams.fragmentShader);
    }

    @Override
    public void initLocations() {
        // When a redirect is registered for this method id, the call is handed to PatchProxy and
        // the body below is skipped; every override in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2062, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2062, new Class[0], void.class);
            return;
        }
        super.initLocations();
        cameraTextureLocation = GLES20.glGetUniformLocation(program, "cameraImageTexture");
        bgMaskTextureLocation = GLES20.glGetUniformLocation(program, "bgMaskTexture");
        cameraCoordLocation = GLES20.glGetAttribLocation(program, "cameraTextureCoordinate");
        bgMaskCoordLocation = GLES20.glGetAttribLocation(program, "bgMaskTextureCoordinate");

        // Each buffer holds as many floats as TEXTURE_NO_ROTATION, at 4 bytes per float, in native
        // byte order as GL reads client arrays; both are refilled on every setUniforms.
        bgMaskCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cameraCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }

    @Override
    public FaceState[] applyDetection(DetectResult detectResult, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{detectResult, Integer.valueOf(width), Integer.valueOf(height)}, this,
                changeQuickRedirect, false, 2063, new Class[]{DetectResult.class, int.class, int.class},
                FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(
                    new Object[]{detectResult, Integer.valueOf(width), Integer.valueOf(height)}, this,
                    changeQuickRedirect, false, 2063, new Class[]{DetectResult.class, int.class, int.class},
                    FaceState[].class);
        }
        maskData = detectResult.faceExtra;

        // With no face detected, the mask data is cleared once until a face shows up again
        if (detectResult.faceCount == 0) {
            // Guards keep the native clear from running on a mask with no pixel data or a zero
            // size.
            if (!maskCleared && maskData.imageData != null && maskData.width > 0 && maskData.height > 0) {
                maskCleared = true;
                JniEntry.clear(maskData.imageData, maskData.width, maskData.height, 255, 1);
            }
        } else {
            maskCleared = false;
        }

        // Stored so that setUniforms for the same frame can choose the mask rotation.
        this.rotation = detectResult.frameFormat;

        return super.applyDetection(detectResult, width, height);
    }

    @Override
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2064,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2064,
                    new Class[]{int.class}, void.class);
            return;
        }
        super.setUniforms(textureId);

        // Defaults to true, so without mask data the rotation from the detection result is still
        // applied.
        boolean mirrored = true;

        if (maskData != null && maskData.width > 0 && maskData.height > 0) {
            // A size change reallocates the byte buffer and drops the old texture, so
            // loadGrayTexture is passed -1 instead of the old id.
            if (maskHeight != maskData.height || maskWidth != maskData.width) {
                maskHeight = maskData.height;
                maskWidth = maskData.width;
                maskBuffer = ByteBuffer.allocateDirect(maskWidth * maskHeight);

                if (maskTexture != -1) {
                    OpenGlUtils.deleteTexture(maskTexture);
                    maskTexture = -1;
                }
            }

            mirrored = maskData.mirrored;
            // imageData must hold no more than width*height bytes, or put throws
            // BufferOverflowException; rewinding to 0 lets the upload read from the start.
            maskBuffer.put(maskData.imageData);
            maskBuffer.position(0);

            // Unit 4 matches the sampler value given to bgMaskTexture below.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            maskTexture = OpenGlUtils.loadGrayTexture(maskBuffer, maskWidth, maskHeight, maskTexture);
            GLES20.glBindTexture(getTarget(), maskTexture);
            GLES20.glUniform1i(bgMaskTextureLocation, 4);
        }

        // Binds the texture whose id is in attribIndex to unit 3 as cameraImageTexture; this step
        // is skipped while attribIndex is -1.
        if (attribIndex != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(getTarget(), attribIndex);
            GLES20.glUniform1i(cameraTextureLocation, 3);
        }

        // vertexArray is copied into a buffer sized to TEXTURE_NO_ROTATION, so it must not hold
        // more floats than that; it is read as two floats per vertex.
        if (vertexArray != null) {
            cameraCoordBuffer.put(vertexArray);
            cameraCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(cameraCoordLocation, 2, GLES20.GL_FLOAT, false, 0, cameraCoordBuffer);
            GLES20.glEnableVertexAttribArray(cameraCoordLocation);
        }

        // The mask coordinates are rotated only when the mask is mirrored: code 1 picks the 270
        // table, 2 the 180 table and 3 the 90 table.
        float[] cubes = TextureRotationUtil.TEXTURE_NO_ROTATION;
        if (mirrored) {
            switch (rotation) {
                case 1:
                    cubes = TextureRotationUtil.TEXTURE_ROTATED_270;
                    break;
                case 2:
                    cubes = TextureRotationUtil.TEXTURE_ROTATED_180;
                    break;
                case 3:
                    cubes = TextureRotationUtil.TEXTURE_ROTATED_90;
                    break;
                default:
                    break;
            }
        }

        // For codes 1 and 3 the mask is a quarter turn off, so the output width and height are
        // swapped before fitting.
        float targetWidth = outputWidth;
        float targetHeight = outputHeight;
        if (mirrored && (rotation == 1 || rotation == 3)) {
            targetWidth = outputHeight;
            targetHeight = outputWidth;
        }

        int scaledWidth = Math.round(targetWidth);
        int scaledHeight = Math.round(targetHeight);

        // update bgMask mat
        if (maskData != null) {
            // The sensorOrientation and displayOrientation values serve here as the mask's width
            // and height proportions; ratio scales them until both sides cover the target.
            float maskRatioW = (float) maskData.sensorOrientation;
            float maskRatioH = (float) maskData.displayOrientation;

            float ratio = Math.max(targetWidth / maskRatioW, targetHeight / maskRatioH);

            scaledWidth = Math.round(ratio * maskRatioW);
            scaledHeight = Math.round(ratio * maskRatioH);
        }

        // Each distance is the share trimmed from both ends for a center crop. For example, a
        // 720x1280 target with proportions 3 and 4 gives ratio max(240, 320) = 320 and a scaled
        // size of 960x1280. The horizontal distance is then (1 - 720/960)/2 = 0.125 and the
        // vertical distance is 0, so the mask is sampled from 0.125 to 0.875 across.
        float horizontalDistance = (1 - 1 / (scaledWidth / targetWidth)) / 2;
        float verticalDistance = (1 - 1 / (scaledHeight / targetHeight)) / 2;
        // flipCoord turns each corner value of the chosen table into distance or 1 - distance,
        // keeping the corner order of the rotation table.
        float[] textureCords = {
                flipCoord(cubes[0], horizontalDistance), flipCoord(cubes[1], verticalDistance),
                flipCoord(cubes[2], horizontalDistance), flipCoord(cubes[3], verticalDistance),
                flipCoord(cubes[4], horizontalDistance), flipCoord(cubes[5], verticalDistance),
                flipCoord(cubes[6], horizontalDistance), flipCoord(cubes[7], verticalDistance),
        };

        // Refilled and rewound each frame, because put advances the position from which
        // glVertexAttribPointer would otherwise start reading.
        bgMaskCoordBuffer.put(textureCords);
        bgMaskCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(bgMaskCoordLocation, 2, GLES20.GL_FLOAT, false, 0, bgMaskCoordBuffer);
        GLES20.glEnableVertexAttribArray(bgMaskCoordLocation);
    }

    @Override
    public void onPostDraw(int textureId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2065,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId)}, this, changeQuickRedirect, false, 2065,
                    new Class[]{int.class}, void.class);
            return;
        }
        super.onPostDraw(textureId);

        // Disables the attributes enabled in setUniforms so that later draws in the same GL
        // context do not read from these client buffers.
        GLES20.glDisableVertexAttribArray(cameraCoordLocation);
        GLES20.glDisableVertexAttribArray(bgMaskCoordLocation);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId), vertexBuffer, textureBuffer}, this,
                changeQuickRedirect, false, 2066,
                new Class[]{int.class, FloatBuffer.class, FloatBuffer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId), vertexBuffer, textureBuffer}, this,
                    changeQuickRedirect, false, 2066,
                    new Class[]{int.class, FloatBuffer.class, FloatBuffer.class}, void.class);
            return;
        }
        super.onDraw(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2067, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2067, new Class[0], void.class);
            return;
        }
        // Deletes the mask texture before the base teardown and resets the id to -1.
        OpenGlUtils.deleteTexture(maskTexture);
        maskTexture = -1;

        super.onDestroy();
    }

    /**
     * Any nonzero input is treated as a far edge and maps to 1 - distance, while 0 maps to
     * distance; for example, 1 with 0.125 gives 0.875.
     */
    private float flipCoord(float original, float distance) {
        if (original != 0)
            return 1f - distance;
        else
            return distance;
    }
}
