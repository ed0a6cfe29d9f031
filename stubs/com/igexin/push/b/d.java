/*
 * Stand-in for the push SDK's database task base (not served by any registry): a task writes to
 * the SDK's settings database c_3 when a() runs.
 */
package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class d {
    public SQLiteDatabase c_3 = com.igexin.push.core.b.f.a().b;

    public abstract void a();
}
