/*
 * Holds one DBHelper that all subclasses share through a static field. Subclass constructors call
 * createDb, and the lock makes concurrent first calls build only one helper.
 */
package com.evnetor.db;

import android.content.Context;

import com.ixvebex.tool.MLog;

public abstract class DataBase {

    protected static DBHelper db = null;
    private static Object lock = new Object();

    protected static void createDb(Context context) {
        synchronized (lock) {
            if(db == null) {
                db = new DBHelper(context);
                MLog.i("DataBase", "create DB!");
            }
        }
    }

    public static DBHelper getDbHelper(Context context) {
        if(db != null) {
            return db;
        } else {
            createDb(context);
            return db;
        }
    }
}
