// Stand-in for the assist app's content provider (content://com.lemon.faceuassist.provider, outside code): the
// key/value settings that a test build reads, such as the host override "yoka_pref_key_ip_list" that StubServer
// sets to its own address. Rows have the columns key and value.
package stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AssistProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lemon.faceuassist.provider";
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (selectionArgs == null || selectionArgs.length == 0 || e.getKey().equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{e.getKey(), e.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        values.put(contentValues.getAsString("key"), contentValues.getAsString("value"));
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return selectionArgs != null && selectionArgs.length > 0 && values.remove(selectionArgs[0]) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        insert(uri, contentValues);
        return 1;
    }
}
