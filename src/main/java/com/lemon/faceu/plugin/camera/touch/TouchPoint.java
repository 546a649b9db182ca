package com.lemon.faceu.plugin.camera.touch;

/**
 * One pointer of a touch action: its id, position, pressure, size and what it did.
 */
public class TouchPoint {
    public int id;
    public float x;
    public float y;
    public float pressure;
    public float size;
    public int actionType;
}
