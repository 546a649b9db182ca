/*
 * Turns per-face landmark detection results into a fixed 248-point vertex layout for a makeup
 * shader, and sets up the pixel-space projection and uniforms the shader reads when drawing.
 * processDetectResult copies the detector's landmarks, computes eight pushed-out points around the
 * face, then adds the mouth, eye and contour points. Each face's 496 floats go into a direct
 * FloatBuffer in pointBuffers, one slot per face up to the maximum face count. onInit looks up the
 * shader locations, onOutputSizeChanged rebuilds the projection from the output size, and
 * onPreDraw uploads both for each frame. Index data for the mesh is kept in shortBuffer, and
 * onDestroy releases the textures listed in textures.
 */
package com.lemon.faceu.openglfilter.gpuimage.makeup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.lemon.faceu.openglfilter.gpuimage.base.StrengthFilter;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FaceMakeupFilter extends GPUImageFilterE implements StrengthFilter {
    private static final String TAG = "FaceMakeupFilter";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Index of the first pushed-out point: fillContourPoints writes points 106 to 113, the eight
     * slots just before the mouth block that starts at 114.
     */
    protected static final int MAKEUP_OFFSET = 106;
    protected static final int MAKEUP_GROUP_COUNT = 8;
    /**
     * Layout per face: 0 to 105 detector landmarks, 106 to 113 pushed-out points, 114 to 139 lips,
     * 140 to 183 eyes, 184 to 247 contour. That is 184 + 64 = 248 points, or 496 floats.
     */
    protected static final int MAKEUP_POINT_COUNT = 248;

    /**
     * Locations stay -1 until onInit finds them; onPreDraw skips any uniform that is still
     * negative.
     */
    protected int mvpMatrixLocation = -1;
    protected int uvLocation = -1;
    protected int makeupvLocation = -1;
    protected int makeupfLocation = -1;

    //图片参数
    protected TextureSlot[] textures = null;
    //Uniform参数
    protected UniformValue[] uniforms = null;

    //人脸定位点
    protected FloatBuffer[] pointBuffers = null;

    /**
     * The ShortBuffer below holds the mesh indices; indexCount is their number.
     */
    protected FloatBuffer floatBuffer = null;
    protected ShortBuffer shortBuffer = null;

    protected int indexCount = 0;

    protected float[] mProjectionMatrix = new float[16];

    //人脸定位点数组
    protected float[][] pointData = null;

    /**
     * Maximum number of faces handled; it sizes pointData and pointBuffers, and
     * processDetectResult never fills more slots than this.
     */
    protected int faceCount = 1;

    protected MakeupConfig.ShaderProgram uniformEntry = null;

    protected float mAlpha = 1.0f;

    //比例
    protected float strength = 1.0f;

    protected int filterId = 0;
    protected int filterType = 0;

    /**
     * 构造函数
     *
     * @param filterId       滤镜Id
     * @param filterType     滤镜类型
     * @param vertexShader   顶点着色器
     * @param fragmentShader 片段着色器
     * @param uvShader       纹理着色器
     * @param indexData      网格索引数据
     * @param detectType     最大人脸数
     */
    public FaceMakeupFilter(int filterId, int filterType, String vertexShader, String fragmentShader, String uvShader, short[] indexData, int detectType) {
        super(vertexShader, fragmentShader, uvShader);

        this.filterId = filterId;
        this.filterType = filterType;

        indexCount = indexData.length;

        // Two bytes per short index, in native byte order, in a direct buffer that GL can read.
        // The put below leaves the position at the end of the data.
        shortBuffer = ByteBuffer.allocateDirect(indexData.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        shortBuffer.clear();
        shortBuffer.put(indexData);

        faceCount = detectType;
        pointData = new float[detectType][MAKEUP_POINT_COUNT * 2];
        pointBuffers = new FloatBuffer[detectType];

    }


    @Override
    public void onInit() {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // rest of the body is skipped; several other methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2297, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2297, new Class[0], Void.TYPE);
            return;
        }
        super.onInit();

        // Each lookup returns -1 when the program does not declare that name.
        uvLocation = GLES20.glGetAttribLocation(mProgramHandle, "attUV");
        mvpMatrixLocation = GLES20.glGetUniformLocation(mProgramHandle, "mvpMatrix");
        makeupvLocation = GLES20.glGetUniformLocation(mProgramHandle, "makeupv");
        makeupfLocation = GLES20.glGetUniformLocation(mProgramHandle, "makeupf");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2298, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2298, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onOutputSizeChanged(width, height);
        Matrix.setIdentityM(mProjectionMatrix, 0);
        // Maps pixel coordinates with the origin at the top left onto clip space, with y running
        // downward. For a 720 by 1280 output, x = 360 maps to 0 and y = 0 maps to the top edge.
        Matrix.orthoM(mProjectionMatrix, 0, 0.0f, width, height, 0.0f, -1.0f, 1.0f);

    }

    @Override
    public void onPreDraw(int mTextureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mTextureId)}, this, changeQuickRedirect, false, 2299, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mTextureId)}, this, changeQuickRedirect, false, 2299, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onPreDraw(mTextureId);

        if (0 <= mvpMatrixLocation) {
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mProjectionMatrix, 0);
        }

        // Both makeup uniforms get the integer 1 whenever the program declares them.
        if (0 <= makeupvLocation) {
            GLES20.glUniform1i(makeupvLocation, 1);
        }

        if (0 <= makeupfLocation) {
            GLES20.glUniform1i(makeupfLocation, 1);
        }
    }

    @Override
    public FaceState[] processDetectResult(DetectResult result, int batchId, int faceId) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(batchId), new Integer(faceId)}, this, changeQuickRedirect, false, 2300, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{result, new Integer(batchId), new Integer(faceId)}, this, changeQuickRedirect, false, 2300, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        FaceState[] detectResult = super.processDetectResult(result, batchId, faceId);

        if (detectResult.length > 0) {
            // Faces beyond faceCount are ignored, so slot i always exists in pointData and
            // pointBuffers.
            int count = Math.min(detectResult.length, faceCount);
            for (int i = 0; i < count; ++i) {
                FaceState state = detectResult[i];

                PointF[] facePoints = state.getLandmarks();
                // When a face has no landmarks, its slot keeps the previous frame's values, and
                // fillContourPoints below extrapolates from those.
                if (facePoints != null && facePoints.length > 0) {

                    for (int j = 0; j < facePoints.length; ++j) {
                        PointF p = facePoints[j];
                        pointData[i][j * 2] = p.x;
                        pointData[i][j * 2 + 1] = p.y;
                    }
                }
                // Must run after the landmarks are copied, because it reads points 46, 34, 6 and
                // the other template points from the same array.
                fillContourPoints(i);

                //26个唇部点
                for (int j = 0; j < 13; j++) {
                    // Index 114 * 2 = 228: outer lip points fill points 114 to 126, and inner lip
                    // points fill 127 to 139.
                    pointData[i][114 * 2 + j * 2] = state.mouthOuterPoints[j].x;
                    pointData[i][114 * 2 + j * 2 + 1] = state.mouthOuterPoints[j].y;
                    pointData[i][114 * 2 + 13 * 2 + j * 2] = state.mouthInnerPoints[j].x;
                    pointData[i][114 * 2 + 13 * 2 + j * 2 + 1] = state.mouthInnerPoints[j].y;
                }

                //44个眼睛点
                for (int j = 0; j < 22; j++) {
                    // Left eye points fill points 140 to 161 and right eye points fill 162 to 183.
                    pointData[i][140 * 2 + j * 2] = state.leftEyePoints[j].x;
                    pointData[i][140 * 2 + j * 2 + 1] = state.leftEyePoints[j].y;
                    pointData[i][140 * 2 + 22 * 2 + j * 2] = state.rightEyePoints[j].x;
                    pointData[i][140 * 2 + 22 * 2 + j * 2 + 1] = state.rightEyePoints[j].y;
                }

                //64个轮廓
                for (int j = 0; j < 64; j++) {
                    // Contour fills the last 64 points, 184 to 247.
                    pointData[i][184 * 2 + j * 2] = state.contourPoints[j].x;
                    pointData[i][184 * 2 + j * 2 + 1] = state.contourPoints[j].y;
                }

                //检查顶点BUFFER的大小是否有变化
                if (pointBuffers[i] == null || pointBuffers[i].capacity() != pointData[i].length * 4) {
                    pointBuffers[i] = ByteBuffer.allocateDirect(pointData[i].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                }

                //处理人脸点位
                pointBuffers[i].clear();
                pointBuffers[i].put(pointData[i]);
            }
        }

        return detectResult;
    }

    // 以第46个点为中心，把选定的点向外放大，得到额外的外扩点
    public void fillContourPoints(int index) {
        // Each point is moved out from point 46, stored at floats 92 and 93: new = center + k *
        // (point - center). k is 2, except for the last template point (43), where it is 3. With
        // center (100, 100) and point (110, 120), k = 2 gives (120, 140). Results go to points 106
        // to 113 in template order.
        int[] TEMPLATE_POINT = {34, 6, 12, 16, 20, 26, 41, 43};
        float center_x = pointData[index][92];
        float center_y = pointData[index][93];
        for (int j = 0; j < MAKEUP_GROUP_COUNT; ++j) {
            float x = pointData[index][TEMPLATE_POINT[j] * 2];
            float y = pointData[index][TEMPLATE_POINT[j] * 2 + 1];
            float k = 2.f;
            if (j == 7) {
                k = 3.f;
            }
            float x_ = k * (x - center_x);
            float y_ = k * (y - center_y);

            pointData[index][(MAKEUP_OFFSET + j) * 2] = (x_ + center_x);
            pointData[index][(MAKEUP_OFFSET + j) * 2 + 1] = (y_ + center_y);
        }
    }

    //加载图像
    public int loadTexture(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 2301, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 2301, new Class[]{String.class}, Integer.TYPE);
        }
        // Returns -1 when the file cannot be opened or read, because the IOException is caught and
        // textureId keeps its initial value.
        FileInputStream fis = null;
        int textureId = -1;
        try {
            fis = new FileInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            textureId = OpenGlUtils.loadTexture(bitmap, -1);
            // The bitmap is recycled right after the upload call, so it must not be used past this
            // point.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return textureId;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2302, new Class[0], Void.TYPE);
            return;
        }
        // Deletes one GL texture per slot in textures. This must run on the thread that owns the
        // GL context.
        super.onDestroy();
        if (null != textures && textures.length > 0) {
            for (int i = 0; i < textures.length; ++i) {
                GLES20.glDeleteTextures(1, new int[]{textures[i].id}, 0);
            }
        }
    }

    /**
     * A sampler location paired with a texture id; both are -1 until assigned.
     */
    public class TextureSlot {
        public int location = -1;
        public int id = -1;
    }

    /**
     * Holds one uniform value from MakeupConfig and writes it to location on demand.
     */
    public class UniformValue {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MakeupConfig.DataType valueType;

        // Union of possible uniform values.
        private int intValue;
        private float floatValue;
        private float[] vecValues;

        public int location = -1;

        /**
         * Reads as many entries from values as the type needs: 1 for INT and FLOAT, 2, 3 or 4 for
         * the vectors. Any other type leaves every value field unset.
         */
        public UniformValue(MakeupConfig.Uniform uniformConfig) {
            this.valueType = uniformConfig.dataType;
            if (valueType == MakeupConfig.DataType.INT) {
                intValue = (int) uniformConfig.values[0];
            } else if (valueType == MakeupConfig.DataType.FLOAT) {
                floatValue = (float) uniformConfig.values[0];
            } else if (valueType == MakeupConfig.DataType.VEC2) {
                vecValues = new float[2];
                for (int i = 0; i < 2; ++i) {
                    vecValues[i] = (float) uniformConfig.values[i];
                }
            } else if (valueType == MakeupConfig.DataType.VEC3) {
                vecValues = new float[3];
                for (int i = 0; i < 3; ++i) {
                    vecValues[i] = (float) uniformConfig.values[i];
                }
            } else if (valueType == MakeupConfig.DataType.VEC4) {
                vecValues = new float[4];
                for (int i = 0; i < 4; ++i) {
                    vecValues[i] = (float) uniformConfig.values[i];
                }
            }
        }

        /**
         * glUniform writes to the program currently in use, so call this after the program has
         * been activated. If location is -1, GL ignores the call.
         */
        public void applyUniform() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2304, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2304, new Class[0], Void.TYPE);
                return;
            }
            if (valueType == MakeupConfig.DataType.INT) {
                GLES20.glUniform1i(location, intValue);
            } else if (valueType == MakeupConfig.DataType.FLOAT) {
                GLES20.glUniform1f(location, floatValue);
            } else if (valueType == MakeupConfig.DataType.VEC2) {
                GLES20.glUniform2f(location, vecValues[0], vecValues[1]);
            } else if (valueType == MakeupConfig.DataType.VEC3) {
                GLES20.glUniform3f(location, vecValues[0], vecValues[1], vecValues[2]);
            } else if (valueType == MakeupConfig.DataType.VEC4) {
                GLES20.glUniform4f(location, vecValues[0], vecValues[1], vecValues[2], vecValues[3]);
            }
        }
    }

    @Override
    public void setStrength(int rate) {
        // Converts a percentage to a factor, so 75 becomes 0.75. The range is not clamped here.
        strength = (float) rate / 100.0f;
    }

    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2303, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2303, new Class[0], String.class);
        }
        // An id of 0 or less is reported as null rather than "0".
        return filterId > 0 ? String.valueOf(filterId) : null;
    }

    @Override
    public int getType() {
        return filterType;
    }

    @Override
    public String getDetectType() {
        // Tells the detector to run face detection of this fixed kind for this filter.
        return "face_240_detect";
    }

}
