/*
 * Base OpenGL ES 2.0 filter that compiles a vertex and fragment shader pair, draws a textured quad
 * with it, and gives subclasses hooks and uniform setters. The lifecycle is: init() on the GL
 * thread (context handle, program, attribute and uniform locations, then onInit), then onDraw()
 * once per frame, then destroy(). destroy() deletes the program, returns the cached frame-buffer
 * pool, and logs an error if the current context differs from the one seen at init. Other threads
 * hand work to the GL thread through runOnDraw(); the queued tasks run inside onDraw() after the
 * program is bound, and inside destroy(). Output size changes swap the FboPool taken from the
 * shared pool manager, and applyDetection() records face and hand results plus the input size that
 * toNormalizedPoint() maps against.
 */
package com.lemon.faceu.openglfilter.gpuimage.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.lemon.faceu.openglfilter.R;
import com.lemon.faceu.openglfilter.fbo.FboPool;
import com.lemon.faceu.openglfilter.fbo.SharedFboPoolMgr;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.faceu.openglfilter.gpuimage.draw.OpenGlUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

public class GPUImageFilter {
    static final String TAG = "GPUImageFilter";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MODE_ONE = 0x01;

    public static final int MODE_THREE = 0x03;

    public static final int MODE_FOUR = 0x04;

    public static final int MODE_FIVE = 0x05;

    /**
     * Values for the static sourceType field; SOURCE_PREVIEW is its starting value.
     */
    public static final String SOURCE_CAPTURE = "capture";

    public static final String SOURCE_ALBUM = "album";

    public static final String SOURCE_PREVIEW = "preview";

    /**
     * Pass-through fragment shader: samples inputImageTexture at the interpolated coordinate.
     * onDraw binds that sampler to texture unit 0.
     */
    public static final String DEFAULT_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Passing this as textureId makes onDraw skip the texture binding and the sampler uniform.
     */
    public static final int NO_TEXTURE_ID = -1;
    public static final int VALUE_TWO = 2;
    /**
     * Pass-through vertex shader. Its attribute names "position" and "inputTextureCoordinate" must
     * match the lookups in initLocations, or onDraw feeds attribute location -1.
     */
    public static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Static, so it is shared by every filter instance; setSourceType on any instance changes it
     * for all of them.
     */
    public static String sourceType = SOURCE_PREVIEW;
    /**
     * Output size comes from onOutputSizeChanged or setOutputSize and is written into the surface
     * uniforms. Input size comes from applyDetection and is the divisor in toNormalizedPoint.
     */
    public int outputWidth, outputHeight;
    protected int inputWidth, inputHeight;
    /**
     * Set by init and initLocations, and cleared by destroy. While false, onDraw still runs
     * pending tasks but returns before drawing.
     */
    protected boolean initialized;

    public FaceState[] applyDetection(DetectResult faceResult, int inputWidth, int inputHeight) {
        // Like many methods in this class, this first asks PatchProxy whether a redirect is
        // registered for it. If so, the dispatched result is returned and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{faceResult, new Integer(inputWidth), new Integer(inputHeight)}, this, changeQuickRedirect, false, 1977, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{faceResult, new Integer(inputWidth), new Integer(inputHeight)}, this, changeQuickRedirect, false, 1977, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        // Passes the counts and arrays into this filter's own DetectResult instead of keeping the
        // caller's object. That own object is overwritten on every call.
        this.faceResult.setResults(faceResult.faceCount, faceResult.faces, faceResult.faceAction, faceResult.handCount, faceResult.handAction, faceResult.hands);
        // Stored so later toNormalizedPoint calls map against the frame that these detections
        // belong to.
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        // Returns the faces array of the argument, not anything read back from the filter's own
        // result.
        return faceResult.faces;
    }

    /**
     * Created with the filter and reused for every applyDetection call.
     */
    protected DetectResult faceResult = new DetectResult();
    protected int phoneDirection = 1;

    public void setPhoneDirection(int phoneDirection) {
        this.phoneDirection = phoneDirection;
    }

    public void setPreviewFormat(int previewFormat) {
        this.previewFormat = previewFormat;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }



    public boolean isSupported() {
        return true;
    }

    public boolean isTwoPass() {
        return false;
    }

    public boolean needsOutput() {
        return true;
    }

    public String getDescription() {
        return "";
    }
    public void onPreDestroy() {

    }

    protected boolean frozen = false;

    protected String cacheKey = null;

    public void freeze() {
        frozen = true;
    }

    public void unfreeze() {
        frozen = false;
    }

