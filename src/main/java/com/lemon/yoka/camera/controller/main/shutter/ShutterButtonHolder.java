/*
 * Looks up the shutter button by R.id.btn_shutter in the given view and keeps it in a
 * package-visible field, which ShutterRecordController reads directly; if the id is absent,
 * findViewById returns null and the field stays null.
 */
package com.lemon.yoka.camera.controller.main.shutter;

import android.view.View;

import com.lemon.yoka.R;
import com.lemon.yoka.camera.ShutterButton;
import com.lemon.yoka.camera.controller.main.ExposureView;
import com.meituan.robust.ChangeQuickRedirect;

public class ShutterButtonHolder implements ExposureView {
    public static ChangeQuickRedirect changeQuickRedirect;
    ShutterButton shutterButton;

    ShutterButtonHolder(View view) {
        this.shutterButton = (ShutterButton) view.findViewById(R.id.btn_shutter);
    }

    public ShutterButton getShutterButton() {
        return this.shutterButton;
    }
}
