/*
 * Empty marker interface implemented by ControllerState; it declares no methods.
 */
package com.lemon.yoka.camera.controller.main;

public interface ExposureControl {

}
