/*
 * Gson-mapped envelope for server replies: the "ret" code, the "errmsg" text and a "data" payload
 * whose type T each subclass fixes, as the charge-list and sequence replies do.
 */
package com.lemon.faceu.common.pay;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseResponse<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("ret")
    public int retCode;
    @SerializedName("data")
    T mData;

    public T getData() {
        return mData;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getRetCode() {
        return retCode;
    }
}
