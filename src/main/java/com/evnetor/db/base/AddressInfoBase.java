/*
 * Reads and writes delivery addresses in the address table through the shared DBHelper from
 * DataBase, so the constructor must run createDb before any query uses db. Each row is mapped to
 * an AddressInfo bean field by field through DBTool. The list and the default lookup are ordered
 * by create_time descending. Both insert and update stamp a fresh create_time, so the most
 * recently saved address comes first. Every method catches exceptions and logs them, returning an
 * empty list, null or nothing instead of throwing.
 */
package com.evnetor.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnetor.bean.AddressInfo;
import com.evnetor.db.DBTool;
import com.evnetor.db.DataBase;
import com.evnetor.tool.Logs;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddressInfoBase extends DataBase {

    private final String tag = "GoodsLocalBase";

    public AddressInfoBase(Context context) {
        createDb(context);
    }

    /**
     * Returns all of the user's addresses, newest first. The list is empty when there are none or
     * when the query fails.
     */
    public List<AddressInfo> getAddressInfoList(int userid) {
        List<AddressInfo> result = new ArrayList<AddressInfo>();
        Cursor c = null;
        try {
            String sql = "select * from address where user_id = " + userid + " order by create_time desc";
            c = db.getReadableDatabase().rawQuery(sql, null);
            if(c != null) {
                int i = 0;
                while(c.moveToNext()) {
                    AddressInfo info = new AddressInfo();
                    info.setId(DBTool.getInt(c, "id"));
                    info.setUserId(DBTool.getInt(c, "user_id"));
                    info.setDeliveryName(DBTool.getString(c, "delivery_name"));
                    info.setDeliveryAddress(DBTool.getString(c, "delivery_address"));
                    info.setDeliveryDetail(DBTool.getString(c, "delivery_detail"));
                    info.setDeliveryMobile(DBTool.getString(c, "delivery_mobile"));
                    info.setDeliveryDefault(DBTool.getInt(c, "delivery_default"));

                    // Only the first row can start out selected, and only when it is a default.
                    // For example, if the newest address has delivery_default 0, no row is marked,
                    // even if an older one has 1.
                    if(i == 0 && info.getDeliveryDefault() == 1) {
                        info.setSelect(true);
                    }
                    result.add(info);
                    i++;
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
     * Returns the newest address flagged delivery_default = 1, or null when the user has none or
     * the query fails.
     */
    public AddressInfo getDefaultAddress(int userid) {
        AddressInfo result = null;
        Cursor c = null;
        try {
            // limit 0,1 means offset 0 and count 1, so at most one row comes back even when
            // several addresses are flagged as default.
            String sql = "select * from address where user_id = " + userid + " and delivery_default = 1 order by create_time desc limit 0,1";
            c = db.getReadableDatabase().rawQuery(sql, null);
            if(c != null && c.moveToNext()) {
                result = new AddressInfo();
                result.setId(DBTool.getInt(c, "id"));
                result.setUserId(DBTool.getInt(c, "user_id"));
                result.setDeliveryName(DBTool.getString(c, "delivery_name"));
                result.setDeliveryAddress(DBTool.getString(c, "delivery_address"));
                result.setDeliveryDetail(DBTool.getString(c, "delivery_detail"));
                result.setDeliveryMobile(DBTool.getString(c, "delivery_mobile"));
                result.setDeliveryDefault(DBTool.getInt(c, "delivery_default"));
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

    public void insert(AddressInfo info) {
        if(info != null) {
            try {
                // The time is stamped here rather than taken from info, so a newly inserted row
                // sorts first in the queries above.
                String time = UtilTool.formatDateTime(new Date());
                SQLiteDatabase sd = db.getWritableDatabase();
                // id is left out so that SQLite assigns the INTEGER PRIMARY KEY. The user-supplied
                // strings travel as bound parameters.
                String sql = "insert into address(user_id, delivery_name, delivery_address, delivery_detail, delivery_mobile, delivery_default, create_time) " +
                        "values(?, ?, ?, ?, ?, ?, ?)";
                sd.execSQL(sql, new Object[] {
                        info.getUserId(),
                        info.getDeliveryName(),
                        info.getDeliveryAddress(),
                        info.getDeliveryDetail(),
                        info.getDeliveryMobile(),
                        info.getDeliveryDefault(),
                        time});
            } catch(Exception e) {
                Logs.w(tag, e);
            }
        }
    }

    /**
     * Deletes by primary key. An id that matches no row deletes nothing and raises no error.
     */
    public void delAddress(int id) {
        try {
            SQLiteDatabase sd = db.getWritableDatabase();
            String sql = "delete from address where id = " + id;
            sd.execSQL(sql);
        } catch(Exception e) {
            Logs.w(tag, e);
        }
    }

    /**
     * Replaces the row whose id is info.getId() by deleting it and inserting info as a new row.
     * The new row's id is assigned by SQLite, not copied from info, and its fresh create_time
     * moves it to the top of the list.
     */
    public void updateAddress(int userId, AddressInfo info) {
        if(info != null) {
            SQLiteDatabase sd = null;
            try {
                sd = db.getWritableDatabase();
                // The delete and the insert share one transaction, so a failed insert does not
                // leave the address deleted.
                sd.beginTransaction();

                String sql = "delete from address where id = " + info.getId();
                sd.execSQL(sql);

                String time = UtilTool.formatDateTime(new Date());
                sql = "insert into address(user_id, delivery_name, delivery_address, delivery_detail, delivery_mobile, delivery_default, create_time) " +
                        "values(?, ?, ?, ?, ?, ?, ?)";
                sd.execSQL(sql, new Object[] {
                        info.getUserId(),
                        info.getDeliveryName(),
                        info.getDeliveryAddress(),
                        info.getDeliveryDetail(),
                        info.getDeliveryMobile(),
                        info.getDeliveryDefault(),
                        time});
                // Reached only when both statements succeed. Without this call, endTransaction
                // rolls back both the delete and the insert.
                sd.setTransactionSuccessful();
            } catch(Exception e) {
                Logs.w(tag, e);
            } finally {
                if(sd != null) {
                    // endTransaction runs on success and on failure alike, committing or rolling
                    // back. sd stays null only if getWritableDatabase itself threw, and then no
                    // transaction was begun.
                    sd.endTransaction();
                }
            }
        }
    }
}
