/*
 * Defines the SQLite schema of the app's local database file tztv.db as raw DDL strings for three
 * tables: city, goods_info and address. The constructor passes NAME and VERSION to MDBHelper, and
 * onCreate_ and onUpgrade_ override its hooks. DataBase keeps a single shared instance of this
 * helper, which CityBase and AddressInfoBase query directly. The schema is rebuilt only on a
 * version decrease, by dropping every user table and calling onCreate on the same database.
 */
package com.evnetor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvebex.db.MDBHelper;

public class DBHelper extends MDBHelper {

    private final static String NAME = "tztv.db";
    private final static int VERSION = 1;

    /**
     * city has no primary key and its id allows null. CityBase.insertAll writes only name and
     * pinyin, so id stays null, and repeated names are avoided only by that method's
     * delete-by-name.
     */
    private final String city = " create table city("
            + "id                  int                   null,"
            + "name                int(50)               not null,"
            + "pinyin              char(50)              not null" + ")";

    /**
     * Goods rows are keyed by an INTEGER PRIMARY KEY, which SQLite fills in itself when an insert
     * leaves id out.
     */
    private final String goods_info = " create table goods_info("
            + "id          INTEGER PRIMARY KEY           not null,"
            + "user_id             int                   null,"
            + "brand_id            int                   null,"
            + "brand_name          char(100)             null,"
            + "catalog_name        char(100)             null,"
            + "goods_id            int                   null,"
            + "goods_name          char(100)             null,"
            + "goods_color         char(50)              null,"
            + "goods_size          char(50)              null,"
            + "goods_num           int                   null,"
            + "goods_price         float                 null,"
            + "goods_img_url       char(150)             null,"
            + "create_time         char(50)              null" + ")";
    
    /**
     * address.id is an INTEGER PRIMARY KEY, so AddressInfoBase inserts omit it and SQLite assigns
     * one. create_time holds UtilTool.formatDateTime text and is the sort key for the address
     * queries.
     */
    private final String address = " create table address("
            + "id          INTEGER PRIMARY KEY           not null,"
            + "user_id             int                   null,"
            + "delivery_name       char(50)              null,"
            + "delivery_address    char(100)             null,"
            + "delivery_detail     char(50)              null,"
            + "delivery_mobile     char(100)             null,"
            + "delivery_default    int                   null,"
            + "create_time         char(50)              null" + ")";

    public DBHelper(Context context) {
        super(context, NAME, VERSION);
    }

    @Override
    protected void onCreate_(SQLiteDatabase db) {
        // The three tables are created in one pass, and their order does not matter because no
        // table references another.
        db.execSQL(city);
        db.execSQL(goods_info);
        db.execSQL(address);
    }

    @Override
    protected void onUpgrade_(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a downgrade drops and recreates the tables, for example oldVersion 2 with
        // newVersion 1. When oldVersion is at most newVersion, nothing is changed.
        if(oldVersion > newVersion) {
            clearTable(db);
            onCreate(db);
        }
    }

    /**
     * 清空所有表
     */
    private void clearTable(SQLiteDatabase db) {
        // sqlite_master lists every table in the file, including the internal ones filtered out
        // below.
        String sql = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;";
        Cursor c = db.rawQuery(sql, null);
        if(c != null) {
            while(c.moveToNext()) {
                String name = c.getString(0);
                // sqlite_sequence belongs to SQLite itself and android_metadata to the Android
                // framework, so both are left in place; every other table is dropped.
                if(!"sqlite_sequence".equals(name) &&
                        !"android_metadata".equals(name)) {
                    db.execSQL("DROP TABLE IF EXISTS " + name);
                }
            }
            c.close();
        }
    }

}
