/*
 * Event that carries a captured Bitmap to subscribers under the ID CaptureSampleEvent; the bitmap
 * is held as given and read back through getBitmap.
 */
package com.lm.fucamera.event;

import android.graphics.Bitmap;

import com.lm.camerabase.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;

public class CaptureSampleEvent extends Event {

    public static final String ID = "CaptureSampleEvent";
    public static ChangeQuickRedirect changeQuickRedirect;

    private Bitmap bitmap;

    public CaptureSampleEvent(Bitmap bitmap) {
        super(ID);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
