/*
 * Event carrying raw image bytes with their width and height for scanning, plus a scanResult that
 * stays null until a handler fills it in.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;

/**
 * <pre>
 *      desc   : 扫描返回结果
 * </pre>
 */
public class ScanBitmapEvent extends Event {
    public static final String ID = "ScanBitmapEvent";

    public byte[] data;
    public int width;
    public int height;
    public String scanResult = null;

    public ScanBitmapEvent() {
        super();
        this.id = ID;
    }
}
