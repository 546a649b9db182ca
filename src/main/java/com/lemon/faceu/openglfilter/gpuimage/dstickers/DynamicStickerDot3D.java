/*
 * Draws a textured quad anchored to each detected face in perspective 3D, so the sticker tilts
 * with the head's roll, yaw and pitch. onOutputSizeChanged builds the frustum and camera from the
 * output size and stores aspectRatio and halfHeight. onDraw then handles each face in turn:
 * updateModelMatrix rebuilds the quad vertices and MVP matrix from that face's landmarks and
 * angles, and drawSticker renders the quad with blending. The vertex buffer and matrices are
 * shared fields rewritten for every face, so each face's update must be followed by its draw
 * before the next face is processed.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class DynamicStickerDot3D extends DynamicStickerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String VERTEX_SHADER = "" +
            "precision mediump float;" +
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

    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private static final float POSITIVE_ONE = 1.0f;

    private static final float NEGATIVE_ONE = -1.0f;

    private static final float UNIT_SCALE = 1.0f;

    /**
     * Far clipping distance; with the near plane at UNIT_SCALE the visible depth runs from 1 to 3,
     * which contains the quad at DEPTH.
     */
    private static final float FAR_PLANE = 3.0f;

    private static final float ZERO = 0.0f;

    private static final float BOTTOM = NEGATIVE_ONE;

    /**
     * Z coordinate of every sticker vertex and of the rotation pivot; the camera looks down -z, so
     * the quad sits 2 units in front of it.
     */
    private static final float DEPTH = -2.0f;

    private int mvpMatrixHandle;


    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    private float[] mvpMatrix;
    private float[] modelMatrix;
    private float[] projectionMatrix;
    private float[] viewMatrix;
    private float[] tempMatrix;
    /**
     * Output width over height, 0 until a non-zero height arrives; it shifts landmark x into the
     * frustum's range of -aspectRatio to aspectRatio.
     */
    private float aspectRatio = 0.0f;

    /**
     * Four vertices of x, y, z in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private float[] vertexCoords;

    private DynamicStickerParams params;

    private static final float[] IDENTITY_MATRIX = {
            1F, 0F, 0F, 0F,
            0F, 1F, 0F, 0F,
            0F, 0F, 1F, 0F,
            0F, 0F, 0F, 1F,
    };

    /**
     * Half the output height in pixels; dividing pixel landmark values by it maps the full output
     * height onto a span of 2 units.
     */
    private float halfHeight = 1.0f;

    /**
     * Evaluates to 2 * 1 / 1 = 2. At the near distance of 1 the frustum spans ±1 vertically, and
     * at distance 2 it spans ±2, so scaling near-plane coordinates by 2 keeps a point at the same
     * screen position on the quad's plane.
     */
    private static final float SCALE_RATIO = Math.abs(DEPTH) * UNIT_SCALE / Math.abs(FAR_PLANE - 2.0f);

    public DynamicStickerDot3D(String filterName, DynamicStickerParams params) {
        super(params, filterName, VERTEX_SHADER, FRAGMENT_SHADER);
        this.params = params;
        mvpMatrix = new float[16];
        modelMatrix = new float[16];
        projectionMatrix = new float[16];
        viewMatrix = new float[16];
        tempMatrix = new float[16];

        vertexCoords = new float[12];

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);

        // 12 floats of 4 bytes in native order, as GL reads them; this buffer is refilled for each
        // face in updateModelMatrix.
        vertexBuffer = ByteBuffer.allocateDirect(12 * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        vertexBuffer.position(0);

        textureBuffer = ByteBuffer.allocateDirect(4 * 2 * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        // Pairs follow the vertexCoords order, so the two bottom vertices sample v = 1 and the two
        // top vertices sample v = 0.
        float[] textureData = new float[]{
                0, POSITIVE_ONE,
                POSITIVE_ONE, POSITIVE_ONE,
                0, 0,
                POSITIVE_ONE, 0,
        };

        textureBuffer.put(textureData);

        // Rewinds after the put so glVertexAttribPointer reads from the first pair.
        textureBuffer.position(0);


    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs it and
        // the body is skipped; every other method in this class starts with the same guard.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2146, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2146, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);

        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        float xAxis = 1;
        float yAxis;
        // A zero height would divide by zero, so aspectRatio and halfHeight keep their previous
        // values and the frustum falls back to x in [-1, 1]. For example, 720x1280 gives
        // aspectRatio 0.5625 and halfHeight 640.
        if (height != 0) {
            aspectRatio = width * 1.0f / height;
            xAxis = aspectRatio;
            yAxis = height / 2.0f;
            halfHeight = yAxis;
        }

        float perspectiveNear = UNIT_SCALE;

        float perspectiveFar = FAR_PLANE;

        // x spans ±aspect and y spans ±1 at near distance 1, with depth out to 3, so one unit in x
        // and one in y cover equal screen lengths.
        Matrix.frustumM(projectionMatrix, 0, -xAxis, xAxis, BOTTOM, POSITIVE_ONE, perspectiveNear, perspectiveFar);
        // Camera at the origin looking toward -z with +y up; this yields the identity, so the
        // model matrix works directly in eye space.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 0, 0, 0, NEGATIVE_ONE, 0, UNIT_SCALE, 0);

    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2147, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2147, new Class[0], Void.TYPE);
            return;
        }
        // A sticker that should not show skips program setup and never looks up mvpMatrixHandle.
        if (!shouldShow()) {
            return;
        }
        super.onInit();
        // Must follow super.onInit, which provides program.
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "mvpMatrix");
    }

    @Override
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2148, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 2148, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(textureId);
        // An identity MVP draws with these uniforms at their incoming coordinates; drawSticker
        // later uploads the per-face matrix.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, IDENTITY_MATRIX, 0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2149, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2149, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }

        // When force hidden, the base draw is skipped, but uniforms, sticker state and queued
        // tasks still advance, so the sticker keeps updating without this filter drawing the input
        // frame.
        if (!isForceHidden()) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        } else {
            setUniforms(textureId);
            updateSticker();
            runPendingTasks();
        }

        // -1 means no sticker texture; otherwise one quad is drawn per detected face, and each
        // face rebuilds the shared buffers before its draw.
        if (-1 != stickerTexture) {
            for (int i = 0; i < faceResult.faceCount; i++) {
                updateModelMatrix(i);
                drawSticker();
            }
        }
    }

    /**
     * Builds the quad and MVP for face index, treating landmarks as pixels. Size comes from a
     * landmark distance and position from a landmark mean; both are normalized by halfHeight and
     * scaled by SCALE_RATIO onto the z = DEPTH plane.
     */
    private void updateModelMatrix(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2150, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2150, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        PointF[] landmarks = faceResult.faces[index].getLandmarks();

        // The distance between landmarks params.tileY and params.tileX sets the on-screen size.
        float distance = (float) distance(landmarks[params.tileY].x, landmarks[params.tileY].y, landmarks[params.tileX].x, landmarks[params.tileX].y);

        float centerX = 0f;
        float centerY = 0f;

        // Width is that distance over scaleWidth, times width; for example, distance 100,
        // scaleWidth 50 and width 200 give 400. Height keeps the params.height to params.width
        // proportion.
        float width = distance / params.scaleWidth * params.width;
        float height = width * params.height / params.width;

        float sumX = 0f;
        float sumY = 0f;
        // The anchor is the mean of the landmarks whose indices are listed in params.textureIds.
        for (int i = 0; i < params.textureIds.length; i++) {
            sumX += landmarks[params.textureIds[i]].x;
            sumY += landmarks[params.textureIds[i]].y;
        }

        centerX = sumX / params.textureIds.length;
        centerY = sumY / params.textureIds.length;

        // Offset from the sticker's center to the point (frameCount, currentFrame) in sticker
        // pixels, converted to on-screen pixels. For example, width 200 and frameCount 50 give 50,
        // which becomes 100 for an on-screen width of 400.
        float offsetX = params.width / 2.0f - params.frameCount;
        float offsetY = params.height / 2.0f - params.currentFrame;

        offsetX = (offsetX / params.width) * width;
        offsetY = (offsetY / params.height) * height;

        // Converts pixels to units in which the output height spans 2; with halfHeight 640, 320 px
        // becomes 0.5.
        centerX = centerX / halfHeight;
        centerY = centerY / halfHeight;
        width = width / halfHeight;
        height = height / halfHeight;
        offsetX = offsetX / halfHeight;
        offsetY = offsetY / halfHeight;

        // Flips y so that up is positive and the top edge is +1, and shifts x so that the left
        // edge is -aspectRatio; a landmark at x = 360 on a 720x1280 output maps to 0.
        centerY = POSITIVE_ONE - (centerY + offsetY);
        centerX = centerX + offsetX - aspectRatio;

        // Removing the offsets again gives the face anchor itself, which is used as the rotation
        // pivot, so the quad turns around the face point while keeping its offset.
        float viewEnterX = (centerX - offsetX) * SCALE_RATIO;
        float viewEnterY = (centerY + offsetY) * SCALE_RATIO;

        centerX = centerX * SCALE_RATIO;
        centerY = centerY * SCALE_RATIO;
        width = width * SCALE_RATIO;
        height = height * SCALE_RATIO;

        // Indices 0, 3, 6 and 9 hold x; 1, 4, 7 and 10 hold y; 2, 5, 8 and 11 hold z of the four
        // strip vertices.
        vertexCoords[0] = vertexCoords[6] = centerX - width / 2;
        vertexCoords[3] = vertexCoords[9] = centerX + width / 2;
        vertexCoords[1] = vertexCoords[4] = centerY - height / 2;
        vertexCoords[7] = vertexCoords[10] = centerY + height / 2;
        vertexCoords[2] = vertexCoords[5] = vertexCoords[8] = vertexCoords[11] = DEPTH;

        // clear before put and position(0) after it let GL read all 12 floats from the start.
        vertexBuffer.clear();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.setIdentityM(modelMatrix, 0);

        // Translate, rotate, then translate back: applied to a vertex in reverse order, this moves
        // the pivot to the origin, rotates, and restores it, so the rotation happens about the
        // face anchor.
        Matrix.translateM(modelMatrix, 0, viewEnterX, viewEnterY, DEPTH);

        float yaw = faceResult.faces[index].getYaw();
        float pitch = faceResult.faces[index].getPitch();

        // Pitch is capped at 3 degrees from above only; a negative pitch passes unchanged.
        if (3.0f < pitch) {
            pitch = 3.0f;
        }

        // When yaw exceeds 12 degrees either way, a third of the clipped amount is restored: raw
        // pitch 9 gives 3 + (9 - 3) / 3 = 5. A raw pitch at or below 3 is left unchanged.
        if (12.0f < yaw || -12.0f > yaw) {
            pitch = pitch + (faceResult.faces[index].getPitch() - pitch) / 3.0f;
        }

        // Angles are in degrees and yaw is negated. Because rotateM post-multiplies, a vertex is
        // rotated by pitch about x first, then by yaw about y, then by roll about z.
        Matrix.rotateM(modelMatrix, 0, faceResult.faces[index].getRoll(), 0.0f, 0.0f, UNIT_SCALE);
        Matrix.rotateM(modelMatrix, 0, -yaw, 0.0f, POSITIVE_ONE, 0.0f);
        Matrix.rotateM(modelMatrix, 0, pitch, POSITIVE_ONE, 0.0f, 0.0f);

        Matrix.translateM(modelMatrix, 0, -viewEnterX, -viewEnterY, -DEPTH);

        // MVP = projection * view * model, matching mvpMatrix * position in the vertex shader.
        Matrix.multiplyMM(tempMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, tempMatrix, 0, modelMatrix, 0);
    }

    private void drawSticker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2151, new Class[0], Void.TYPE);
            return;
        }
        // Blending and program binding happen here only when not force hidden; a force-hidden
        // sticker relies on its caller having set that state.
        if (!isForceHidden()) {
            onPauseHook();
        }

        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);

        // Tightly packed: 3 floats per position and 2 per texture coordinate, matching the two
        // buffers.
        GLES20.glVertexAttribPointer(positionAttrib, 3, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // The sticker texture goes on unit 0 and the sampler uniform is set to read unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTarget(), stickerTexture);
        GLES20.glUniform1i(inputTextureUniform, 0);

        // The four strip vertices form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbinding the attributes and texture keeps later draws from inheriting them.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        GLES20.glBindTexture(getTarget(), 0);

        if (!isForceHidden()) {
            onResumeHook();
        }
    }

    @Override
    public void onPauseHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2152, new Class[0], Void.TYPE);
            return;
        }
        // A source factor of ONE with ONE_MINUS_SRC_ALPHA composites colors that are already
        // multiplied by alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glUseProgram(program);
    }

    @Override
    public void onResumeHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2153, new Class[0], Void.TYPE);
            return;
        }
        // Reverses onPauseHook by unbinding the program and turning blending off.
        GLES20.glUseProgram(0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
