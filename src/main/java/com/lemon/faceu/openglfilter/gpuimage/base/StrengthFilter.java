package com.lemon.faceu.openglfilter.gpuimage.base;

/**
 * A filter whose effect strength the user sets (0 to 100), known by its effect id and type.
 */
public interface StrengthFilter {
    void setStrength(int strength);

    String getId();

    int getType();
}
