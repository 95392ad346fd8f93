/*
 * Keeps ad install records in one SQLite table through a process-wide SQLiteOpenHelper.
 * getInstance rebuilds the helper whenever the core context's application context changes, and the
 * table is created from the COLUMNS list on first open. Every query maps the cursor columns back
 * to AdInstallRecord fields by position. Callers look records up by apk path, by package name or
 * all at once, and delete them by the pair of apk path and package name.
 */
package com.pelbeza.sdk.ad.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelbeza.sdk.core.APCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装记录的数据库
 */
public class AdInstallStore extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "ad_install";
    /** 列的顺序与DownloadService写入的值一致 */
    public static final String[] COLUMNS = {"apk_path", "package_name", "download_id", "extra", "title", "placement_id", "ad_id"};

    private static AdInstallStore instance;
    private final Context context;

    private AdInstallStore(Context context) {
        super(context, "ad_install.db", null, 1);
        this.context = context;
    }

    /**
     * When APCore has no context yet, the last instance is returned unchanged, which is null
     * before the first call that had a context.
     */
    public static synchronized AdInstallStore getInstance() {
        Context context = APCore.getContext();
        if (context == null) {
            return instance;
        }
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdInstallStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With the columns as listed, this runs CREATE TABLE ad_install (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, apk_path TEXT, and so on up to ad_id TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<AdInstallRecord> queryRecords(String apkPath) {
        return query(COLUMNS[0] + " = ?", new String[]{apkPath});
    }

    public List<AdInstallRecord> queryByPackageName(String packageName) {
        return query(COLUMNS[1] + " = ?", new String[]{packageName});
    }

    public List<AdInstallRecord> queryAll() {
        return query(null, null);
    }

    public void deleteRecord(AdInstallRecord record) {
        // String.valueOf turns a null field into the text null, so such a record matches only rows
        // that hold that text, not rows with SQL NULL.
        getWritableDatabase().delete(TABLE_NAME, COLUMNS[0] + " = ? AND " + COLUMNS[1] + " = ?",
                new String[]{String.valueOf(record.apkPath), String.valueOf(record.packageName)});
    }

    private List<AdInstallRecord> query(String selection, String[] args) {
        List<AdInstallRecord> records = new ArrayList<>();
        // The cursor is closed by try-with-resources; a query with no matching rows returns an
        // empty list.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAME, COLUMNS, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                AdInstallRecord record = new AdInstallRecord();
                // These indices follow the COLUMNS order, so reordering that array without
                // changing these reads swaps fields.
                record.apkPath = cursor.getString(0);
                record.packageName = cursor.getString(1);
                record.downloadId = cursor.getString(2);
                record.extra = cursor.getString(3);
                record.title = cursor.getString(4);
                record.placementId = cursor.getString(5);
                record.adId = cursor.getString(6);
                records.add(record);
            }
        }
        return records;
    }
}
