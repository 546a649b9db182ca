/*
 * Combines several DynamicStickerBase filters into one filter that shares a single GL program and
 * lets only the first sticker draw the input frame. The constructor marks every sticker force
 * hidden, with its list index as its hide mode. initWithSharedProgram builds the program on the
 * first sticker and hands it to the rest. onDraw lets the first sticker draw the frame and set
 * blend state once, has every sticker draw in list order, and lets the last one restore state.
 * Lifecycle, detection and setting calls are forwarded to each sticker in list order, and a null
 * list makes all of them skip the stickers.
 */
package com.lemon.faceu.openglfilter.gpuimage.dstickers;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageAudioFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;
import java.util.List;

public class DynamicStickerGroup extends GPUImageAudioFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getStickers returns this same list, and the constructor's settings are applied to these
     * sticker objects.
     */
    private List<DynamicStickerBase> stickers;


    public DynamicStickerGroup(List<DynamicStickerBase> stickers) {
        this.stickers = stickers;
        // A null or empty list leaves the stickers untouched; every other method checks for null
        // before forwarding.
        if (stickers == null || stickers.isEmpty()) {
            return;
        }
        for (int i = 0; i < stickers.size(); i++) {
            // Force hiding lets this group control frame drawing and blend state in onDraw; each
            // sticker's hide mode is its position in the list.
            stickers.get(i).setHideMode(i);
            stickers.get(i).setForceHidden(true);
        }

    }

    /**
     * The group builds no program of its own; the stickers' shared program is created in
     * initWithSharedProgram.
     */
    @Override
    public void initProgram() {

    }

    @Override
    public boolean isSupported() {
        // Reports false regardless of which stickers the group holds.
        return false;
    }

    @Override
    public void initWithSharedProgram() {
        // When PatchProxy.isSupport finds a patch, accessDispatch runs it and the body is skipped;
        // each override below starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2154, new Class[0], Void.TYPE);
            return;
        }
        if (stickers == null || stickers.isEmpty()) {
            return;
        }
        // the first sticker builds the program, the others reuse it
        stickers.get(0).init();
        // setProgram must come before initWithSharedProgram, so that each sticker initializes
        // against the program built at index 0.
        int program = stickers.get(0).getProgram();
        for (int i = 1; i < stickers.size(); i++) {
            stickers.get(i).setProgram(program);
            stickers.get(i).initWithSharedProgram();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2155, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2155, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only forwards the size; super is not called here.
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.onOutputSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2156, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), cubeBuffer, textureBuffer}, this, changeQuickRedirect, false, 2156, new Class[]{Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        if (stickers == null) {
            return;
        }
        // With one sticker, index 0 is also the last, so it both sets and restores the blend
        // state. An empty list draws nothing, not even the input frame.
        for (int i = 0; i < stickers.size(); i++) {
            DynamicStickerBase sticker = stickers.get(i);

            if (i == 0) {// the first sticker draws the input frame
                sticker.drawFrame(textureId, cubeBuffer, textureBuffer);
                // Blending and the shared program are set once here, before any sticker draws its
                // part.
                sticker.onPauseHook();
            }

            // Every sticker, including the first, then draws its part on top of the frame.
            sticker.onDraw(textureId, cubeBuffer, textureBuffer);
            if (i == stickers.size() - 1) {
                // State is restored once, after the last sticker has drawn.
                sticker.onResumeHook();
            }
        }
    }

    @Override
    public FaceState[] applyDetection(DetectResult detectResult, int inputWidth, int inputHeight) {
        if (PatchProxy.isSupport(new Object[]{detectResult, new Integer(inputWidth), new Integer(inputHeight)}, this, changeQuickRedirect, false, 2157, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{detectResult, new Integer(inputWidth), new Integer(inputHeight)}, this, changeQuickRedirect, false, 2157, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        // Each sticker receives the same detection result; the face states the stickers return are
        // discarded, and the base filter's result is returned.
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.applyDetection(detectResult, inputWidth, inputHeight);
            }
        }
        return super.applyDetection(detectResult, inputWidth, inputHeight);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2158, new Class[0], Void.TYPE);
            return;
        }
        // Base resources are destroyed before the stickers' resources.
        super.onDestroy();
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.onDestroy();
            }
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2159, new Class[0], Void.TYPE);
            return;
        }
        // Base first, then each sticker in list order; resume and releaseNoGLESRes follow the same
        // order.
        super.pause();
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.pause();
            }
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2160, new Class[0], Void.TYPE);
            return;
        }
        super.resume();
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.resume();
            }
        }
    }

    @Override
    public void releaseNoGLESRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2161, new Class[0], Void.TYPE);
            return;
        }
        super.releaseNoGLESRes();
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.releaseNoGLESRes();
            }
        }
    }

    @Override
    public void setPhoneDirection(int direction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 2162, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 2162, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // This setter and those after it only forward to the stickers and do not call super.
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.setPhoneDirection(direction);
            }
        }
    }

    @Override
    public void setMuted(boolean isMuted) {
        // The guard passes the boolean boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(isMuted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2163, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMuted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2163, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.setMuted(isMuted);
            }
        }
    }

    @Override
    public void setPreviewFormat(int format) {
        if (PatchProxy.isSupport(new Object[]{new Integer(format)}, this, changeQuickRedirect, false, 2164, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(format)}, this, changeQuickRedirect, false, 2164, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.setPreviewFormat(format);
            }
        }
    }

    @Override
    public void setRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 2165, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 2165, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.setRotation(rotation);
            }
        }
    }

    @Override
    public void setValues(int firstValue, int secondValue, int thirdValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(firstValue), new Integer(secondValue), new Integer(thirdValue)}, this, changeQuickRedirect, false, 2166, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(firstValue), new Integer(secondValue), new Integer(thirdValue)}, this, changeQuickRedirect, false, 2166, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.setValues(firstValue, secondValue, thirdValue);
            }
        }
    }

    @Override
    public void setFirstValue(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2167, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2167, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.setFirstValue(i);
            }
        }
    }

    public List<DynamicStickerBase> getStickers() {
        // Returns the live list, so changes the caller makes to it are seen by every later
        // forwarded call.
        return stickers;
    }

    @Override
    public void setVertexData(int i, FloatBuffer vertexBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), vertexBuffer}, this, changeQuickRedirect, false, 2168, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), vertexBuffer}, this, changeQuickRedirect, false, 2168, new Class[]{Integer.TYPE, FloatBuffer.class}, Void.TYPE);
            return;
        }
        if (stickers != null) {
            // Iterated as GPUImageFilter, the type that declares setVertexData; every sticker
            // receives the same index and buffer.
            for (GPUImageFilter sticker : stickers) {
                sticker.setVertexData(i, vertexBuffer);
            }
        }
    }

    @Override
    public void freeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2169, new Class[0], Void.TYPE);
            return;
        }
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                // Only the stickers are frozen; super is not called, and unfreeze below mirrors
                // this.
                sticker.freeze();
            }
        }
    }

    @Override
    public void unfreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2170, new Class[0], Void.TYPE);
            return;
        }
        if (stickers != null) {
            for (DynamicStickerBase sticker : stickers) {
                sticker.unfreeze();
            }
        }
    }

}
