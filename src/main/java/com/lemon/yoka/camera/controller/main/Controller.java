/*
 * Empty marker interface; BaseController implements it, with no methods required.
 */
package com.lemon.yoka.camera.controller.main;

public interface Controller {

}
