package com.lemon.libgraphic.bridging;

/**
 * Receives the pixels of an export (RGBA, width x height).
 */
public interface PixelsReceiver {
    void onExport(byte[] pixels, int width, int height);
}
