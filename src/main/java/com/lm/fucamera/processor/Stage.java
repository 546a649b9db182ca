/*
 * One link in a chain of frame stages that return texture ids.
 */
package com.lm.fucamera.processor;

import com.lm.fucamera.provider.CameraControl;

public interface Stage {
    int process(CameraControl.Session session);

    void setNext(Stage next);

    Stage getNext();

    void onSizeChanged(int width, int height);

    void destroy();
}
