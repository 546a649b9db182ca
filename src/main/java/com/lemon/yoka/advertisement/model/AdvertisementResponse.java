/*
 * Gson model for the advertisement response, mapping the JSON "data" array onto a list of
 * Advertisement records.
 */
package com.lemon.yoka.advertisement.model;

import com.google.gson.annotations.SerializedName;
import com.lemon.faceu.common.storage.advert.Advertisement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty list, so it stays empty rather than null when the JSON has no "data" key.
     */
    @SerializedName("data")
    public List<Advertisement> advertisements = new ArrayList<>();

    @Override
    public String toString() {
        // Returns the list's own string form, for example [] when no data arrived.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4812, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4812, new Class[0], String.class) : this.advertisements.toString();
    }
}
