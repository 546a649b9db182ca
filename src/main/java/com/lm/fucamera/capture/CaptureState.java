/*
 * Two public flags, ready and busy, both false until a caller sets them.
 */
package com.lm.fucamera.capture;

public class CaptureState {
    public boolean ready = false;
    public boolean busy = false;

}
