/*
 * Keeps analytics events as rows of a uuid, a content string and an integer id, in named tables of
 * a SQLite file at a caller-given path. Callers get an instance from init and call open to set the
 * shared sqLiteDatabase handle. They then create tables and insert, query or delete events, and
 * close releases the handle. Most write and query methods return early, or return an empty list,
 * while that handle is null or closed. Row reads go through queryAllEventFromCursor, which maps
 * each row to an EventEntity and closes the cursor.
 */
package com.pelbeza.sdk.core.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.DBUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EventDB extends SQLiteOpenHelper {
    private static final String TAG= StringFog.decode(new byte[]{}, new byte[]{});
    private static final int DB_VERSION = 1;
    private static final String COLUMN_ID=StringFog.decode(new byte[]{}, new byte[]{});
    private static final String COLUMN_EVENT_UUID=StringFog.decode(new byte[]{}, new byte[]{});
    private static final String COLUMN_EVENT_CONTENT=StringFog.decode(new byte[]{}, new byte[]{});
    /**
     * Set only by open; stays null if open fails or the path is empty, which makes the guarded
     * methods below do nothing.
     */
    private SQLiteDatabase sqLiteDatabase;
    private String dbFullPath;

    /**
     * The path serves both as the helper's database name and as dbFullPath for open; the context
     * comes from APCore.
     */
    private EventDB(String dbFullPath) {
        this(APCore.getContext(),dbFullPath,null,DB_VERSION);
        this.dbFullPath = dbFullPath;
    }

    /**
     * Collects the first column of each row of a fixed query; a read error is logged and a partial
     * list returned. There is no handle check here, so open must have succeeded first.
     */
    private List<String> getTableList() {
        Cursor cursor = sqLiteDatabase.rawQuery(StringFog.decode(new byte[]{}, new byte[]{}),null);
        List<String> list = new ArrayList<String>();

        if (cursor != null) {
            try {
                while(cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            } catch (Throwable t) {
                LogUtils.w(TAG, StringFog.decode(new byte[]{}, new byte[]{}),t);
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns null for a null or empty path, so callers must check; the instance returned is not
     * yet open.
     */
    public static EventDB init(String dbFullPath) {
        if (TextUtils.isEmpty(dbFullPath))
            return null;

        return new EventDB(dbFullPath);
    }

    private LinkedList<EventEntity> queryAllEventFromCursor(Cursor cursor) {
        LinkedList<EventEntity> list = new LinkedList<EventEntity>();
        if (cursor != null) {
            try {
                int uuidColumnIndex = cursor.getColumnIndex(COLUMN_EVENT_UUID);
                int contentColumnIndex = cursor.getColumnIndex(COLUMN_EVENT_CONTENT);
                int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);

                while (cursor.moveToNext()) {
                    String uuid = cursor.getString(uuidColumnIndex);
                    String content = cursor.getString(contentColumnIndex);
                    // The integer id is stored as the entity's index, the same number queryEvents
                    // takes as its index argument.
                    int id = cursor.getInt(idColumnIndex);

                    EventEntity entity = new EventEntity();
                    entity.setUuid(uuid);
                    entity.setContent(content);
                    entity.setIndex(id);

                    // prepend, so the list ends up in reverse cursor order
                    list.addFirst(entity);
                }
            } catch (Throwable t) {
                LogUtils.w(TAG, StringFog.decode(new byte[]{}, new byte[]{}),t);
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    @Override
    public void close() {
        // The isOpen check makes a second close call do nothing.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    public void createTableIfNotExist(String tableName) {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || TextUtils.isEmpty(tableName))
            return;

        // The table name is joined into the statement text rather than bound, so it must be usable
        // as a plain SQL identifier.
        String SQL_CREATE_TABLE = StringFog.decode(new byte[]{}, new byte[]{}) + tableName + StringFog.decode(new byte[]{}, new byte[]{})
                + COLUMN_ID + StringFog.decode(new byte[]{}, new byte[]{})
                + COLUMN_EVENT_UUID + StringFog.decode(new byte[]{}, new byte[]{})
                + COLUMN_EVENT_CONTENT + StringFog.decode(new byte[]{}, new byte[]{});
        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}) + tableName + StringFog.decode(new byte[]{}, new byte[]{}) + SQL_CREATE_TABLE);

        sqLiteDatabase.execSQL(SQL_CREATE_TABLE);
    }

    public void deleteEvent(String tableName,String eventUUID,String log) {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || TextUtils.isEmpty(eventUUID))
            return;
        String whereClause = StringFog.decode(new byte[]{}, new byte[]{});
        // The uuid is bound as the only selection argument; result counts the rows removed and is
        // only logged.
        int result = sqLiteDatabase.delete(tableName, whereClause, new String[]{eventUUID});

        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}) + tableName + StringFog.decode(new byte[]{}, new byte[]{}) + log + StringFog.decode(new byte[]{}, new byte[]{}) + eventUUID + StringFog.decode(new byte[]{}, new byte[]{}) + result);
    }

    public void deleteEvents(String tableName,String[] collectIds,String log) {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || collectIds == null || collectIds.length == 0)
            return;

        // The joined ids go into the where clause text and null is passed as arguments, so every
        // id appears literally in the SQL sent to delete.
        String inClause = StringUtils.join(collectIds);

        String whereClause = StringFog.decode(new byte[]{}, new byte[]{}) + inClause + StringFog.decode(new byte[]{}, new byte[]{});
        int result = sqLiteDatabase.delete(tableName, whereClause, null);

        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}) + tableName + StringFog.decode(new byte[]{}, new byte[]{}) + collectIds.length + StringFog.decode(new byte[]{}, new byte[]{}) + log + StringFog.decode(new byte[]{}, new byte[]{}) + result + StringFog.decode(new byte[]{}, new byte[]{}) + Arrays.toString(collectIds));
    }

    int getTableCount() {
        List<String> list = getTableList();
        // List.remove drops only the first match and does nothing if the name is absent, so at
        // most two names are removed before counting.
        list.remove(StringFog.decode(new byte[]{}, new byte[]{}));
        if (list.contains(StringFog.decode(new byte[]{}, new byte[]{})))
            list.remove(StringFog.decode(new byte[]{}, new byte[]{}));
        return list.size();
    }

    public void insertEvent(String tableName,String uuid, String content) {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(content))
            return;

        // Only uuid and content are given, so the id column is left to the table definition;
        // insert's return value is not checked.
        ContentValues contentValues = DBUtils.buildContentValues(new String[]{COLUMN_EVENT_UUID,COLUMN_EVENT_CONTENT},new String[]{uuid,content});
        sqLiteDatabase.insert(tableName, null, contentValues);

        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}) + tableName + StringFog.decode(new byte[]{}, new byte[]{}) + uuid);
    }

    boolean isTableExist(String tableName) {
        List<String> list = getTableList();
        // This only saves the contains call; an empty list would give false anyway.
        if (list.size() == 0)
            return false;

        return list.contains(tableName);
    }

    /**
     * Nothing is created here; tables come into being only through createTableIfNotExist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void open() {
        LogUtils.i(TAG,StringFog.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(dbFullPath)) {
            try {
                // Opens the file directly at dbFullPath; the helper's getWritableDatabase is used
                // only if the handle it returns is not open.
                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbFullPath, null);
                if (!sqLiteDatabase.isOpen()) {
                    sqLiteDatabase = getWritableDatabase();
                }
            } catch (Throwable t) {
                // Any failure is logged and leaves sqLiteDatabase as it was, null on a first call.
                LogUtils.w(TAG, StringFog.decode(new byte[]{}, new byte[]{}), t);
            }
        } else {
            LogUtils.e(TAG, StringFog.decode(new byte[]{}, new byte[]{}));
        }
    }

    Cursor queryEvent(String tableName,String uuid) {
        String selection = StringFog.decode(new byte[]{}, new byte[]{});
        // This method does not check the handle, so calling it before open throws; the caller owns
        // the returned cursor and must close it.
        return sqLiteDatabase.query(tableName,null,selection,new String[]{uuid},null,null,null);
    }

    public LinkedList<EventEntity> queryEvents(String tableName,int index, int count) {
        LinkedList<EventEntity> list = new LinkedList<EventEntity>();
        // A negative index or count returns an empty list; a count of 0 is still sent as the limit
        // "0".
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || count < 0 || index < 0)
            return list;

        String selection = StringFog.decode(new byte[]{}, new byte[]{});
        String limit = String.valueOf(count);

        // The index is bound as the only selection argument and count is passed as the row limit,
        // with a fixed ordering string. For example, index 10 and count 50 return at most 50 rows.
        Cursor cursor = sqLiteDatabase.query(tableName,null,selection, new String[]{String.valueOf(index)},null,null, StringFog.decode(new byte[]{}, new byte[]{}),limit);
        // The rows arrive here reversed relative to the query's ordering, and the cursor is
        // already closed.
        list.addAll(queryAllEventFromCursor(cursor));
        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}) + tableName + StringFog.decode(new byte[]{}, new byte[]{}) + index + StringFog.decode(new byte[]{}, new byte[]{}) + count + StringFog.decode(new byte[]{}, new byte[]{}) + list.size() + StringFog.decode(new byte[]{}, new byte[]{}) + list);

        return list;
    }

    /**
     * This constructor does not set dbFullPath, so open on an instance built this way only logs an
     * error.
     */
    public EventDB(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
