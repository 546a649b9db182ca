/*
 * Six integer setters, A to F; DecorateFaceNet stores each one divided by 100.
 */
package com.lemon.faceu.openglfilter.gpuimage.decorateface;

public interface DecorateValueListener {
    void setValueA(int value);
    void setValueB(int value);
    void setValueC(int value);
    void setValueD(int value);
    void setValueE(int value);
    void setValueF(int value);
}
