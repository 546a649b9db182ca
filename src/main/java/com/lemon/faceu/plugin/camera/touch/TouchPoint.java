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

    public TouchPoint(int id, float x, float y, float pressure, float size, int actionType) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.size = size;
        this.actionType = actionType;
    }
}
