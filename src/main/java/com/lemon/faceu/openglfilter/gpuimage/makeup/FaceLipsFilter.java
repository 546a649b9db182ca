/*
 * Draws a lip makeup layer over each tracked face, set up from the first render pass of a
 * MakeupConfig in the same way as the common makeup filter, and also drives openMouth and
 * openTeeth uniforms for each face. Each frame onDraw asks detectOpenMouth for a per-face mask;
 * that method measures three distances between fixed landmark indices, appends them to per-face
 * histories and, once a history is full, decides from averaged values rather than the current
 * frame alone. onInit must run first to resolve the uniform locations, textures, teethLevel and
 * mAlpha that onDraw reads.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.common.ImageLoader;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.LinkedList;

public class FaceLipsFilter extends FaceMakeupFilter {

    private static final String TAG = "FaceLipsFilter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each history list grows to 11 entries and is trimmed straight back to 10, and the smoothed
     * test only starts from a face's 11th sample.
     */
    private static final int MAX_HISTORY = 10;
    private static final int LIP_POINT_A = 44;
    private static final int LIP_POINT_B = 26;

    private int openTeethLocation = -1;
    private int openMouthLocation = -1;
    private int alphaLocation = -1;

    /**
     * For each face slot, list 0 holds d0, list 1 holds d1 and list 2 holds d2 from
     * detectOpenMouth, oldest first.
     */
    private LinkedList<Float>[][] faceHistory = null;

    /**
     * Sent as openTeeth for a face judged open; stays 1 unless the config supplies openTeeth.
     */
    private int teethLevel = 1;

    public FaceLipsFilter(int width, int height, String modelPath, MakeupConfig config) {
        super(width, height, modelPath + "/" + config.name,
                config.renderPasses[0].program.vertexShader,
                config.renderPasses[0].program.fragmentShader,
                config.renderPasses[0].indices, config.maxFaces);
        faceCount = config.maxFaces;
        uniformEntry = config.renderPasses[0].program;
        if (floatBuffer == null || floatBuffer.capacity() != config.renderPasses[0].uvCoords.length) {
            floatBuffer = ByteBuffer.allocateDirect(config.renderPasses[0].uvCoords.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        floatBuffer.clear();
        floatBuffer.put(config.renderPasses[0].uvCoords);

        // One row per face slot up to faceCount, so detectOpenMouth can index any face it draws;
        // histories follow slot position, not a face's identity.
        faceHistory = new LinkedList[faceCount][3];
        for (int i = 0; i < faceCount; ++i) {
            faceHistory[i][0] = new LinkedList<>();
            faceHistory[i][1] = new LinkedList<>();
            faceHistory[i][2] = new LinkedList<>();
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2292, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();

        MakeupConfig.Texture[] textures = uniformEntry.textures;
        if (textures != null && textures.length > 0) {
            textureSlots = new TextureSlot[textures.length];
            for (int i = 0; i < textures.length; i++) {
                TextureSlot slot = new TextureSlot();
                MakeupConfig.Texture item = textures[i];
                slot.location = GLES20.glGetUniformLocation(programHandle, item.name);
                Bitmap res;
                if (imageLoader != null ) {
                    res = imageLoader.loadBitmapForName(IOUtils.getFileName(item.path));
                } else {
                    res = ImageLoader.loadBitmap(item.path);
                }
                if (res != null) {
                    slot.id = OpenGlUtils.loadTexture(res, -1);
                }
                textureSlots[i] = slot;
            }
        }

        MakeupConfig.Uniform[] uniforms = uniformEntry.uniforms;
        if (uniforms != null && uniforms.length > 0) {
            // openMouth, openTeeth and uniAlpha are handled separately
            int len = uniforms.length;
            for (MakeupConfig.Uniform u : uniforms) {
                // These three names get dedicated locations below, so they are left out of the
                // generic array size.
                if ("openMouth".equals(u.name) || "openTeeth".equals(u.name) || "uniAlpha".equals(u.name)) {
                    --len;
                }
            }
            if (len > 0) {
                uniformValues = new UniformValue[len];
            }
            int index = 0;
            for (int i = 0; i < uniforms.length; i++) {
                MakeupConfig.Uniform item = uniforms[i];
                if ("openMouth".equals(item.name)) {
                    // set per face in onDraw
                } else if ("openTeeth".equals(item.name)) {
                    // The cast truncates, so a configured 2.9 becomes level 2.
                    teethLevel = (int)item.values[0];
                } else if ("uniAlpha".equals(item.name)) {
                    mAlpha = (float)item.values[0];
                } else if (uniformValues != null && uniformValues.length > index) {
                    UniformValue value = new UniformValue(item);
                    value.location = GLES20.glGetUniformLocation(programHandle, item.name);
                    uniformValues[index] = value;
                    ++index;
                }
            }
        }

        // Looked up whether or not the config lists them; onDraw draws nothing if any of these
        // three is missing from the shader.
        openTeethLocation = GLES20.glGetUniformLocation(programHandle, "openTeeth");
        openMouthLocation = GLES20.glGetUniformLocation(programHandle, "openMouth");
        alphaLocation = GLES20.glGetUniformLocation(programHandle, "uniAlpha");
    }


    @Override
    public void onDraw(final int cameraTexture) {
        if (PatchProxy.isSupport(new Object[]{cameraTexture}, this, changeQuickRedirect, false, 2293, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraTexture}, this, changeQuickRedirect, false, 2293, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Example: 3 detected faces with a limit of 2 draws only the first 2.
        super.onDraw(cameraTexture);

        if (faceData == null || faceData.faceCount <= 0 || shortBuffer == null) {
            return;
        }

        // All five locations must exist, otherwise only the base pass from super.onDraw is drawn.
        if (makeupfLocation < 0 || makeupvLocation < 0
                || openTeethLocation < 0 || openMouthLocation < 0 || alphaLocation < 0) {
            return;
        }

        //program
        GLES20.glUniform1i(makeupvLocation, 0);
        GLES20.glUniform1i(makeupfLocation, 0);

        // uniform
        if (uniformValues != null && uniformValues.length > 0) {
            for (int i = 0; i < uniformValues.length; i++) {
                uniformValues[i].applyUniform();
            }
        }

        //alpha
        float resAlpha = mAlpha;
        // Example: a configured alpha of 0.8 with strength 0.5 sends 0.4.
        GLES20.glUniform1f(alphaLocation, resAlpha * strength);

        // Called once per drawn frame because each call appends one sample per face to the
        // histories; extra calls would shift the smoothing window.
        boolean[] openMouthMask = detectOpenMouth();

        // -1 means no camera texture
        if (cameraTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTarget(), cameraTexture);
            GLES20.glUniform1i(textureLocation, 0);
        }

        // textures
        if (textureSlots != null && textureSlots.length > 0) {
            // Slot i uses unit i + 1, since unit 0 carries the camera image.
            for (int i = 0; i < textureSlots.length; i++) {
                TextureSlot slot = textureSlots[i];
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
                OpenGlUtils.bindTexture(getTarget(), slot.id);
                GLES20.glUniform1i(slot.location, i + 1);
            }
        }

        int actualFaceCount = Math.min(faceData.faceCount, faceCount);
        for (int i = 0; i < actualFaceCount; ++i) {
            // The mouth uniforms are set before each face's draw call, because every face is drawn
            // with the same program and would otherwise inherit the previous face's values.
            if (openMouthMask[i]) {
                GLES20.glUniform1i(openMouthLocation, 1);
                GLES20.glUniform1i(openTeethLocation, teethLevel);
            } else {
                GLES20.glUniform1i(openMouthLocation, 0);
                GLES20.glUniform1i(openTeethLocation, 0);
            }
            // glVertexAttribPointer reads from the buffer's current position, so each buffer is
            // rewound before it is handed over.
            pointBuffers[i].position(0);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, pointBuffers[i]);
            GLES20.glEnableVertexAttribArray(positionLocation);

            floatBuffer.position(0);
            GLES20.glVertexAttribPointer(uvLocation, 2, GLES20.GL_FLOAT, false, 0, floatBuffer);
            GLES20.glEnableVertexAttribArray(uvLocation);

            shortBuffer.position(0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, shortBuffer);
        }

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(uvLocation);
    }

    /**
     * Returns one flag per drawn face, with the same length and order as the draw loop in onDraw.
     */
    private boolean[] detectOpenMouth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2294, new Class[0], boolean[].class)) {
            return (boolean[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2294, new Class[0], boolean[].class);
        }
        int actualFaceCount = Math.min(faceData.faceCount, faceCount);
        boolean[] mask = new boolean[actualFaceCount];

        for (int face = 0; face < actualFaceCount; ++face) {
            // Distances between landmark points 209 and 225 (d0), 209 and 192 (d1), and 225 and
            // 240 (d2), measured in scaled coordinates.
            float d0 = (float)distance(pointX(face, 209), pointY(face, 209),
                    pointX(face, 225), pointY(face, 225));
            float d1 = (float)distance(pointX(face, 209), pointY(face, 209),
                        pointX(face, 192), pointY(face, 192));
            float d2 = (float)distance(pointX(face, 225), pointY(face, 225),
                    pointX(face, 240), pointY(face, 240));
            // Current-frame test, kept when there is too little history. Example: d0 = 6, d1 = 10,
            // d2 = 8 gives 6 > 5.33, so the face counts as open.
            boolean r = d0 > d2 * 2.0f / 3.0f || d0 > d1 * 3.0f / 4.0f;
            faceHistory[face][0].offerLast(d0);
            faceHistory[face][1].offerLast(d1);
            faceHistory[face][2].offerLast(d2);
            // once enough frames are collected, decide on smoothed values
            if (faceHistory[face][0].size() > MAX_HISTORY) {
                faceHistory[face][0].pollFirst();
                faceHistory[face][1].pollFirst();
                faceHistory[face][2].pollFirst();

                // a and b are plain means of the last 10 d1 and d2 values.
                float a = sumValues(faceHistory[face][1].iterator()) / faceHistory[face][1].size();
                float b = sumValues(faceHistory[face][2].iterator()) / faceHistory[face][2].size();
                // c weights d0 samples 0 through 9, oldest first, so recent frames count most and
                // the oldest counts for nothing.
                float c = weightedSum(faceHistory[face][0].iterator());
                int count = 0;
                // Adds 0 + 1 + ... + 9 = 45 for a 10-sample list, the total weight, so c becomes a
                // weighted mean; 10 samples all equal to 6 give 270 / 45 = 6.
                for (int i = 0; i < faceHistory[face][0].size(); ++i) {
                    count += i;
                }
                c /= count;
                // Same thresholds as the current-frame test, applied to the smoothed values.
                r = c > b * 2.0f / 3.0f || c > a * 3.0f / 4.0f;
            }
            mask[face] = r;
        }
        return mask;
    }

    private float pointX(int face, int index) {
        // Point k is stored as an x,y pair at 2k and 2k + 1, so point 209 reads entries 418 and
        // 419; dividing by widthScale undoes the scaling applied to the stored coordinates.
        return pointData[face][index * 2] / widthScale;
    }

    private float pointY(int face, int index) {
        return pointData[face][index * 2 + 1] / heightScale;
    }

    /**
     * Plain total of the values; an empty iterator gives 0.
     */
    private float sumValues (Iterator<Float> iter) {
        if (PatchProxy.isSupport(new Object[]{iter}, this, changeQuickRedirect, false, 2295, new Class[]{Iterator.class}, Float.TYPE)) {
            return ((Float)PatchProxy.accessDispatch(new Object[]{iter}, this, changeQuickRedirect, false, 2295, new Class[]{Iterator.class}, Float.TYPE)).floatValue();
        }
        float result = 0.0f;
        while (iter.hasNext()) {
            result += iter.next();
        }
        return result;
    }

    // sum of each value multiplied by its position
    private float weightedSum (Iterator<Float> iter) {
        if (PatchProxy.isSupport(new Object[]{iter}, this, changeQuickRedirect, false, 2296, new Class[]{Iterator.class}, Float.TYPE)) {
            return ((Float)PatchProxy.accessDispatch(new Object[]{iter}, this, changeQuickRedirect, false, 2296, new Class[]{Iterator.class}, Float.TYPE)).floatValue();
        }
        float result = 0.0f;
        int index = 0;
        while (iter.hasNext()) {
            float value = iter.next();
            result += value * index++;
        }
        return result;
    }
}
