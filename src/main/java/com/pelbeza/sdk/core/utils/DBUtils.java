/*
 * Pairs keys with values into ContentValues, and inserts a row through a helper's writable
 * database.
 */
package com.pelbeza.sdk.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** Small SQLite helpers. */
public class DBUtils {
    public static ContentValues buildContentValues(String[] keys, String[] values) {
        ContentValues contentValues = new ContentValues();
        // Pairs are matched by index and stop at the shorter array, so extra keys or values are
        // dropped.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            contentValues.put(keys[i], values[i]);
        }
        return contentValues;
    }

    public static long doInsert(Context context, SQLiteOpenHelper helper, String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error.
        return helper.getWritableDatabase().insert(table, null, values);
    }
}
