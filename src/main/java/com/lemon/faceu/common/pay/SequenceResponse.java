/*
 * Binds the shared response envelope to a SequenceData payload, which holds a "seq" string and a
 * "result" integer read through plain getters.
 */
package com.lemon.faceu.common.pay;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class SequenceResponse extends BaseResponse<SequenceResponse.SequenceData> {

    public static class SequenceData {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("seq")
        public String sequence;
        @SerializedName("result")
        public int result;

        public String getSequence() {
            return sequence;
        }

        public int getResult() {
            return result;
        }
    }
}
