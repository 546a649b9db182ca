/*
 * Holds the ExposureView and translation offset that subclasses such as ExposurePresenter use to
 * position their view.
 */
package com.lemon.yoka.camera.controller;

import com.lemon.yoka.camera.controller.main.ExposureControl;
import com.lemon.yoka.camera.controller.main.ExposureView;

public class ControllerState implements ExposureControl {
    protected ExposureView view;
    protected int translationOffset;

    public ControllerState(ExposureView exposureView, int offset) {
        this.translationOffset = offset;
        this.view = exposureView;
    }
}
