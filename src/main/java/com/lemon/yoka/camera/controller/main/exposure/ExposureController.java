/*
 * Connects a screen's exposure bar to the camera: construction builds a DecorateExposureView from
 * the main view, wraps it in an ExposurePresenter with the offset, then attaches the caller's
 * ExposureListener. Touch events, position updates, visibility queries and hide requests are
 * forwarded unchanged to the presenter, which holds all the bar logic. Each method checks
 * PatchProxy first and skips its body when a redirect handles the call.
 */
package com.lemon.yoka.camera.controller.main.exposure;

import android.view.MotionEvent;
import android.view.View;

import com.lemon.yoka.camera.controller.BaseController;
import com.lemon.yoka.camera.controller.main.ExposureView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExposureController extends BaseController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned inside bind while the BaseController constructor runs; it has no initializer, so
     * that value survives, and adding one would overwrite it with null after super returns.
     */
    private ExposurePresenter presenter;

    public ExposureController(View mainView, int rootOffset, ExposureListener listener) {
        super(mainView, rootOffset);
        // presenter already exists here because super called bind.
        presenter.setListener(listener);
    }

    @Override
    public ExposureView createView(View mainView) {
        if (PatchProxy.isSupport(new Object[]{mainView}, this, changeQuickRedirect, false, 5728, new Class[]{View.class}, ExposureView.class)) {
            return (ExposureView) PatchProxy.accessDispatch(new Object[]{mainView}, this, changeQuickRedirect, false, 5728, new Class[]{View.class}, ExposureView.class);
        }
        // ExposurePresenter casts this view to DecorateExposureView, so returning another
        // ExposureView type would make bind throw.
        return new DecorateExposureView(mainView);
    }

    @Override
    public void bind(ExposureView view, int offset) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(offset)}, this, changeQuickRedirect, false, 5729, new Class[]{ExposureView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(offset)}, this, changeQuickRedirect, false, 5729, new Class[]{ExposureView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        presenter = new ExposurePresenter(view, offset);
    }

    /**
     * 点击屏幕监听，与视图无关
     */
    public void onTouchDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5730, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5730, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        presenter.onTouchDown(event);
    }

    public void onTouchUp(MotionEvent event){
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5731, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5731, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        presenter.onTouchUp(event);
    }

    /**
     * 根据裁剪状态和模式重新计算曝光条的垂直位置
     */
    public void updatePosition(boolean isCut, int mode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCut ? (byte) 1 : (byte) 0), new Integer(mode)}, this, changeQuickRedirect, false, 5732, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCut ? (byte) 1 : (byte) 0), new Integer(mode)}, this, changeQuickRedirect, false, 5732, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The presenter adds an extra offset only when isCut is true and mode is 1, 2 or 3.
        presenter.updatePosition(isCut, mode);
    }

    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5733, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5733, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return presenter.isVisible();
    }

    public void hide(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Void.TYPE);
            return;
        }
        presenter.hide();
    }

    public interface ExposureListener {

        /**
         * level is the bar level mapped by the presenter and scaled by 100, from 85 at bar level 0
         * to -132.5 at 100; levelInt is the raw bar level.
         */
        void onLevelChanged(float level, int levelInt);

    }
}
