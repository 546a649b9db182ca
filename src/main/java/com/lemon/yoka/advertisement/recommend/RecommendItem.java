/*
 * Holds one recommended item, with its name, mode, resource path, z index, position, start and end
 * times, size and an optional ActionInfo, and moves it between Android components as a Parcel. A
 * Parcel stores values by position, so writeToParcel and the Parcel constructor must list the
 * fields in exactly the same order and types. The nested ActionInfo follows the same scheme and is
 * embedded through writeParcelable and readParcelable. The CREATOR objects are what the platform
 * calls to rebuild single instances and arrays.
 */
package com.lemon.yoka.advertisement.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendItem implements Parcelable {
    /**
     * Redirect hook checked by PatchProxy at the start of writeToParcel.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These TYPE_ and MODE_ values are plain int codes; nothing in this class checks mode against
     * them, so setMode accepts any int.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_DOUBLE = 2;

    public static final int TYPE_INVALID = -1;
    public static final int MODE_INVALID = -1;

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FOURTH = 4;

    private String name;
    private int mode;
    private String resourcePath;
    private int zIndex;
    private int x;
    private int y;
    private long startTime;
    private long endTime;
    private int width;
    private int height;
    /**
     * May be null: writeParcelable writes a null marker, and readParcelable turns it back into
     * null.
     */
    private ActionInfo actionInfo;

    public RecommendItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int m) {
        mode = m;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String path) {
        resourcePath = path;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int z) {
        zIndex = z;
    }

    public int getX() {
        return x;
    }

    public void setX(int i) {
        x = i;
    }

    public int getY() {
        return y;
    }

    public void setY(int j) {
        y = j;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long s) {
        startTime = s;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long e) {
        endTime = e;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int w) {
        width = w;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int h) {
        height = h;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo info) {
        actionInfo = info;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 4845, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 4845, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The order is String, int, String, three ints, two longs, two ints, then the nested
        // parcelable. Changing, adding or removing a field here without mirroring it in
        // RecommendItem(Parcel) shifts every later read.
        out.writeString(name);
        out.writeInt(mode);
        out.writeString(resourcePath);
        out.writeInt(zIndex);
        out.writeInt(x);
        out.writeInt(y);
        out.writeLong(startTime);
        out.writeLong(endTime);
        out.writeInt(width);
        out.writeInt(height);
        // flags is passed on, so ActionInfo.writeToParcel receives the same write flags.
        out.writeParcelable(actionInfo, flags);
    }

    public static final Parcelable.Creator<RecommendItem> CREATOR
            = new Parcelable.Creator<RecommendItem>() {

        @Override
        public RecommendItem createFromParcel(Parcel in) {
            // Delegates to readItem, which PatchProxy may redirect before it falls back to the
            // Parcel constructor.
            return readItem(in);
        }

        @Override
        public RecommendItem[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return createArray(size);
        }

        public RecommendItem readItem(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 4846, new Class[]{Parcel.class}, RecommendItem.class)){
                return (RecommendItem) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 4846, new Class[]{Parcel.class}, RecommendItem.class);
            }

            return new RecommendItem(in);
        }

        public RecommendItem[] createArray(int size) {
            return new RecommendItem[size];
        }
    };

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    public RecommendItem(Parcel in) {
        name = in.readString();
        mode = in.readInt();
        resourcePath = in.readString();
        zIndex = in.readInt();
        x = in.readInt();
        y = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        // ActionInfo's class loader resolves the class name that writeParcelable stored ahead of
        // the nested data.
        actionInfo = in.readParcelable(ActionInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the flattened contents include no special objects such as file descriptors.
        return 0;
    }

    /**
     * Optional action attached to an item: an int type code, an image path, text, a size and x and
     * y scale factors, parcelled with the same fixed-order scheme.
     */
    public static class ActionInfo implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int actionType;
        private String imagePath;
        private String text;
        private int width;
        private int height;
        private float scaleX;
        private float scaleY;

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int t) {
            actionType = t;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String path) {
            imagePath = path;
        }

        public String getText() {
            return text;
        }

        public void setText(String t) {
            text = t;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int w) {
            width = w;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int h) {
            height = h;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float x) {
            scaleX = x;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float y) {
            scaleY = y;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 4847, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 4847, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }

            // The order is int, two Strings, two ints, two floats; ActionInfo(Parcel) must read
            // exactly this sequence.
            out.writeInt(actionType);
            out.writeString(imagePath);
            out.writeString(text);
            out.writeInt(width);
            out.writeInt(height);
            out.writeFloat(scaleX);
            out.writeFloat(scaleY);
        }

        /**
         * readParcelable in RecommendItem(Parcel) finds this static field to rebuild the nested
         * object.
         */
        public static final Creator<ActionInfo> CREATOR
                = new Creator<ActionInfo>() {

            @Override
            public RecommendItem.ActionInfo createFromParcel(Parcel in) {
                return readActionInfo(in);
            }

            @Override
            public RecommendItem.ActionInfo[] newArray(int size) {
                return createActionArray(size);
            }

            public RecommendItem.ActionInfo readActionInfo(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 4848, new Class[]{Parcel.class}, RecommendItem.ActionInfo.class)){
                    return (RecommendItem.ActionInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 4848, new Class[]{Parcel.class}, RecommendItem.ActionInfo.class);
                }

                return new RecommendItem.ActionInfo(in);
            }

            public RecommendItem.ActionInfo[] createActionArray(int size) {
                return new RecommendItem.ActionInfo[size];
            }
        };

        public ActionInfo() {
        }

        /**
         * Mirrors writeToParcel field by field; reading in any other order would hand values to
         * the wrong fields.
         */
        public ActionInfo(Parcel in) {
            actionType = in.readInt();
            imagePath = in.readString();
            text = in.readString();
            width = in.readInt();
            height = in.readInt();
            scaleX = in.readFloat();
            scaleY = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
