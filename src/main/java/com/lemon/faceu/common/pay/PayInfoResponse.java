/*
 * Maps a payment-info reply whose data lists the pay types and the payment channels given under
 * the "android" key. Unlike the charge and sequence replies, it declares its own ret and errmsg
 * fields rather than extending BaseResponse. Callers read the channels from getPayData and ask
 * each PayChannel whether its channelTypes list names the wx or the ali pay type.
 */
package com.lemon.faceu.common.pay;

import com.google.gson.annotations.SerializedName;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class PayInfoResponse implements Serializable {
    /**
     * Channel type strings matched exactly by supportsWxPay and supportsAliPay; unlike the
     * charge-type constants, they are package-private.
     */
    static final String WX_PAY_TYPE = "wx_pay";
    static final String ALI_PAY_TYPE = "ali_pay";
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("ret")
    public int retCode;

    /**
     * Has no SerializedName, so Gson maps it only from a JSON key spelled orderId; setOrderId lets
     * a caller attach the id after parsing.
     */
    public String orderId;

    @SerializedName("data")
    PayData payData;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public PayData getPayData() {
        return payData;
    }

    /**
     * Payload: payTypes comes from "pay_type" and channels from "android"; either stays null when
     * the reply omits its key.
     */
    public static class PayData implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("pay_type")
        List<PayType> payTypes;

        @SerializedName("android")
        List<PayChannel> channels;

        public List<PayType> getPayTypes() {
            return payTypes;
        }

        public List<PayChannel> getChannels() {
            return channels;
        }
    }

    /**
     * One key/id/value entry of the pay_type list; it has no setters, so its fields are set by
     * parsing or by direct field access.
     */
    public static class PayType {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("pk")
        public String key;

        @SerializedName("pd")
        public int id;

        @SerializedName("pv")
        public String value;

        public String getKey() {
            return key;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One entry of the android channel list; channelTypes holds the type strings that the two
     * support checks scan.
     */
    public static class PayChannel {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("pr")
        public String name;

        @SerializedName("st")
        public String state;

        @SerializedName("pid")
        public int platformId;

        @SerializedName("sp")
        public String description;

        @SerializedName("cp")
        public List<String> channelTypes;

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public String getDescription() {
            return description;
        }

        public int getPlatformId() {
            return platformId;
        }

        public List<String> getChannelTypes() {
            return channelTypes;
        }

        public boolean supportsWxPay() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1193, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // Returns false up front when StringUtils.isEmpty reports the list empty, so the loop
            // below never runs on it.
            if (StringUtils.isEmpty(channelTypes)) {
                return false;
            }

            // Stops at the first exact match; for example ["ali_pay", "wx_pay"] returns true at
            // the second entry, while ["WX_PAY"] returns false.
            for (String type : channelTypes) {
                if (StringUtils.nullToEmpty(type).equals(WX_PAY_TYPE)) {
                    return true;
                }
            }
            return false;
        }

        public boolean supportsAliPay() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1194, new Class[0], Boolean.TYPE)).booleanValue();
            }
            if (StringUtils.isEmpty(channelTypes)) {
                return false;
            }

            // Same scan as supportsWxPay, against ALI_PAY_TYPE; a channel listing both strings
            // makes both checks return true.
            for (String type : channelTypes) {
                if (StringUtils.nullToEmpty(type).equals(ALI_PAY_TYPE)) {
                    return true;
                }
            }
            return false;
        }
    }
}
