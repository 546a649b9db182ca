/*
 * Turns a BeautyEffectItem's sharing settings into accessors. The constructor copies the name and
 * id, then parses the item's extra-data JSON for a popup flag, QR image, share icon, title,
 * subtitle and two nested objects, lv1 and lv2. Each lv getter reads one key from one of those
 * objects, and every channel test reads only the channels number of lv1. Type tests compare the
 * item's shareType; isTypeTwo and isTypeThree also look at the dismissed flag set through
 * setDismissed. The static isShareable and markShared act on the item itself, not on an instance.
 */
package com.lemon.yoka.effect;

import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class EffectShareInfo {
    private static final int CHANNEL_ONE = 1;
    private static final int CHANNEL_TWO = 2;
    private static final int CHANNEL_NONE = 0;
    private static final int CHANNEL_FOUR = 4;
    private static final String TAG = "EffectsShareInfo";
    private static final int LIMIT_THREE = 3;
    private static final int LIMIT_FIVE = 5;
    /**
     * Passed to each PatchProxy.isSupport/accessDispatch pair below; when isSupport is true, the
     * dispatched result is returned instead of the method body. Methods without that pair, such as
     * the plain getters, isTypeTwo and isShareable, always run their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean popupFlag = false;
    private String name = "";
    private String channelName = "";
    private String effectId = "";
    private String title = "";
    private String subtitle = "";
    /**
     * Unlike the string fields around it, qrImage has no initializer, so it stays null rather than
     * empty when the constructor fails before reading it.
     */
    private String qrImage;
    private String shareIcon = "";
    /**
     * Assigned only after the extra data parses, so a parse failure leaves it at 0, which matches
     * none of the TYPE constants.
     */
    private int shareType;
    /**
     * Null when extra data has no lv1 key or its value is not a JSON object; the lv1 getters then
     * return null, and isChannelNone returns true.
     */
    private JSONObject lv1Json;
    private JSONObject lv2Json;

    //KEYS
    private static final String KEY_LV1 = "lv1";
    private static final String KEY_LV2 = "lv2";
    private static final String KEY_TEXT = "text";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_LINK = "link";
    private static final String KEY_TAG_TYPE = "tag_type";
    private static final String KEY_POPUP_FLAG = "popup_flag";
    private static final String KEY_QR_IMAGE = "qr_image";
    private static final String KEY_BUTTON_TEXT = "button_text";
    private static final String KEY_SHARE_TITLE = "share_title";
    private static final String KEY_SHARE_SUBTITLE = "share_subtitle";
    private static final String KEY_SHARE_ICON = "share_icon";

    /**
     * Set only through setDismissed; while true, isTypeTwo answers false and isTypeThree answers
     * true for any shareType except TYPE_FOUR.
     */
    private boolean dismissed = false;

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;

    /**
     * Any exception, including one from a null item or malformed extra data, is caught and logged,
     * so fields assigned before the failure keep their values and the rest keep their defaults.
     * Example: if getExtraData is not valid JSON, name and effectId are set, but shareType stays 0
     * and both lv objects stay null.
     */
    public EffectShareInfo(BeautyEffectItem item) {
        try {
            name = item.getName();
            effectId = item.getEffectId() + "";
            JSONObject extraData = new JSONObject(item.getExtraData());
            shareType = item.shareType;
            // None of the opt calls throws for a missing key: optBoolean gives false, optString
            // gives an empty string and optJSONObject gives null.
            popupFlag = extraData.optBoolean(KEY_POPUP_FLAG);
            qrImage = extraData.optString(KEY_QR_IMAGE);
            shareIcon = extraData.optString(KEY_SHARE_ICON);
            title = extraData.optString(KEY_SHARE_TITLE);
            subtitle = extraData.optString(KEY_SHARE_SUBTITLE);
            lv1Json = extraData.optJSONObject(KEY_LV1);
            lv2Json = extraData.optJSONObject(KEY_LV2);
        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "EffectsShareInfo()", e);
        }
    }

    /**
     * Returns null when lv1 is absent, an empty string when lv1 has no text key, and otherwise the
     * text with each literal backslash-n turned into a line break; getLv2Text does the same for
     * lv2.
     */
    public String getLv1Text() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6627, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6627, new Class[0], String.class);
        } else if (lv1Json != null) {
            return replaceEscapedNewlines(lv1Json.optString(KEY_TEXT));
        } else {
            return null;
        }
    }

    public String getLv2Text() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6628, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6628, new Class[0], String.class);
        } else if (lv2Json != null) {
            return replaceEscapedNewlines(lv2Json.optString(KEY_TEXT));
        } else {
            return null;
        }
    }

    /**
     * Button text is returned as stored, without the newline replacement the text getters apply.
     */
    public String getLv1ButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6629, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6629, new Class[0], String.class);
        } else if (lv1Json != null) {
            return lv1Json.optString(KEY_BUTTON_TEXT);
        } else {
            return null;
        }
    }

    public String getLv2ButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6630, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6630, new Class[0], String.class);
        } else if (lv2Json != null) {
            return lv2Json.optString(KEY_BUTTON_TEXT);
        } else {
            return null;
        }
    }

    public String getQrImage() {
        return qrImage;
    }

    /**
     * True when lv1 is absent, has no channels key, or holds CHANNEL_NONE, because optInt falls
     * back to CHANNEL_NONE. Example: lv1 {"channels":2} gives false here and true from
     * isChannelTwo. The other channel tests return false when lv1 is absent.
     */
    public boolean isChannelNone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6631, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6631, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (lv1Json != null) {
            return lv1Json.optInt(KEY_CHANNELS, CHANNEL_NONE) == CHANNEL_NONE;
        } else {
            return true;
        }
    }

    public boolean isChannelOne() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6632, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6632, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (lv1Json != null) {
            return lv1Json.optInt(KEY_CHANNELS, CHANNEL_NONE) == CHANNEL_ONE;
        } else {
            return false;
        }
    }

    public boolean isChannelTwo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6633, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6633, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (lv1Json != null) {
            return lv1Json.optInt(KEY_CHANNELS, CHANNEL_NONE) == CHANNEL_TWO;
        } else {
            return false;
        }
    }

    public boolean isChannelThree() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6634, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6634, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (lv1Json != null) {
            // Compares channels with LIMIT_THREE; isChannelFive likewise compares with LIMIT_FIVE.
            return lv1Json.optInt(KEY_CHANNELS, CHANNEL_NONE) == LIMIT_THREE;
        } else {
            return false;
        }
    }

    public boolean isChannelFive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6635, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6635, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (lv1Json != null) {
            return lv1Json.optInt(KEY_CHANNELS, CHANNEL_NONE) == LIMIT_FIVE;
        } else {
            return false;
        }
    }

    public boolean isChannelFour() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6636, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6636, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (lv1Json != null) {
            return lv1Json.optInt(KEY_CHANNELS, CHANNEL_NONE) == CHANNEL_FOUR;
        } else {
            return false;
        }
    }

    public boolean isPopup() {
        return popupFlag;
    }

    /**
     * Link and image getters return the raw value: null when their lv object is absent, an empty
     * string when the key is missing.
     */
    public String getLv1Link() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6637, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6637, new Class[0], String.class);
        } else if (lv1Json != null) {
            return lv1Json.optString(KEY_LINK);
        } else {
            return null;
        }
    }

    public String getLv2Link() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6638, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6638, new Class[0], String.class);
        } else if (lv2Json != null) {
            return lv2Json.optString(KEY_LINK);
        } else {
            return null;
        }
    }

    public String getLv2Image() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], String.class);
        } else if (lv2Json != null) {
            return lv2Json.optString(KEY_IMAGE);
        } else {
            return null;
        }
    }

    public String getLv1Image() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6640, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6640, new Class[0], String.class);
        } else if (lv1Json != null) {
            return lv1Json.optString(KEY_IMAGE);
        } else {
            return null;
        }
    }

    public String getShareIcon() {
        return shareIcon;
    }

    /**
     * Returns false whenever dismissed is set, even if shareType is TYPE_TWO.
     */
    public boolean isTypeTwo() {
        if (dismissed) {
            return false;
        } else {
            return shareType == TYPE_TWO;
        }
    }

    /**
     * A dismissed item reads as type three unless it is type four. Example: shareType 2 with
     * dismissed true gives isTypeTwo false and isTypeThree true, while shareType 4 with dismissed
     * true falls through to the plain comparison and gives false.
     */
    public boolean isTypeThree() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6641, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6641, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (dismissed && !isTypeFour()) {
            return true;
        } else {
            return shareType == TYPE_THREE;
        }
    }

    /**
     * isTypeFive and isTypeFour compare shareType alone and ignore dismissed.
     */
    public boolean isTypeFive() {
        return shareType == TYPE_FIVE;
    }

    public boolean isTypeFour() {
        return shareType == TYPE_FOUR;
    }

    public String getName() {
        return name;
    }

    /**
     * channelName is not read from the item; it stays an empty string until setChannelName is
     * called.
     */
    public String getChannelName() {
        return channelName;
    }

    public String getEffectId() {
        return effectId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    /**
     * Reads the item's shareType directly: values 2 to 5 count as shareable, while any other value
     * and a null item do not.
     */
    public static boolean isShareable(BeautyEffectItem item) {
        if (item == null) {
            return false;
        } else {
            int type = item.shareType;
            return type == TYPE_TWO || type == TYPE_THREE || type == TYPE_FOUR || type == TYPE_FIVE;
        }
    }

    /**
     * Sets the item's share type to TYPE_ONE through setShareType, a value isShareable rejects; a
     * null item is ignored.
     */
    public static void markShared(BeautyEffectItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 6642, new Class[]{BeautyEffectItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 6642, new Class[]{BeautyEffectItem.class}, Void.TYPE);
        } else if (item != null) {
            item.setShareType(TYPE_ONE);
        }
    }

    /**
     * Only the two-character sequence backslash then n is replaced; other escapes are left alone,
     * and null is returned unchanged. Example: the text Hi\nthere, where \n is a literal backslash
     * and n, becomes two lines, Hi and there.
     */
    public String replaceEscapedNewlines(String src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 6643, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 6643, new Class[]{String.class}, String.class);
        } else if (src == null) {
            return src;
        } else {
            String content = src.replace("\\n", "\n");
            return content;
        }
    }
}
