/*
 * Callback receiving a fragment request's codes with its input and output bundles.
 */
package com.lemon.yoka.uimodule.activity;

import android.os.Bundle;

public interface IFragmentFinishListener {

    void onFragmentResult(int reqCode, int resultCode, Bundle inputData, Bundle outputData);
}
