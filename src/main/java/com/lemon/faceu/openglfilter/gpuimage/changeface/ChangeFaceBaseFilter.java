/*
 * Shared base for filters that pass their shader sources straight to GPUImageFilterE and expose
 * two protected fields for subclasses to set: a tracking flag, false at first, and a face index,
 * -1 at first.
 */
package com.lemon.faceu.openglfilter.gpuimage.changeface;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterE;
import com.meituan.robust.ChangeQuickRedirect;

public class ChangeFaceBaseFilter extends GPUImageFilterE {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected boolean faceTracking = false;
    /**
     * Stays -1 until a subclass assigns an index; getFaceIndex returns it unchanged.
     */
    protected int faceIndex = -1;


    public ChangeFaceBaseFilter(String vertex, String fragment, String inputTextureName) {
        super(vertex, fragment, inputTextureName);
    }

    public ChangeFaceBaseFilter(String fragment, String inputTextureName) {
        super(fragment, inputTextureName);
    }

    public boolean isFaceTracking() {
        return faceTracking;
    }

    public int getFaceIndex() {
        return faceIndex;
    }
}
