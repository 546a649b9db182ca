/*
 * Holds a position read from JSON by Gson, an int square plus left and down values, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must use
 * the same order, one int then two doubles, and CREATOR is how Android, including Play's
 * readParcelable, rebuilds instances.
 */
package com.lemon.faceu.common.storage.advert;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Location2 implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("square")
    public int square;
    @SerializedName("left")
    public double left;
    @SerializedName("down")
    public double down;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1750, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1750, new Class[0], String.class);
        }
        return "Location{" +
                "square=" + square +
                ", left=" + left +
                ", down=" + down +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1751, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 1751, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Must match the read order in Location2(Parcel); swapping these would load the doubles
        // into the wrong fields or misread the int.
        dest.writeInt(this.square);
        dest.writeDouble(this.left);
        dest.writeDouble(this.down);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location2> CREATOR = new Creator<Location2>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Location2 createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 1752, new Class[]{Parcel.class}, Location2.class)) {
                return (Location2) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 1752, new Class[]{Parcel.class}, Location2.class);
            }
            return new Location2(source);
        }

        @Override
        public Location2[] newArray(int size) {
            return new Location2[size];
        }
    };

    /**
     * Only constructor, reached through CREATOR, reading the values back in the order
     * writeToParcel wrote them.
     */
    public Location2(Parcel in) {
        this.square = in.readInt();
        this.left = in.readDouble();
        this.down = in.readDouble();
    }

}
