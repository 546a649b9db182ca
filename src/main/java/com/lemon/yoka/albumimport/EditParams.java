/*
 * Mutable public-field holder for album edit state; the constructor sets its defaults.
 */
package com.lemon.yoka.albumimport;

import android.net.Uri;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;

public class EditParams {
    public String label;
    public int selectedIndex;
    public int maxCount;

    public Uri imageUri;
    public int filterIndex;
    public GPUImageFilter gpuFilter;
    public boolean hasChanged;
    public boolean hasFilter;
    public boolean isSaved;
    public boolean isEnabled;

    public EditParams() {
        this.label = "";
        // Starts at -1, outside any zero-based index; filterIndex and gpuFilter keep the Java
        // defaults 0 and null.
        this.selectedIndex = -1;
        this.maxCount = 5;
        this.imageUri = null;
        this.hasChanged = false;
        this.hasFilter = false;
        this.isSaved = false;
        this.isEnabled = true;
    }
}
