/*
 * Creates and upgrades a local SQLite file with a news table and a dictionary table. Each table
 * has an auto-increment _id and text columns.
 */
package com.dorteza.missionmpsc.in.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyController extends SQLiteOpenHelper {

    public MyController(Context context) {
        // Version 3: a device holding a lower version gets onUpgrade on first open.
        super(context, "mpsc.sqlite", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE news( _id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, pDate TEXT, description TEXT, img TEXT, link TEXT, source TEXT)");
        db.execSQL("CREATE TABLE dictionary( _id INTEGER PRIMARY KEY AUTOINCREMENT, english TEXT, hindi TEXT, marathi TEXT, synonyms TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables and rebuilds them empty, so all stored news and dictionary
        // rows are lost.
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS dictionary");
        onCreate(db);
    }
}
