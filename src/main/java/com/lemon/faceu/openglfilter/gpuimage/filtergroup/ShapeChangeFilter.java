/*
 * Renders a face-driven shape effect described by a ShapeFilterConfig. The constructor picks the
 * shaders, turns a "#define parameter" line into a uniform, and loads the textures and image the
 * config names. initLocations looks up per-landmark, per-angle and animation uniforms. setUniforms
 * then fills them on each frame from faceResult, phoneDirection and the filter's own animState and
 * animTime, which carry over between frames as a small trigger state machine. onPostInit zeroes
 * that state, and setParameterLevel and setStrength change values that the next setUniforms call
 * uploads.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;

import com.lemon.faceu.openglfilter.gpuimage.base.DistortionCapable;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShapeChangeFilter extends GPUImageFilterE implements DistortionCapable {
    /**
     * config and config.texturePaths are dereferenced here. An empty vertexShader falls back to a
     * pass-through shader that copies position and texture coordinate.
     */
    public ShapeChangeFilter(String cachePath, ShapeFilterConfig config) {
        super(cachePath, StringUtils.isEmpty(config.vertexShader) ?
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}"
                        : config.vertexShader
                , config.fragmentShader);
        folderPath = cachePath;
        // config is assigned before the rewrite because processShaderSource reads
        // config.parameterValues. The rewritten source overwrites the fragmentShader field after
        // super() has already received the original.
        this.config = config;
        fragmentShader = processShaderSource(fragmentShader);

        cacheKey = this.config.name;
        // Each texture path, and the optional image path, is joined to cachePath with "/". For
        // example, folder "f" and "t.png" give "f/t.png".
        for (int i = 0; i < config.texturePaths.size(); i++) {
            addTexture(folderPath + "/" + config.texturePaths.get(i));
        }

        if(!StringUtils.isEmpty(this.config.imagePath))
        {
            setImageUri(Uri.parse(folderPath + "/" + this.config.imagePath));
        }

        // Only parameterMode 1 enables parameter mode here, while mode 2 makes isSupported return
        // false.
        if(1 == config.parameterMode)
            enableParameterMode();
    }

    // Replaces the "#define parameter <value>" line with a uniform declaration and reads the glsl name
    String processShaderSource(String shaderSource)
    {
        if (PatchProxy.isSupport(new Object[]{shaderSource}, this, changeQuickRedirect, false, 2250, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shaderSource}, this, changeQuickRedirect, false, 2250, new Class[]{String.class}, String.class);
        } else if (shaderSource.contains(DEFINE_PARAMETER_PREFIX) && null != config.parameterValues) {
            // Only the first occurrence is handled. The raw text between the prefix and the next
            // newline goes to StringUtils.parseFloat and becomes the initial parameterValue.
            int index = shaderSource.indexOf(DEFINE_PARAMETER_PREFIX);
            int index_line_end = shaderSource.indexOf('\n', index);
            String value = shaderSource.substring(index + DEFINE_PARAMETER_PREFIX.length(), index_line_end);
            parameterValue = StringUtils.parseFloat(value);

            // Only the define line's text before its newline is swapped out, so the newline and
            // all later lines are kept.
            String after = shaderSource.substring(0, index);
            after += UNIFORM_PARAMETER_DECL;
            after += shaderSource.substring(index_line_end, shaderSource.length());

            hasParameter = true;

            // do/while(false) is just a block that break can leave. With no glslname define,
            // glslName stays null.
            do {
                index = after.indexOf(DEFINE_GLSLNAME_PREFIX);
                if (-1 == index)
                    break;

                index += DEFINE_GLSLNAME_PREFIX.length();
                // The name runs from the end of the prefix to the next space: "#define
                // glslname_warp 1" yields "warp". The define line itself stays in the shader.
                int index_end = after.indexOf(' ', index);
                glslName = after.substring(index, index_end).trim();
            } while (false);

            return after;
        }
        return shaderSource;
    }

    static final String TAG = ShapeChangeFilter.class.getSimpleName();

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2251, new Class[0], Void.TYPE);
            return;
        }
        super.initLocations();
        // Uniforms are bound by index: landmark ref i maps to "location" + i, and angle i maps to
        // "angle" + i. The shader must therefore declare them in config order, and GL returns -1
        // for any name it lacks.
        landmarkLocations = new int[config.landmarkRefs.size()];
        for (int i = 0; i < config.landmarkRefs.size(); ++i) {
            landmarkLocations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }
        angleLocations = new int[config.angleCount];
        for (int i = 0; i < config.angleCount; ++i) {
            angleLocations[i] = GLES20.glGetUniformLocation(getProgram(), "angle" + i);
        }
        // Each of these five may come back -1, and setUniforms checks every one before uploading.
        orientationLocation = GLES20.glGetUniformLocation(getProgram(), "m_orientation");
        detectLocation = GLES20.glGetUniformLocation(getProgram(), "m_detect");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "m_time");

        parameterLocation = GLES20.glGetUniformLocation(getProgram(), "parameter");
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void setUniforms(int tex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tex)}, this, changeQuickRedirect, false, 2252, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tex)}, this, changeQuickRedirect, false, 2252, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.setUniforms(tex);
        // Faces beyond angleCount are ignored. For example, 3 detected faces with angleCount 2
        // give faceCount 2.
        int faceCount = Math.min(faceResult.faceCount, config.angleCount);
        int orientation = 0;
        // phoneDirection values 0, 1, 2 and 3 are sent as 3, 1, 4 and 2, and any other value sends
        // 0.
        switch (phoneDirection) {
            case 0:
                orientation = 3;
                break;
            case 1:
                orientation = 1;
                break;
            case 2:
                orientation = 4;
                break;
            case 3:
                orientation = 2;
                break;
        }
        if (-1 != orientationLocation)
            setIntUniform(orientationLocation, orientation);

        if (-1 != parameterLocation)
        {
            setFloat(parameterLocation, parameterValue);
        }

        // A ref whose face is absent uploads zeroPoint, so the uniform is not left at its last
        // value.
        for (int i = 0; i < landmarkLocations.length; ++i) {
            ShapeFilterConfig.LandmarkRef ref = config.landmarkRefs.get(i);
            if (ref.faceIndex >= faceCount) {
                setVec2Point(landmarkLocations[i], zeroPoint);
            } else {
                setLandmarkPoint(landmarkLocations[i], ref.faceIndex, ref.subIndex);
            }

        }

        PointF[] landmarks;
        for (int i = 0; i < angleLocations.length; ++i) {
            if (i >= faceCount) {
                setVec2Point(angleLocations[i], new PointF(0, 0));
            }
            else {
                // rotation of the vector between landmarks 46 and 43, uploaded as (sin, cos)
                landmarks = faceResult.getFacePoints( i );
                // raw is the angle between (dx, dy) and (0, -1), signed by dx, and rotated is pi/2
                // - raw. dx=1, dy=0 gives raw pi/2 and (0, 1); dx=0, dy=-1 gives raw 0 and (1, 0).
                float dx = landmarks[43].x - landmarks[46].x;
                float dy = landmarks[43].y - landmarks[46].y;
                float k1 = 0;
                float k2 = -1;
                float lk1 = (float) Math.sqrt(k1 * k1 + 1);
                float raw = (float) Math.acos((k1 * dx + k2 * dy) / (lk1 * Math.sqrt(dx * dx + dy * dy)));
                if (0 > dx)
                    raw = -raw;
                double rotated = -raw + Math.PI * 0.5;

                setVec2Point(angleLocations[i], new PointF((float) Math.sin(rotated), (float) Math.cos(rotated)));
            }

        }

        // The animation runs only when the shader has both m_time and m_detect. Depending on the
        // path taken, it reads config.params at indices 0 and 2 through 7.
        if (-1 != timeLocation && -1 != detectLocation) {


            if (faceCount > 0) {
                // A state of at least 1.9, such as the 2.1 set on a trigger, becomes params[0].
                // Any lower state restarts at 1.
                if (animState >= 1.9f) {
                    animState = config.params[0];
                } else {
                    animState = 1;
                }
                boolean trigger_flag = false;
                trigger_flag |= (config.triggerType == 17 && faceResult.isTrigger17Detected());
                trigger_flag |= (config.triggerType == 0 && faceResult.isMouthOpen());
                trigger_flag |= (config.triggerType == 5 && faceResult.isTrigger5Detected());
                // Type 2 fires on every frame that has a face. Types 0, 5 and 17 depend on the
                // matching faceResult check, and any other type never fires.
                trigger_flag |= (config.triggerType == 2);

                if (trigger_flag) {
                    animState = 2.1f;
                    start();

                    // animTime still holds the previous frame's value, so once it reaches
                    // params[2] the state is overridden with params[3].
                    if (animTime >= config.params[2]) {
                        animState = config.params[3];
                    }
                } else {
                    // Without a trigger the state moves by params[4] per frame, and stopMode 1
                    // also calls stop().
                    if (config.stopMode == 1)
                        stop();
                    animState += config.params[4];

                }
            } else {
                // Every frame without a face resets both values and calls stop().
                animState = 0;
                animTime = 0;
                stop();
            }

            // The timer advances, scaled by params[6], only while the state is at least params[5].
            // Passing params[7] resets it to state 1 and stops. For example, with params[5]=2, a
            // trigger's 2.1 lets it run.
            if (animState >= config.params[5]) {
                animTime += getTimeDelta() * config.params[6];
                if (animTime > config.params[7]) {
                    animTime = 0;
                    animState = 1;
                    stop();
                }
            } else {
                animTime = 0;
            }


            setFloat(timeLocation, animTime);
            setFloat(detectLocation, animState);
        }

        if(-1 != strengthLocation)
        {
            setFloat(strengthLocation, strength);
        }
    }

    @Override
    public void onPostInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2253, new Class[0], Void.TYPE);
            return;
        }
        super.onPostInit();
        animTime = 0;
        animState = 0;
    }

    @Override
    public int getVertexStride() {
        return config.angleCount;
    }

    @Override
    public boolean isSupported() {
        // Only parameterMode 2 reports unsupported; every other mode counts as supported.
        return ( 2 != config.parameterMode );
    }

    @Override
    public void setParameterLevel(int param) {
        // The level is scaled by 0.0125, so 80 gives 1.0 and 40 gives 0.5. It is uploaded by the
        // next setUniforms.
        parameterValue = param * 0.0125f;
    }

    @Override
    public boolean supportsParameter() {
        return hasParameter;
    }

    @Override
    public String getGlslName() {
        return glslName;
    }

    @Override
    public int getParameterCount() {
        if (null == config.parameterValues)
            return 0;

        return config.parameterValues.length;
    }

    @Override
    public float getParameterValue() {
        return parameterValue;
    }

    public void setStrength(int value) {
        // The mapping is inverse and clamped: 0 or less gives 1.0, 100 or more gives 0.0, and 25
        // gives 0.75.
        if(value <= 0)
        {
            strength = 1.0f;
        }
        else if(value >= 100)
        {
            strength = 0.0f;
        }
        else
        {
            this.strength = (100 - value) / 100.0f;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    ShapeFilterConfig config;
    /**
     * Both arrays are sized in initLocations, so that must run before setUniforms.
     */
    int[] landmarkLocations;
    int[] angleLocations;
    int orientationLocation;
    int detectLocation;
    int timeLocation;
    /**
     * These persist across setUniforms calls and are uploaded to m_detect and m_time.
     */
    float animState;
    float animTime;
    PointF zeroPoint = new PointF( 0.0f, 0.0f );

    static final String DEFINE_PARAMETER_PREFIX = "#define parameter";
    static final String DEFINE_GLSLNAME_PREFIX = "#define glslname_";
    static final String UNIFORM_PARAMETER_DECL = "uniform float parameter;";

    boolean hasParameter = false;
    /**
     * Set from the shader define or by setParameterLevel, and uploaded each frame when the
     * "parameter" uniform exists.
     */
    float parameterValue;
    String glslName;
    int parameterLocation = -1;

    private int strengthLocation = -1;
    /**
     * Stays 0.0 until setStrength is called.
     */
    private float strength = 0.0f;
}
