/*
 * Event with ID c whose public points array and single point start null and are filled in by
 * whoever posts it.
 */
package com.lm.fucamera.event;

import android.graphics.Point;
import android.graphics.PointF;

import com.lm.camerabase.eventbus.Event;

public class PointsEvent extends Event {

    public static final String ID = "c";

    public PointF[] points;
    public Point point;

    public PointsEvent() {
        super(ID);
    }
}
