/*
 * Defines the gallery's media value objects. MediaItem holds id, path, title, date and a checked
 * flag; ImageItem (type 1) and VideoItem (type 2) add display-name rules and a Parcel layout of
 * path, title, mediaId and dateAdded, which each class's CREATOR reads back. Items are equal when
 * their paths match and are ordered by dateAdded. ItemHolder wraps one item with a group key,
 * group index and level, and orders by level first, then by the item's date. Copies are rebuilt
 * through the createItem factory so the concrete subclass survives.
 */
package com.lemon.yoka.gallery.cache;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaModels {
    /**
     * Level is the primary sort key, so holders of different levels never interleave by date.
     */
    public static class ItemHolder implements Cloneable, Comparable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int groupIndex;
        public String groupKey;
        /**
         * Null until setItem is called; getDisplayName, getMediaId and copy dereference it, so it
         * must be set before those are used.
         */
        MediaItem item;
        public int level = 0;

        /**
         * Returns copy rather than calling super.clone, so the wrapped item is duplicated as well.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * The cast throws ClassCastException when o is not an ItemHolder.
         */
        @Override
        public int compareTo(Object o) {
            return compareByLevel((ItemHolder) o);
        }

        public ItemHolder(String groupKey, int groupIndex) {
            this.groupKey = StringUtils.nullToEmpty(groupKey);
            this.groupIndex = groupIndex;
        }

        public void setItem(MediaItem item) {
            this.item = item;
        }

        public MediaItem getItem() {
            return item;
        }

        public String getDisplayName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6947, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6947, new Class[0], String.class);
            }
            return this.item.getDisplayName();
        }

        public long getMediaId() {
            return this.item.mediaId;
        }

        /**
         * Orders by level, then puts a holder without an item before one with an item, then by
         * item dateAdded ascending; a null argument sorts first. Example: levels 1 vs 0 give 1;
         * equal levels with dates 100 vs 200 give -1; equal levels and equal dates give 0.
         */
        public int compareByLevel(ItemHolder o) {
            if (o == null) {
                return 1;
            }
            if (this.level > o.level) {
                return 1;
            }
            if (this.level < o.level) {
                return -1;
            }
            if (o.item == null) {
                return this.item == null ? 0 : 1;
            }
            if (this.item == null) {
                return -1;
            }
            if (this.item.dateAdded > o.item.dateAdded) {
                return 1;
            }
            return this.item.dateAdded < o.item.dateAdded ? -1 : 0;
        }

        /**
         * Keeps groupKey, groupIndex and level and attaches a fresh copy of the item, so changes
         * to the copy's item leave the original untouched; item must be non-null.
         */
        public ItemHolder copy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6948, new Class[0], ItemHolder.class)) {
                return (ItemHolder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6948, new Class[0], ItemHolder.class);
            }
            ItemHolder target = new ItemHolder(this.groupKey, this.groupIndex);
            target.level = this.level;
            target.item = this.item.copy();
            return target;
        }
    }

    /**
     * Image variant: getType returns 1, which createItem maps back to this class.
     */
    public static class ImageItem extends MediaItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<MediaItem> CREATOR;

        static {
            // createFromParcel and newArray delegate to the typed helpers below. checked is not in
            // the parcel, so a restored item starts unchecked.
            CREATOR = new Creator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object createFromParcel(Parcel parcel) {
                    return readFromParcel(parcel);
                }

                public Object[] newArray(int size) {
                    return createArray(size);
                }

                public MediaItem readFromParcel(Parcel in) {
                    if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 6951, new Class[]{Parcel.class}, MediaItem.class)) {
                        return (MediaItem) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 6951, new Class[]{Parcel.class}, MediaItem.class);
                    }
                    // The no-arg constructor sets an empty path and title, which the reads below
                    // overwrite in the same order writeToParcel wrote them.
                    MediaItem item = new ImageItem();
                    item.path = in.readString();
                    item.title = in.readString();
                    item.mediaId = in.readLong();
                    item.dateAdded = in.readLong();
                    return item;
                }

                public MediaItem[] createArray(int size) {
                    return new MediaItem[size];
                }
            };
        }

        public int getType() {
            return 1;
        }

        public ImageItem() {
        }

        public ImageItem(long mediaId) {
            super(mediaId);
        }

        public ImageItem(long mediaId, String path, String title) {
            super(mediaId, path, title);
        }

        /**
         * Prefers title; when StringUtils.isEmpty reports it empty, falls back to path, so title
         * "" with path "/a.jpg" shows "/a.jpg".
         */
        public String getDisplayName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6949, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6949, new Class[0], String.class);
            }
            if (!StringUtils.isEmpty(this.title)) {
                return this.title;
            }
            return this.path;
        }

        /**
         * Field order must stay path, title, mediaId, dateAdded to match CREATOR.readFromParcel;
         * flags is ignored and checked is not written.
         */
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 6950, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 6950, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            out.writeString(this.path);
            out.writeString(this.title);
            out.writeLong(this.mediaId);
            out.writeLong(this.dateAdded);
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * Video variant with the same fields and the same Parcel layout as ImageItem; getType returns
     * 2.
     */
    public static class VideoItem extends MediaItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<MediaItem> CREATOR;

        static {
            CREATOR = new Creator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Object createFromParcel(Parcel parcel) {
                    return readFromParcel(parcel);
                }

                public Object[] newArray(int size) {
                    return createArray(size);
                }

                public MediaItem readFromParcel(Parcel in) {
                    if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 6959, new Class[]{Parcel.class}, MediaItem.class)) {
                        return (MediaItem) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 6959, new Class[]{Parcel.class}, MediaItem.class);
                    }
                    // There is no no-arg constructor, so the item is built with id 0 and every
                    // field is then read from the parcel.
                    MediaItem item = new VideoItem(0L);
                    item.path = in.readString();
                    item.title = in.readString();
                    item.mediaId = in.readLong();
                    item.dateAdded = in.readLong();
                    return item;
                }

                public MediaItem[] createArray(int size) {
                    return new MediaItem[size];
                }
            };
        }

        public int getType() {
            return 2;
        }

        public VideoItem(long mediaId) {
            super(mediaId);
        }

        public VideoItem(long mediaId, String path, String title) {
            super(mediaId, path, title);
        }

        /**
         * Same rule as ImageItem: a non-empty title, otherwise path.
         */
        public String getDisplayName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6957, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6957, new Class[0], String.class);
            }
            if (!StringUtils.isEmpty(this.title)) {
                return this.title;
            }
            return this.path;
        }

        /**
         * Must write in the order readFromParcel above reads: path, title, mediaId, dateAdded.
         */
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 6958, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 6958, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            out.writeString(this.path);
            out.writeString(this.title);
            out.writeLong(this.mediaId);
            out.writeLong(this.dateAdded);
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * Identity comes from path alone and ordering from dateAdded alone, so two items with
     * different paths but the same date compare as 0 while not being equal.
     */
    public static abstract class MediaItem implements Parcelable, Cloneable, Comparable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts false in every constructor and is neither parcelled nor carried over by copy.
         */
        public boolean checked;
        public long dateAdded;
        public long mediaId;
        public String path;
        public String title;

        public abstract String getDisplayName();

        public abstract int getType();

        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * Casts o to MediaItem, so any other type throws ClassCastException.
         */
        public int compareTo(@NonNull Object o) {
            return compareByDate((MediaItem) o);
        }

        public MediaItem(long mediaId, String path, String title) {
            this.checked = false;
            this.mediaId = mediaId;
            this.path = path;
            this.title = title;
        }

        /**
         * Defaults to id 0 with an empty path and title; dateAdded stays 0.
         */
        public MediaItem() {
            this(0, "", "");
        }

        public String getPath() {
            return this.path;
        }

        /**
         * Only type 1 gives an ImageItem; any other value, including 2 and codes such as 0 or 3,
         * gives a VideoItem.
         */
        public static MediaItem createItem(int type, long mediaId, String path, String title) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(mediaId), path, title}, null, changeQuickRedirect, true, 6952, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class}, MediaItem.class)) {
                return (MediaItem) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(mediaId), path, title}, null, changeQuickRedirect, true, 6952, new Class[]{Integer.TYPE, Long.TYPE, String.class, String.class}, MediaItem.class);
            } else if (type == 1) {
                return new ImageItem(mediaId, path, title);
            } else {
                return new VideoItem(mediaId, path, title);
            }
        }

        /**
         * Same mapping as createItem, but path and title are left empty.
         */
        public static MediaItem createItemWithId(int type, long mediaId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(mediaId)}, null, changeQuickRedirect, true, 6953, new Class[]{Integer.TYPE, Long.TYPE}, MediaItem.class)) {
                return (MediaItem) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(mediaId)}, null, changeQuickRedirect, true, 6953, new Class[]{Integer.TYPE, Long.TYPE}, MediaItem.class);
            } else if (type == 1) {
                return new ImageItem(mediaId);
            } else {
                return new VideoItem(mediaId);
            }
        }

        /**
         * ImageItem's type 1 gives 1 & 2 = 0, so false; VideoItem's type 2 gives 2, so true.
         */
        public boolean isVideo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6954, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6954, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // The type is treated as a bit set; bit 2 marks a video.
            if ((getType() & 2) == 2) {
                return true;
            }
            return false;
        }

        /**
         * o must be non-null; the result is -1, 0 or 1 by dateAdded, so dates 5 vs 9 give -1.
         */
        public int compareByDate(@NonNull MediaItem o) {
            if (this.dateAdded > o.dateAdded) {
                return 1;
            }
            return this.dateAdded < o.dateAdded ? -1 : 0;
        }

        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 6955, new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 6955, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            } else if (!(obj instanceof MediaItem)) {
                return false;
            } else {
                MediaItem item = (MediaItem) obj;
                // Only path is compared, so an ImageItem and a VideoItem with the same path are
                // equal, and an item whose path is null is unequal to every object.
                if (this.path == null || !this.path.equals(item.path)) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            // Hashes the same field that equals uses, with 0 for a null path, so equal items land
            // in the same hash bucket.
            return this.path == null ? 0 : this.path.hashCode();
        }

        public MediaItem copy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6956, new Class[0], MediaItem.class)) {
                return (MediaItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6956, new Class[0], MediaItem.class);
            }
            // createItem picks the subclass from getType, which keeps the copy's concrete type.
            // dateAdded is set separately because the factory does not take it, and checked is
            // left false.
            MediaItem item = createItem(getType(), this.mediaId, this.path, this.title);
            item.dateAdded = this.dateAdded;
            return item;
        }

        public MediaItem(long mediaId) {
            // Leaves path and title empty and dateAdded 0 until a caller or CREATOR fills them.
            this(mediaId, "", "");
        }
    }
}
