/*
 * Converts between a list of integers and one comma-joined string, in both directions.
 * listToString writes the values in list order with a comma between them, and stringToList parses
 * such text back. For null or empty input, both return null instead of an empty result.
 */
package com.lemon.yoka.posture.dao;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class IntegerListTransfer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String SEPARATOR = ",";
    private static final String TAG = "IntegerListTransfer";

    /**
     * Example: [3, 7, 12] becomes "3,7,12". A null element is appended as the text null, which
     * stringToList later rejects.
     */
    public static String listToString(List<Integer> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, null, changeQuickRedirect, true, 8610, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ids}, null, changeQuickRedirect, true, 8610, new Class[]{List.class}, String.class);
        }
        if (ids == null || ids.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (int i=0, size = ids.size(); i < size; i++) {
            if (i != 0) {
                sb.append(SEPARATOR);
            }
            sb.append(ids.get(i));
        }
        return sb.toString();
    }

    public static List<Integer> stringToList(String strs) {
        if (PatchProxy.isSupport(new Object[]{strs}, null, changeQuickRedirect, true, 8611, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{strs}, null, changeQuickRedirect, true, 8611, new Class[]{String.class}, List.class);
        }
        if (strs == null || strs.isEmpty()) {
            return null;
        }

        List<Integer> ids = new ArrayList<>();
        String[] array;

        // Text without a comma is parsed as one number, so "5" gives [5]. Text such as "abc", or a
        // value beyond int range, gives null.
        if (!strs.contains(SEPARATOR)) {
            try {
                ids.add(Integer.valueOf(strs));
            } catch (Exception e) {
                Logger2.error(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
            return ids;
        }

        try {
            // String.split drops trailing empty parts, so "3,7," gives [3, 7]. Input such as ",3"
            // or "3,,7" keeps an empty part, and that part fails to parse.
            array = strs.split(SEPARATOR);
        } catch (Exception e) {
            Logger2.error(TAG, "stringToIntList failure, strings is illegal!");
            return null;
        }

        // One bad element discards the whole list, and the method returns null rather than the
        // values parsed so far.
        for (String str : array) {
            try {
                ids.add(Integer.valueOf(str));
            } catch (Exception e) {
                Logger2.error(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
        }
        return ids;
    }
}
