/*
 * Null-tolerant column readers for the cursor's current row. Each returns 0, 0f or an empty string
 * when the cursor is null or UtilTool.isNull rejects the column name; otherwise it reads the named
 * column.
 */
package com.evnetor.db;

import android.database.Cursor;

import com.evnetor.tool.UtilTool;

public class DBTool {

    public static int getInt(Cursor c, String col_name) {
        int ret = 0;
        if(c != null && !UtilTool.isNull(col_name)) {
            // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name
            // instead of falling back to the default.
            ret = c.getInt(c.getColumnIndexOrThrow(col_name));
        }
        return ret;
    }

    public static float getFloat(Cursor c, String col_name) {
        float ret = 0;
        if(c != null && !UtilTool.isNull(col_name)) {
            ret = c.getFloat(c.getColumnIndexOrThrow(col_name));
        }
        return ret;
    }

    public static String getString(Cursor c, String col_name) {
        String ret = "";
        if(c != null && !UtilTool.isNull(col_name)) {
            ret = c.getString(c.getColumnIndexOrThrow(col_name));
        }
        return ret;
    }
}
