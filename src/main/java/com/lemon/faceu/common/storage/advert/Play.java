/*
 * Describes the interactive part of an advert, parsed from JSON by Gson and kept in
 * Advertisement's play column as JSON text via fromJsonString and toJsonString. It also travels as
 * a Parcelable, with writeToParcel and the Parcel constructor sharing one field order and nesting
 * a Location2. isPlayableType decides whether Advertisement expects a play file in its cache, and
 * getSmallIdValue turns the string smallId into a number.
 */
package com.lemon.faceu.common.storage.advert;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Play implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * isPlayableType compares the literals 0, 1 and 10 rather than these names, so a change to
     * these values has to be repeated there.
     */
    public final static int TYPE_STATIC = 0;
    public final static int TYPE_DYNAMIC = 1;
    public final static int TYPE_VIDEO = 10;
    public final static int TYPE_INVALID = -1;

    @SerializedName("url")
    public String url;
    @SerializedName("type")
    public int type;
    @SerializedName("callbacktype")
    public int callbackType;
    @SerializedName("bigid")
    public String bigId;
    /**
     * Private, yet still serialized by Gson and written to the parcel; callers read it as a number
     * through getSmallIdValue.
     */
    @SerializedName("smallid")
    private String smallId;
    @SerializedName("htmlurl")
    public String htmlUrl;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("location")
    public Location2 location;
    @SerializedName("callbackurl")
    public String callbackUrl;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1753, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1753, new Class[0], String.class);
        }
        return "Play{" +
                "url='" + url + '\'' +
                ", type=" + type +
                ", callbackType=" + callbackType +
                ", bigId='" + bigId + '\'' +
                ", smallId='" + smallId + '\'' +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", location=" + location +
                ", callBackUrl=" + callbackUrl +
                '}';
    }

    public static Play fromJsonString(String jsonStr) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, true, 1754, new Class[]{String.class}, Play.class)) {
            return (Play) PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, true, 1754, new Class[]{String.class}, Play.class);
        }
        // A null or empty string yields null rather than an exception, while malformed text throws
        // JsonParseException or a subclass.
        Gson gson = new Gson();
        TypeToken typeToken = new TypeToken<Play>() {
        };
        return (Play) gson.fromJson(jsonStr, typeToken.getType());
    }

    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1755, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1755, new Class[0], String.class);
        }
        // Includes the private smallId and the nested location, matching what fromJsonString reads
        // back.
        return new Gson().toJson(this);
    }

    public boolean isPlayableType() {
        // E.g. type 10 is playable, while -1 or any unlisted value such as 2 is not.
        return this.type == 0 || this.type == 1 || this.type == 10;
    }

    public int getSmallIdValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1756, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1756, new Class[0], Integer.TYPE)).intValue();
        }
        // Null or empty gives -1; text that is not an int makes Integer.parseInt throw
        // NumberFormatException.
        if (StringUtils.isEmpty(this.smallId)) {
            return -1;
        }
        return Integer.parseInt(this.smallId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1757, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1757, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Order must match Play(Parcel) field for field; a null location is written as a null
        // marker and read back as null.
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeInt(this.callbackType);
        dest.writeString(this.bigId);
        dest.writeString(this.smallId);
        dest.writeString(this.htmlUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.callbackUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Play> CREATOR = new Creator<Play>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Play createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 1758, new Class[]{Parcel.class}, Play.class)) {
                return (Play) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 1758, new Class[]{Parcel.class}, Play.class);
            }
            return new Play(source);
        }

        @Override
        public Play[] newArray(int size) {
            return new Play[size];
        }
    };

    public Play() {
    }

    public Play(Parcel in) {
        this.url = in.readString();
        this.type = in.readInt();
        this.callbackType = in.readInt();
        this.bigId = in.readString();
        this.smallId = in.readString();
        this.htmlUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // Location2's class loader lets the nested object's CREATOR be found when the parcel is
        // read.
        this.location = (Location2) in.readParcelable(Location2.class.getClassLoader());
        this.callbackUrl = in.readString();
    }
}
