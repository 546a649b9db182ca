/*
 * Declares the contract for a smart-beauty component: lifecycle calls (init, start, stop,
 * release), a hook that receives a SmartBeautyResult, and two nested callbacks, one for per-frame
 * face events and one for effect changes.
 */
package com.lemon.yoka.smartbeauty.curve;

import android.content.Context;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.yoka.smartbeauty.SmartBeautyResult;
import com.lm.fucamera.provider.FuCameraHost;

public interface SmartBeautyListener {

    void init(Context context);

    void start();

    void stop();

    void release();

    void onResult(SmartBeautyResult result);

    void setResultListener(ResultListener listener);

    void setEffectListener(EffectListener listener);

    public static interface ResultListener {

        void onFrameResult(FuCameraHost frameResult);

        void onFaceDetected();

        void onFaceLost();
    }

    public static interface EffectListener{
        void onEffectChanged(IEffectInfo effectInfo);
    }
}
