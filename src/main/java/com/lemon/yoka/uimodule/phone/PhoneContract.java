/*
 * Defines the two-way link between the phone screens and their logic: the activities call
 * Presenter to request and verify codes, and the presenter reports back through View2.
 */
package com.lemon.yoka.uimodule.phone;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface PhoneContract {
    /**
     * requestCode is called by both screens, while verifyCode is called only from the code
     * screen's submit click.
     */
    interface Presenter {
        /***
         * 请求发送手机验证码
         */
        void requestCode(String phone);

        /***
         * 校验手机验证码
         */
        void verifyCode(String phone, String code);
    }

    interface View2 {
        /***
         * 返回结果
         */
        void onResponse(@Nullable JSONObject object);

        /***
         * 出错时调用
         * @param errorCode 错误码
         */
        void onError(int errorCode);

        /***
         * 没有正常结束逻辑，执行cancel操作
         */
        void cancel();

        /***
         * 验证码发送成功
         */
        void onCodeSent();

        /***
         * 验证码发送倒计时
         */
        void onCountdown(int elapsed);
    }
}
