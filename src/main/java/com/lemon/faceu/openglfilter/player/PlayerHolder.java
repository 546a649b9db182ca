/*
 * Holds one process-wide VideoPlayer in a static field, null until some code assigns it.
 */
package com.lemon.faceu.openglfilter.player;

public class PlayerHolder {

    public static VideoPlayer player = null;
}
