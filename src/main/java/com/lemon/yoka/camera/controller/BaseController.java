/*
 * Base controller whose constructor asks the subclass to create its ExposureView from the main
 * view, stores it, then passes it to bind.
 */
package com.lemon.yoka.camera.controller;

import android.view.View;

import com.lemon.yoka.camera.controller.main.Controller;
import com.lemon.yoka.camera.controller.main.ExposureView;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseController implements Controller {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected ExposureView view;

    /**
     * Both hooks run before any subclass field initializers.
     */
    public BaseController(View mainView, int translationOffset) {
        this.view = createView(mainView);
        bind(view, translationOffset);
    }

    public abstract ExposureView createView(View mainView);

    public abstract void bind(ExposureView view, int translationOffset);
}
