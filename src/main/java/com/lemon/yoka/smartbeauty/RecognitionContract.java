/*
 * Declares the two roles of the smart-beauty recognition screen. Presenter is a Receiver of View2
 * that drives loading, result, cover, guide and animation display, and takes filter and effect
 * info. View2 is a Startable with lifecycle calls, from initialize and startDetect through resume
 * and pause to release. It also takes a result handler, can be shown, and supplies the
 * FrameRenderer detect callback for the camera.
 */
package com.lemon.yoka.smartbeauty;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.plugin.camera.capture.FrameRenderer;
import com.lemon.yoka.smartbeauty.curve.SmartBeautyResultHandler;
import com.lemon.yoka.smartbeauty.flow.Receiver;
import com.lemon.yoka.smartbeauty.flow.Startable;
import com.lm.fucamera.provider.FuCameraHost;

public interface RecognitionContract {

    interface Presenter extends Receiver<View2> {
        void showLoading();

        void hideLoading();

        void showResult();

        void clearResult();
        /**
         * 显示覆盖图
         */
        void showCover();

        void hideCover();

        void showGuide();

        void hideGuide();

        void startAnimation();

        void stopAnimation();

        void setFilterInfo(FuCameraHost filterInfo);

        void setEffectInfo(IEffectInfo effectInfo);
    }

    interface View2 extends Startable {

        void initialize(@NonNull Context context);

        void startDetect();

        void resume();

        void pause();

        void release();

        void setConfig(SmartBeautyResultHandler config);

        void show();

        FrameRenderer.DetectCallback getCameraCallback();

    }

}
