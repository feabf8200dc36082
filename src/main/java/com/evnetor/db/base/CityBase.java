/*
 * Stores and searches the city list (name and pinyin) in the city table through the shared
 * DBHelper that createDb sets up in the constructor. insertAll loads a batch in one transaction,
 * and hasCity reports whether any city is stored yet. getAllCity and search map rows to City
 * beans. Every method logs and swallows exceptions, returning an empty list or false.
 */
package com.evnetor.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnetor.bean.City;
import com.evnetor.db.DataBase;
import com.evnetor.tool.Logs;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class CityBase extends DataBase {

    private final String tag = "CityBase";

    public CityBase(Context context) {
        createDb(context);
    }

    /**
     * Rows come back in SQLite's own order, since the query has no order by.
     */
    public ArrayList<City> getAllCity() {
        ArrayList<City> result = new ArrayList<City>();
        Cursor c = null;
        try {
            String sql = "select * from city";
            c = db.getReadableDatabase().rawQuery(sql, null);
            if(c != null) {
                while(c.moveToNext()) {
                    City bean = new City();
                    bean.setName(c.getString(c.getColumnIndexOrThrow(
                            "name")));
                    bean.setPinyi(c.getString(c.getColumnIndexOrThrow(
                            "pinyin")));
                    result.add(bean);
                }
            }
        } catch(Exception e) {
            Logs.w(tag, e);
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return result;
    }

    public ArrayList<City> search(String keyword) {
        ArrayList<City> result = new ArrayList<City>();
        Cursor c = null;
        try {
            String sql = "select * from city where name like ? or pinyin like ?";
            // Matches a substring in either column: keyword "bei" becomes "%bei%", which matches
            // any name or pinyin containing bei. The pattern is bound as an argument, but % or _
            // inside keyword still act as LIKE wildcards.
            String pattern = "%" + keyword + "%";
            c = db.getReadableDatabase().rawQuery(sql, new String[] {pattern, pattern});
            if(c != null) {
                while(c.moveToNext()) {
                    City bean = new City();
                    bean.setName(c.getString(c.getColumnIndexOrThrow(
                            "name")));
                    bean.setPinyi(c.getString(c.getColumnIndexOrThrow(
                            "pinyin")));
                    result.add(bean);
                }
            }
        } catch(Exception e) {
            Logs.w(tag, e);
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * True as soon as one row exists, since only the first row is fetched. The finally block still
     * closes the cursor after the return value is computed.
     */
    public boolean hasCity() {
        Cursor c = null;
        try {
            String sql = "select * from city";
            c = db.getReadableDatabase().rawQuery(sql, null);
            if(c != null) {
                return c.moveToNext();
            }
        } catch(Exception e) {
            Logs.w(tag, e);
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return false;
    }

    public void insertAll(List<City> list) {
        // The whole load is skipped when UtilTool.isExtNull reports the list.
        if(!UtilTool.isExtNull(list)) {
            SQLiteDatabase sd = null;
            try {
                sd = db.getWritableDatabase();
                sd.beginTransaction();

                for(int i = 0; i < list.size(); i++) {
                    City info = list.get(i);

                    // Deleting by name before inserting keeps one row per city name across
                    // repeated loads. If two entries in one list share a name, only the last one's
                    // pinyin remains.
                    String sql = "delete from city where name = ?;";
                    sd.execSQL(sql, new Object[] {info.getName()});
                    sql = "insert into city(name, pinyin) values(?, ?);";
                    sd.execSQL(sql, new Object[] {info.getName(), info.getPinyi()});
                }

                // Marks the whole batch for commit. Any exception before this line makes
                // endTransaction roll back every delete and insert of this call.
                sd.setTransactionSuccessful();
            } catch(Exception e) {
                Logs.w(tag, e);
            } finally {
                if(sd != null) {
                    sd.endTransaction();
                }
            }
        }
    }
}
