/*
 * Gson-mapped record of one cache index entry, holding an int key, a long start position, an int
 * file suffix and an int length, read and written by IndexList.
 */
package com.lemon.yoka.gallery.cache;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class IndexEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("key")
    public int key;
    /**
     * The JSON name is begPos, not the field name, so renaming the field is harmless but changing
     * the annotation leaves this field unfilled when existing index files are read.
     */
    @SerializedName("begPos")
    public long beginPos;

    @SerializedName("fileSuffix")
    public int fileSuffix;
    @SerializedName("length")
    public int length;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6998, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6998, new Class[0], String.class);
        }

        // Locale.ENGLISH keeps the digits ASCII, and fileSuffix is printed under the label index.
        return String.format(Locale.ENGLISH, "key: %d, pos: %d, index: %d, len: %d", key, beginPos, fileSuffix, length);
    }
}
