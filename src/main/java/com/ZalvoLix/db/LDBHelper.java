package com.ZalvoLix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ZalvoLix.application.LApplication;
import com.ZalvoLix.util.L;

/**
 * The app's one local database, shared by the cache managers. It creates no tables itself: each
 * cache manager creates its own ("create table if not exists") when it is first used. One
 * instance is kept per process.
 */
public class LDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;
    private static LDBHelper instance;

    private LDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized LDBHelper getInstance() {
        if (instance == null) {
            instance = new LDBHelper(LApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs one statement that returns no rows; false when it failed. */
    public boolean execute(String sql) {
        return execute(sql, "执行SQL失败");
    }

    /** As execute(sql); errorMsg goes to the log when the statement fails. */
    public boolean execute(String sql, String errorMsg) {
        try {
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (SQLException e) {
            L.e("LDBHelper", errorMsg + ": " + e.getMessage());
            return false;
        }
    }

    /** Runs a query; the caller closes the cursor. */
    public SQLiteCursor query(String sql) {
        return query(sql, null);
    }

    /** Runs a query with its values bound to the "?" in sql; the caller closes the cursor. */
    public SQLiteCursor query(String sql, String[] selectionArgs) {
        return (SQLiteCursor) getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /** Inserts one row; returns its row id, or -1 on failure. */
    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    /** Updates the rows matching whereClause (values bound to its "?"); returns their number. */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /** Deletes the rows matching whereClause (values bound to its "?"); returns their number. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * Builds "insert into table (c1, c2) values ('v1', 'v2')". Each value is quoted and escaped;
     * a null value is written as NULL.
     */
    public String generateInsertSql(String table, String[] columns, String[] values) {
        StringBuilder sql = new StringBuilder("insert into ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i]);
        }
        sql.append(") values (");
        for (int i = 0; i < values.length; i++) {
            sql.append(i == 0 ? "" : ", ")
                    .append(values[i] == null ? "NULL" : DatabaseUtils.sqlEscapeString(values[i]));
        }
        return sql.append(")").toString();
    }

    /** Builds "delete from table where whereClause". */
    public String generateDeleteSql(String table, String whereClause) {
        return "delete from " + table + " where " + whereClause;
    }
}
