/*
 * Callbacks from LongPressDetector for a hold that fired and its later release.
 */
package com.lemon.faceu.plugin.camera.touch;

public interface LongPressListener {
    void onLongPress();

    void onCancel();
}
