/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase, written from the app's callers:
 * the served SQLCipher package ships native code built for Android devices only, which cannot
 * load here. It does NOT encrypt: the key is ignored and the file is opened, as plain SQLite, by
 * Android's own SQLiteDatabase with the caller's flags.
 */
package net.sqlcipher.database;

import android.content.Context;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

    // The same values as Android's SQLiteDatabase.OPEN_READWRITE and OPEN_READONLY.
    public static final int OPEN_READWRITE = 0;
    public static final int OPEN_READONLY = 1;

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static void loadLibs(Context context) {
        // Android's SQLite needs no native library loaded by the app.
    }

    public static SQLiteDatabase openDatabase(String path, String password,
                                              android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                                              int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory,
                flags));
    }

    public Cursor rawQuery(String sql, String[] args) {
        return new Cursor(db.rawQuery(sql, args));
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public void close() {
        db.close();
    }
}
