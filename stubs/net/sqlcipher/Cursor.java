/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor, written from the app's callers: the served
 * SQLCipher package ships native code built for Android devices only, which cannot load here.
 * It wraps the cursor of Android's own SQLite; the callers use getCount, moveToNext, getString
 * and close, all passed on by CursorWrapper.
 */
package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

    public Cursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
