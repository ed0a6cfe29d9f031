/*
 * Stand-in for the push SDK's settings store (not served by any registry): values by numeric key
 * in an SQLite table (in memory: the stand-in has no app context), written with bound parameters;
 * f() reads them back into c.
 */
package com.igexin.push.core.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.util.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

public class f {
    private static f instance;
    public final SQLiteDatabase b;
    public final Map<Integer, byte[]> c = new HashMap<Integer, byte[]>();

    private f() {
        b = SQLiteDatabase.create(null);
        b.execSQL("CREATE TABLE runtime (id INTEGER PRIMARY KEY, value BLOB)");
    }

    public static synchronized f a() {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    public static void access$2500(f store, SQLiteDatabase db, int key, String value) {
        access$2800(store, db, key, value == null ? null : value.getBytes());
    }

    public static void access$2800(f store, SQLiteDatabase db, int key, byte[] value) {
        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("value", value);
        db.replace("runtime", null, values);
    }

    public static byte[] access$3600(f store, String value) {
        return value == null ? null : EncryptUtils.getBytesEncrypted(value.getBytes());
    }

    public synchronized void f() {
        c.clear();
        Cursor cursor = b.rawQuery("SELECT id, value FROM runtime", null);
        try {
            while (cursor.moveToNext()) {
                c.put(cursor.getInt(0), cursor.isNull(1) ? null : cursor.getBlob(1));
            }
        } finally {
            cursor.close();
        }
    }
}
