/*
 * Room type converters that store a list of integers as one comma-separated string and read it
 * back into a new ArrayList. A null list is stored as the empty string, which reads back as an
 * empty list, so null does not survive the round trip.
 */
package com.lemon.dataprovider.converter;

import android.arch.persistence.room.TypeConverter;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class IntegerListConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TypeConverter
    public static String integerListToString(List<Integer> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, null, changeQuickRedirect, true, 118, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ids}, null, changeQuickRedirect, true, 118, new Class[]{List.class}, String.class);
        }
        if (ids == null) {
            return "";
        }
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            Integer id = ids.get(i);
            // Null elements are written as 0, so [3, null, 7] becomes "3,0,7" and reads back as
            // [3, 0, 7].
            if (id == null) {
                re.append("0");
            } else {
                re.append(id.intValue());
            }
            // A comma goes only between items, never after the last.
            if (i < ids.size() - 1) {
                re.append(",");
            }
        }
        return re.toString();
    }

    @TypeConverter
    public static List<Integer> stringToIntegerList(String listString) {
        if (PatchProxy.isSupport(new Object[]{listString}, null, changeQuickRedirect, true, 119, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{listString}, null, changeQuickRedirect, true, 119, new Class[]{String.class}, List.class);
        }
        ArrayList<Integer> re = new ArrayList<>();
        // Null or empty input gives an empty, modifiable list.
        if (TextUtils.isEmpty(listString)) {
            return re;
        }
        // split drops trailing empty pieces, so "1,2," gives [1, 2]; an empty piece in the middle,
        // as in "1,,2", or any non-number makes Integer.valueOf throw NumberFormatException.
        String[] strs = listString.split(",");
        for (String s : strs) {
            re.add(Integer.valueOf(s));
        }
        return re;
    }
}
