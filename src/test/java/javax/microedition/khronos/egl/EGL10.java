/*
 * Declares the EGL 1.0 constants and calls that the renderers compile against; PlainEgl in
 * EGLContext implements every call, so code written to this interface runs without native EGL.
 */
package javax.microedition.khronos.egl;

/**
 * Stands in for the device's EGL 1.0 interface under Robolectric: android-all's EGL10 makes its "no display/context/
 * surface" values from the native gles_jni classes, which cannot load outside Robolectric's sandbox (javax.* stays
 * outside). This one holds the same constants, with plain objects for those three values; see {@link EGLContext}.
 */
public interface EGL10 extends EGL {
    /**
     * Error codes run consecutively from EGL_SUCCESS (12288) to EGL_BAD_SURFACE (12301);
     * PlainEgl's eglGetError only ever returns EGL_SUCCESS.
     */
    int EGL_SUCCESS = 12288;
    int EGL_NOT_INITIALIZED = 12289;
    int EGL_BAD_ACCESS = 12290;
    int EGL_BAD_ALLOC = 12291;
    int EGL_BAD_ATTRIBUTE = 12292;
    int EGL_BAD_CONFIG = 12293;
    int EGL_BAD_CONTEXT = 12294;
    int EGL_BAD_CURRENT_SURFACE = 12295;
    int EGL_BAD_DISPLAY = 12296;
    int EGL_BAD_MATCH = 12297;
    int EGL_BAD_NATIVE_PIXMAP = 12298;
    int EGL_BAD_NATIVE_WINDOW = 12299;
    int EGL_BAD_PARAMETER = 12300;
    int EGL_BAD_SURFACE = 12301;
    /**
     * Config and surface attribute names, used as keys in attribute lists and eglGetConfigAttrib;
     * an attribute list ends with EGL_NONE.
     */
    int EGL_BUFFER_SIZE = 12320;
    int EGL_ALPHA_SIZE = 12321;
    int EGL_BLUE_SIZE = 12322;
    int EGL_GREEN_SIZE = 12323;
    int EGL_RED_SIZE = 12324;
    int EGL_DEPTH_SIZE = 12325;
    int EGL_STENCIL_SIZE = 12326;
    int EGL_CONFIG_CAVEAT = 12327;
    int EGL_CONFIG_ID = 12328;
    int EGL_LEVEL = 12329;
    int EGL_MAX_PBUFFER_HEIGHT = 12330;
    int EGL_MAX_PBUFFER_PIXELS = 12331;
    int EGL_MAX_PBUFFER_WIDTH = 12332;
    int EGL_NATIVE_RENDERABLE = 12333;
    int EGL_NATIVE_VISUAL_ID = 12334;
    int EGL_NATIVE_VISUAL_TYPE = 12335;
    int EGL_SAMPLES = 12337;
    int EGL_SAMPLE_BUFFERS = 12338;
    int EGL_SURFACE_TYPE = 12339;
    int EGL_TRANSPARENT_TYPE = 12340;
    int EGL_TRANSPARENT_BLUE_VALUE = 12341;
    int EGL_TRANSPARENT_GREEN_VALUE = 12342;
    int EGL_TRANSPARENT_RED_VALUE = 12343;
    int EGL_NONE = 12344;
    int EGL_LUMINANCE_SIZE = 12349;
    int EGL_ALPHA_MASK_SIZE = 12350;
    int EGL_COLOR_BUFFER_TYPE = 12351;
    int EGL_RENDERABLE_TYPE = 12352;
    int EGL_SLOW_CONFIG = 12368;
    int EGL_NON_CONFORMANT_CONFIG = 12369;
    int EGL_TRANSPARENT_RGB = 12370;
    int EGL_RGB_BUFFER = 12430;
    int EGL_LUMINANCE_BUFFER = 12431;
    int EGL_VENDOR = 12371;
    int EGL_VERSION = 12372;
    int EGL_EXTENSIONS = 12373;
    int EGL_HEIGHT = 12374;
    int EGL_WIDTH = 12375;
    int EGL_LARGEST_PBUFFER = 12376;
    int EGL_RENDER_BUFFER = 12422;
    int EGL_COLORSPACE = 12423;
    int EGL_ALPHA_FORMAT = 12424;
    int EGL_HORIZONTAL_RESOLUTION = 12432;
    int EGL_VERTICAL_RESOLUTION = 12433;
    int EGL_PIXEL_ASPECT_RATIO = 12434;
    int EGL_SINGLE_BUFFER = 12421;
    int EGL_CORE_NATIVE_ENGINE = 12379;
    int EGL_DRAW = 12377;
    int EGL_READ = 12378;
    /**
     * An attribute value meaning no preference for that key.
     */
    int EGL_DONT_CARE = -1;
    /**
     * Bit flags for EGL_SURFACE_TYPE, combined with OR: window plus pbuffer is 4 | 1 = 5.
     */
    int EGL_PBUFFER_BIT = 1;
    int EGL_PIXMAP_BIT = 2;
    int EGL_WINDOW_BIT = 4;
    /**
     * Passed to eglGetDisplay; PlainEgl ignores the argument and returns its single display.
     */
    Object EGL_DEFAULT_DISPLAY = null;
    /**
     * The three no-object values are single instances compared by identity. PlainEgl's
     * eglMakeCurrent tests the context and draw surface against them with ==, and its getters
     * return them in place of null.
     */
    EGLDisplay EGL_NO_DISPLAY = new EGLDisplay() {
    };
    /**
     * A PlainContext because EGLContext is abstract; its getGL returns null.
     */
    EGLContext EGL_NO_CONTEXT = new EGLContext.PlainContext();
    EGLSurface EGL_NO_SURFACE = new EGLSurface() {
    };

    /**
     * configs receives up to configSize configs, and numConfig[0] the count found.
     */
    boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);

    boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap);

    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);

    EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList);

    EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList);

    EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList);

    boolean eglDestroyContext(EGLDisplay display, EGLContext context);

    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

    boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig);

    EGLContext eglGetCurrentContext();

    EGLDisplay eglGetCurrentDisplay();

    /**
     * readdraw is EGL_DRAW or EGL_READ.
     */
    EGLSurface eglGetCurrentSurface(int readdraw);

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    int eglGetError();

    /**
     * majorMinor, when given, receives the major and minor version in its first two slots.
     */
    boolean eglInitialize(EGLDisplay display, int[] majorMinor);

    /**
     * Binds the context and its draw and read surfaces to the calling thread; EGL_NO_CONTEXT with
     * EGL_NO_SURFACE unbinds them.
     */
    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

    boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value);

    String eglQueryString(EGLDisplay display, int name);

    boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value);

    boolean eglReleaseThread();

    boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);

    boolean eglTerminate(EGLDisplay display);

    boolean eglWaitGL();

    boolean eglWaitNative(int engine, Object bindTarget);
}
