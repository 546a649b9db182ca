/*
 * Draws one configured makeup layer over each tracked face, taking its shaders, triangle indices,
 * texture coordinates and face limit from the first render pass of a MakeupConfig. The constructor
 * fills the shared UV buffer. onInit must then run against the built GL program to resolve uniform
 * locations and upload the pass textures, and onDraw reads that state every frame. uniAlpha is
 * kept apart from the generic uniforms so its value can be scaled by strength at draw time, while
 * every other uniform is replayed through its UniformValue.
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

public class FaceCommonFilter extends FaceMakeupFilter {
    private static final String TAG = "FaceCommonFilter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays -1 until onInit resolves it, and onDraw draws nothing while it is negative, so a
     * shader without uniAlpha never shows this layer.
     */
    private int alphaLocation = -1;

    public FaceCommonFilter(int width, int height, String modelPath, MakeupConfig config) {
        super(width, height, modelPath + "/" + config.name,
                config.renderPasses[0].program.vertexShader,
                config.renderPasses[0].program.fragmentShader,
                config.renderPasses[0].indices, config.maxFaces);
        // Caps how many faces are drawn per frame, whatever the detector reports.
        faceCount = config.maxFaces;
        uniformEntry = config.renderPasses[0].program;
        // The buffer is only reallocated when its float capacity differs from the UV count; each
        // float takes 4 bytes, and native byte order is what GL expects from a direct buffer.
        if (floatBuffer == null || floatBuffer.capacity() != config.renderPasses[0].uvCoords.length) {
            floatBuffer = ByteBuffer.allocateDirect(config.renderPasses[0].uvCoords.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // clear resets the position so put writes from index 0; put leaves the position at the
        // end, which is why onDraw rewinds before each use.
        floatBuffer.clear();
        floatBuffer.put(config.renderPasses[0].uvCoords);
    }

    @Override
    public void onInit() {
        // When the redirect reports support, the call is handed to accessDispatch and none of the
        // body below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2290, new Class[0], Void.TYPE);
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
                // With an imageLoader the bitmap is looked up by bare file name; without one it is
                // loaded from the full configured path.
                if (imageLoader != null ) {
                    res = imageLoader.loadBitmapForName(IOUtils.getFileName(item.path));
                } else {
                    res = ImageLoader.loadBitmap(item.path);
                }
                // A missing bitmap leaves the slot's id at whatever TextureSlot starts with, but
                // the slot is still kept so unit numbering stays aligned with the config order.
                if (res != null) {
                    slot.id = OpenGlUtils.loadTexture(res, -1);
                }
                textureSlots[i] = slot;
            }
        }

        MakeupConfig.Uniform[] uniforms = uniformEntry.uniforms;
        if (uniforms != null && uniforms.length > 0) {
            // uniAlpha is handled separately, the rest are applied generically
            int len = uniforms.length;
            // Example: uniforms [uniAlpha, colorA, colorB] give len 2, so colorA and colorB land
            // at indices 0 and 1. If every entry is uniAlpha, len is 0 and uniformValues is not
            // allocated here.
            for (MakeupConfig.Uniform u : uniforms) {
                if ("uniAlpha".equals(u.name)) {
                    --len;
                }
            }
            if (len > 0) {
                uniformValues = new UniformValue[len];
            }
            int index = 0;
            for (int i = 0; i < uniforms.length; i++) {
                MakeupConfig.Uniform item = uniforms[i];
                if ("uniAlpha".equals(item.name)) {
                    mAlpha = (float)item.values[0];
                } else if (uniformValues != null && uniformValues.length > index) {
                    UniformValue value = new UniformValue(item);
                    value.location = GLES20.glGetUniformLocation(programHandle, item.name);
                    uniformValues[index] = value;
                    ++index;
                }
            }
        }

        alphaLocation = GLES20.glGetUniformLocation(programHandle, "uniAlpha");
    }


    @Override
    public void onDraw(final int cameraTexture) {
        if (PatchProxy.isSupport(new Object[]{cameraTexture}, this, changeQuickRedirect, false, 2291, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cameraTexture}, this, changeQuickRedirect, false, 2291, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onDraw(cameraTexture);

        // super.onDraw has already run, so with no faces or no index data only the base pass is
        // drawn.
        if (faceData == null || faceData.faceCount <= 0 || shortBuffer == null) {
            return;
        }

        if (makeupfLocation < 0 || makeupvLocation < 0 || alphaLocation < 0) {
            return;
        }

        //program
        GLES20.glUniform1i(makeupvLocation, 0);
        GLES20.glUniform1i(makeupfLocation, 0);

        //alpha
        float resAlpha = mAlpha;
        // Example: a configured alpha of 0.8 with strength 0.5 sends 0.4.
        GLES20.glUniform1f(alphaLocation, resAlpha * strength);

        // uniform
        if (uniformValues != null && uniformValues.length > 0) {
            for (int i = 0; i < uniformValues.length; i++) {
                uniformValues[i].applyUniform();
            }
        }
        // -1 means no camera texture
        if (cameraTexture != -1) {
            // The camera image always takes unit 0, so config textures start at unit 1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTarget(), cameraTexture);
            GLES20.glUniform1i(textureLocation, 0);
        }

        // textures
        if (textureSlots != null && textureSlots.length > 0) {
            for (int i = 0; i < textureSlots.length; i++) {
                TextureSlot slot = textureSlots[i];
                // Slot i uses unit i + 1; slot 0 binds GL_TEXTURE1 and its sampler gets 1.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
                OpenGlUtils.bindTexture(getTarget(), slot.id);
                GLES20.glUniform1i(slot.location, i + 1);
            }
        }

        // Example: 3 detected faces with a limit of 2 draws only the first 2.
        int actualFaceCount = Math.min(faceData.faceCount, faceCount);

        for (int i = 0; i < actualFaceCount; ++i) {
            // glVertexAttribPointer reads from the buffer's current position, so each buffer is
            // rewound before it is handed over; every face uses its own positions but shares the
            // UVs and indices.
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

}
