/*
 * Describes an advert's skip control, its url, size and on-screen Location2, kept in
 * Advertisement's skip column as JSON text. fromJsonString and toJsonString use Gson in both
 * directions. Unlike Play it is not Parcelable, so it travels only as JSON.
 */
package com.lemon.faceu.common.storage.advert;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Skip {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("location")
    public Location2 location;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1759, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1759, new Class[0], String.class);
        }
        return "Skip{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", location=" + location +
                '}';
    }

    public static Skip fromJsonString(String jsonStr) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, true, 1760, new Class[]{String.class}, Skip.class)) {
            return (Skip) PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, true, 1760, new Class[]{String.class}, Skip.class);
        }
        Gson gson = new Gson();
        // Null or empty input returns null; malformed JSON throws JsonParseException or a
        // subclass, which Advertisement.fromCursor passes on to its caller.
        TypeToken<Skip> typeToken = new TypeToken<Skip>() {
        };
        return (Skip) gson.fromJson(jsonStr, typeToken.getType());
    }

    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1761, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1761, new Class[0], String.class);
        }
        // Writes every field, the nested location included, under the SerializedName keys that
        // fromJsonString reads back.
        return new Gson().toJson(this);
    }
}
