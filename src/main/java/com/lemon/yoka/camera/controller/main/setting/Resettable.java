/*
 * Single-method contract for objects that can be put back to a starting state.
 */
package com.lemon.yoka.camera.controller.main.setting;

public interface Resettable {
    void reset();
}
