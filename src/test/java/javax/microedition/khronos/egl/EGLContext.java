/*
 * getEGL returns one shared PlainEgl. PlainEgl reports success for every boolean call and hands
 * out new marker objects for configs, contexts and surfaces without recording them. It works on
 * one display. Its only state is each thread's current context and draw surface: eglMakeCurrent
 * stores them, the eglGetCurrent calls read them back, and eglReleaseThread clears them.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stands in for the device's EGL 1.0 under Robolectric: android-all's EGLContext hands out its native EGLImpl, which
 * Robolectric does not load into its sandbox (javax.* stays outside). This one comes first on the test class path and
 * hands out a plain display that gives the renderers a config, a window surface and a current context; the GL calls
 * drawn on it go to Robolectric's GLES20.
 */
public abstract class EGLContext {
    /**
     * Static and created once, so every caller shares the same instance and its per-thread state.
     */
    private static final EGL EGL_INSTANCE = new PlainEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    static final class PlainContext extends EGLContext {
        @Override
        public GL getGL() {
            // Every context this EGL makes, and EGL_NO_CONTEXT, returns null from getGL.
            return null;
        }
    }

    /** One display: every object it makes exists until destroyed, the current context is kept per thread. */
    static final class PlainEgl implements EGL10 {
        /**
         * The one display: eglGetDisplay returns it for any argument, and eglGetCurrentDisplay
         * returns it while a context is current on the calling thread.
         */
        private final EGLDisplay display = new EGLDisplay() {
        };
        /**
         * Per thread, so a context made current on one thread is not current on another; null
         * means nothing is current.
         */
        private final ThreadLocal<EGLContext> currentContext = new ThreadLocal<>();
        private final ThreadLocal<EGLSurface> currentSurface = new ThreadLocal<>();

        @Override
        public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
            // Only the first slot is filled, and only when there is room. numConfig[0] is 1
            // whatever the attributes ask, so chooser code finds exactly one match.
            if (configs != null && configSize > 0) {
                configs[0] = new EGLConfig() {
                };
            }
            if (numConfig != null) {
                numConfig[0] = 1;
            }
            return true;
        }

        @Override
        public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
            return true;
        }

        @Override
        public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
            return new PlainContext();
        }

        @Override
        public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
            return new EGLSurface() {
            };
        }

        @Override
        public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
            return new EGLSurface() {
            };
        }

        @Override
        public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
            return new EGLSurface() {
            };
        }

        @Override
        public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
            // Nothing is tracked, so destroying a context or surface that is current leaves it
            // current on its thread.
            return true;
        }

        @Override
        public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            return true;
        }

        @Override
        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
            // Every attribute reads 8, so a chooser wanting 8-bit colour matches, and one checking
            // for depth 16 reads 8. value needs at least one slot.
            value[0] = 8;
            return true;
        }

        @Override
        public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
            // The same single config, with no attribute list.
            return eglChooseConfig(display, null, configs, configSize, numConfig);
        }

        @Override
        public EGLContext eglGetCurrentContext() {
            EGLContext context = currentContext.get();
            // Returns EGL_NO_CONTEXT, never null, when nothing is current on this thread.
            return context == null ? EGL_NO_CONTEXT : context;
        }

        @Override
        public EGLDisplay eglGetCurrentDisplay() {
            return currentContext.get() == null ? EGL_NO_DISPLAY : display;
        }

        @Override
        public EGLSurface eglGetCurrentSurface(int readdraw) {
            EGLSurface surface = currentSurface.get();
            return surface == null ? EGL_NO_SURFACE : surface;
        }

        @Override
        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return display;
        }

        @Override
        public int eglGetError() {
            return EGL_SUCCESS;
        }

        @Override
        public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
            // Reports version 1.0 only when the array has two slots; otherwise the array is left
            // as is.
            if (majorMinor != null && majorMinor.length >= 2) {
                majorMinor[0] = 1;
                majorMinor[1] = 0;
            }
            return true;
        }

        @Override
        public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
            // EGL_NO_CONTEXT and EGL_NO_SURFACE are stored as null so the getters map them back.
            // The read surface is not kept, so eglGetCurrentSurface returns the draw surface for
            // EGL_READ too.
            currentContext.set(context == EGL_NO_CONTEXT ? null : context);
            currentSurface.set(draw == EGL_NO_SURFACE ? null : draw);
            return true;
        }

        @Override
        public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
            return true;
        }

        @Override
        public String eglQueryString(EGLDisplay display, int name) {
            // Any other name gets an empty string, never null.
            return name == EGL_VERSION ? "1.0" : "";
        }

        @Override
        public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
            return true;
        }

        @Override
        public boolean eglReleaseThread() {
            // Removes this thread's entries, leaving it as if nothing were current.
            currentContext.remove();
            currentSurface.remove();
            return true;
        }

        @Override
        public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            return true;
        }

        @Override
        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }

        @Override
        public boolean eglWaitGL() {
            return true;
        }

        @Override
        public boolean eglWaitNative(int engine, Object bindTarget) {
            return true;
        }
    }
}
