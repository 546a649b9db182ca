/*
 * Supplies empty defaults for six GestureBgLayout.GestureEventListener callbacks, so subclasses
 * override only the ones they handle.
 */
package com.lemon.yoka.albumimport;

import android.view.MotionEvent;

import com.lemon.faceu.plugin.camera.misc.GestureBgLayout;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class GestureListenerAdapter implements GestureBgLayout.GestureEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onScale(float factor) {

    }

    @Override
    public void onDown() {

    }

    @Override
    public void onUp() {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean onSingleTap(MotionEvent motionEvent) {
        return false;
    }
}
