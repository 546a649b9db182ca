/*
 * Maps the reply of a paged charge-record query onto the shared envelope, with a ChargePage as its
 * data payload. A page carries its number, a has_more flag and a list of ChargeOrder records, each
 * mapped from short JSON keys. Each order can report whether its "ex" field exactly equals the wx
 * or the ali charge type string, and its setters let callers fill or adjust an order without
 * parsing.
 */
package com.lemon.faceu.common.pay;

import com.google.gson.annotations.SerializedName;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * chargeList response body
 */
public class ChargeListResponse extends BaseResponse<ChargeListResponse.ChargePage> {

    static final public int TYPE_NONE = 0;
    static final public int TYPE_ONE = 1;

    static final public int ERROR_CODE_NONE = -1000;

    /**
     * Compared exactly, and case-sensitively, against ChargeOrder.extra by isAliCharge and
     * isWxCharge.
     */
    static final public String ALI_CHARGE_TYPE = "ali_charge";
    static final public String WX_CHARGE_TYPE = "wx_charge";

    /**
     * Page payload; Gson leaves any field whose key is absent from the reply at its default, so
     * records can be null and hasMore false.
     */
    public static class ChargePage {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("pn")
        int pageNumber;
        @SerializedName("rl")
        List<ChargeOrder> records;
        @SerializedName("has_more")
        boolean hasMore;

        public int getPageNumber() {
            return pageNumber;
        }

        public List<ChargeOrder> getRecords() {
            return records;
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }

    /**
     * One charge record; value ("mo") and amount ("mc") are separate longs, and the setters let an
     * order be built or changed outside Gson parsing.
     */
    public static class ChargeOrder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("su")
        public int result;
        @SerializedName("mo")
        public long value;
        @SerializedName("sq")
        public String serial;
        @SerializedName("mc")
        public long amount;
        @SerializedName("ut")
        public long timeStamp;
        @SerializedName("ex")
        public String extra;

        public void setValue(long value) {
            this.value = value;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public String getSerial() {
            return serial;
        }

        public int getResult() {
            return result;
        }

        public String getExtra() {
            return extra;
        }

        public long getValue() {
            return value;
        }

        public long getAmount() {
            return amount;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public boolean isWxCharge() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // True only when extra equals WX_CHARGE_TYPE exactly; an order whose extra is
            // "ali_charge", "WX_CHARGE" or absent yields false.
            if (StringUtils.nullToEmpty(getExtra()).equals(WX_CHARGE_TYPE)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isAliCharge() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1192, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1192, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // Same exact match as isWxCharge, against ALI_CHARGE_TYPE; an order can never satisfy
            // both checks, since the two strings differ.
            if (StringUtils.nullToEmpty(getExtra()).equals(ALI_CHARGE_TYPE)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
