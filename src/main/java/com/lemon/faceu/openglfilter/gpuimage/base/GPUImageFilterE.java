package com.lemon.faceu.openglfilter.gpuimage.base;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.common.ImageLoader;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the face-aware effect filters, drawn with each frame's detection result. An effect
 * package's filter reads its image files (filePathList, relative to folderPath) into textures on
 * init; they are bound to units 1, 2, ... as the shader's inputImageTexture2, inputImageTexture3, ...
 */
public class GPUImageFilterE extends GPUImageFilter {
    private static final String TAG = "GPUImageFilterE";

    protected String folderPath;
    protected List<String> filePathList;
    private List<String> resourcePaths = new ArrayList<>();
    private int[] resourceTextures = new int[0];
    private int[] resourceLocations = new int[0];

    public GPUImageFilterE() {
        super();
    }

    public GPUImageFilterE(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public GPUImageFilterE(String folderPath, String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.folderPath = folderPath;
    }

    /**
     * Takes the listed files as the filter's resources; their textures are made on init.
     */
    protected void initResources() {
        resourcePaths = new ArrayList<>();
        if (filePathList != null) {
            for (String path : filePathList) {
                resourcePaths.add(folderPath == null ? path : folderPath + "/" + path);
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        resourceTextures = new int[resourcePaths.size()];
        resourceLocations = new int[resourcePaths.size()];
        for (int i = 0; i < resourcePaths.size(); i++) {
            Bitmap bitmap = ImageLoader.loadBitmap(resourcePaths.get(i));
            if (bitmap == null) {
                Logger2.error(TAG, "resource not readable: " + resourcePaths.get(i));
                resourceTextures[i] = OpenGlUtils.NO_TEXTURE;
            } else {
                resourceTextures[i] = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);
            }
            resourceLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public void setUniforms(int textureId) {
        super.setUniforms(textureId);
        for (int i = 0; i < resourceTextures.length; i++) {
            if (resourceTextures[i] == OpenGlUtils.NO_TEXTURE || resourceLocations[i] == -1) {
                continue;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            OpenGlUtils.bindTexture(GLES20.GL_TEXTURE_2D, resourceTextures[i]);
            GLES20.glUniform1i(resourceLocations[i], i + 1);
        }
    }

    @Override
    public void onDestroy() {
        for (int texture : resourceTextures) {
            OpenGlUtils.deleteTexture(texture);
        }
        resourceTextures = new int[0];
        resourceLocations = new int[0];
        super.onDestroy();
    }

    /**
     * Whether the effect changes the picture; an effect that is switched off does not.
     */
    public boolean isEffectActive() {
        return isEnable();
    }
}
