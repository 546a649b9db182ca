/*
 * Declares one no-argument reset method that returns nothing.
 */
package com.lemon.yoka.posture;

public interface Resettable {

    void reset();
}
