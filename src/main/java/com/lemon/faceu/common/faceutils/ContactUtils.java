/*
 * Builds a map from normalized phone number to contact display name. It reads every phone entry
 * from the device contacts provider, ordered by sort_key. Numbers shorter than 11 characters are
 * dropped. Any failure is printed and returns whatever was collected so far, possibly an empty
 * map.
 */
package com.lemon.faceu.common.faceutils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ContactUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String[] contactProjection = new String[]{"contact_id", "display_name", "data1"};

    public ContactUtils() {
    }

    public static HashMap<String, String> getContactMap() {
        if (PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 648, new Class[0], HashMap.class)) {
            return (HashMap)PatchProxy.accessDispatch(new Object[0], (Object)null, changeQuickRedirect, true, 648, new Class[0], HashMap.class);
        } else {
            HashMap<String, String> contacts = new HashMap<>();
            ContentResolver resolver = FuCore.getInstance().getContext().getContentResolver();
            Cursor cursor = null;

            try {
                // If query returns null, getColumnIndex throws and the catch returns the map as it
                // stands, which is empty.
                cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, (String)null, (String[])null, "sort_key");
                int nameIndex = cursor.getColumnIndex("display_name");
                int numberIndex = cursor.getColumnIndex("data1");

                while(cursor.moveToNext()) {
                    String number = cursor.getString(numberIndex);
                    // Skip numbers shorter than 11 characters
                    if (number.length() >= 11) {
                        // Keys are normalized numbers, so when two entries normalize to the same
                        // string, the one later in sort_key order supplies the name.
                        contacts.put(FuUtil.normalizePhoneNumber(number), cursor.getString(nameIndex));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return contacts;
        }
    }
}
