/*
 * Event carrying an int type, an optional bitmap and flags; every type constant is a single bit
 * except TYPE_257 and TYPE_NEG_256.
 */
package com.lemon.faceu.common.event;

import android.graphics.Bitmap;

import com.lemon.faceu.sdk.eventbus.Event;

public class FeedPublishEvent extends Event {
    public static final String ID = "FeedPublishEvent";

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 1 << 1;

    public static final int TYPE_16 = 1 << 4;
    public static final int TYPE_32 = 1 << 5;
    public static final int TYPE_64 = 1 << 6;
    public static final int TYPE_128 = 1 << 7;
    public static final int TYPE_256 = 1 << 8;
    /**
     * In two's complement, -256 has every bit from bit 8 upward set, so ANDing a value with it
     * drops the low eight bits.
     */
    public static final int TYPE_NEG_256 = -256;
    /**
     * 256 | 1 = 257, which sets both the TYPE_256 and TYPE_1 bits.
     */
    public static final int TYPE_257 = TYPE_256 | 1;

    public static final int TYPE_512 = TYPE_256 << 1;
    public static final int TYPE_1024 = TYPE_256 << 2;
    public int type;
    public Bitmap bitmap;
    /**
     * Neither constructor sets flags, so it starts at 0.
     */
    public int flags;

    public FeedPublishEvent(int type) {
        id = ID;
        this.type = type;
    }

    public FeedPublishEvent(int type, Bitmap bmp) {
        id = ID;
        this.type = type;
        bitmap = bmp;
    }
}
