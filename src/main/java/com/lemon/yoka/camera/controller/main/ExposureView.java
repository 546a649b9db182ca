/*
 * Empty marker type for controller views; DecorateExposureView implements it.
 */
package com.lemon.yoka.camera.controller.main;

public interface ExposureView {

}
