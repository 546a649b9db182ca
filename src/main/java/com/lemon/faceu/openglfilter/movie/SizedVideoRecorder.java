/*
 * A video recorder that can also report its output dimensions as a Point.
 */
package com.lemon.faceu.openglfilter.movie;

import android.graphics.Point;

public interface SizedVideoRecorder extends IVideoRecorder{
    Point getOutputSize();
}