    /**
     * Final, so teardown order is fixed; subclasses hook in only through onPreDestroy and
     * onDestroy.
     */
    public final void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1979, new Class[0], Void.TYPE);
            return;
        }
        onPreDestroy();
        // Drains queued tasks before state is torn down, so work posted through runOnDraw still
        // runs once.
        runPendingTasks();
        // Cleared before the program is deleted, so any later onDraw returns early instead of
        // drawing with a deleted program.
        initialized = false;
        // Deleted only when positive. Setting it to -1 afterwards keeps a second destroy from
        // deleting the handle again.
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
        // The pool goes back to the shared manager rather than being freed here; nulling it keeps
        // a repeated destroy from releasing it twice.
        if (cachedFrame != null) {
            SharedFboPoolMgr.getInstance().releaseFboPool(cachedFrame);
            cachedFrame = null;
        }
        onDestroy();
        // GL objects belong to the context they were created in. This compares against the handle
        // captured in init and only logs when they differ.
        if (OpenGlUtils.getContextHandle() != contextHandle) {
            Logger2.error(TAG, "destroy filter on diff context " + this);
        }
    }

    /**
     * GL program handle from createProgram. It is set to -1 by destroy and can be replaced with
     * setProgram.
     */
    protected int program;
    protected int positionAttrib;
    protected int inputTextureUniform;
    protected int textureCoordAttrib;
    /**
     * Three generic parameters. setValues defers the write to the draw thread, while setFirstValue
     * writes immediately.
     */
    protected int firstValue = 0, secondValue = 0, thirdValue = 0;
    protected int rotation = -1;
    protected int previewFormat = 1001;
    /**
     * Both are filled by setVertexData; attribIndex stays -1 until then.
     */
    protected int attribIndex = -1;
    protected float[] vertexArray;
    private int filterType = -1;

    /**
     * Frame-buffer pool borrowed from SharedFboPoolMgr for the current output size. It is swapped
     * in refreshCache and returned in destroy.
     */
    protected FboPool cachedFrame;

    public void onInit() {

    }

    public void onPreDraw() {

    }

    public int getTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    public void onPostDraw(int input) {

    }

    public void onDestroy() {

    }

    /**
     * Behaves the same as setOutputSize: stores the new size, then rebuilds the cached pool to
     * match it.
     */
    public void onOutputSizeChanged(final int width, final int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1980, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1980, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.outputWidth = width;
        this.outputHeight = height;
        refreshCache(width, height);
    }

    /**
     * Releases the current pool before requesting one for w by h. On the first call cachedFrame is
     * still null when it is passed to releaseFboPool.
     */
    public void refreshCache(int w, int h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 1981, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 1981, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedFboPoolMgr.getInstance().releaseFboPool(cachedFrame);
        cachedFrame = SharedFboPoolMgr.getInstance().getFboPool(w, h);
    }

    /**
     * Same steps as onOutputSizeChanged. For example, setOutputSize(720, 1280) makes the surface
     * uniforms 720 and 1280 and requests a 720 by 1280 pool.
     */
    public void setOutputSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1982, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1982, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.outputWidth = width;
        this.outputHeight = height;
        refreshCache(width, height);
    }

    /**
     * Uses both pass-through shaders, so the filter copies its input texture unchanged.
     */
    public GPUImageFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    protected Pair<Integer, Integer> outputSize;
    protected float[] transformMatrix;
    protected String vertexShader;
    protected String fragmentShader;
    protected double ratio;

    /**
     * A null or empty shader string falls back to the matching default, so only the non-empty side
     * needs to be supplied.
     */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
        if (TextUtils.isEmpty(vertexShader)) {
            vertexShader = DEFAULT_VERTEX_SHADER;
        }
        if (TextUtils.isEmpty(fragmentShader)) {
            fragmentShader = DEFAULT_FRAGMENT_SHADER;
        }
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Must run on a thread with a current GL context. The order matters: the context handle is
     * captured for destroy's check, the program must exist before locations are queried, and
     * onInit runs last so subclasses can look up their own locations.
     */
    public final void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Void.TYPE);
            return;
        }
        contextHandle = OpenGlUtils.getContextHandle();
        initProgram();
        initLocations();
        initialized = true;
        onInit();
    }

    /**
     * Compiles and links through createProgram, which subclasses can override to supply a
     * different program.
     */
    public void initProgram() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1974, new Class[0], Void.TYPE);
            return;
        }
        program = createProgram();
    }

    /**
     * Builds from the shader strings fixed at construction.
     */
    public int createProgram() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1975, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1975, new Class[0], Integer.TYPE)).intValue();
        }
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    /**
     * GLES returns -1 for names the linked program does not declare. setUniforms checks that
     * value, so shaders without the optional surface uniforms still work. The default shaders
     * declare none of them.
     */
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1976, new Class[0], Void.TYPE);
            return;
        }
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        isAndroidLocation = GLES20.glGetUniformLocation(program, "isAndroid");
        surfaceWidthLocation = GLES20.glGetUniformLocation(program, "surfaceWidth");
        surfaceHeightLocation = GLES20.glGetUniformLocation(program, "surfaceHeight");
        vsurfaceWidthLocation = GLES20.glGetUniformLocation(program, "vsurfaceWidth");
        vsurfaceHeightLocation = GLES20.glGetUniformLocation(program, "vsurfaceHeight");
        initialized = true;
    }

    /**
     * Optional uniform locations filled by initLocations; -1 means the shader does not use that
     * uniform.
     */
    private int isAndroidLocation, surfaceWidthLocation, surfaceHeightLocation;
    private int vsurfaceWidthLocation, vsurfaceHeightLocation;


    public String getCacheKey() {
        return cacheKey;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Snapshots the whole buffer into a new float array sized by its capacity. For a buffer of
     * capacity 20 the array holds all 20 floats, whatever the buffer's previous position was.
     */
    public void setVertexData(int index, FloatBuffer floatBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), floatBuffer}, this, changeQuickRedirect, false, 1978, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), floatBuffer}, this, changeQuickRedirect, false, 1978, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE);
            return;
        }
        attribIndex = index;
        vertexArray = new float[floatBuffer.capacity()];
        ((Buffer) floatBuffer).clear();
        // The clear() above is cast to Buffer so it resets position to 0 and limit to capacity
        // before this bulk read. After the read, the buffer's position is left at its capacity.
        floatBuffer.get(vertexArray);
    }

    /**
     * Draws one quad into whatever framebuffer is currently bound, using two floats per vertex
     * from each buffer.
     */
    public void onDraw(final int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 1983, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 1983, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        onPreDraw();
        // The program is bound before pending tasks run, so queued tasks that set uniforms affect
        // this program.
        GLES20.glUseProgram(program);
        runPendingTasks();
        // Checked after the task queue, so tasks still drain on a destroyed or uninitialized
        // filter.
        if (!initialized) {
            return;
        }
        ((Buffer) cubeBuffer).position(0);
        // The buffer position is rewound to 0 just before this call, because GLES reads vertex
        // data starting at the buffer's current position.
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);
        // Only a real texture is bound. With NO_TEXTURE_ID, a subclass can supply its sampler
        // state itself.
        if (textureId != NO_TEXTURE_ID) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGlUtils.bindTexture(getTarget(), textureId);
            // Points the sampler at unit 0, matching the glActiveTexture call above.
            GLES20.glUniform1i(inputTextureUniform, 0);
        }
        // Called after binding so subclass overrides can set their own uniforms on the program in
        // use.
        setUniforms(textureId);
        // Four vertices as a triangle strip make two triangles, so the cube and texture buffers
        // each need at least eight floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attribute arrays are disabled so state does not leak into the next filter drawn in the
        // same context.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        onPostDraw(textureId);
        // Unbinding after onPostDraw leaves unit 0 clear for whatever runs next.
        OpenGlUtils.bindTexture(getTarget(), 0);
    }

    /**
     * Needs this program to be in use, which onDraw guarantees. Each optional uniform is written
     * only when initLocations found it.
     */
    public void setUniforms(int textureId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 1984, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 1984, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (-1 != isAndroidLocation) {
            // isAndroid is always written as 1 when the shader declares it.
            setIntUniform(isAndroidLocation, 1);
        }
        if (-1 != surfaceWidthLocation) {
            setIntUniform(surfaceWidthLocation, outputWidth);
        }
        if (-1 != surfaceHeightLocation) {
            setIntUniform(surfaceHeightLocation, outputHeight);
        }
        if (-1 != vsurfaceWidthLocation) {
            // The v-prefixed variants receive the same output size as floats instead of ints.
            setFloat(vsurfaceWidthLocation, outputWidth);
        }
        if (-1 != vsurfaceHeightLocation) {
            setFloat(vsurfaceHeightLocation, outputHeight);
        }
    }

    private int maxLevel = -1;

    /**
     * Base value; nothing else in this class reads it.
     */
    public int getVertexStride() {
        return 5;
    }

    /**
     * Runs queued tasks on the calling thread, which during onDraw and destroy is the GL thread.
     */
    public void runPendingTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1985, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1985, new Class[0], Void.TYPE);
            return;
        }
        LinkedList<Runnable> tempLink;
        // swap the queues so tasks posted while running land in the fresh one
        synchronized (runOnDrawLock) {
            // Double buffering: the filled list is taken out and the empty spare becomes the live
            // queue. Tasks posted while the loop runs therefore wait for the next call instead of
            // extending this one.
            tempLink = runOnDraw;
            runOnDraw = runOnDrawSwap;
            runOnDrawSwap = tempLink;
            // Empties the list that becomes live, so it starts with no leftover entries even if an
            // earlier drain stopped partway.
            runOnDraw.clear();
        }
        // Tasks run outside the lock, so a task that calls runOnDraw or a slow task does not block
        // posters on other threads.
        while (!tempLink.isEmpty()) {
            tempLink.removeFirst().run();
        }
    }

    public void pause() {

    }

    public void resume() {

    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    public void setProgram(int program) {
        this.program = program;
    }

    /**
     * Sets a uniform on the program in use; callers must have called glUseProgram first.
     */
    public void setIntUniform(int location, int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), new Integer(value)}, this, changeQuickRedirect, false, 1986, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), new Integer(value)}, this, changeQuickRedirect, false, 1986, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        GLES20.glUniform1i(location, value);
    }

    public void setFloat(int location, float floatValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), new Float(floatValue)}, this, changeQuickRedirect, false, 1987, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), new Float(floatValue)}, this, changeQuickRedirect, false, 1987, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        GLES20.glUniform1f(location, floatValue);
    }

    public void setFloatArray(int location, float[] arrayValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1988, new Class[]{Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1988, new Class[]{Integer.TYPE, float[].class}, Void.TYPE);
            return;
        }
        // The element count is the array length, so a 3-element array fills a float[3] uniform.
        GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
    }

    public void setFloatBuffer(int location, FloatBuffer arrayBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), arrayBuffer}, this, changeQuickRedirect, false, 1989, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), arrayBuffer}, this, changeQuickRedirect, false, 1989, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // The count is the buffer's capacity, regardless of its position.
        GLES20.glUniform1fv(location, arrayBuffer.capacity(), arrayBuffer);
    }

    public void setIntArray(int location, int[] arrayValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1990, new Class[]{Integer.TYPE, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1990, new Class[]{Integer.TYPE, int[].class}, Void.TYPE);
            return;
        }
        GLES20.glUniform1iv(location, arrayValue.length, IntBuffer.wrap(arrayValue));
    }

    public void setIntBuffer(int location, IntBuffer arrayBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), arrayBuffer}, this, changeQuickRedirect, false, 1991, new Class[]{Integer.TYPE, IntBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), arrayBuffer}, this, changeQuickRedirect, false, 1991, new Class[]{Integer.TYPE, IntBuffer.class}, Void.TYPE);
            return;
        }
        GLES20.glUniform1iv(location, arrayBuffer.capacity(), arrayBuffer);
    }

    public void setVec2(int location, float[] arrayValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1992, new Class[]{Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1992, new Class[]{Integer.TYPE, float[].class}, Void.TYPE);
            return;
        }
        // Uploads exactly one vec2 from the first two floats of the array.
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
    }

    public void setVec2Array(int location, float[] arrayValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1993, new Class[]{Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), arrayValue}, this, changeQuickRedirect, false, 1993, new Class[]{Integer.TYPE, float[].class}, Void.TYPE);
            return;
        }
        // Counts whole vec2 pairs. A 6-float array uploads 3 vectors; a 5-float array uploads 2,
        // and the last float is ignored.
        GLES20.glUniform2fv(location, arrayValue.length / 2, FloatBuffer.wrap(arrayValue));
    }

    public void setVec2Buffer(int location, FloatBuffer arrayBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), arrayBuffer}, this, changeQuickRedirect, false, 1994, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), arrayBuffer}, this, changeQuickRedirect, false, 1994, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // Like setVec2Array, but the pair count comes from capacity: capacity 8 uploads 4 vectors.
        GLES20.glUniform2fv(location, arrayBuffer.capacity() / 2, arrayBuffer);
    }

    public void setVec2Point(int location, PointF point) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), point}, this, changeQuickRedirect, false, 1995, new Class[]{Integer.TYPE, PointF.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), point}, this, changeQuickRedirect, false, 1995, new Class[]{Integer.TYPE, PointF.class}, Void.TYPE);
            return;
        }
        // Packs the point into a fresh two-float array and uploads it as one vec2.
        GLES20.glUniform2fv(location, 1, new float[]{point.x, point.y}, 0);
    }

    public void setUniformMatrix4f(int location, float[] matrix) {
        if (PatchProxy.isSupport(new Object[]{new Integer(location), matrix}, this, changeQuickRedirect, false, 1996, new Class[]{Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(location), matrix}, this, changeQuickRedirect, false, 1996, new Class[]{Integer.TYPE, float[].class}, Void.TYPE);
            return;
        }
        // Uploads one 4x4 matrix read from offset 0 without transposing, so the array needs at
        // least 16 floats in column-major order.
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Euclidean distance computed in float and rooted in double. For example, (0,0) to (3,4) gives
     * sqrt(9+16) = 5.
     */
    public double distance(float x, float y, float x2, float y2) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), new Float(x2), new Float(y2)}, this, changeQuickRedirect, false, 1997, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), new Float(x2), new Float(y2)}, this, changeQuickRedirect, false, 1997, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Double.TYPE)).doubleValue();
        }
        float X = x - x2;
        float Y = y - y2;
        return Math.sqrt(X * X + Y * Y);
    }

    public void onPostInit() {

    }

    /**
     * Two lists swapped by runPendingTasks. Every access to the live list is guarded by
     * runOnDrawLock.
     */
    private LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private LinkedList<Runnable> runOnDrawSwap = new LinkedList<>();
    private final Object runOnDrawLock = new Object();

    /**
     * Safe to call from any thread. The task runs on the next runPendingTasks call, which happens
     * inside onDraw or destroy.
     */
    public void runOnDraw(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 1998, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 1998, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        synchronized (runOnDrawLock) {
            runOnDraw.addLast(runnable);
        }
    }

    public void setTransform(final float[] matrix) {
        this.transformMatrix = matrix;
    }

    public void releaseNoGLESRes() {

    }

    /**
     * Maps a pixel position with a top-left origin, measured against the size recorded by
     * applyDetection, to GL clip space with y pointing up.
     */
    public PointF toNormalizedPoint(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 1999, new Class[]{Float.TYPE, Float.TYPE}, PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 1999, new Class[]{Float.TYPE, Float.TYPE}, PointF.class);
        }
        PointF pointF = new PointF();
        // x from 0 to inputWidth maps to -1 to 1. With inputWidth 720, x = 360 gives 2*360/720 - 1
        // = 0. A zero width gives an infinite or NaN result.
        pointF.x = 2.0f * x / inputWidth - 1.0f;
        // y is flipped before scaling. With inputHeight 1280, y = 320 gives 2*(1 - 0.25) - 1 =
        // 0.5, and y = 0 gives 1 (the top).
        pointF.y = 2.0f * (1.0f - y / inputHeight) - 1.0f;
        return pointF;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    private boolean mEnable = true;

    /**
     * Returns a fresh copy. Values passed to setValues appear here only after the next
     * runPendingTasks.
     */
    public int[] getValues() {
        return new int[]{firstValue, secondValue, thirdValue};
    }

    /**
     * The three writes are deferred to the draw thread, so they change together between frames.
     * For example, after setValues(1, 2, 3), getValues still returns the old triple until the next
     * onDraw.
     */
    public void setValues(final int firstValue, final int secondValue, final int thirdValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(firstValue), new Integer(secondValue), new Integer(thirdValue)}, this, changeQuickRedirect, false, 2000, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(firstValue), new Integer(secondValue), new Integer(thirdValue)}, this, changeQuickRedirect, false, 2000, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        runOnDraw(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                GPUImageFilter.this.firstValue = firstValue;
                GPUImageFilter.this.secondValue = secondValue;
                GPUImageFilter.this.thirdValue = thirdValue;
            }
        });
    }

    public void showBitmapReuseWarning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], Void.TYPE);
            return;
        }
        // A Handler on the main looper lets this be called from the GL thread, while the toast is
        // built and shown on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], Void.TYPE);
                } else {
                    // Shows a fixed message as a long toast, using the context from FilterCore.
                    Toast.makeText(FilterCore.getContext(), "无法重用Bitmap，应该是图片尺寸发生了变化，请检查图片尺寸！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Context handle captured in init and compared in destroy.
     */
    private long contextHandle;
    /**
     * Decoded once when the class is initialized, so FilterCore.getContext() must already return a
     * context before any filter class is first used.
     */
    protected static final Bitmap PLACEHOLDER_BITMAP = BitmapFactory.decodeResource(FilterCore.getContext().getResources(), R.drawable.filter_res_hold);

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * An instance method that writes the static field, so it changes the source type for every
     * filter.
     */
    public void setSourceType(String sourceType) {
        GPUImageFilter.sourceType = sourceType;
    }
}
