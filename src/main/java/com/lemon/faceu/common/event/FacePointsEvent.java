/*
 * Event carrying an array of float face points and an integer center point, both null until the
 * sender assigns them.
 */
package com.lemon.faceu.common.event;

import android.graphics.Point;
import android.graphics.PointF;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * 人脸关键点
 */
public class FacePointsEvent extends Event {
    public static final String ID = "aj";

    public PointF[] points;

    public Point center;

    public FacePointsEvent() {
        this.id = ID;
    }
}
