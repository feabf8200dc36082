/*
 * Base SQLite helper that passes table creation and upgrades to subclass hooks, or wipes the
 * database and the app's stored preferences when an upgrade cannot be migrated. onCreate delegates
 * to onCreate_. onUpgrade either calls onUpgrade_ for a supported step, or drops every user table,
 * recreates the schema and deletes the files in shared_prefs.
 */
package com.ixvebex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public abstract class MDBHelper extends SQLiteOpenHelper {

	protected int MIN_VERSION = 0;

	private Context mContext;

	public MDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreate_(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions at or below MIN_VERSION cannot be migrated. With MIN_VERSION 2, going from 2 to
		// 5 rebuilds everything, while going from 3 to 5 calls onUpgrade_.
		if (oldVersion <= MIN_VERSION || oldVersion > newVersion) {
			clearTable(db);
			onCreate(db);
			clearSharedPreference();
		} else {
			onUpgrade_(db, oldVersion, newVersion);
		}
	}

	private void clearTable(SQLiteDatabase db) {
		String sql = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;";
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			while (c.moveToNext()) {
				String name = c.getString(0);
				// SQLite and Android maintain these two tables themselves, so they are left in
				// place.
				if ("sqlite_sequence".equals(name) || "android_metadata".equals(name))
					continue;
				db.execSQL("DROP TABLE IF EXISTS " + name);
			}
			c.close();
		}
	}

	private void clearSharedPreference() {
		// shared_prefs sits next to the cache directory in the app data directory
		File dirFile = new File(mContext.getCacheDir().getParentFile(), "shared_prefs");
		if (dirFile.canWrite()) {
			File[] files = dirFile.listFiles();
			if(files!=null){
			for (int i = 0; i < files.length; i++) {
				if (files[i].canWrite())
					files[i].delete();
			}
			}
		}
	}

	protected abstract void onCreate_(SQLiteDatabase db);

	protected abstract void onUpgrade_(SQLiteDatabase db, int oldVersion, int newVersion);

}
