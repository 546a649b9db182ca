/*
 * Converts integer id lists to comma-separated text and back, for example [3, 7, 12] to "3,7,12".
 * Null or empty input gives null in both directions, and any unparsable item makes splitIds log an
 * error and return null for the whole string rather than a partial list.
 */
package com.lemon.dataprovider.dao;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class IntegerListTransfer {

    private static final String TAG = "IntegerListTransfer";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SEPARATOR = ",";

    public static String joinIds(List<Integer> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null
                , changeQuickRedirect, true, 161, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, null
                    , changeQuickRedirect, true, 161, new Class[]{List.class}, String.class);
        }

        // Null or empty returns null rather than an empty string, so splitIds turns it back into
        // null.
        if (list == null || list.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            if (i != 0) {
                builder.append(SEPARATOR);
            }
            builder.append(list.get(i));
        }

        return builder.toString();
    }

    public static List<Integer> splitIds(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, null
                , changeQuickRedirect, true, 162, new Class[]{String.class}, List.class)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[]{data}, null
                    , changeQuickRedirect, true, 162, new Class[]{String.class}, List.class);
        }

        if (data == null || data.isEmpty()) {
            return null;
        }

        List<Integer> list = new ArrayList<>();
        // Without a comma the whole string is one value: "42" gives [42], while a non-numeric
        // string logs and returns null.
        if (!data.contains(SEPARATOR)) {
            try {
                list.add(Integer.valueOf(data));
                return list;
            } catch (Exception e) {

                Logger2.e(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
        }

        String[] strings;
        try {
            // split drops trailing empty strings, so "1,2," gives [1, 2], but "1,,2" yields an
            // empty item that fails to parse.
            strings = data.split(SEPARATOR);
        } catch (Exception e) {
            Logger2.e(TAG, "stringToIntList failure, strings is illegal!");
            return null;
        }
        for (String item : strings) {
            try {
                // Integer.valueOf rejects spaces, so "1, 2" also returns null.
                list.add(Integer.valueOf(item));
            } catch (Exception e) {
                Logger2.e(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
        }
        return list;
    }
}
