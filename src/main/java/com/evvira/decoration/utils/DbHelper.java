/*
 * Opens the search-history database named and versioned by DatabaseValues; SQLiteOpenHelper calls
 * onCreate to build the history table when the database file is first created.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvira.decoration.contant.DatabaseValues;

/**
 * 搜索历史数据库
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, DatabaseValues.DATABASE_NAME, null, DatabaseValues.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 表名 history，列与 History 的字段一致
		db.execSQL("CREATE TABLE history (" + DatabaseValues._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + DatabaseValues.NAME + " TEXT, "
				+ DatabaseValues.FLAG + " TEXT, " + DatabaseValues.TYPE + " INTEGER)");
	}

	/**
	 * A higher DATABASE_VERSION calls this, and the existing table is left as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
