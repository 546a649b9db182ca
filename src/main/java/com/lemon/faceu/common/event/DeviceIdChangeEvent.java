/*
 * Payload-free event whose private constructor forces creation through create(), which tags the
 * inherited id with ID.
 */
package com.lemon.faceu.common.event;

import com.lemon.faceu.sdk.eventbus.Event;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceIdChangeEvent extends Event {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ID = "DeviceIDChangeEvent";

    private DeviceIdChangeEvent() {
        id = ID;
    }

    public static DeviceIdChangeEvent create() {
        // When PatchProxy claims this factory, the redirected result is returned instead of a new
        // instance.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 647, new Class[0], DeviceIdChangeEvent.class)) {
            return (DeviceIdChangeEvent) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 647, new Class[0], DeviceIdChangeEvent.class);
        }
        return new DeviceIdChangeEvent();
    }
}
